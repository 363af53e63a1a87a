/*
 * Lists the two ciphers, Aes and Rsa, that the codecs choose between for payloads.
 */
package com.tordavio.android.gmip;

public enum CipherType
{
    Aes,
    Rsa;

    public static CipherType parse(String name) 
    {
        return Enum.valueOf(CipherType.class, name);
    }

    public static CipherType[] all() 
    { 
        return values().clone(); 
    }
}

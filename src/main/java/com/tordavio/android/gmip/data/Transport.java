/*
 * Contract for turning a byte array plus a binSector string into a Packet, and for exposing a
 * string and the raw bytes.
 */
package com.tordavio.android.gmip.data;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public interface Transport {
    Packet decode(String binSector, byte[] bytes) throws IOException, XmlPullParserException;

    String readString() throws IOException;

    byte[] getBytes();
}

/*
 * Normalizes phone number strings and maps contact phone type keys to labels from a string-array
 * resource. normalizePhoneNumber is static and needs no instance, while getPhoneLabel reads
 * resources through the Context given to the constructor.
 */
package com.tordavio.android.util;

import android.content.Context;

import com.tordavio.android.R;

public class ContactPhoneHelper {
    private Context context;

    public ContactPhoneHelper(Context context) {
        this.context = context;
    }

    /**
     * Removes every "-" and every "+86", then keeps only trailing characters chosen by the new
     * length; lengths 14 and 11 or less pass through unchanged. phoneNumber must not be null.
     * Example: "+86-138-0013-8000" becomes "13800138000", which is 11 long and so is returned as
     * is.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        String normalizedNumber = phoneNumber.replace("-", "").replace("+86", "");
        int length = normalizedNumber.length();

        String modifiedNumber = normalizedNumber;

        if (length >= 17) {
            modifiedNumber = normalizedNumber.substring(length - 12);
        } else if (length == 16) {
            modifiedNumber = normalizedNumber.substring(length - 11);
        } else if (length == 15) {
            modifiedNumber = normalizedNumber.substring(length - 11);
        } else if (length == 13) {
            modifiedNumber = normalizedNumber.substring(length - 8);
        } else if (length == 12) {
            // Length 12 checks the first character. A leading "01" keeps the last 11, which drops
            // the first character. Any other leading "0" leaves the number unchanged, and a
            // non-zero first character keeps the last 7.
            if (normalizedNumber.substring(length - 12, length - 12 + 1).equals("0")) {
                if (normalizedNumber.substring(length - 12, length - 12 + 2).equals("01")) {
                    modifiedNumber = normalizedNumber.substring(length - 11);
                }
            } else {
                modifiedNumber = normalizedNumber.substring(length - 7);
            }
        }
        return modifiedNumber;
    }

    /**
     * Maps each of the six known type keys to positions 0 to 5 of R.array.phone_label, which must
     * have at least six entries; any other type, including null, yields null.
     */
    public String getPhoneLabel(String type) {
        String label = null;
        String[] labels = context.getResources().getStringArray(R.array.phone_label);
        if ("mobile".equals(type)) {
            label = labels[0];
        } else if ("homephone".equals(type)) {
            label = labels[1];
        } else if ("workphone".equals(type)) {
            label = labels[2];
        } else if ("workfax".equals(type)) {
            label = labels[3];
        } else if ("homefax".equals(type)) {
            label = labels[4];
        } else if ("other".equals(type)) {
            label = labels[5];
        }
        return label;
    }
}

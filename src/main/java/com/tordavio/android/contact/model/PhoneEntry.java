/*
 * One phone number extending ContactName, with a data id, raw contact id, position and int type
 * kept beside the inherited number, number type and index. typeFromName turns a number-type name
 * into the PHONE_TYPE_ code in the same order. Contact keeps these in its phone list and finds
 * them by number, by number type and index, or by the int type.
 */
package com.tordavio.android.contact.model;

import com.tordavio.android.gmip.data.ump.ContactName;

import java.io.Serializable;

public class PhoneEntry extends ContactName implements Serializable {
    private static final long serialVersionUID = 1L;
    private long dataId;
    private String number2;
    private long rawContactId;
    private int position;
    /**
     * Written only by setType(int); setType(String) writes the inherited number type instead, so
     * the two overloads change different values.
     */
    private int type;

    public static int PHONE_TYPE_MOBILE = 0;

    public static int PHONE_TYPE_HOME = 1;

    public static int PHONE_TYPE_WORK = 2;

    public static int PHONE_TYPE_WORK_FAX = 3;

    public static int PHONE_TYPE_HOME_FAX = 4;

    public static int PHONE_TYPE_OTHER = 5;

    public static int PHONE_TYPE_CUSTOM = 6;

    public PhoneEntry() {
        super();
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns the PHONE_TYPE_ numbers as literals, e.g. "workfax" gives 3; "custom", null or any
     * unlisted name gives 6.
     */
    public int typeFromName(String paramString) {
        int i;
        if ("mobile".equals(paramString)) {
            i = 0;
        } else if ("homephone".equals(paramString)) {
            i = 1;
        } else if ("workphone".equals(paramString)) {
            i = 2;
        } else if ("workfax".equals(paramString)) {
            i = 3;
        } else if ("homefax".equals(paramString)) {
            i = 4;
        } else if ("other".equals(paramString)) {
            i = 5;
        } else {
            i = 6;
        }

        return i;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRawContactId(long id) {
        this.rawContactId = id;
    }

    public long getRawContactId() {
        return this.rawContactId;
    }

    public void setNumber2(String number) {
        this.number2 = number;
    }

    /**
     * Contact.addPhoneNumber stores the owning contact's groupId here.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setDataId(long id) {
        this.dataId = id;
    }

    public long getDataId() {
        return this.dataId;
    }

    public String getNumber2() {
        return this.number2;
    }

    public int getPosition() {
        return this.position;
    }

    public String toString() {
        return "type = " + this.getNumberType() + ", phone = " + this.getNumber();
    }


    // Names the callers use for the same values: the number type (mobile, homephone, workphone,
    // workfax, homefax, other, custom) and the inherited number and index.
    public String getTypeName() { return getNumberType(); }
    public void setTypeName(String s) { setNumberType(s); }
    public void setType(String s) { setNumberType(s); }
    public String getPhoneType() { return getNumberType(); }
    public String getLabel() { return getNumberType(); }
    /** The text of a custom number type. */
    public void setLabel(String s) { setInfo(s); }
    public void setId(int i) { setIndex(i); }
    public int codeFromName(String s) { return typeFromName(s); }
    public String getPhoneNumber() { return getNumber(); }
    public String getNumberValue() { return getNumber(); }
}

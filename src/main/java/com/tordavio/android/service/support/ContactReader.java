package com.tordavio.android.service.support;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.tordavio.android.api.AddressSplitter;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads and writes the device's contacts (ContactsContract raw contacts and their data rows). A
 * contact's revision is its RawContacts._ID.
 */
public class ContactReader {

    private static final String[] PHONE_TYPES = { "mobile", "homephone", "workphone", "workfax", "homefax", "other" };

    private static final int[] PHONE_CODES = { Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_FAX_WORK, Phone.TYPE_FAX_HOME, Phone.TYPE_OTHER };

    private static final String[] IM_TYPES = { "qq", "msn", "gtalk" };

    private static final int[] IM_CODES = { Im.PROTOCOL_QQ, Im.PROTOCOL_MSN, Im.PROTOCOL_GOOGLE_TALK };

    private static final String[] EMAIL_TYPES = { "home", "work", "other" };

    private static final int[] EMAIL_CODES = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER };

    /** The data kinds the contact list needs. */
    private static final String[] INDEX_KINDS = { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE, Photo.CONTENT_ITEM_TYPE, GroupMembership.CONTENT_ITEM_TYPE };

    private Context context;

    private ContentResolver resolver;

    public ContactReader(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * All contacts with every detail, sorted by the list order.
     */
    public List readAll() {
        return readContacts(null);
    }

    /**
     * All contacts with name, numbers, company, photo and groups: what the list shows and searches.
     */
    public List readIndexed() {
        return readContacts(INDEX_KINDS);
    }

    /**
     * Fills into with the details of raw contact rawId; the lists it had are replaced.
     */
    public Contact readContact(int rawId, Contact into) {
        into.setRevision(rawId);
        into.setPhones2(null);
        into.setEmails(null);
        into.setGroupIds2(null);
        into.setPrimaryPhone(null);
        Cursor cur = resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + " = ?", new String[] { String.valueOf(rawId) }, Data._ID);
        if (cur != null) {
            while (cur.moveToNext()) {
                fill(into, cur);
            }
            cur.close();
        }
        into.setRingtone(readRingtone(countRecords(rawId)));
        SettingsManager.splitInto(splitter(), into);
        return into;
    }

    /**
     * Inserts the contact with all its details and group memberships, and returns the new raw
     * contact id (0 when the provider refused it).
     */
    public int insertContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.putNull(RawContacts.ACCOUNT_NAME);
        values.putNull(RawContacts.ACCOUNT_TYPE);
        Uri uri = resolver.insert(RawContacts.CONTENT_URI, values);
        if (uri == null) {
            return 0;
        }
        int rawId = (int) ContentUris.parseId(uri);
        if (rawId > 0) {
            writeDetails(rawId, contact);
            if (contact.getGroupIds2() != null) {
                for (Integer groupId : (List<Integer>) contact.getGroupIds2()) {
                    insertData(rawId, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID, String.valueOf(groupId));
                }
            }
        }
        return rawId;
    }

    /**
     * Rewrites the contact's details; group memberships are left as they are, and the photo is
     * only replaced when the contact carries one.
     */
    public boolean updateContact(Contact contact) {
        int rawId = contact.getRevision();
        if (rawId <= 0 || countRecords(rawId) <= 0) {
            return false;
        }
        String kinds = "'" + StructuredName.CONTENT_ITEM_TYPE + "','" + Phone.CONTENT_ITEM_TYPE + "','" + Email.CONTENT_ITEM_TYPE + "','" + Im.CONTENT_ITEM_TYPE + "','"
                + Website.CONTENT_ITEM_TYPE + "','" + Organization.CONTENT_ITEM_TYPE + "','" + StructuredPostal.CONTENT_ITEM_TYPE + "','"
                + Note.CONTENT_ITEM_TYPE + "'";
        if (contact.getPhoto2() != null) {
            kinds += ",'" + Photo.CONTENT_ITEM_TYPE + "'";
        }
        resolver.delete(Data.CONTENT_URI, Data.RAW_CONTACT_ID + " = ? AND (" + Data.MIMETYPE + " IN (" + kinds + ") OR (" + Data.MIMETYPE + " = ? AND " + Event.TYPE + " = " + Event.TYPE_BIRTHDAY + "))", new String[] { String.valueOf(rawId), Event.CONTENT_ITEM_TYPE });
        writeDetails(rawId, contact);
        return true;
    }

    /**
     * Removes the raw contact and its data rows for good.
     */
    public boolean deleteById(int rawId) {
        Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        return resolver.delete(uri, RawContacts._ID + " = ?", new String[] { String.valueOf(rawId) }) > 0;
    }

    /**
     * The raw contact id of an aggregate contact (Contacts._ID), 0 when there is none.
     */
    public int countById(int contactId) {
        return queryInt(RawContacts._ID, RawContacts.CONTACT_ID + " = ?", contactId);
    }

    /**
     * The aggregate contact id (Contacts._ID) of a raw contact, 0 when there is none.
     */
    public int countRecords(int rawId) {
        return queryInt(RawContacts.CONTACT_ID, RawContacts._ID + " = ?", rawId);
    }

    /**
     * Removes every raw contact of the device.
     */
    public void clearAll() {
        Uri uri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        resolver.delete(uri, null, null);
    }

    /** The pinyin splitter that fills the sort and search keys of the names. */
    private AddressSplitter splitter() {
        AddressSplitter splitter = new AddressSplitter(context);
        splitter.loadDictionary();
        return splitter;
    }

    private int queryInt(String column, String selection, int arg) {
        int result = 0;
        Cursor cur = resolver.query(RawContacts.CONTENT_URI, new String[] { column }, selection + " AND " + RawContacts.DELETED + " = 0", new String[] { String.valueOf(arg) }, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                result = cur.getInt(0);
            }
            cur.close();
        }
        return result;
    }

    private String readRingtone(int contactId) {
        String ringtone = null;
        Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.CUSTOM_RINGTONE }, ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(contactId) }, null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                ringtone = cur.getString(0);
            }
            cur.close();
        }
        return ringtone;
    }

    /**
     * Reads the raw contacts that are not deleted, then their data rows of the given kinds (all when
     * kinds is null).
     */
    private List readContacts(String[] kinds) {
        LinkedHashMap<Integer, Contact> byId = new LinkedHashMap<Integer, Contact>();
        Cursor cur = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.DELETED + " = 0", null, RawContacts._ID);
        if (cur != null) {
            while (cur.moveToNext()) {
                Contact contact = new Contact();
                contact.setRevision(cur.getInt(0));
                byId.put(cur.getInt(0), contact);
            }
            cur.close();
        }
        String selection = null;
        if (kinds != null) {
            selection = Data.MIMETYPE + " IN ('" + android.text.TextUtils.join("','", kinds) + "')";
        }
        cur = resolver.query(Data.CONTENT_URI, null, selection, null, Data.RAW_CONTACT_ID + "," + Data._ID);
        if (cur != null) {
            while (cur.moveToNext()) {
                Contact contact = byId.get(cur.getInt(cur.getColumnIndex(Data.RAW_CONTACT_ID)));
                if (contact != null) {
                    fill(contact, cur);
                }
            }
            cur.close();
        }
        List contacts = new ArrayList(byId.values());
        AddressSplitter splitter = splitter();
        for (Contact contact : (List<Contact>) contacts) {
            if (contact.getDisplayName() == null) {
                contact.setDisplayName(contact.getPrimaryPhone() != null ? contact.getPrimaryPhone() : "");
            }
            SettingsManager.splitInto(splitter, contact);
        }
        java.util.Collections.sort(contacts, new com.tordavio.android.util.ItemComparator());
        return contacts;
    }

    /**
     * Puts one data row into the contact, by its mime type. Links (kind "other") are left to the
     * app's own table, which ContactDao.loadDetails adds.
     */
    private void fill(Contact contact, Cursor cur) {
        String kind = cur.getString(cur.getColumnIndex(Data.MIMETYPE));
        String value = cur.getString(cur.getColumnIndex(Data.DATA1));
        int type = cur.getInt(cur.getColumnIndex(Data.DATA2));
        String label = cur.getString(cur.getColumnIndex(Data.DATA3));
        if (StructuredName.CONTENT_ITEM_TYPE.equals(kind)) {
            contact.setDisplayName(value);
        } else if (Phone.CONTENT_ITEM_TYPE.equals(kind) && value != null) {
            String name = nameOf(type, PHONE_CODES, PHONE_TYPES, "custom");
            contact.addPhoneNumber(name, value);
            List phones = contact.getPhones2();
            PhoneEntry phone = (PhoneEntry) phones.get(phones.size() - 1);
            phone.setType(phone.typeFromName(name));
            phone.setRawContactId(contact.getRevision());
            phone.setDataId(cur.getLong(cur.getColumnIndex(Data._ID)));
            if ("custom".equals(name)) {
                phone.setLabel(label);
            }
        } else if (Email.CONTENT_ITEM_TYPE.equals(kind)) {
            addEntry(contact, "email", nameOf(type, EMAIL_CODES, EMAIL_TYPES, "other"), value);
        } else if (Im.CONTENT_ITEM_TYPE.equals(kind)) {
            int protocol = cur.getInt(cur.getColumnIndex(Im.PROTOCOL));
            addEntry(contact, "im", nameOf(protocol, IM_CODES, IM_TYPES, "other"), value);
        } else if (Organization.CONTENT_ITEM_TYPE.equals(kind)) {
            contact.setOrganization(value);
            contact.setPosition(cur.getString(cur.getColumnIndex(Organization.TITLE)));
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(kind)) {
            if (type == StructuredPostal.TYPE_WORK) {
                contact.setWorkAddress(value);
            } else {
                contact.setHomeAddress(value);
            }
        } else if (Event.CONTENT_ITEM_TYPE.equals(kind)) {
            if (type == Event.TYPE_BIRTHDAY) {
                contact.setBirthday(value);
            }
        } else if (Note.CONTENT_ITEM_TYPE.equals(kind)) {
            contact.setNote(value);
        } else if (Photo.CONTENT_ITEM_TYPE.equals(kind)) {
            byte[] photo = cur.getBlob(cur.getColumnIndex(Photo.PHOTO));
            if (photo != null && photo.length > 0) {
                contact.setPhoto2(photo);
            }
        } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(kind) && value != null) {
            contact.addGroupId(Integer.parseInt(value));
        }
    }

    private void addEntry(Contact contact, String kind, String type, String value) {
        contact.addLabeledEntry(kind, type, value);
        List entries = contact.getEmails();
        ((ContactEntry) entries.get(entries.size() - 1)).setType2(ContactEntry.codeFromName(type));
    }

    private static String nameOf(int code, int[] codes, String[] names, String otherwise) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == code) {
                return names[i];
            }
        }
        return otherwise;
    }

    private static int codeOf(String name, int[] codes, String[] names, int otherwise) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return codes[i];
            }
        }
        return otherwise;
    }

    /**
     * Inserts every detail row of the contact except group memberships.
     */
    private void writeDetails(int rawId, Contact contact) {
        insertData(rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, contact.getDisplayName());
        if (contact.getPhones2() != null) {
            for (PhoneEntry phone : (List<PhoneEntry>) contact.getPhones2()) {
                ContentValues values = new ContentValues();
                values.put(Phone.TYPE, codeOf(phone.getNumberType(), PHONE_CODES, PHONE_TYPES, Phone.TYPE_CUSTOM));
                values.put(Phone.LABEL, phone.getInfo());
                Uri row = insertData(rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone.getNumber(), values);
                if (row != null) {
                    phone.setDataId(ContentUris.parseId(row)); // the number's key, as a reload gives it
                }
            }
        }
        if (contact.getEmails() != null) {
            for (ContactEntry entry : (List<ContactEntry>) contact.getEmails()) {
                ContentValues values = new ContentValues();
                if ("email".equals(entry.getKind())) {
                    values.put(Email.TYPE, codeOf(entry.getType(), EMAIL_CODES, EMAIL_TYPES, Email.TYPE_OTHER));
                    insertData(rawId, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, entry.getValue(), values);
                } else if ("im".equals(entry.getKind())) {
                    values.put(Im.PROTOCOL, codeOf(entry.getType(), IM_CODES, IM_TYPES, Im.PROTOCOL_CUSTOM));
                    values.put(Im.CUSTOM_PROTOCOL, entry.getType());
                    insertData(rawId, Im.CONTENT_ITEM_TYPE, Im.DATA, entry.getValue(), values);
                } else {
                    values.put(Website.TYPE, Website.TYPE_CUSTOM);
                    values.put(Website.LABEL, entry.getType());
                    insertData(rawId, Website.CONTENT_ITEM_TYPE, Website.URL, entry.getValue(), values);
                }
            }
        }
        if (contact.getOrganization() != null || contact.getPosition() != null) {
            ContentValues values = new ContentValues();
            values.put(Organization.COMPANY, contact.getOrganization());
            values.put(Organization.TITLE, contact.getPosition());
            insertData(rawId, Organization.CONTENT_ITEM_TYPE, null, null, values);
        }
        ContentValues work = new ContentValues();
        work.put(StructuredPostal.TYPE, StructuredPostal.TYPE_WORK);
        insertData(rawId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, contact.getWorkAddress(), work);
        ContentValues home = new ContentValues();
        home.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
        insertData(rawId, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS, contact.getHomeAddress(), home);
        ContentValues birthday = new ContentValues();
        birthday.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        insertData(rawId, Event.CONTENT_ITEM_TYPE, Event.START_DATE, contact.getBirthday(), birthday);
        insertData(rawId, Note.CONTENT_ITEM_TYPE, Note.NOTE, contact.getNote());
        if (contact.getPhoto2() != null) {
            ContentValues photo = new ContentValues();
            photo.put(Photo.PHOTO, contact.getPhoto2());
            insertData(rawId, Photo.CONTENT_ITEM_TYPE, null, null, photo);
        }
    }

    private void insertData(int rawId, String kind, String column, String value) {
        insertData(rawId, kind, column, value, new ContentValues());
    }

    /**
     * Inserts one data row; a row whose value column is empty is skipped (column null: the values
     * hold the row). Gives the new row, or null when none was written.
     */
    private Uri insertData(int rawId, String kind, String column, String value, ContentValues values) {
        if (column != null) {
            if (value == null || value.length() == 0) {
                return null;
            }
            values.put(column, value);
        }
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, kind);
        return resolver.insert(Data.CONTENT_URI, values);
    }
}

package com.tordavio.android.contacts;

import android.content.Context;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.IndexRange;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.service.support.ContactReader;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.ThemeHelper;

import java.util.List;

public class ContactDataManager {
    private Context context;

    public ContactDataManager(Context context) {
        this.context = context;
    }

    public int getRecordCount(int groupId) {
        ContactReader dao = new ContactReader(context);
        return dao.countById(groupId);
    }

    /**
     * Returns the id from insertContact; zero or less means nothing was inserted and no membership
     * is written. The id is returned even if addContact fails.
     */
    public int saveRecord(Contact contact) {
        ContactDao contactDao = new ContactDao(context);
        ContactReader dao = new ContactReader(context);
        GroupDao groupDao = new GroupDao(context);

        int contactId = dao.insertContact(contact);

        if (contactId > 0) {
            contact.setRevision(contactId);
            if (contactDao.addContact(contact)) {
                List<Integer> groupIds = contact.getGroupIds2();
                if (ThemeHelper.isNotEmpty(groupIds)) {
                    for (int i = 0; i < groupIds.size(); ++i) {
                        // Each membership carries the contact id as length and the group id as end
                        // index.
                        IndexRange indexRange = new IndexRange(new SortOrderEntry());
                        indexRange.setLength(contactId);
                        indexRange.setEndIndex(groupIds.get(i));
                        groupDao.insertMembership(indexRange);
                    }
                }
            }
        }
        groupDao.close();
        contactDao.close();
        return contactId;
    }

    /**
     * The reader is updated only after syncContact succeeds; otherwise false is returned and the
     * reader is untouched.
     */
    public boolean updateRecord(Contact contact, boolean updatePhoto) {
        ContactDao contactDao = new ContactDao(context);
        ContactReader dao = new ContactReader(context);

        if (contactDao.syncContact(contact, updatePhoto)) {
            contactDao.close();
            return dao.updateContact(contact);
        }
        contactDao.close();

        return false;
    }


    /**
     * Loads all contacts
     */
    public List getAllRecords() {
        ContactReader dao = new ContactReader(context);
        return dao.readAll();
    }

    /**
     * Queries all contacts
     *
     * @return indexed list
     */
    public List queryRecords() {
        ContactReader dao = new ContactReader(context);
        return dao.readIndexed();
    }

    /**
     * Finds a contact and loads its details
     *
     * @param contactId contact id
     * @return a loaded contact
     */
    public Contact getRecordById(int contactId) {

        List contacts = ContactManager.getInstance(context).getContacts();

        int index = ContactHelper.findIndexById(contactId, contacts);

        // A contact already in the manager's list is the starting point; an unknown id (index -1)
        // starts from a blank Contact, still read from the store.
        Contact candidate;

        if (index == -1)
            candidate = new Contact();
        else
            candidate = (Contact) contacts.get(index);


        ContactReader dao = new ContactReader(context);
        ContactDao dao1 = new ContactDao(context);

        Contact result = dao.readContact(contactId, candidate);
        dao1.loadDetails(result);
        dao1.close();

        return result;
    }

    /**
     * Unlike getRecordById, an id missing from the list yields a blank Contact without reading the
     * store. The caller owns both DAOs and closes them.
     */
    public Contact loadRecord(int contactId, ContactReader dao, ContactDao dao1) {

        List contacts = ContactManager.getInstance(context).getContacts();

        int index = ContactHelper.findIndexById(contactId, contacts);
        Contact candidate;
        Contact arrayAdapter;


        if (index == -1)
            arrayAdapter = new Contact();
        else {
            candidate = (Contact) contacts.get(index);
            arrayAdapter = dao.readContact(contactId, candidate);
            dao1.loadDetails(arrayAdapter);
        }

        return arrayAdapter;
    }

    /**
     * Clears all contacts
     */
    public void clearRecords() {
        ContactReader dao = new ContactReader(context);
        dao.clearAll();
    }

    /**
     * Counts records for the given id
     *
     * @param groupId
     */
    public int countRecords(int groupId) {
        ContactReader contactReader = new ContactReader(context);
        return contactReader.countRecords(groupId);

    }

    /**
     * Deletes a record and all its details
     *
     * @param id contact id
     */
    public boolean deleteRecord(int id) {
        ContactDao tableAdapter = new ContactDao(context);
        ContactReader contactReader = new ContactReader(context);
        // && short-circuits: the reader row is deleted only if removeContact succeeds.
        boolean result = tableAdapter.removeContact(id) && contactReader.deleteById(id);

        tableAdapter.close();

        return result;
    }


}

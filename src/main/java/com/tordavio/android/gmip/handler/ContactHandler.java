/*
 * Sends contact requests (add, delete, modify user info, relation lookup, synchronisation) and
 * routes each matching reply to its own hook. All hooks are empty except onSynchroniseContactRep,
 * which unpacks the reply into the plain values passed to onSynchroniseContactResult. Reply types
 * not listed reach only the base handling.
 */
package com.tordavio.android.gmip.handler;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.data.ump.addContactRep;
import com.tordavio.android.gmip.data.ump.addContactReq;
import com.tordavio.android.gmip.data.ump.delContactRep;
import com.tordavio.android.gmip.data.ump.delContactReq;
import com.tordavio.android.gmip.data.ump.getRelationBuddyRep;
import com.tordavio.android.gmip.data.ump.getRelationBuddyReq;
import com.tordavio.android.gmip.data.ump.modifyUserInfoRep;
import com.tordavio.android.gmip.data.ump.modifyUserInfoReq;
import com.tordavio.android.gmip.data.ump.synchroniseContactRep;
import com.tordavio.android.gmip.data.ump.synchroniseContactReq;

import java.util.List;

public class ContactHandler extends BaseClient
{

	public ContactHandler(GimpClient client)
	{
		super(client);
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		// The base class sees each reply before the type checks; because the method is final,
		// subclasses change behaviour only through the hooks.
		super.onResponse(resp);

        if (resp instanceof synchroniseContactRep) {
        	onSynchroniseContactRep((synchroniseContactRep) resp);
        } else if (resp instanceof addContactRep) {
        	onAddContactRep((addContactRep) resp);
        } else if (resp instanceof delContactRep) {
        	onDelContactRep((delContactRep) resp);
        } else if (resp instanceof modifyUserInfoRep) {
            onModifyUserInfoRep((modifyUserInfoRep) resp);
        } else if (resp instanceof getRelationBuddyRep) {
            onRelationBuddyRep((getRelationBuddyRep) resp);
        }
    }

    public void onSynchroniseContactRep(synchroniseContactRep resp)
    {
        // Passes the contacts, limit, sync cookie, the header's hasMore flag and the result code;
        // a subclass overriding this method bypasses onSynchroniseContactResult.
        onSynchroniseContactResult(
                resp.getContacts(),
                resp.getLimit(),
                resp.getSyncCookie(),
                resp.getHeader().hasMore,
                resp.getResult().getCode());
    }

    public void onAddContactRep(addContactRep resp) {}

    public void onDelContactRep(delContactRep resp) {}

    public void onModifyUserInfoRep(modifyUserInfoRep resp) {}

    public void onRelationBuddyRep(getRelationBuddyRep resp) {}

    /**
     * Receives a synchronisation reply already split into fields; does nothing unless overridden.
     */
    public void onSynchroniseContactResult(List list, Integer limit, Long syncCockie, Boolean hasMore, int result) {}

    public void requestAddContact(String userId, ContactDetail c)
    {
    	addContactReq req = new addContactReq();
        req.setUserId(userId);
        req.setContact(c);

        sendMessage(req);
    }

    public void requestModifyUserInfo(String userId, ContactDetail c)
    {
    	modifyUserInfoReq req = new modifyUserInfoReq();
        req.setUserAccount(userId);
        req.setUserInfo(c);

        sendMessage(req);
    }

    public void requestRelationBuddy(String account, String email)
    {
    	getRelationBuddyReq req = new getRelationBuddyReq();
        req.setUserName(account);
        req.setContactName(email);
        // Looks up by account with the email as the contact name, asking for one row.
        req.setRowCount(1);

        sendMessage(req);
    }
    
    /**
     * Sends a page of contacts with a version; limit and hasMore travel in the header rather than
     * the body, matching the hasMore read back from the reply header.
     */
    public void requestSynchroniseContact(String user, List contacts, int version, int limit, boolean hasMore)
    {
    	synchroniseContactReq req = new synchroniseContactReq();
        req.setVersion(version);
        req.setContacts(contacts);
        req.setUser(user);
        req.getHeader().limit = limit;
        req.getHeader().hasMore = hasMore;
        sendMessage(req);
    }
    
    public void requestDelContact(String userId, String address)
    {
    	delContactReq req = new delContactReq();
        // The address is sent as the contact reference, alongside the owning user id.
        req.setContactRef(address);
        req.setUserId(userId);

        sendMessage(req);
    }
}

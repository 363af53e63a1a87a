/*
 * Sends group requests and routes add, delete, modify and info replies to hooks that do nothing
 * here. sendGroupOp reads a SortOrderEntry's sort index as the operation to perform, so one entry
 * type drives all three changes.
 */
package com.tordavio.android.gmip.handler;

import android.util.Log;

import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.pcp.addGroupRep;
import com.tordavio.android.gmip.data.pcp.addGroupReq;
import com.tordavio.android.gmip.data.pcp.delGroupRep;
import com.tordavio.android.gmip.data.pcp.delGroupReq;
import com.tordavio.android.gmip.data.pcp.getGroupInfoRep;
import com.tordavio.android.gmip.data.pcp.getGroupInfoReq;
import com.tordavio.android.gmip.data.pcp.modifyGroupInfoRep;
import com.tordavio.android.gmip.data.pcp.modifyGroupInfoReq;
import com.tordavio.android.contact.model.SortOrderEntry;

public class GroupHandler extends BaseClient
{

	public GroupHandler(GimpClient client)
	{
		super(client);
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		// The base class handles each reply first; because the method is final, subclasses act
		// only through the hooks.
		super.onResponse(resp);
        // Logs at error level for every reply, whatever its type.
        Log.e("upgrading_messageRecieved", "messageRecieved");

        if (resp instanceof addGroupRep) {
        	onAddGroupRep((addGroupRep) resp);
        } else if (resp instanceof delGroupRep) {
        	onDelGroupRep((delGroupRep) resp);
        } else if (resp instanceof modifyGroupInfoRep) {
        	onModifyGroupInfoRep((modifyGroupInfoRep) resp);
        } else if (resp instanceof getGroupInfoRep) {
            onGetGroupInfoRep((getGroupInfoRep) resp);
        }
    }

    public void onAddGroupRep(addGroupRep resp) {}

    public void onDelGroupRep(delGroupRep resp) {}

    public void onModifyGroupInfoRep(modifyGroupInfoRep resp) {}

    public void onGetGroupInfoRep(getGroupInfoRep resp) {}

    public void requestGroupInfo(String account)
    {
    	getGroupInfoReq req = new getGroupInfoReq();
        req.setUser(account);

        sendMessage(req);
    }
    
    // 0 adds, 1 deletes and 2 modifies the group
    public void sendGroupOp(String account, SortOrderEntry g)
    {
    	
    	// Indexes other than 0, 1 and 2 send nothing. A delete carries only the group id, while
    	// add and modify send the whole entry; for example, index 2 sends a modifyGroupInfoReq
    	// holding g.
    	if (g.getSortIndex() == 0) {
    		requestAddGroup(account, g);
    	} else if (g.getSortIndex() == 1) {
    		delGroupReq req = new delGroupReq();
            req.setUserId(account);
            req.setGroupId(g.getGroupId());

            sendMessage(req);
    	} else if (g.getSortIndex() == 2) {
    		modifyGroupInfoReq req = new modifyGroupInfoReq();
            req.setUser(account);
            req.setGroupInfo(g);

            sendMessage(req);
    	}
    	
    }
    
    public void requestAddGroup(String account, SortOrderEntry g)
    {
    	addGroupReq req = new addGroupReq();
        req.setUserId(account);
        req.setProfile(g);
        // The add request always reports one member.
        req.setMemberCount(1);

        sendMessage(req);
    }
}

/*
 * Builds feed requests (feed info, list, add, delete, repost, reply feeds, photo posting, album
 * list, removed feeds) and sends each with the configured username and password in its header.
 * Every reply is passed whole to onFeedMessage, with no type dispatch. It also stores received RSA
 * credentials and runs the same Rsa-then-Aes key exchange as the other handlers. The context is
 * kept only to open the local miniblog store for feed-list requests.
 */
package com.tordavio.android.gmip.handler;

import android.content.Context;

import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.BaseClient;
import com.tordavio.android.gmip.CipherType;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.addFeedReq;
import com.tordavio.android.gmip.data.mbip.delFeedReq;
import com.tordavio.android.gmip.data.mbip.getAlbumListReq;
import com.tordavio.android.gmip.data.mbip.getFeedInfoReq;
import com.tordavio.android.gmip.data.mbip.getFeedListReq;
import com.tordavio.android.gmip.data.mbip.getRemovedFeedsReq;
import com.tordavio.android.gmip.data.mbip.getReplyFeedsReq;
import com.tordavio.android.gmip.data.mbip.postPhotoInfoReq;
import com.tordavio.android.gmip.data.mbip.repostFeedReq;
import com.tordavio.android.gmip.support.KeyUtil;
import com.tordavio.android.service.contact.MiniblogDao;

public class FeedHandler extends BaseClient
{
	private Context context;
	public FeedHandler(GimpClient client, Context context)
	{
		super(client);
		this.context = context;
	}
	
	@Override
	public final void onResponse(Packet resp)
    {
		super.onResponse(resp);
        // Any reply type reaches the hook, so a subclass must check the type itself.
        onFeedMessage(resp);
    }

    public void onFeedMessage(Packet resp) {}

    public void requestFeedInfo(int alphnum, int feedId, int width, int height)
    {
    	getFeedInfoReq req = new getFeedInfoReq();
    	
        // Credentials are read from GmipConfig at send time, so a change there affects the next
        // request.
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
        req.setAn(alphnum);
        req.setFd(feedId);
        // Size fields go out for every kind except 4; for example, alphnum 4 sends only the kind
        // and the feed id.
        if(4!=alphnum)
        {
	        req.setWh(width);
	        req.setHt(height);
        }

        sendMessage(req);
    }
    public void requestRepostFeed(int feedId)
    {
    	repostFeedReq req=new repostFeedReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
        req.setFeedId(feedId);
        sendMessage(req);
    }
    public void requestPostPhoto(com.tordavio.android.gmip.data.mbip.MediaEntry media)
    {
    	postPhotoInfoReq req=new postPhotoInfoReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
        req.setPhoto(media);
        sendMessage(req);

    }
    public void requestAddFeed(com.tordavio.android.gmip.data.mbip.FeedItem feed)
    {
    	
    	addFeedReq req=new addFeedReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
        req.setFeed(feed);
        sendMessage(req);

    }
    public void requestReplyFeeds(int before)
    {
    	getReplyFeedsReq req=new getReplyFeedsReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
    	// The before value is sent in the feed id field.
    	req.setFeedId(before);
        sendMessage(req);

    }
    public void requestDelFeed(int feedId)
    {
    	delFeedReq req = new delFeedReq();
    	req.getHeader().userName = GmipConfig.username;
    	req.getHeader().password = GmipConfig.password;
        req.setFeedId(feedId);

        sendMessage(req);
    }
    public void requestFeedList(int st, int statrow, int length)
    {
    	getFeedListReq req = new getFeedListReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
    	MiniblogDao miniblogDao = new MiniblogDao(context);
    	// The start value sent is the highest feed id found in the local store, which is closed as
    	// soon as it has been read.
    	int max=miniblogDao.maxFeedId();
    	req.setSt(max);
    	miniblogDao.close();
        req.setSe(length);
        sendMessage(req);
    }
    @Override
    public void onKeyExchanged(com.tordavio.android.gmip.Credentials rsaKey)
    {
        getServer().setRsaKey(rsaKey);
    }

	@Override
	public void exchangeKeys() {
		String account = KeyUtil.generateKeyString();

        getServer().setAccount(account);
        // the new session key is sent under RSA, later traffic uses AES
        getServer().setCipherType(CipherType.Rsa);

        sendRaw(account.getBytes(), 5);
        try
        {
        	Thread.sleep(1);
        } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        // Reached even after an interrupt, which only restores the thread's flag.
        getServer().setCipherType(CipherType.Aes);
	}
	
	public void requestKey() {
		// Asks for a key with a type 2 raw send that has no body.
		sendRaw(null, 2);
	}
	
	public void sendRelogin()
	{
		// Nothing is sent while lastRefreshTime is 0; otherwise the request asks for removed feeds
		// with that time as its before value.
		if(AccountManager.lastRefreshTime!=0)
		{
	        getRemovedFeedsReq req = new getRemovedFeedsReq();
	        req.getHeader().userName = GmipConfig.username;
	        req.getHeader().password = GmipConfig.password;
	        req.setBefore(AccountManager.lastRefreshTime);
	
	        sendMessage(req);
		}
	}
	
	public void requestAlbumList()
	{
    	getAlbumListReq req = new getAlbumListReq();
        req.getHeader().userName = GmipConfig.username;
        req.getHeader().password = GmipConfig.password;
        sendMessage(req);
	}
}

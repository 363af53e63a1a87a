package com.tordavio.android.service.contact;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.InvalidHeaderValueException;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.MultimediaMessagePdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendReq;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contact.model.MessageStatus;
import com.tordavio.android.contact.model.PhotoInfo;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.gmip.data.misc.SmsGroupItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own message store for the groups kept out of the system provider: 1 drafts, 2 secret,
 * 3 favourites, 4 garbage (blacklisted senders), plus the secret list of numbers whose messages go
 * to group 2. SMS and MMS share table sms_message (MMS parts in sms_part). A local conversation is
 * one address within one group (table sms_thread). Writes to sms_message notify the "sms" listeners.
 */
public class ContactService extends BaseDao
{
  private static final String TABLE = "sms_message";
  private static final String NOTIFY_KEY = "sms";
  private Context context;

  public ContactService(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
  }

  // Every group but 0 (the system provider) is kept here. The callers ask under these names.
  public static boolean isLocalFolder(int paramInt)
  {
    return paramInt > 0;
  }

  public static boolean isSecretGroup(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean isLocalFilterMode(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean isSmsGroup(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean isGroupFolder(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean isStoredRequest(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean isContactTransaction(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  public static boolean shouldDeliver(int paramInt)
  {
    return isLocalFolder(paramInt);
  }

  /**
   * Nothing is batched: each write is committed as it is made.
   */
  public void commit()
  {
  }

  @Override
  protected long insertOrThrow(String paramString1, String paramString2, ContentValues paramContentValues)
  {
    long l = super.insertOrThrow(paramString1, paramString2, paramContentValues);
    if (TABLE.equals(paramString1))
      notifyListeners(NOTIFY_KEY, true);
    return l;
  }

  @Override
  protected int update(String paramString1, ContentValues paramContentValues, String paramString2, String[] paramArrayOfString)
  {
    int i = super.update(paramString1, paramContentValues, paramString2, paramArrayOfString);
    if ((i > 0) && TABLE.equals(paramString1))
      notifyListeners(NOTIFY_KEY, true);
    return i;
  }

  @Override
  protected int delete(String paramString1, String paramString2, String[] paramArrayOfString)
  {
    int i = super.delete(paramString1, paramString2, paramArrayOfString);
    if ((i > 0) && TABLE.equals(paramString1))
      notifyListeners(NOTIFY_KEY, true);
    return i;
  }

  private static String last11(String paramString)
  {
    if ((paramString != null) && (paramString.length() > 11))
      return paramString.substring(paramString.length() - 11);
    return paramString;
  }

  private int getThreadId(String paramString, int paramInt)
  {
    Cursor localCursor = query("sms_thread", new String[] { "_id" }, "address=? AND group_index=?", new String[] { String.valueOf(paramString), String.valueOf(paramInt) });
    int i = localCursor.moveToFirst() ? localCursor.getInt(0) : 0;
    localCursor.close();
    if (i != 0)
      return i;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("address", paramString);
    localContentValues.put("group_index", paramInt);
    return (int)insertOrThrow("sms_thread", null, localContentValues);
  }

  // ---- conversations of a group ----

  /**
   * One row per conversation of the group, newest first: _id (local thread id), address, date,
   * message_count, snippet, read (0 when any message is unread) and type of the newest message.
   */
  public Cursor queryGroup(int paramInt, String paramString)
  {
    String str = "SELECT thread_id AS _id, address, MAX(date) AS date, COUNT(*) AS message_count, body AS snippet, (SUM(read=0)=0) AS read, type FROM sms_message WHERE group_index=?";
    String[] arrayOfString = { String.valueOf(paramInt) };
    if ((paramString != null) && (paramString.length() > 0))
    {
      str = str + " AND (address LIKE ? OR body LIKE ?)";
      arrayOfString = new String[] { String.valueOf(paramInt), "%" + paramString + "%", "%" + paramString + "%" };
    }
    return rawQuery(str + " GROUP BY thread_id ORDER BY date DESC", arrayOfString);
  }

  private int deleteMessages(String paramString, String[] paramArrayOfString)
  {
    Cursor localCursor = query(TABLE, new String[] { "_id" }, paramString, paramArrayOfString);
    while (localCursor.moveToNext())
      delete("sms_part", "msg_id=?", new String[] { String.valueOf(localCursor.getInt(0)) });
    localCursor.close();
    return delete(TABLE, paramString, paramArrayOfString);
  }

  /**
   * paramString is the address as an escaped SQL literal (DatabaseUtils.sqlEscapeString).
   */
  public void deleteConversations(String paramString, int paramInt, boolean paramBoolean)
  {
    deleteMessages("address=" + paramString + " AND group_index=?" + (paramBoolean ? "" : " AND locked=0"), new String[] { String.valueOf(paramInt) });
  }

  /**
   * paramString lists the selected conversations, quoted and comma separated. In the local groups
   * the selection holds their addresses.
   */
  public void deleteThreads(String paramString, int paramInt, boolean paramBoolean)
  {
    deleteMessages("address IN (" + paramString + ") AND group_index=?" + (paramBoolean ? "" : " AND locked=0"), new String[] { String.valueOf(paramInt) });
  }

  public void deleteGroupMessages(int paramInt, boolean paramBoolean)
  {
    deleteMessages("group_index=?" + (paramBoolean ? "" : " AND locked=0"), new String[] { String.valueOf(paramInt) });
  }

  /**
   * Fills in the conversation count of every local group; group 0 is counted by the caller.
   */
  public void saveGroups(List<SortOrderEntry> paramList)
  {
    for (SortOrderEntry localSortOrderEntry : paramList)
    {
      if (isLocalFolder(localSortOrderEntry.getIndex()))
        localSortOrderEntry.setTotal(queryCount("SELECT COUNT(DISTINCT thread_id) FROM sms_message WHERE group_index=?", new String[] { String.valueOf(localSortOrderEntry.getIndex()) }));
    }
  }

  /**
   * Moves the messages of the local conversation paramLong, kept in group paramInt, back into the
   * system provider. Out of group 2 the number leaves the secret list too.
   */
  public void setGroup(long paramLong, int paramInt)
  {
    Cursor localCursor = query(TABLE, new String[] { "_id", "address", "body", "date", "type", "read", "status", "locked", "transport", "box" }, "thread_id=? AND group_index=?", new String[] { String.valueOf(paramLong), String.valueOf(paramInt) });
    String str = "";
    ArrayList<String> localArrayList = new ArrayList<String>();
    localArrayList.add(String.valueOf(paramLong));
    localArrayList.add(String.valueOf(paramInt));
    while (localCursor.moveToNext())
    {
      if ("mms".equals(localCursor.getString(8)))
      {
        try
        {
          PduPersister.getPduPersister(this.context).persist(loadPdu(localCursor.getInt(0)), boxUri(localCursor.getInt(9)), true, false, null);
        }
        catch (MmsException localMmsException)
        {
          localMmsException.printStackTrace();
          str = str + ",?";
          localArrayList.add(String.valueOf(localCursor.getInt(0)));
        }
      }
      else
      {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("address", localCursor.getString(1));
        localContentValues.put("body", localCursor.getString(2));
        localContentValues.put("date", localCursor.getLong(3));
        localContentValues.put("type", localCursor.getInt(4));
        localContentValues.put("read", localCursor.getInt(5));
        localContentValues.put("status", localCursor.getInt(6));
        localContentValues.put("locked", localCursor.getInt(7));
        this.context.getContentResolver().insert(Telephony.Sms.CONTENT_URI, localContentValues);
      }
    }
    localCursor.close();
    deleteMessages("thread_id=? AND group_index=?" + (str.length() > 0 ? " AND _id NOT IN (" + str.substring(1) + ")" : ""), localArrayList.toArray(new String[0]));
    if ((paramInt == 2) && (str.length() == 0))
      delete("sms_secret", "thread_id=?", new String[] { String.valueOf(paramLong) });
  }

  private static Uri boxUri(int paramInt)
  {
    switch (paramInt)
    {
    case 2:
      return Telephony.Mms.Sent.CONTENT_URI;
    case 3:
      return Telephony.Mms.Draft.CONTENT_URI;
    case 4:
      return Telephony.Mms.Outbox.CONTENT_URI;
    default:
      return Telephony.Mms.Inbox.CONTENT_URI;
    }
  }

  /**
   * Copies the system thread paramInt1 (SMS and MMS) into group paramInt2. For the secret group
   * its number joins the secret list. The caller deletes the thread from the provider afterwards.
   */
  public void setGroupWithFlag(int paramInt1, int paramInt2, int paramInt3)
    throws UnsupportedEncodingException, MmsException
  {
    String str = null;
    Cursor localCursor = this.context.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[] { "address", "body", "date", "type", "read", "status", "locked" }, "thread_id=?", new String[] { String.valueOf(paramInt1) }, "date ASC");
    if (localCursor != null)
    {
      while (localCursor.moveToNext())
      {
        str = localCursor.getString(0);
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("thread_id", getThreadId(str, paramInt2));
        localContentValues.put("group_index", paramInt2);
        localContentValues.put("address", str);
        localContentValues.put("body", localCursor.getString(1));
        localContentValues.put("date", localCursor.getLong(2));
        localContentValues.put("type", localCursor.getInt(3));
        localContentValues.put("box", localCursor.getInt(3));
        localContentValues.put("read", localCursor.getInt(4));
        localContentValues.put("status", localCursor.getInt(5));
        localContentValues.put("locked", localCursor.getInt(6));
        localContentValues.put("transport", "sms");
        insertOrThrow(TABLE, null, localContentValues);
      }
      localCursor.close();
    }
    localCursor = this.context.getContentResolver().query(Telephony.Mms.CONTENT_URI, new String[] { "_id", "msg_box", "date" }, "thread_id=?", new String[] { String.valueOf(paramInt1) }, "date ASC");
    if (localCursor != null)
    {
      try
      {
        while (localCursor.moveToNext())
        {
          GenericPdu localGenericPdu = PduPersister.getPduPersister(this.context).load(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, localCursor.getLong(0)));
          int i = savePdu(localGenericPdu, localCursor.getInt(1), paramInt2, null, false, false, localCursor.getLong(2) * 1000L);
          if (str == null)
            str = getAddress(i);
        }
      }
      finally
      {
        localCursor.close();
      }
    }
    if ((paramInt2 == 2) && (str != null) && (findContactName(str) == null))
    {
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("phone_number", str);
      localContentValues.put("thread_id", getThreadId(str, paramInt2));
      localContentValues.put("date", System.currentTimeMillis());
      insertOrThrow("sms_secret", null, localContentValues);
    }
  }

  private String getAddress(int paramInt)
  {
    Cursor localCursor = query(TABLE, new String[] { "address" }, "_id=?", new String[] { String.valueOf(paramInt) });
    String str = localCursor.moveToFirst() ? localCursor.getString(0) : null;
    localCursor.close();
    return str;
  }

  // ---- secret list ----

  /**
   * Returns the number as stored in the secret list, or null when the number is not listed. Numbers
   * match on their last 11 digits.
   */
  public String findContactName(String paramString)
  {
    if (paramString == null)
      return null;
    Cursor localCursor = query("sms_secret", new String[] { "phone_number" }, "phone_number LIKE ?", new String[] { "%" + last11(paramString) });
    String str = localCursor.moveToFirst() ? localCursor.getString(0) : null;
    localCursor.close();
    return str;
  }

  public String findThreadByPhone(String paramString)
  {
    return findContactName(paramString);
  }

  /**
   * Entries carry the row id, the number, and in time the local thread id of the number's secret
   * messages (BlackListItemDeleteThread moves that thread out).
   */
  public List<BlackListEntry2> getSecretList()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = query("sms_secret", new String[] { "_id", "phone_number", "thread_id" }, null, null);
    while (localCursor.moveToNext())
    {
      BlackListEntry2 localBlackListEntry2 = new BlackListEntry2();
      localBlackListEntry2.setId(localCursor.getInt(0));
      localBlackListEntry2.setNumber(localCursor.getString(1));
      localBlackListEntry2.setTime(localCursor.getLong(2));
      localArrayList.add(localBlackListEntry2);
    }
    localCursor.close();
    return localArrayList;
  }

  public List getSecretNumbers()
  {
    return getSecretList();
  }

  public void unsetSecret(int paramInt)
  {
    delete("sms_secret", "_id=?", new String[] { String.valueOf(paramInt) });
  }

  // ---- messages ----

  private MessageInfo readMessage(Cursor paramCursor)
  {
    MessageInfo localMessageInfo = new MessageInfo();
    int i = paramCursor.getInt(paramCursor.getColumnIndex("_id"));
    String str = paramCursor.getString(paramCursor.getColumnIndex("transport"));
    int j = paramCursor.getInt(paramCursor.getColumnIndex("status"));
    localMessageInfo.setType(str);
    localMessageInfo.setPriority(i);
    localMessageInfo.setSender(paramCursor.getString(paramCursor.getColumnIndex("address")));
    localMessageInfo.setRecipient(paramCursor.getString(paramCursor.getColumnIndex("body")));
    localMessageInfo.setDate(new Date(paramCursor.getLong(paramCursor.getColumnIndex("date"))));
    localMessageInfo.setStatus(paramCursor.getInt(paramCursor.getColumnIndex("type")));
    localMessageInfo.setRetries(paramCursor.getInt(paramCursor.getColumnIndex("box")));
    localMessageInfo.setSize(paramCursor.getInt(paramCursor.getColumnIndex("read")));
    localMessageInfo.setMode(paramCursor.getInt(paramCursor.getColumnIndex("locked")));
    localMessageInfo.setFlags(paramCursor.getInt(paramCursor.getColumnIndex("err_type")));
    localMessageInfo.setTimeout(j);
    if ("mms".equals(str))
    {
      localMessageInfo.setMaxSize(paramCursor.getInt(paramCursor.getColumnIndex("type")));
      localMessageInfo.setMmsc(paramCursor.getString(paramCursor.getColumnIndex("sub")));
      localMessageInfo.setContentLocation(paramCursor.getString(paramCursor.getColumnIndex("ct_l")));
      // A local row has no provider URI; this one reaches no provider, so it reads as not downloading.
      localMessageInfo.setUri(Uri.parse("hozom://sms_message/" + i));
      localMessageInfo.setParts(loadParts(i));
      localMessageInfo.setWorker(MessageStatus.NONE);
    }
    else if (j == -1)
      localMessageInfo.setWorker(MessageStatus.NONE);
    else if (j >= 128)
      localMessageInfo.setWorker(MessageStatus.FAILED);
    else if (j >= 64)
      localMessageInfo.setWorker(MessageStatus.PENDING);
    else
      localMessageInfo.setWorker(MessageStatus.RECEIVED);
    return localMessageInfo;
  }

  /**
   * The conversation with paramString in group paramInt, oldest first. Unread messages are marked
   * read.
   */
  public List<MessageInfo> loadMessages(String paramString, int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = rawQuery("SELECT * FROM sms_message WHERE address=? AND group_index=? ORDER BY date ASC", new String[] { String.valueOf(paramString), String.valueOf(paramInt) });
    while (localCursor.moveToNext())
      localArrayList.add(readMessage(localCursor));
    localCursor.close();
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("read", 1);
    update(TABLE, localContentValues, "address=? AND group_index=? AND read=0", new String[] { String.valueOf(paramString), String.valueOf(paramInt) });
    return localArrayList;
  }

  /**
   * Stores an SMS for paramString in group paramInt and returns the new row id in a list.
   */
  public List<Integer> insertMessage(MessageInfo paramMessageInfo, String paramString, int paramInt)
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("thread_id", getThreadId(paramString, paramInt));
    localContentValues.put("group_index", paramInt);
    localContentValues.put("address", paramString);
    localContentValues.put("body", paramMessageInfo.getRecipient());
    localContentValues.put("date", paramMessageInfo.getDate() != null ? paramMessageInfo.getDate().getTime() : System.currentTimeMillis());
    localContentValues.put("type", paramMessageInfo.getStatus());
    localContentValues.put("box", paramMessageInfo.getRetries() != 0 ? paramMessageInfo.getRetries() : paramMessageInfo.getStatus());
    localContentValues.put("read", paramMessageInfo.getSize());
    localContentValues.put("locked", paramMessageInfo.getMode());
    localContentValues.put("transport", "sms");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add((int)insertOrThrow(TABLE, null, localContentValues));
    return localArrayList;
  }

  public void saveMessage(MessageInfo paramMessageInfo, String paramString, int paramInt)
  {
    insertMessage(paramMessageInfo, paramString, paramInt);
  }

  public void saveSms(MessageInfo paramMessageInfo, String paramString, int paramInt)
  {
    insertMessage(paramMessageInfo, paramString, paramInt);
  }

  /**
   * Takes provider column names: type of an SMS also sets its box, msg_box sets the box.
   */
  public void updateRecord(int paramInt, ContentValues paramContentValues)
  {
    ContentValues localContentValues = new ContentValues(paramContentValues);
    if (localContentValues.containsKey("msg_box"))
    {
      localContentValues.put("box", localContentValues.getAsInteger("msg_box"));
      localContentValues.remove("msg_box");
    }
    else if (localContentValues.containsKey("type"))
      localContentValues.put("box", localContentValues.getAsInteger("type"));
    update(TABLE, localContentValues, "_id=?", new String[] { String.valueOf(paramInt) });
  }

  public void updateMessage(ContentValues paramContentValues, int paramInt1, String paramString, int paramInt2)
  {
    updateRecord(paramInt1, paramContentValues);
  }

  public void updateSmsStatus(ContentValues paramContentValues, int paramInt1, String paramString, int paramInt2)
  {
    updateRecord(paramInt1, paramContentValues);
  }

  public void deleteRecord(Integer paramInteger)
  {
    deleteMessages("_id=?", new String[] { String.valueOf(paramInteger) });
  }

  public void deleteMessage(int paramInt)
  {
    deleteRecord(paramInt);
  }

  public void removeMessage(int paramInt)
  {
    deleteRecord(paramInt);
  }

  // ---- MMS ----

  /**
   * Stores an MMS in group paramInt2 and box paramInt1 (1 inbox, 2 sent, 3 drafts, 4 outbox) and
   * returns its row id. paramLong, when not 0, is the date in milliseconds; else the PDU's is used.
   */
  public int savePdu(GenericPdu paramGenericPdu, int paramInt1, int paramInt2, HashMap paramHashMap, boolean paramBoolean1, boolean paramBoolean2, long paramLong)
    throws UnsupportedEncodingException, MmsException
  {
    int i = paramGenericPdu.getMessageType();
    String str = null;
    if (paramGenericPdu.getFrom() != null)
      str = paramGenericPdu.getFrom().getString();
    if ((paramGenericPdu instanceof SendReq) && (((SendReq)paramGenericPdu).getTo() != null))
      str = EncodedStringValue.concat(((SendReq)paramGenericPdu).getTo());
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("thread_id", getThreadId(str, paramInt2));
    localContentValues.put("group_index", paramInt2);
    localContentValues.put("address", str);
    localContentValues.put("type", i);
    localContentValues.put("box", paramInt1);
    localContentValues.put("read", paramInt1 == 1 ? 0 : 1);
    localContentValues.put("transport", "mms");
    long l = paramLong;
    PduBody localPduBody = null;
    if (paramGenericPdu instanceof NotificationInd)
    {
      NotificationInd localNotificationInd = (NotificationInd)paramGenericPdu;
      if (localNotificationInd.getSubject() != null)
        localContentValues.put("sub", localNotificationInd.getSubject().getString());
      if (localNotificationInd.getContentLocation() != null)
        localContentValues.put("ct_l", new String(localNotificationInd.getContentLocation(), "ISO-8859-1"));
      if (localNotificationInd.getTransactionId() != null)
        localContentValues.put("tr_id", new String(localNotificationInd.getTransactionId(), "ISO-8859-1"));
      localContentValues.put("exp", localNotificationInd.getExpiry());
      localContentValues.put("m_size", localNotificationInd.getMessageSize());
      localContentValues.put("body", localContentValues.getAsString("ct_l"));
    }
    else if (paramGenericPdu instanceof MultimediaMessagePdu)
    {
      MultimediaMessagePdu localMultimediaMessagePdu = (MultimediaMessagePdu)paramGenericPdu;
      if (localMultimediaMessagePdu.getSubject() != null)
        localContentValues.put("sub", localMultimediaMessagePdu.getSubject().getString());
      if (l == 0L)
        l = localMultimediaMessagePdu.getDate() * 1000L;
      localPduBody = localMultimediaMessagePdu.getBody();
    }
    localContentValues.put("date", l != 0L ? l : System.currentTimeMillis());
    int j = (int)insertOrThrow(TABLE, null, localContentValues);
    for (int k = 0; (localPduBody != null) && (k < localPduBody.getPartsNum()); k++)
    {
      PduPart localPduPart = localPduBody.getPart(k);
      ContentValues localContentValues2 = new ContentValues();
      localContentValues2.put("msg_id", j);
      localContentValues2.put("ct", new String(localPduPart.getContentType(), "ISO-8859-1"));
      if (localPduPart.getContentLocation() != null)
        localContentValues2.put("cl", new String(localPduPart.getContentLocation(), "ISO-8859-1"));
      byte[] arrayOfByte = localPduPart.getData();
      if ((arrayOfByte == null) && (localPduPart.getDataUri() != null))
      {
        arrayOfByte = readUri(localPduPart.getDataUri());
        if (arrayOfByte == null)
        {
          deleteMessages("_id=?", new String[] { String.valueOf(j) });
          throw new MmsException("Cannot read part " + k + " of message " + j);
        }
      }
      localContentValues2.put("data", arrayOfByte);
      insertOrThrow("sms_part", null, localContentValues2);
    }
    return j;
  }

  private byte[] readUri(Uri paramUri)
  {
    try
    {
      java.io.InputStream localInputStream = this.context.getContentResolver().openInputStream(paramUri);
      java.io.ByteArrayOutputStream localByteArrayOutputStream = new java.io.ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[4096];
      int i;
      while ((i = localInputStream.read(arrayOfByte)) >= 0)
        localByteArrayOutputStream.write(arrayOfByte, 0, i);
      localInputStream.close();
      return localByteArrayOutputStream.toByteArray();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  /**
   * paramUri is the box (content://mms/inbox, sent, drafts or outbox).
   */
  public int saveMms(GenericPdu paramGenericPdu, Uri paramUri, int paramInt1, HashMap paramHashMap, boolean paramBoolean1, boolean paramBoolean2, int paramInt2)
    throws UnsupportedEncodingException, MmsException
  {
    return persist(paramGenericPdu, paramUri, paramInt1, paramHashMap, paramBoolean1, paramBoolean2, paramInt2);
  }

  public int persist(GenericPdu paramGenericPdu, Uri paramUri, int paramInt, HashMap paramHashMap, boolean paramBoolean1, boolean paramBoolean2, long paramLong)
    throws MmsException
  {
    String str = paramUri.getLastPathSegment();
    int i = "sent".equals(str) ? 2 : "drafts".equals(str) ? 3 : "outbox".equals(str) ? 4 : 1;
    try
    {
      return savePdu(paramGenericPdu, i, paramInt, paramHashMap, paramBoolean1, paramBoolean2, paramLong);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      throw new MmsException(localUnsupportedEncodingException);
    }
  }

  /**
   * Rebuilds the stored PDU: a NotificationInd (130), a SendReq (128) or a RetrieveConf (132).
   */
  public GenericPdu loadPdu(int paramInt)
    throws MmsException
  {
    Cursor localCursor = query(TABLE, new String[] { "type", "address", "sub", "date", "ct_l", "tr_id", "exp", "m_size" }, "_id=?", new String[] { String.valueOf(paramInt) });
    try
    {
      if (!localCursor.moveToFirst())
        throw new MmsException("No message " + paramInt);
      int i = localCursor.getInt(0);
      String str1 = localCursor.getString(1);
      String str2 = localCursor.getString(2);
      if (i == 130)
      {
        NotificationInd localNotificationInd = new NotificationInd();
        if (str1 != null)
          localNotificationInd.setFrom(new EncodedStringValue(str1));
        if (str2 != null)
          localNotificationInd.setSubject(new EncodedStringValue(str2));
        if (localCursor.getString(4) != null)
          localNotificationInd.setContentLocation(PduPersister.getBytes(localCursor.getString(4)));
        if (localCursor.getString(5) != null)
          localNotificationInd.setTransactionId(PduPersister.getBytes(localCursor.getString(5)));
        localNotificationInd.setExpiry(localCursor.getLong(6));
        localNotificationInd.setMessageSize(localCursor.getLong(7));
        return localNotificationInd;
      }
      MultimediaMessagePdu localObject;
      if (i == 128)
      {
        SendReq localSendReq = new SendReq();
        if (str1 != null)
          localSendReq.setTo(EncodedStringValue.extract(str1));
        localObject = localSendReq;
      }
      else
      {
        RetrieveConf localRetrieveConf = new RetrieveConf();
        if (str1 != null)
          localRetrieveConf.setFrom(new EncodedStringValue(str1));
        localObject = localRetrieveConf;
      }
      if (str2 != null)
        localObject.setSubject(new EncodedStringValue(str2));
      localObject.setDate(localCursor.getLong(3) / 1000L);
      PduBody localPduBody = new PduBody();
      Cursor localCursor2 = query("sms_part", new String[] { "ct", "cl", "data" }, "msg_id=?", new String[] { String.valueOf(paramInt) });
      while (localCursor2.moveToNext())
      {
        PduPart localPduPart = new PduPart();
        localPduPart.setContentType(PduPersister.getBytes(localCursor2.getString(0)));
        if (localCursor2.getString(1) != null)
          localPduPart.setContentLocation(PduPersister.getBytes(localCursor2.getString(1)));
        if (localPduPart.getContentType() != null && new String(localPduPart.getContentType()).startsWith("text"))
          localPduPart.setCharset(106);
        localPduPart.setData(localCursor2.getBlob(2));
        localPduBody.addPart(localPduPart);
      }
      localCursor2.close();
      localObject.setBody(localPduBody);
      return localObject;
    }
    finally
    {
      localCursor.close();
    }
  }

  public NotificationInd getNotification(int paramInt)
  {
    try
    {
      GenericPdu localGenericPdu = loadPdu(paramInt);
      if (localGenericPdu instanceof NotificationInd)
        return (NotificationInd)localGenericPdu;
    }
    catch (MmsException localMmsException)
    {
      localMmsException.printStackTrace();
    }
    return null;
  }

  /**
   * The parts of MMS paramInt: content type in lookupKey, text parts in displayName, the bytes of
   * the others in photoData.
   */
  public List<PhotoInfo> loadParts(int paramInt)
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = query("sms_part", new String[] { "ct", "data" }, "msg_id=?", new String[] { String.valueOf(paramInt) });
    while (localCursor.moveToNext())
    {
      PhotoInfo localPhotoInfo = new PhotoInfo();
      String str = localCursor.getString(0);
      byte[] arrayOfByte = localCursor.getBlob(1);
      localPhotoInfo.setLookupKey(str);
      if ((str != null) && (str.contains("text") || str.contains("application")))
        localPhotoInfo.setDisplayName(arrayOfByte != null ? new String(arrayOfByte) : "");
      else
        localPhotoInfo.setPhotoData(arrayOfByte);
      localArrayList.add(localPhotoInfo);
    }
    localCursor.close();
    return localArrayList;
  }

  // ---- unread and backup ----

  /**
   * The oldest unread message of the secret group, with its address and body, or null.
   */
  public ContactInfo getFirstUnreadMessage()
  {
    ContactInfo localContactInfo = null;
    Cursor localCursor = rawQuery("SELECT address, body FROM sms_message WHERE group_index=2 AND read=0 ORDER BY date ASC LIMIT 1", null);
    if (localCursor.moveToFirst())
    {
      localContactInfo = new ContactInfo();
      localContactInfo.setAddress(localCursor.getString(0));
      localContactInfo.setBody(localCursor.getString(1));
    }
    localCursor.close();
    return localContactInfo;
  }

  public int getUnreadSecretCount()
  {
    return queryCount("SELECT COUNT(*) FROM sms_message WHERE group_index=2 AND read=0", null);
  }

  /**
   * Number of secret conversations with unread messages.
   */
  public int getUnreadGroupCount()
  {
    return queryCount("SELECT COUNT(DISTINCT thread_id) FROM sms_message WHERE group_index=2 AND read=0", null);
  }

  /**
   * The secret SMS for backup, by number. Each item: phone, body (contactOther), date in seconds
   * (time), box "1" received or "2" sent (boxName), status 0, row id (userData).
   */
  public Map<String, List<SmsGroupItem>> getContactsByPhone()
  {
    HashMap localHashMap = new HashMap();
    Cursor localCursor = query(TABLE, new String[] { "_id", "address", "body", "date", "box" }, "group_index=2 AND transport='sms'", null);
    while (localCursor.moveToNext())
    {
      SmsGroupItem localSmsGroupItem = new SmsGroupItem();
      String str = localCursor.getString(1);
      localSmsGroupItem.setUserData(localCursor.getInt(0));
      localSmsGroupItem.setPhone(str);
      localSmsGroupItem.setContactOther(localCursor.getString(2));
      localSmsGroupItem.setTime(localCursor.getLong(3) / 1000L);
      localSmsGroupItem.setBoxName(localCursor.getInt(4) == 1 ? "1" : "2");
      localSmsGroupItem.setStatus(0);
      if (!localHashMap.containsKey(str))
        localHashMap.put(str, new ArrayList());
      ((List)localHashMap.get(str)).add(localSmsGroupItem);
    }
    localCursor.close();
    return localHashMap;
  }
}

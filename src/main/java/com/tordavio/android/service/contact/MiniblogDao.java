/*
 * Stores and reads microblog feed items in the miniblog table, mapping FeedItem getters onto
 * columns in toContentValues and back by column position in readMiniblog. All reads go through
 * queryByFeedId, which listByFeedId, listAll and incrementReplyCount build on, so every list comes
 * back newest timestamp first. add inserts a row, while update and incrementReplyCount rewrite
 * rows matched on feed_id and deleteByFeedOrPid also removes rows whose pid matches. Empty results
 * come back as null lists rather than empty ones.
 */
package com.tordavio.android.service.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.tordavio.android.gmip.data.mbip.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class MiniblogDao extends BaseDao {

	private static final String TABLE_NAME = "miniblog";

	/**
	 * The column order here fixes the cursor positions readMiniblog reads, 0 for feed_id through
	 * 11 for repost_count; _id comes last and is not read, so any reordering must be matched in
	 * readMiniblog.
	 */
	private static final String MINIBLOG_COLUMNS = "feed_id, owner_id, name,"
			+ " type, " + "subject, " + "content, pid, rid, " + "timestamp,"
			+ " photo_url, reply_count, repost_count, _id";

	public MiniblogDao(Context context) {
		super(context);
	}

	/**
	 * operation decides whether timestamp is written: only "add" puts it, so update leaves the
	 * stored timestamp alone. The value is getCreatedDate times 1000, e.g. 1700 is stored as
	 * 1700000.
	 */
	private ContentValues toContentValues(FeedItem miniblog, String operation) {

		ContentValues contentValues = new ContentValues();
		contentValues.put("feed_id", miniblog.getPosition());
		contentValues.put("owner_id", miniblog.getOwner());
		contentValues.put("name", miniblog.getBody());
		contentValues.put("type", miniblog.getText());
		contentValues.put("subject", miniblog.getStatus());
		contentValues.put("content", miniblog.getContent());
		contentValues.put("pid", miniblog.getPage());
		contentValues.put("rid", miniblog.getRating());
		if ("add".equals(operation)) {
			contentValues.put("timestamp", miniblog.getCreatedDate() * 1000L);
		}
		contentValues.put("photo_url", miniblog.getPayloadUrl());
		contentValues.put("reply_count", miniblog.getRank());
		contentValues.put("repost_count", miniblog.getRevision());
		return contentValues;
	}

	/**
	 * Positions follow MINIBLOG_COLUMNS. timestamp is read back without dividing, so an item added
	 * with createdDate 1700 reads back as 1700000.
	 */
	private FeedItem readMiniblog(Cursor cursor) {

		FeedItem miniblog = new FeedItem();
		miniblog.setPosition(cursor.getInt(0));
		miniblog.setOwner(cursor.getString(1));
		miniblog.setBody(cursor.getString(2));
		miniblog.setText(cursor.getString(3));
		miniblog.setStatus(cursor.getString(4));
		miniblog.setContent(cursor.getString(5));
		miniblog.setPage(cursor.getInt(6));
		miniblog.setRating(cursor.getInt(7));
		miniblog.setCreatedDate(cursor.getLong(8));
		miniblog.setPayloadUrl(cursor.getString(9));
		miniblog.setRank(cursor.getInt(10));
		miniblog.setRevision(cursor.getInt(11));
		return miniblog;
	}

	/**
	 * Returns null, not an empty list, when no row matches; feed_id 0 lists every row. It closes
	 * the cursor it gets from queryByFeedId.
	 */
	public List listByFeedId(int feed_id) {

		Cursor cursor = queryByFeedId(feed_id);
		List miniblogs = null;
		if (cursor.moveToFirst()) {
			miniblogs = new ArrayList();
			do {
				miniblogs.add(readMiniblog(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return miniblogs;
	}

	/**
	 * The same id is bound to both placeholders, so rows whose feed_id or pid equals it are
	 * removed; true when at least one row went.
	 */
	public boolean deleteByFeedOrPid(long feed_id) {

		String[] whereArgs = new String[2];
		whereArgs[0] = String.valueOf(feed_id);
		whereArgs[1] = String.valueOf(feed_id);
		return delete(TABLE_NAME, "feed_id = ? or pid = ?", whereArgs) > 0;
	}

	/**
	 * A constraint violation is turned into false, while other exceptions from insertOrThrow reach
	 * the caller; only a positive result counts as success.
	 */
	public boolean add(FeedItem miniblog) {

		boolean success = false;
		try {
			if (insertOrThrow(TABLE_NAME, null,
					toContentValues(miniblog, "add")) > 0L)
				success = true;
		} catch (SQLiteConstraintException e) {
			success = false;
		}
		return success;
	}

	/**
	 * feed_id 0 drops the where clause and selects every row; since feed_id is an int, the
	 * concatenated value is digits only. The caller owns the returned cursor and must close it.
	 */
	public Cursor queryByFeedId(int feed_id) {
		String GETALL_SQL = null;
		if (feed_id != 0) {
			GETALL_SQL = "select " + MINIBLOG_COLUMNS + " from " + TABLE_NAME
					+ " where feed_id = " + feed_id;
		} else {
			GETALL_SQL = "select " + MINIBLOG_COLUMNS + " from " + TABLE_NAME;
		}

		GETALL_SQL += " order by timestamp desc ";

		return rawQuery(GETALL_SQL, null);
	}

	public boolean update(FeedItem feedItem) {

		String feedId = String.valueOf(feedItem.getPosition());
		int count = update(TABLE_NAME, toContentValues(feedItem,
				"update"), "feed_id = ?", new String[] { feedId });
		return count > 0;
	}

	/**
	 * Takes the current count from the first, newest-timestamp row for the id, then writes the
	 * incremented count to every row with that feed_id; false when no row matches.
	 */
	public boolean incrementReplyCount(int feedId) {
		List list = listByFeedId(feedId);
		
		boolean success = false;
		FeedItem feedItem = null;
		if (list != null && list.size() > 0) {
			feedItem = (FeedItem) list.get(0);
		}
		
		if (feedItem != null) {
			int replyCount = feedItem.getRank();
			// At Integer.MAX_VALUE the count restarts: 2147483647 becomes 0 and then 1, while 4
			// simply becomes 5.
			if (replyCount == 2147483647)
				replyCount = 0;
			replyCount++;
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("reply_count", replyCount);
			
			int count = update(TABLE_NAME, contentValues, "feed_id = ?",
					new String[] { String.valueOf(feedId) });
			success = count > 0;
		}
		
		return success;
	}

	public List listAll() {
		return listByFeedId(0);
	}

	/**
	 * An aggregate without group by yields one row even on an empty table, where max is NULL.
	 */
	public int maxFeedId() {
		String GETMAX_SQL = "select max(feed_id) as m from " + TABLE_NAME;
		Cursor cursor = rawQuery(GETMAX_SQL, null);
		int feedId = 0;
		if (cursor.moveToFirst())
			feedId = cursor.getInt(0);
		cursor.close();
		return feedId;
	}

	/**
	 * Deletes every row of the table; returns true when no row was deleted.
	 */
	public boolean clearWasEmpty() {
		return delete(TABLE_NAME, null, null) == 0;
	}
}

package com.tordavio.android.view;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsActivity;
import com.tordavio.android.activity.sms.SmsConversationQueryHandler;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This adapter class is used by {@link SmsListView} in order to fill up the list view with {@link ConversationItemView}s.
 */
public class SmsListAdapter extends CursorAdapter {

    /**
     * The list view this adapter is attached to
     */
    final SmsListView listView;

    /**
     * Inflater to build instances of {@link ConversationItemView}s
     */
    private LayoutInflater inflater;

    /**
     * All currently selected item ids or addresses
     */
    private List selection;

    /**
     * Helper used to load the canonical addresses and the conversations
     */
    private SmsHelper repository;

    /**
     * The first cursor that was attached to this adapter
     */
    private Cursor initialCursor;

    /**
     * All cached conversation entries by id. They are reused in bindView() while the initial cursor is bound
     */
    private Map itemCache;

    /**
     * Whether this adapter is in selection mode or not
     */
    private boolean selectionMode = false;

    /**
     * The cursor to load a single sms group
     */
    private Cursor selectionCursor;

    /**
     * Service used to query a single sms group
     */
    private ContactService smsStore;

    /**
     * Currently active cursor
     */
    private Cursor currentCursor;

    /**
     * Canonical addresses passed to each conversation entry
     */
    private Map contactNames;

    /**
     * Constructor.
     *
     * @param listView the list view that contains this adapter
     * @param context the context to run in
     * @param cursor the cursor that shall be attached to this adapter
     */
    public SmsListAdapter(final SmsListView listView, final Context context, final Cursor cursor) {
        // Passing false registers a content observer without automatic requery. Changes therefore
        // arrive in onContentChanged, which reloads the conversations itself.
        super(context, cursor, false);

        this.listView = listView;
        this.inflater = LayoutInflater.from(listView.context);
        this.selection = new ArrayList();
        this.itemCache = new HashMap();
        this.currentCursor = cursor;
        // Used for canonical addresses on every changeCursor call.
        this.repository = new SmsHelper(context);
    }

    /**
     * Loads a cursor by the given address and mode. This method determines whether to use the given cursor
     * or to query a single sms group. Furthermore it closes the previous group cursor and its service
     *
     * @param cursor the cursor to attach when the mode is 0
     * @param mode the mode to define which sms group to load
     * @param address the address to use for loading sms that belong to this address
     *
     * @return the number of items contained in the cursor
     */
    public int loadCursor(Cursor cursor, final int mode, final String address) {
        // The mode is stored on the list view because bindView, fillSelection, toggleSelection and
        // the option threads read it there.
        this.listView.mode = mode;
        if(this.listView.mode != 0) {
            // A non-null smsStore means a group cursor from an earlier call is still open. Both
            // are closed before a new query is made.
            if(this.smsStore != null) {
                this.selectionCursor.close();

                this.smsStore.close();
            }

            this.smsStore = new ContactService(this.listView.context);
            // For any nonzero mode, the cursor argument is ignored and replaced by this group
            // query.
            this.selectionCursor = this.smsStore.queryGroup(this.listView.mode, address);
            cursor = this.selectionCursor;
        }

        // A null cursor leaves the adapter bound to its previous cursor and reports 0 items.
        if (cursor != null) {
            this.changeCursor(cursor);
            if(this.listView.mode == 0 && this.smsStore != null) {
                this.smsStore.close();
                this.smsStore = null;
            }
            return cursor.getCount();
        } else return 0;
    }

    /**
     * Sets the current selection list
     *
     * @param selection All item identifiers to be selected (or the sms addresses in an sms group mode)
     *
     * @see #isSelectionMode()
     */
    public void setSelection(final List selection) {
        // The list is kept by reference, so fillSelection and toggleSelection change the caller's
        // list as well.
        this.selection = selection;
    }

    /**
     * Sets whether this adapter is in selection mode or not
     *
     * @param selectionMode true if the list view is in selection mode, false otherwise
     */
    public void setSelectionMode(final boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Indicates whether the list view is in selection mode or not
     *
     * @return true if in selection mode, false otherwise
     */
    public boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Returns a list of all currently selected item ids in the current selection mode
     *
     * @return list of all currently selected item ids
     */
    public List getSelection() {
        return this.selection;
    }

    /**
     * Binds a conversation item to the current view
     *
     * @param view the {@link ConversationItemView}
     * @param context the context to run in
     * @param cursor the cursor that contains the current conversation
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        if (view instanceof ConversationItemView) {
            final ConversationItemView conversationView = (ConversationItemView) view;
            ContactInfo smsEntry = null;
            // The _id column is the cache key. It holds item ids, not list positions.
            final int position = cursor.getInt(cursor.getColumnIndex("_id"));

            // Cached entries are reused only while the first cursor ever attached is bound. Any
            // later cursor rebuilds every entry.
            if(!this.itemCache.containsKey(position) || this.initialCursor != cursor) {
                // Mode 0 also passes the canonical addresses loaded in changeCursor.
                if(this.listView.mode == 0) {
                    smsEntry = new ContactInfo(context, cursor, this.contactNames, this.listView.items);
                } else {
                    smsEntry = new ContactInfo(context, cursor, this.listView.items);
                }
            } else {
                smsEntry = (ContactInfo) this.itemCache.get(position);
            }
            conversationView.bind(smsEntry, this.selectionMode, this.selection);

            // Entries are stored under getId() but looked up by the _id column, so reuse depends
            // on the two matching.
            if(!this.itemCache.containsKey(smsEntry.getId())) this.itemCache.put(smsEntry.getId(), smsEntry);
        }
    }

    /**
     * Selects every item of the current cursor
     *
     */
    public void fillSelection() {
        // Group modes store address strings and other modes store Integer ids, so the element type
        // follows the current mode.
        this.selection.clear();
        // An empty cursor leaves the selection empty. Iterating moves the shared cursor and leaves
        // it past the last row.
        if(this.currentCursor.moveToFirst()) {
            do {
                if(ContactService.isSmsGroup(this.listView.mode)) {
                    final String address = this.currentCursor.getString(this.currentCursor.getColumnIndex("address"));
                    this.selection.add(address);
                } else {
                    final int position = this.currentCursor.getInt(this.currentCursor.getColumnIndex("_id"));
                    this.selection.add(position);
                }
            } while(this.currentCursor.moveToNext());
        }
    }

    /**
     * Overwrites the currently attached cursor with the given one
     *
     */
    @Override
    public void changeCursor(final Cursor cursor) {
        // Set only once, so only items from the very first cursor are ever served from the cache.
        if(this.initialCursor == null) this.initialCursor = cursor;
        this.currentCursor = cursor;
        // Names are reloaded and the cache cleared on every change, so entries built from an older
        // cursor are not reused.
        this.contactNames = this.repository.loadCanonicalAddresses();
        this.itemCache.clear();
        // The superclass closes the previous cursor, including the initial one once it is
        // replaced.
        super.changeCursor(cursor);
    }

    /**
     * Toggles the current selection. Every item that was selected will be not selected, otherwise it will be selected now
     *
     */
    public void toggleSelection() {
        if(this.currentCursor.moveToFirst()) {
            do {
                if(ContactService.isSmsGroup(this.listView.mode)) {
                    final String address = this.currentCursor.getString(this.currentCursor.getColumnIndex("address"));
                    // remove returns false when the address is absent, so one call either
                    // unselects it or falls through to selecting it.
                    if(!this.selection.remove(address)) this.selection.add(address);
                } else {
                    // Boxed to Integer so that remove(Object) is called. A plain int would select
                    // remove(int index) instead.
                    final Integer position = this.currentCursor.getInt(this.currentCursor.getColumnIndex("_id"));
                    if(!this.selection.remove(position)) this.selection.add(position);
                }
            } while(this.currentCursor.moveToNext());
        }
    }

    /**
     * Creates a new view by inflating the sms list item xml resource
     *
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // Inflated without a parent, so layout params on the xml root are not applied.
        return this.inflater.inflate(R.layout.sms_list_item, null);
    }

    /**
     * When the content has changed and the mode is 0 all conversations are reloaded
     *
     */
    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // Only mode 0 reloads, and group modes keep their cursor. The context must be an
        // SmsActivity for the query handler cast.
        if(this.listView.mode == 0) {
            new SmsHelper(this.listView.context).loadConversations(
                    new SmsConversationQueryHandler((SmsActivity) this.listView.context, this.listView.context.getContentResolver())
            );
        }
    }
}

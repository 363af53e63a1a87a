/*
 * Filters the activity's recipientEntries as the user types an addressee and shows the matches in
 * addresseeListView. On the first change it attaches that list view to composeLayout just below
 * the addressee field. Each later change rebuilds activity.selectedEntries, which the list's
 * adapter is bound to. previousStart keeps the position of the last change: a change after that
 * position searches only the previous matches, while one at or before it searches all entries
 * again.
 */
package com.tordavio.android.activity.sms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.tordavio.android.contact.model.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AddresseeTextWatcher
        implements TextWatcher
{
    final SmsComposeActivity activity;
    /**
     * Start index of the previous change; it is compared with the new start to choose what to
     * search.
     */
    private int previousStart;
    /**
     * Holds a copy of what is searched, needed because selectedEntries is cleared before it is
     * refilled from that copy.
     */
    private List matches;

    AddresseeTextWatcher(SmsComposeActivity smscomposeactivity)
    {
        activity = smscomposeactivity;
        matches = new ArrayList();
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // A child count of 2 means the suggestion list is not attached yet. Adding it raises the
        // count past 2, so later changes skip this block.
        if (activity.composeLayout.getChildCount() == 2)
        {
            android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(activity.addresseeNumberInput.getWidth(), -2);
            layoutparams.gravity = 48;
            // Places the list just below the addressee background, lined up with the left edge of
            // the input.
            layoutparams.topMargin = activity.addresseeEditBg.getTop() + activity.addresseeEditBg.getHeight();
            layoutparams.leftMargin = activity.addresseeNumberInput.getLeft() + activity.addresseeEditBg.getLeft();
            activity.composeLayout.addView(activity.addresseeListView, layoutparams);
        }
        // When the input is emptied, the addressee label comes back and the selection is cleared
        // instead of filtering.
        if (charsequence.length() < 1)
        {
            activity.addresseeText.setVisibility(View.VISIBLE);
            activity.clearSelectedContacts();
            return;
        }
        activity.addresseeText.setVisibility(View.GONE);
        if (activity.addresseeListView.getVisibility() == View.GONE)
            activity.addresseeListView.setVisibility(View.VISIBLE);
        matches.clear();
        // A single character starts a new search over all entries.
        if (charsequence.length() == 1)
        {
            activity.selectedEntries.clear();
            matches.addAll(activity.recipientEntries);
            previousStart = i;
        } else
        {
            // typing further narrows the previous matches, deleting restarts from all entries
            if (i > previousStart)
                matches.addAll(activity.selectedEntries);
            else
            if (i <= previousStart)
                matches.addAll(activity.recipientEntries);
            // Cleared only after its contents were copied into matches.
            activity.selectedEntries.clear();
            previousStart = i;
        }
        // Example: "555" parses as a long and matches any primary phone containing 555, while "An"
        // fails to parse and matches display names containing An.
        Iterator contacts = matches.iterator();
        do
        {
            if (!contacts.hasNext())
                break;
            Contact contact = (Contact)contacts.next();
            try
            {
                // numeric input is matched against phone numbers, anything else against names
                Long.valueOf(charsequence.toString());
                // Text too long for a long throws here and is matched
                // against names instead.
                if (contact.getPrimaryPhone() != null && contact.getPrimaryPhone().contains(charsequence))
                    activity.selectedEntries.add(contact);
            }
            catch (NumberFormatException _ex)
            {
                if (contact.getDisplayName() != null && contact.getDisplayName().contains(charsequence))
                    activity.selectedEntries.add(contact);
            }
        } while (true);
        // The adapter is created once on the selectedEntries list. Later calls only notify it,
        // which works because that same list is refilled in place.
        if (activity.addresseeListView.getAdapter() == null){
            activity.addresseeListView.setItems(activity.selectedEntries);
        }
        activity.addresseeListView.getAdapter().notifyDataSetChanged();
    }
}

/*
 * Ties a contact list and its adapter to the alphabet popup callback. The list, context, popup and
 * indicator view sit in package fields that AlphabetIndexListener reads and fills.
 */
package com.tordavio.android.api;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.tordavio.android.adapter.ContactAdapter;
import com.tordavio.android.widget.PopupCallback;
import com.tordavio.android.widget.PopupTip;

public class ContactIndexer {
  private final String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  public PopupCallback listener = new AlphabetIndexListener(this);
  
  ListView listView;
  Context context;
  PopupTip popup;
  TextView indicatorView;
  private ContactAdapter adapter;

  public ContactIndexer(ContactAdapter adapter, ListView listView, Context context) {
    this.adapter = adapter;
    this.listView = listView;
    this.context = context;
  }
  
  /**
   * Scans the adapter linearly for the first item that is a String equal to text, such as the
   * section letter "B". Items of other types are skipped, and -1 means no match.
   */
  final int positionOf(String text) {
    int position = -1;
    Object item;
    
    for (int i = 0; i < adapter.getCount(); ++i) {
      item = adapter.getItem(i);

      if (item instanceof String) {
        if (text.equals(item.toString())) {
          position = i;
          break;
        }
      }
    }
    
    return position;
  }

  public PopupCallback getListener() {
    return listener;
  }
}

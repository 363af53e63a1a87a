/*
 * Popup callback that ContactIndexer hands out. onSelect maps a tapped index to a letter, shows
 * that letter in a centred popup and scrolls the owner's list to the matching section row. onClose
 * dismisses the popup. The popup and indicator view are created on first use and stored in the
 * owner's fields, where later calls reuse them.
 */
package com.tordavio.android.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.ChooseContactActivity;
import com.tordavio.android.activity.ContactsListActivity;
import com.tordavio.android.activity.DialselectContactActivity;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.widget.PopupCallback;
import com.tordavio.android.widget.PopupTip;

final class AlphabetIndexListener implements PopupCallback {
  final ContactIndexer owner; 
    
  AlphabetIndexListener(ContactIndexer owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClose() {
    if (owner.popup != null) {
      owner.popup.dismiss();
    }
  }
  
  @Override
  public void onSelect(int index) {
    // While indexing is switched off, a selection does nothing, not even show the popup.
    if (ContactsListActivity.isIndexEnabled() == false) {
      return;
    }
    
    // index must be 0 to 26: 0 is '#', 1 is 'A' and 26 is 'Z'.
    char word = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(index);
    
    if (owner.popup == null) {
      LayoutInflater inflater = (LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      owner.indicatorView = (TextView)inflater.inflate(R.layout.alphabet_indicator, null);
      owner.popup = new PopupTip(owner.context, null, false);
    }
    // The background comes from whichever of these three activities hosts the list; any other
    // context keeps the layout's own background.
    if (owner.context instanceof ContactsListActivity) {
      owner.indicatorView.setBackgroundResource(((ContactsListActivity) owner.context).getIndicatorBackground());
    } else if (owner.context instanceof DialselectContactActivity) {
      owner.indicatorView.setBackgroundResource(((DialselectContactActivity) owner.context).getSelectedPosition());
    } else if (owner.context instanceof ChooseContactActivity) {
      owner.indicatorView.setBackgroundResource(((ChooseContactActivity) owner.context).getPosition());
    } 
    // Centring example: a 720-pixel-wide screen and a 120-pixel-wide indicator give x = 300.
    owner.popup.show(Character.valueOf(word).toString(), owner.listView, owner.indicatorView, (MainTabActivity.getScreenWidth()-owner.indicatorView.getWidth())/2, (MainTabActivity.getScreenHeight()-owner.indicatorView.getHeight())/2, null);
    
    int position = owner.positionOf(String.valueOf(word));

    if (position != -1) {
      // ListView positions count header views before adapter rows, so the adapter index is shifted
      // by one when headers exist.
      if (owner.listView.getHeaderViewsCount() > 0) {
        ++position;
      }
      
      owner.listView.setSelection(position);
    }
  }

}

/*
 * Turns a toggle button click into an indexed change on ServiceView's listener. The button's index
 * is looked up in the static toggleRows map and passed, with the view, to selectListener when one
 * is set.
 */
package com.tordavio.android.view;

import android.view.View;

import com.tordavio.android.widget.ToggleButton;

final class ToggleClickListener implements View.OnClickListener
{

    final ServiceView serviceView;

    ToggleClickListener(ServiceView parent)
    {
        this.serviceView = parent;
    }

    @Override
    public void onClick(View view)
    {
        // nothing to do without registered toggle buttons
        if (ServiceView.toggleRows == null || ServiceView.toggleRows.size() == 0)
        {
            return;
        }
        
        // The clicked view must be a ToggleButton present in the map, because its Integer value is
        // unboxed here.
        int index = (Integer) ServiceView.toggleRows.get((ToggleButton) view);
            
        if (serviceView.selectListener != null)
            serviceView.selectListener.onIndexedChange(view, index);
    }

}

package com.tordavio.android.widget;

/**
 * 
 * A callback from a popup
 *
 */
public interface PopupCallback {

    /**
     * The popup selection is complete
     */
    public void onClose();
    
    /**
     * A popup selection was made
     */
    public void onSelect(int id);
}

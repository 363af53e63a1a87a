/*
 * Holds one editable row of the card editor: its section type, a value, the input view, its remove
 * button and the row container. RemoveEntryClickListener finds a row by its remove button and uses
 * its type, value and container to take it off screen and refill the section's choices.
 */
package com.tordavio.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FieldEntry {

    /**
     * Set only by the seven-argument constructor. Rows made with the six-argument constructor keep
     * the default 0.
     */
    private int index;

    public String type;

    /**
     * For personal, contactway and email rows, RemoveEntryClickListener treats this as the field
     * type and returns it to that section's choice lists.
     */
    public String value;

    public View input;

    public View removeButton;

    public LinearLayout container;
    
    final CardEditActivity activity;

    public FieldEntry(final CardEditActivity activity, final int index, final String type, final String value, final View input, final View removeButton, final LinearLayout container) {
        this(activity, type, value, input, removeButton, container);
        this.index = index;
    }

    public FieldEntry(final CardEditActivity activity, final String type, final String value, final View input, final View removeButton, final LinearLayout container) {
    	this.activity = activity;
    	this.type = type;
        this.value = value;
        this.input = input;
        this.removeButton = removeButton;
        this.container = container;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Reads the current text of an EditText or Button input. A null input, any other view type,
     * and empty text all give null, so callers only ever receive non-empty strings.
     */
    public String getText2() {
        if (this.input != null) {
            String value;
            if (this.input instanceof EditText) {
                value = ((EditText) this.input).getText().toString();
                if (value == null) {
                    return null;
                }
                if (!"".equals(value)) {
                    return value;
                }
                return null;
            } else if (this.input instanceof Button) {
                value = ((Button) this.input).getText().toString();
                if (value == null) {
                    return null;
                }
                if ("".equals(value)) {
                    return null;
                }
                return value;
            } else {
                return null;
            }
        }
        return null;
    }
}

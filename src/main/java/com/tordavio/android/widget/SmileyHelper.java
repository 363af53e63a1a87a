package com.tordavio.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tordavio.android.R;

/**
 * 
 * Helper methods for working with smileys and the more-smileys dialog.
 *
 */
public class SmileyHelper {
    /** Static array of Ids to drawable icons for each of the smiley candidates */
    static final int[] SMILEY_ICONS = new int[] {
        R.drawable.smiley_colon_close,
        R.drawable.smiley_colon_apostrophe_open,
        R.drawable.smiley_semicolon_close,
        R.drawable.smiley_colon_d,
        R.drawable.smiley_colon_dollar,
        R.drawable.smiley_colon_e,
        R.drawable.smiley_colon_o,
        R.drawable.smiley_colon_open,
        R.drawable.smiley_colon_p,
        R.drawable.smiley_colon_pipe,
        R.drawable.smiley_colon_s,
        R.drawable.smiley_colon_caret,
        R.drawable.smiley_colon_star,
        R.drawable.smiley_colon_three,
        R.drawable.smiley_colon_x,
        R.drawable.smiley_greater_than_colon, 
        R.drawable.smiley_b_close,
        R.drawable.smiley_less_than_three,
        R.drawable.smiley_less_than_slash_three
    };
   
    /** Corresponding set of smiley strings as seen when encoded in a message */
    static final String[] SMILEY_CODES = new String[] {
            ":)",
            ":'(",
            ";)",
            ":\\d",
            ":$",
            ":\\e",
            ":o",
            ":(",
            ":\\p",
            ":|",
            ":\\s",
            ":^",
            ":*",
            ":\\w",
            ":\\x",
            ">:", 
            "\\b)",
            "<3",
            "</3"
        };
    /**
     * Both values go to the grid as pixels, in setColumnWidth and the spacing setters.
     */
    static final int COLUMN_WIDTH = 35;    // width of each grid column
    static final int SPACING = 20;  // spacing between icons
 
    /**
     * -1 marks "not set". Volatile so a value written by setDensity on one thread is seen by
     * getDensity on another.
     */
    private static volatile int densityDpi = -1;
   
    /**
     *  Returns the density set with setDensity(), falling back to
     *  {@link DisplayMetrics#DENSITY_DEFAULT} when none was set.
     */
    static int getDensity() {
        // Any negative value, including one passed to setDensity, is replaced by the platform
        // default on the next read.
        if (densityDpi < 0) {
            densityDpi = DisplayMetrics.DENSITY_DEFAULT;
        }
        return densityDpi;
    }
   
    /**
     * Scales the given dimension if not already scaled for the target
     * density.
     *
     * @param dimension The dimension value to scale.
     * @param originalDensity The source density.
     * @param targetDensity The target density.
     *
     * @return The scaled value of dimension.
     */
    public static int scaleDimension(int dimension, int originalDensity, int targetDensity) {
        // A zero source density would divide by zero, so the value is returned unchanged.
        if (originalDensity == 0 || originalDensity == targetDensity) return dimension;
        // Adding half the divisor rounds to nearest instead of truncating: 7 from 160 to 240 gives
        // (1680 + 80) / 160 = 11, not 10.
        return (dimension * targetDensity + (originalDensity >> 1)) / originalDensity;
    }
    
    /**
     * Creates and returns a smiley selection dialog. Clicking on a smiley calls the given handler
     * with the chosen position.
     * 
     * @param context Parent context
     * @param handler Listener notified when a smiley is clicked
     * @return The dialog
     */
    public static AlertDialog createSmileyDialog(Context context, AdapterView.OnItemClickListener handler) {
        GridView view = new GridView(context);
        view.setPadding(10, 10, 10, 10);
        view.setVerticalSpacing(SPACING);
        view.setHorizontalSpacing(SPACING);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setGravity(Gravity.CENTER);
        view.setNumColumns(GridView.AUTO_FIT);
        view.setColumnWidth(COLUMN_WIDTH);
        // Grid positions are indexes into SMILEY_ICONS and SMILEY_CODES, so the handler's position
        // can be passed to getSmileySpan.
        view.setAdapter(new SmileyGridAdapter(context));
        view.setOnItemClickListener(handler);

        // The dialog is only created, not shown; the caller shows it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        return dialog;
    }
    
    /**
     * Convert the given smiley id to a {@link SpannableString} representing the string encoding of the smiley.
     * 
     * @param context Parent context
     * @param index Smiley index
     * @return Renderable string
     */
    public static SpannableString getSmileySpan(Context context, int index) {
        String code = SmileyHelper.getSmileyCode(index);
        // The text stays the code itself and the image span only draws over it, so copying the
        // text yields the code.
        SpannableString span = new SpannableString(code);
        span.setSpan(createImageSpan(context, index), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
    
    /**
     * Replaces all smiley codes in the given string with image spans
     * 
     * @param context Calling context
     * @param text Text to search
     * @return String with embedded image spans
     */
    public static SpannableString replaceSmileys(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        // Matches are searched in the original text and only spans are added to the copy. The
        // characters are never changed.
        SpannableString string = new SpannableString(text);
        int start,pos;
        // Each code is searched separately, so matches of different codes can overlap: ">:)" gets
        // spans for both ":)" and ">:".
        for (int i=0,n=SMILEY_CODES.length; i<n; i++) {
            String code = SMILEY_CODES[i];
            pos = start = 0;
            while (pos >= 0) {
                pos = TextUtils.indexOf(text, code, start);
                if (pos >= 0) {
                    string.setSpan(createImageSpan(context, i), pos, pos + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Resuming after the match keeps one code's matches from overlapping. Every
                    // code must be non-empty, or start would never advance.
                    start = pos + code.length();
                }
            }
        }
        return string;
    }
    
    
    /**
     * Set the density returned by getDensity().
     *
     * @param density The density value; negative values restore the default.
     */
    public static void setDensity(int density) {
        densityDpi = density ;
    }
    
    /** Get the drawable associated with a given smiley icon */
    private static Drawable getSmileyDrawable(Context context, int i) {
        // Every icon resource must be a bitmap drawable, or this cast throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(SMILEY_ICONS[i]);
        // ImageSpan sizes itself from the bounds; a drawable with empty bounds would take no
        // space.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
    
    /** Return the string code associated with the index smiley */
    static String getSmileyCode(int i) {
        // i must be between 0 and SMILEY_CODES.length - 1, or this throws
        // ArrayIndexOutOfBoundsException.
        return SMILEY_CODES[i];
    }
    
    /** Create an {@link ImageSpan} for the given index smiley icon. */
    private static ImageSpan createImageSpan(Context context, int i) {
        Drawable drawable = getSmileyDrawable(context, i);
        ImageSpan span = new ImageSpan(drawable);
        return span;
    }

}

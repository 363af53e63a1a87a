/*
 * Builds one row of a contact screen in one of two modes. The label-and-value constructors build
 * an editable row in init: a text box, or a date button when the label is the birthday string,
 * plus a delete button. The constructor taking an icon resource builds a read-only detail row in
 * initDetailView that shows an icon or label and the value; phone rows are clickable to call. Both
 * modes raise the static fieldCount, shared by all instances, which decides whether a one-pixel
 * divider is drawn above the row.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.StringUtils;

public class ContactFieldView extends LinearLayout
{

    String label;
    String value;
    int type;
    int id;
    Context context;
    private boolean autoFocus;
    /**
     * Created with the view and receiving this view. The delete listener goes on edit rows' delete
     * button, the call listener on phone detail rows.
     */
    private View.OnClickListener callClickListener = new ContactCallClickListener(this);
    private View.OnClickListener deleteClickListener = new ContactDeleteClickListener(this);

    /**
     * Type codes passed as the last constructor argument. initDetailView tests the phone case as
     * the literal 1.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_ADDRESS = 3;
    public static final int TYPE_NOTE = 5;
    public static final int TYPE_NICKNAME = 6;
    public static final int TYPE_QQ = 7;
    public static final int TYPE_REMARK = 8;
    public static final int TYPE_GROUP = 9;
    /**
     * Shared by all instances and never reset in this class; each row built adds one.
     */
    public static int fieldCount = 0;

    /**
     * Starting values for the birthday date, set by every constructor: year 1980, month 0, day 1.
     */
    int defaultYear;
    int birthMonth;
    int birthDay;

    /**
     * Edit-row constructor: i becomes the view id, s the label, s1 the value and j the type code.
     */
    public ContactFieldView(int i, Context context1, String s, String s1, int j)
    {
        super(context1);
        defaultYear = 1980;
        birthMonth = 0;
        birthDay = 1;
        context = context1;
        value = s1;
        label = s;
        type = j;
        id = i;
        init();
    }

    public ContactFieldView(int i, Context context1, String s, String s1, int j, boolean flag)
    {
        super(context1);
        defaultYear = 1980;
        birthMonth = 0;
        birthDay = 1;
        context = context1;
        value = s1;
        label = s;
        type = j;
        id = i;
        autoFocus = flag;
        init();
    }

    /**
     * Detail-row constructor: s is an optional label, j the type code, and k an icon resource
     * shown when s is empty.
     */
    public ContactFieldView(Context context1, String s, String s1, int j, int k)
    {
        super(context1);
        defaultYear = 1980;
        birthMonth = 0;
        birthDay = 1;
        context = context1;
        value = s1;
        initDetailView(s, j, k);
    }

    /**
     * Pads to two digits, e.g. 7 gives "07" and 12 gives "12".
     */
    private String padTwoDigits(int i)
    {
        if(i >= 10)
        {
            return String.valueOf(i);
        } else
        {
            return (new StringBuilder()).append("0").append(String.valueOf(i)).toString();
        }
    }

    private void init()
    {
        setOrientation(1);
        setId(id);
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.contact_edit_item_view, null);
        ((TextView)linearlayout.findViewById(R.id.contact_edit_label)).setText(label);
        EditText edittext = (EditText)linearlayout.findViewById(R.id.contact_edit_right);
        // A row whose label equals the localized birthday string hides the text box and shows a
        // date button instead. An empty value or "0" leaves the button's default text.
        if(label.equals(context.getString(R.string.contact_birthday)))
        {
            edittext.setVisibility(View.GONE);
            Button button = (Button)linearlayout.findViewById(R.id.contact_edit_birthday);
            button.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(value) && !value.equals("0"))
            {
                button.setText(value);
            }
            button.setOnClickListener(new DatePickerOpenListener(this, button));
        }
        // QQ rows accept at most 20 characters. The number keypad is used only when the label is
        // literally "QQ"; a TYPE_QQ row with another label gets the phone keypad.
        if(type == TYPE_QQ || label.equals("QQ"))
        {
            edittext.setFilters(new InputFilter[] {
                new android.text.InputFilter.LengthFilter(20)
            });
            boolean flag;
            if(label.equals("QQ"))
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if(flag)
            {
                edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else
            {
                edittext.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        }
        edittext.setText(value);
        if(autoFocus)
        {
            edittext.requestFocus();
        }
        // The count is raised before the check, so it is positive there and every edit row gets a
        // top divider.
        fieldCount = 1 + fieldCount;
        if(fieldCount > 0)
        {
            TextView textview = new TextView(context);
            textview.setBackgroundResource(R.color.solid_cutline);
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, 1);
            addView(textview, layoutparams);
        }
        ((ImageButton)linearlayout.findViewById(R.id.contact_edit_del)).setOnClickListener(deleteClickListener);
        addView(linearlayout);
    }

    private void initDetailView(String s, int i, int j)
    {
        new android.widget.LinearLayout.LayoutParams(-2, -2).rightMargin = 5;
        // Screen height in pixels. The row's minimum height becomes one eleventh of it, e.g. 880
        // gives 80.
        int k = context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        setOrientation(1);
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.contact_detail_item_view, null);
        ImageView imageview = (ImageView)linearlayout.findViewById(R.id.contact_view_left);
        if(StringUtils.isEmpty(s))
        {
            imageview.setImageResource(j);
        } else
        {
            imageview.setVisibility(View.GONE);
            TextView textview3 = (TextView)linearlayout.findViewById(R.id.contact_view_label);
            textview3.setText(s);
            textview3.setVisibility(View.VISIBLE);
        }
        // Group rows hide the value area and show the group name in a separate layout.
        if(i == TYPE_GROUP)
        {
            ((LinearLayout)linearlayout.findViewById(R.id.contact_view_contextlayout)).setVisibility(View.GONE);
            LinearLayout linearlayout2 = (LinearLayout)linearlayout.findViewById(R.id.contact_view_grouplayout);
            linearlayout2.setVisibility(View.VISIBLE);
            ((TextView)linearlayout2.findViewById(R.id.contact_view_groupName)).setText(value);
        } else
        {
            TextView textview2 = (TextView)linearlayout.findViewById(R.id.contact_view_right);
            if(i == TYPE_REMARK)
            {
                LinearLayout linearlayout1 = (LinearLayout)linearlayout.findViewById(R.id.contact_view_contextlayout);
                ImageButton imagebutton = new ImageButton(context);
                imagebutton.setImageResource(R.drawable.common_selected);
                imagebutton.setBackgroundDrawable(null);
                android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -1);
                linearlayout1.setOrientation(0);
                linearlayout1.addView(imagebutton, layoutparams1);
            } else
            if(i == 1)
            {
                String as[] = value.split(",");
                if(as.length > 0)
                {
                    value = as[0];
                }
                LinearLayout linearlayout3 = (LinearLayout)linearlayout.findViewById(R.id.contact_view_contextlayout);
                linearlayout3.setBackgroundResource(R.drawable.call_button);
                linearlayout3.setOnClickListener(callClickListener);
                TextView textview = (TextView)linearlayout.findViewById(R.id.contact_view_location);
                if(as.length > 1 && StringUtils.isNotEmpty(as[1].trim()))
                {
                    textview.setText(as[1]);
                    textview.setVisibility(View.VISIBLE);
                }
                textview2.setTextSize(18F);
            }
            textview2.setText(value);
        }
        // Here the check comes before the increment at the end, so a detail row built while the
        // count is 0 has no divider.
        if(fieldCount > 0)
        {
            TextView textview1 = new TextView(context);
            textview1.setBackgroundResource(R.color.solid_cutline);
            android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, 1);
            addView(textview1, layoutparams);
        }
        linearlayout.setMinimumHeight(k / 11);
        addView(linearlayout);
        fieldCount = 1 + fieldCount;
    }

}

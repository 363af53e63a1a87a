/*
 * A row showing a blacklisted entry's name and number with a delete icon. bind stores the entry
 * and fills both text views. The icon's touch listener acts when the finger lifts: depending on
 * the source string given at construction, it opens the shared BlackListDialogs confirmation or
 * builds its own dialog, whose buttons go to BlackListItemDeleteListener or
 * NoOpBlackListItemListener. bind must run before the icon is tapped, so that entry is set.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.util.BlackListDialogs;

public class BlackListItemView extends FrameLayout
    implements android.view.View.OnTouchListener
{
    Context context;
    BlackListEntry2 entry;
    private TextView nameView;
    private TextView phoneView;
    /**
     * Compared with "black" when the delete icon is released, to choose which confirmation dialog
     * appears.
     */
    private String source;
    private ImageView deleteButton;

    public BlackListItemView(Context context1, String s)
    {
        super(context1);
        source = s;
        initView(context1);
    }

    private void initView(Context context1)
    {
        context = context1;
        View view = LayoutInflater.from(context).inflate(R.layout.black_list_item, null);
        deleteButton = (ImageView)view.findViewById(R.id.black_list_item_delete);
        deleteButton.setOnTouchListener(this);
        nameView = (TextView)view.findViewById(R.id.black_list_item_name);
        phoneView = (TextView)view.findViewById(R.id.black_list_item_phonenumber);
        addView(view, new android.widget.FrameLayout.LayoutParams(-1, -2));
    }

    public TextView getNameView()
    {
        return nameView;
    }

    public void bind(BlackListEntry2 blacklistentry2)
    {
        entry = blacklistentry2;
        String s = blacklistentry2.getName();
        String s1 = "";
        // The number line is filled only when the entry has a non-empty name, so an entry without
        // a name shows an empty number line.
        if(blacklistentry2.getName() != null && blacklistentry2.getName().length() > 0)
        {
            s1 = blacklistentry2.getNumber();
        }
        // A label is appended in parentheses only to a non-empty number, e.g. number 5551234 with
        // label Work gives 5551234(Work).
        if(s1 != null && !s1.equals("") && blacklistentry2.getLabel() != null && blacklistentry2.getLabel().length() > 0)
        {
            s1 = s1 + "(" + blacklistentry2.getLabel() + ")";
        }
        if(s == null)
        {
            s = "";
        }
        // breakText counts how many characters fit in 200 pixels with the name view's paint. A
        // longer name keeps that count minus two, plus "...", e.g. 12 fitting characters give 10
        // characters and the ellipsis.
        int i = nameView.getPaint().breakText(s, true, 200F, null);
        String s2 = s;
        if(s.length() > i)
        {
            s2 = s.substring(0, i - 2) + "...";
        }
        nameView.setText(s2);
        phoneView.setText(s1);
    }

    public BlackListEntry2 getEntry()
    {
        return entry;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.black_list_item_delete: 
            // Action 1 is MotionEvent.ACTION_UP, which restores the ip_delete background and shows
            // a dialog. Any other action, such as down or move, sets ip_delete_bg instead.
            if(motionevent.getAction() == 1)
            {
                deleteButton.setBackgroundResource(R.drawable.ip_delete);
                if("black".equals(source))
                {
                    BlackListDialogs.showDeleteConfirm(context, entry);
                } else
                {
                    (new AlertDialog.Builder(context)).setTitle(R.string.sms_group_delete_from_secret_title).setMessage(R.string.sms_group_delete_from_secret_list).setPositiveButton(R.string.ok_button, new BlackListItemDeleteListener(this)).setNegativeButton(R.string.cancel_button, new NoOpBlackListItemListener(this)).show();
                    return true;
                }
            } else
            {
                deleteButton.setBackgroundResource(R.drawable.ip_delete_bg);
            }
            break;
        }
        // Returning true consumes every touch on the view, so the framework's own click handling
        // for it never runs.
        return true;
    }

}

/*
 * Fills one conversation row from a ContactInfo. onFinishInflate looks up the child views in the
 * inflated layout. bind then writes the count badge, name, draft marker, relative time,
 * smiley-expanded snippet, colors, avatar, and either a check box or an icon into those views.
 * bind must run only after inflation has finished, because every child field is null before then.
 * The bound ContactInfo is kept so that getConversation can return the row's item later.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.DateUtil;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.widget.SmileyHelper;

import java.util.List;

public class ConversationItemView extends LinearLayout {

    private TextView countView;
    private TextView nameView;
    private ImageView avatarView;
    private TextView draftView;
    private TextView timeView;
    private TextView contentView;
    private ContactInfo conversation;
    private CheckBox checkBox;
    private ImageView iconView;
    /**
     * Orange colors the name and time when the draft state is 0. The blue below colors the time
     * for any other state.
     */
    private final int orangeColor = Color.rgb(255, 128, 0);
    private final int blueColor = Color.parseColor("#2E60B4");
    private Context context;

    public ConversationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setConversation(ContactInfo conversation) {
        this.conversation = conversation;
    }

    public void bind(ContactInfo c, boolean isMulti, List selectedConversation) {
    	// The background is fetched on each bind so that a recycled row picks up the current
    	// theme.
    	int bgResId = ThemeHelper.refreshThemeDrawable(); 
        setBackgroundResource(bgResId);
        conversation = c;
        // 更新条数
        int count = c.getCount();
        // A count of 1 hides the badge. Any other value, including 0, shows the number as text.
        if (count == 1) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(c.getCount()));
        }
        
        // 更新名字
        if (c.getName() != null)
            nameView.setText(c.getName());
        else
            nameView.setText(c.getNumber());

        // 更新草稿状态
        if (c.getType() == 3)
            draftView.setVisibility(View.VISIBLE);
        else
            draftView.setVisibility(View.GONE);
        
        // 更新TimeStamp
        timeView.setText(DateUtil.formatRelative(c.getTime()));
        
        // 更新短信内容
        String snippet = c.getSnippet();
        // Only one leading newline is dropped, so "\n\nHi" becomes "\nHi".
        if (snippet != null && snippet.length() > 0 && snippet.charAt(0) == '\n') {
            // 去除开头的换行符
            snippet = snippet.substring(1);
        }
        SpannableString spannable = SmileyHelper.replaceSmileys(context, snippet);
        contentView.setText(spannable);
        contentView.setTextColor(Color.GRAY);

        // Draft state 0 gives an orange badge, name and time. Any other value gives a green badge,
        // a black name and a blue time.
        if (c.getDraftState() == 0) {
        	countView.setBackgroundResource(R.drawable.common_count_title_orange);
            nameView.setTextColor(orangeColor);
            timeView.setTextColor(orangeColor);
        } else {
        	countView.setBackgroundResource(R.drawable.common_count_title_green);
            nameView.setTextColor(Color.BLACK);
            timeView.setTextColor(blueColor);
        }
        
        // 更新用户头像
        if (c.getPhoto() != null) {
            Bitmap bMap = BitmapFactory.decodeByteArray(c.getPhoto(), 0, c.getPhoto().length);
            // Decoded photo bytes are scaled toward 50 by 50. If scaling returns null, the default
            // avatar is set, so a recycled row never keeps the previous picture.
            Bitmap bMapScaled = BitmapUtils2.scaleBitmap(bMap, 50.0F, 50.0F, 16);
            if (bMapScaled != null)
                avatarView.setImageBitmap(bMapScaled);
            else
                avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }

        if (!isMulti) {
            checkBox.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        } else {
            // In multi-select mode a row counts as selected when the list holds either its key or
            // its number, so callers may store either one.
            if (selectedConversation.contains(c.getKey()) || selectedConversation.contains(c.getNumber())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            iconView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    public ContactInfo getConversation() {
        return conversation;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These ids must exist in the layout that inflates this class. A missing id leaves its
        // field null, and bind then fails on it.
        countView = (TextView) findViewById(R.id.sms_item_count);
        nameView = (TextView) findViewById(R.id.sms_item_name);
        draftView = (TextView) findViewById(R.id.sms_item_draft);
        timeView = (TextView) findViewById(R.id.sms_item_timestamp);
        contentView = (TextView) findViewById(R.id.sms_item_content_text);
        avatarView = (ImageView) findViewById(R.id.sms_item_avatar);
        checkBox = (CheckBox) findViewById(R.id.sms_multiple_delete);
        iconView = (ImageView) findViewById(R.id.sms_item_icon_id);
    }

}

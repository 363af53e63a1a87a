package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.application.BirthdayRemindReceive;
import com.tordavio.android.util.ThemeHelper;

/**
 *生日提醒的闹钟界面
 *
 */
public class DialogActivity extends Activity {

    private TextView messageText;
    private Button okButton;
    private Button closeMusicButton;
    private LinearLayout contentView;
    private Bundle extras;
    AlertDialog dialog;
    
    /**
     * 停止铃声，震动
     */
    final void stopReminderSound() {
        // player and vibrator are static fields on BirthdayRemindReceive; each is stopped only
        // when ThemeHelper.isNotEmpty passes it, so the call is skipped if nothing was started.
        if (ThemeHelper.isNotEmpty(BirthdayRemindReceive.player)) {
            BirthdayRemindReceive.player.stop();
        }
        if (ThemeHelper.isNotEmpty(BirthdayRemindReceive.vibrator)) {
            BirthdayRemindReceive.vibrator.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = (LinearLayout) inflater.inflate(R.layout.birthday_remind, null);
        extras = getIntent().getExtras();
        // The dialog is shown before its content is set (at the end of onCreate), because
        // AlertDialog installs its own content when first shown and would replace an earlier
        // layout.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        messageText = (TextView) contentView.findViewById(R.id.remind_text);
        okButton = (Button) contentView.findViewById(R.id.remind_ok);
        closeMusicButton = (Button) contentView.findViewById(R.id.remind_closemusic);
        // The launching intent must carry a "message" extra; without it this line throws. The text
        // is rendered as HTML.
        messageText.setText(Html.fromHtml(extras.get("message").toString()));
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                stopReminderSound();
                finish();
            }
        });
        closeMusicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopReminderSound();
            }
        });
        // Dialog width is the display width less 40 pixels, e.g. a 480-pixel-wide screen gives
        // 440.
        dialog.setContentView(contentView,  new LinearLayout.LayoutParams(this.getWindowManager().getDefaultDisplay().getWidth() - 40, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also stops the sound, as the OK button does, then still passes the key to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            stopReminderSound();
        }
        return super.onKeyDown(keyCode, event);
    }

}

package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.LoginController;
import com.tordavio.android.util.ThemeHelper;

public class LoginActivity extends Activity implements View.OnClickListener {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        context = this;
        ((TextView)findViewById(R.id.title_top_name)).setText(R.string.login_name);
        ((FrameLayout)findViewById(R.id.login_title_id)).setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
        Button loginButton = (Button)findViewById(R.id.title_top_icon);
        loginButton.setText(R.string.login_value);
        loginButton.setBackgroundResource(R.drawable.miniblog_edit_send_button);
        LinearLayout returnLayout = (LinearLayout)findViewById(R.id.title_top_right);
        returnLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        TextView messageText = (TextView) findViewById(R.id.login_message);
        messageText.setText(R.string.login_message);
        LinearLayout registerSmsButton = (LinearLayout) findViewById(R.id.register);
        registerSmsButton.setOnClickListener(this);
        LinearLayout loginSmsButton = (LinearLayout) findViewById(R.id.login);
        loginSmsButton.setOnClickListener(this);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // RESULT_LOGIN_EXIT makes MainTabActivity, which starts this screen with REQUEST_LOGIN,
        // finish as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(MainTabActivity.RESULT_LOGIN_EXIT);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    LoginController loginHelper;
    
    @Override
    public void onClick(View view) {
        
        // A new LoginController is built on every click.
        loginHelper = new LoginController(context);
        Message msg;
        switch(view.getId()) {
        // The title-bar area and the title button both send 20002 to the contacts list and close
        // this screen. No result is set, so MainTabActivity stays open.
        case R.id.title_top_right :
        case R.id.title_top_icon :
            msg = new Message();
            msg.what = 20002;
            // ContactsListActivity must already have set its message handler, or this throws.
            ContactsListActivity.getMessageHandler().sendMessage(msg);
            finish();
            break;
        case R.id.register :
            loginHelper.showRegisterDialog();
            break;
        case R.id.login :
            loginHelper.onLoginClicked();
            break;
        default:
            break;
        }
    }


}

/*
 * Lets the user drag a button and stores its bounds in SoftwareSettings as
 * "left;top;right;bottom". onCreate parses the saved string, LocationDragListener handles the
 * touches, onWindowFocusChanged moves the button to the saved bounds, and onPause writes the
 * bounds back.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.util.StringUtils;

public class SettingLocation extends Activity {
    int left, top, right, bottom;// 声明四个变量，用于存储按钮位置
    int screenWidth; // 屏幕宽度,像素点
    int screenHeight; // 屏幕高度
    private Button button; // 设置位置的按钮
    private SoftwareSettings settings;
    private String locationValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_location);
        button = (Button) findViewById(R.id.btn);
        // 获取应用默认配置
        settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
        // 设置拖动监听器
        button.setOnTouchListener(touchListener);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // screenHeight is the display height less 40 pixels; these package-visible fields are
        // shared with the drag listener class.
        screenHeight = dm.heightPixels - 40;
        // 获取应用保存的按钮位置
        locationValue = settings.getLocation();
        if (StringUtils.isNotEmpty(locationValue) && !"null".equals(locationValue)) {
            String[] values = locationValue.split(";");
            // For example, "10;20;110;70" gives left 10, top 20, right 110 and bottom 70.
            if (values.length > 1) {
                left = Integer.parseInt(values[0]); // 左边坐标
                top = Integer.parseInt(values[1]); // 上边坐标
                right = Integer.parseInt(values[2]); // 右边坐标
                bottom = Integer.parseInt(values[3]); // 下边坐标
            }
        }
    }

    // 触摸动作监听器
    View.OnTouchListener touchListener = new LocationDragListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        // All four bounds at zero means no position has been set, so nothing is saved and no toast
        // appears; otherwise every pause saves and shows the toast.
        if(!(left==0&&top==0&&right==0&&bottom==0)){
            settings.setLocation(left + ";" + top + ";" + right + ";" + bottom);
            MainTabActivity.getInstance().getAppState().setSoftwareSettings(settings);
            Toast.makeText(this, getString(R.string.service_success), Toast.LENGTH_SHORT).show();
        }    
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Moving the button on a focus change places it after the view tree has been laid out, so
        // the saved bounds replace the layout's own placement.
        if (StringUtils.isNotEmpty(locationValue) && !"null".equals(locationValue)) {
            button.layout(left, top, right, bottom); // 按保存的位置摆放按钮
        }
    }
}

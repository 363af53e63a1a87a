/*
 * Maps the user's theme index, 0 to 5, to drawable resources for title bars, colour swatches and
 * backgrounds. Most lookups read the index from MainTabActivity's current settings and fall back
 * to index 0 when the activity or its app state is missing. refreshThemeDrawable reads the
 * software settings instead and caches its result in themeDrawable. setupTitleBar applies the
 * colour, the title text and the icon to a view, and wires the icon to close the activity.
 */
package com.tordavio.android.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.SoftwareSettings;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 主题助手类, 主要针对各个界面顶部bar的设置
 */
public class ThemeHelper {

	/**
	 * Holds the last value returned by refreshThemeDrawable and starts as the orange theme.
	 */
	public static int themeDrawable = R.drawable.theme_orange;
	
	/**
	 * 刷新及获取皮肤背景资源
	 */
	public static int refreshThemeDrawable() {
		SoftwareSettings softwareSettings = null;
		if(MainTabActivity.getInstance()!=null){
			softwareSettings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
		}

		int result = 0;
		// A missing settings object counts as index 0. An index outside 0 to 5 leaves result at 0,
		// and that 0 is also stored in themeDrawable.
		switch (softwareSettings!=null?softwareSettings.getThemeIndex():0) {
		case 0:
			result = R.drawable.theme_orange;
			break;

		case 1:
			result = R.drawable.theme_blue;
			break;

		case 2:
			result = R.drawable.theme_pink;
			break;

		case 3:
			result = R.drawable.theme_green;
			break;

		case 4:	
			result = R.drawable.theme_lightblue;
			break;	
			
		case 5:
			result = R.drawable.theme_purple;
			break;			
		}
		
		themeDrawable = result;
		return result;
	}
	
	public static int getCurrentColorDrawable(){
		int result = R.drawable.orange;
		
		// Indices outside 0 to 5 keep the orange default set above.
		switch (ThemeHelper.getCurrentThemeIndex()){
			case 0:
				result = R.drawable.orange;
				break;
			case 1:
				result = R.drawable.blue;
				break;
			case 2:
				result = R.drawable.pink;
				break;
			case 3:
				result = R.drawable.green;
				break;
			case 4:
				result = R.drawable.lightblue;
				break;
			case 5:
				result = R.drawable.purple;
				break;
		}
		return result;
	}
	
	/**
	 * 针对不同的颜色显示对应的背景图
	 */
	public static int getColorDrawable(final int colorCode){
		int result  = 0;

		// Accepts one more code than the theme index, 6 for gray; any other code returns 0.
		switch (colorCode){
			
			case 0:
				result = R.drawable.orange;
				break;
			case 1:
				result = R.drawable.blue;
				break;
			case 2:
				result = R.drawable.pink;
				break;
			case 3:
				result = R.drawable.green;
				break;
			case 4:
				result = R.drawable.lightblue;
				break;
			case 5:
				result = R.drawable.purple;
				break;
			case 6:
				result = R.drawable.gray;
				break;

		}
		
		return result;
	}
	

	/**
	 * 设置标题栏信息
	 */
	public static void setupTitleBar(final Context context, View view, final int contentText, 
			final int iconImageSrc, final int iconImageBg) {
		final MainTabActivity mainTabActivity = MainTabActivity.getInstance();
		// Without the activity or its app state, the view is left untouched.
		if(mainTabActivity==null || mainTabActivity.getAppState()==null){
			return;
		}
		
		int bgResource = R.drawable.orange;
		switch (mainTabActivity.getAppState().getCurrentSettings().getThemeIndex()) {
		case 0:
			bgResource = R.drawable.orange;
			break;

		case 1:
			bgResource = R.drawable.blue;
			break;

		case 2:
			bgResource = R.drawable.pink;
			break;

		case 3:
			bgResource = R.drawable.green;
			break;

		case 4:	
			bgResource = R.drawable.lightblue;
			break;	
			
		case 5:
			bgResource = R.drawable.purple;
			break;			
		}
		((LinearLayout)view.findViewById(R.id.setting_title_top)).setBackgroundResource(bgResource);
		
		// 设置标题内容
		((TextView)view.findViewById(R.id.title_top_name)).setText(contentText);
		
		// 设置单击图标
		ImageView icon = (ImageView)view.findViewById(R.id.title_top_icon);
		icon.setImageResource(iconImageSrc);
		icon.setBackgroundResource(iconImageBg);
		// Clicking the icon casts context to Activity and finishes it.
		icon.setOnClickListener(new FinishClickListener(context));
	}

	/**
	 * Treats null, zero-length text, empty collections or maps and zero-length arrays as empty;
	 * any other object counts as not empty.
	 */
	public static boolean isEmpty2(final Object obj) {
        if (null == obj) { 
            return true; 
        } else if (obj instanceof CharSequence) { 
            return ((CharSequence) obj).length() == 0; 
        } else if (obj instanceof Collection) { 
            return ((Collection<?>) obj).isEmpty(); 
        } else if (obj instanceof Map) { 
            return ((Map<?, ?>) obj).isEmpty(); 
        } else if (obj.getClass().isArray()) { 
            return Array.getLength(obj) == 0; 
        } else { 
            return false; 
        } 
    }
	public static int getCurrentThemeIndex(){
		final MainTabActivity mainTabActivity = MainTabActivity.getInstance();
		
		int result = 0;
		// If either object is empty by isEmpty2's rules, the index stays 0.
		if(isNotEmpty(mainTabActivity)&&isNotEmpty(mainTabActivity.getAppState())){
			result = mainTabActivity.getAppState().getCurrentSettings().getThemeIndex();
		}

		return result;
	}
	public static boolean isNotEmpty(final Object obj){
		return !isEmpty2(obj);
	}

	public static int getBackgroundDrawable(){
		int result = R.drawable.orange_bg;
		
		// Unknown indices keep the orange background set above.
		switch (ThemeHelper.getCurrentThemeIndex()) {
		case 0:
			result = R.drawable.orange_bg;
			break;

		case 1:
			result = R.drawable.blue_bg;
			break;

		case 2:
			result = R.drawable.pink_bg;
			break;

		case 3:
			result = R.drawable.green_bg;
			break;

		case 4:	
			result = R.drawable.lightblue_bg;
			break;	
			
		case 5:
			result = R.drawable.purple_bg;
			break;			
		}
		
		return result;
	}
	
}

package com.tordavio.android.gmip.support;

import android.content.Context;

public class AppPaths {
    public static String getFilePath(String filename, Context context) {
        StringBuffer output = new StringBuffer("/data/data/");
        output.append(
                context.getApplicationContext().getPackageName())
                .append("/").append(filename);
        return output.toString();
    }
}

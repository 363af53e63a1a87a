package com.tordavio.android.gmip.support;

import android.content.Context;

public class AppPaths {
    public static String getFilePath(String filename, Context context) {
        // the app's data folder (/data/data/<package> on the devices of the app's day)
        StringBuffer output = new StringBuffer(context.getApplicationInfo().dataDir);
        output.append("/").append(filename);
        return output.toString();
    }
}

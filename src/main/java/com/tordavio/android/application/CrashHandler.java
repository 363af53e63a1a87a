/*
 * Installed by register as the process-wide default uncaught exception handler, it writes each
 * crash's device details and stack trace to a ".cr" file in the external storage root. It then
 * shows a toast on a separate looper thread and uploads every pending ".cr" file by HTTP POST to
 * CRASH_REPORT_URL before killing the process. A file is deleted only when the server answers "0",
 * so failed uploads stay on disk and are retried on the next crash or through resendReports.
 * register must run first, because it sets the context that device-info collection, the toast and
 * the upload all use.
 */
package com.tordavio.android.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.tordavio.android.gmip.GmipConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * crash handler
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    public static final String TAG = "CrashHandler";
    /**
     * Gates reading the server response; when false, uploads still happen but no report file is
     * ever deleted.
     */
    public static final boolean DEBUG_FLAG = true;
    
    private static CrashHandler instance;
    private static final String STACK_TRACE_KEY = "STACK_TRACE";
    /**
     * Must match the ".cr" literal in CrashReportFilter, or saved reports are never listed for
     * upload.
     */
    private static final String CRASH_FILE_SUFFIX = ".cr";
    
    /**
     * Both texts are evaluated once, at class initialization.
     */
    private static final String APP_VERSION_TEXT = String.valueOf(AppConstants.DATA_VERSION);
    private static final String APP_PACKAGE_TEXT = String.valueOf(AppConstants.APP_KEY);

    private Properties properties = new Properties();
    /**
     * Captured in register; it receives the crash only when handleException returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * constructor
     */
    private CrashHandler() {
    }

    /**
     * get singleton instance
     * 
     * @return singleton instance
     */
    public static CrashHandler getInstance() {
        // Created on first call, with no locking around the check.
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Null until register sets it; saveCrashLog passes it to collectDeviceInfo, which calls
     * getPackageManager on it.
     */
    Context context;

    /**
     * upload crash report
     * 
     * @param ctx Context
     * @param file File
     */
    private void uploadReportFile(Context ctx, File file) {
        // is network available
        if (!isNetworkAvailable(ctx)) {
            // Without a connection the file is left in place for a later attempt.
            return;
        }

        Reader reader = null;
        StringWriter sw = new StringWriter();
        try {
            // Reads the whole report into memory in 1024-char chunks using the platform default
            // charset.
            reader = new InputStreamReader(new FileInputStream(file));
            char[] buff = new char[1024];
            int read = 0;
            while (-1 != (read = reader.read(buff))) {
                sw.write(buff, 0, read);
            }
        } catch (Exception ex) {
            // ignore
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    // ignore
                }
            }
        }
        // If reading failed partway, the partial or empty text is still posted.
        String log = sw.toString();

        HttpURLConnection conn;
        try {
            URL url = new URL(AppConstants.CRASH_REPORT_URL);
            conn = (HttpURLConnection) url.openConnection();
            // The crash path waits on the upload thread, so these 30-second connect and read
            // limits bound how long each file can stall it.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");

            OutputStream out = conn.getOutputStream();
            out.write(log.getBytes());
            out.flush();
            out.close();

            // Only this branch can delete the file, so with DEBUG_FLAG false every report stays on
            // disk.
            if (DEBUG_FLAG) {
                // is upload successful
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer(1024);
                String nextLine = null;
                while (null != (nextLine = in.readLine())) {
                    sb.append(nextLine);
                }

                // Response lines are joined without separators and URL-decoded as UTF-8. A body
                // such as " 0 " trims to "0" and counts as success, while "1" or an empty body
                // keeps the file.
                String responseText = URLDecoder.decode(sb.toString(), "UTF-8");
                if (responseText.trim().equals("0")) {
                    file.delete();
                }
            }
        } catch (MalformedURLException ex) {
            // ignore
        } catch (ProtocolException ex) {
            // ignore
        } catch (IOException ex) {
            // ignore
        }

    }

    /**
     * handle exception
     * 
     * @param ex Throwable
     * @return boolean
     */
    private boolean handleException(Throwable ex) {
        // Returning false lets uncaughtException hand a null throwable to the previous default
        // handler, if there is one.
        if (ex == null) {
            return false;
        }

        // show stop toast
        final String msg = ex.getLocalizedMessage(); // get exception message
        // Saving first puts this crash's file on disk before uploadReports lists the directory, so
        // it is included in the same upload pass.
        saveCrashLog(ex); // save log to sdcard

        // The toast thread is not joined; it runs while the save and upload proceed.
        new ErrorToastThread(this, msg).start();

        // upload log to web server, on a thread of its own: network use on the main thread throws
        Thread upload = new Thread() {
            @Override
            public void run() {
                uploadReports(context);
            }
        };
        upload.start();
        try {
            // Blocks the crashing thread until every pending file has been attempted;
            // uncaughtException then sleeps 5 seconds and kills the process.
            upload.join();
        } catch (InterruptedException e) {
            Log.e(TAG, "Error : ", e);
        }

        return true;
    }

    /**
     * save crash log
     * 
     * @param ex Throwable
     * @return String path of the report file, or the error text if writing failed
     */
    private String saveCrashLog(Throwable ex) {

        // write exception to string stream
        StringWriter strWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(strWriter);
        ex.printStackTrace(writer);
        // After the top trace, each cause in the chain is printed in turn as a full trace of its
        // own.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(writer);
            cause = cause.getCause();
        }

        // get stack-trace
        String stackTrace = strWriter.toString();
        writer.close();

        StringWriter info = new StringWriter();

        // collect crash device info
        String deviceInfo = collectDeviceInfo(context);

        // The report body is device info first, then the stack traces.
        info.write(deviceInfo);
        info.write(stackTrace);

        String content = info.toString();
        String fileName = null;
        try {

            // create file
            long currentTime = System.currentTimeMillis();

            // write file to sdcard
            String appDir = Environment.getExternalStorageDirectory() + "/";
            // Names look like App_Crash_Log-<millis>.cr, which is what CrashReportFilter matches
            // and what uploadReports sorts.
            String filePath = appDir + "App_Crash_Log-" + currentTime + CRASH_FILE_SUFFIX;
            fileName = filePath;
            File reportFile = new File(filePath);

            // create file to stream
            FileOutputStream fos = new FileOutputStream(reportFile);

            byte[] byteContent = content.getBytes();
            fos.write(byteContent);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
            // On a write failure the returned value is the exception text, not a path.
            fileName = e.toString();
        }
        return fileName;

    }

    /**
     * upload report file
     * 
     * @param ctx Context
     */
    private void uploadReports(Context ctx) {
        String[] reportFiles = listReportFiles(ctx);
        if (reportFiles != null && reportFiles.length > 0) {
            // The TreeSet orders names lexicographically, which is oldest-first while the
            // millisecond stamps have equal digit counts.
            TreeSet<String> stringSet = new TreeSet<String>();
            stringSet.addAll(Arrays.asList(reportFiles));
            Iterator<String> iter = stringSet.iterator();
            while (iter.hasNext()) {
                String fileName = iter.next();

                // Resolves each name against the same external storage root that listReportFiles
                // scanned.
                uploadReportFile(ctx, new File(new File(Environment.getExternalStorageDirectory() + "/"), fileName));
            }
        }
    }

    /**
     * list crash log files
     * 
     * @param ctx Context
     * @return String[]
     */
    private String[] listReportFiles(Context ctx) {
        File filesDir = new File(Environment.getExternalStorageDirectory()
                + "/");
        // File.list returns null when the directory cannot be read; uploadReports checks for that.
        return filesDir.list(new CrashReportFilter(this));

    }

    /**
     * is network available
     * 
     * @param ctx Context
     * @return boolean
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            // Any single connected network is enough to count as available.
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].isConnected())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * init
     * 
     * @param ctx Context
     */
    public void register(Context ctx) {
        this.context = ctx;

        // The previous default is saved before being replaced, so uncaughtException can still
        // delegate to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * collect device info
     * 
     * @param ctx Context
     * @return string
     */
    public String collectDeviceInfo(Context ctx) {
        // The GmipConfig version text is followed directly by the versionName line (or "not set")
        // and the versionCode line.
        String result = GmipConfig.getVersion();
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                result += (pi.versionName == null ? "not set" : pi.versionName) + "\n";
                result += pi.versionCode + "\n";
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Error while collect package info", ex);
        }
        // Build's fields are static, so get(null) reads them. Each field adds a "NAME : value"
        // line and is also logged at debug level, and a field that throws is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                result += field.getName() + " : " + field.get(null) + "\n";
                Log.d(TAG, field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
        return result;
    }

    /**
     * resend report
     */
    public void resendReports() {
        // Uses the context stored by register, so register has to have run first.
        uploadReports(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Only a null throwable with a saved default handler is delegated; every other case waits
        // 5 seconds, which gives the toast time to show, then kills the process.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}

/*
 * Returns a new, time-stamped JPEG File in the DCIM/Camera folder of external storage and creates
 * that folder first if it is absent; the file itself is not created.
 */
package com.tordavio.android.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoFile {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Resolved once, when the class loads.
     */
    private static final File photoDirectory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    public static final File newPhotoFile() {
        if (!photoDirectory.exists()) {
            photoDirectory.mkdirs();
        }
        File photo = new File(photoDirectory, buildFileName());
        return photo;
    }

    private static String buildFileName() {

        StringBuilder filename = new StringBuilder();

        Date time = new Date(System.currentTimeMillis());
        // Names follow "IMG_" + yyyyMMdd + "_" + HHmmss + "photo.jpg", with no separator before
        // "photo". Two calls in the same second give the same name.
        final SimpleDateFormat timeFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String date = timeFormat.format(time);

        String extension = "photo.jpg";

        filename.append(date);
        filename.append(extension);

        return filename.toString();
    }

    public PhotoFile() {
    }
}

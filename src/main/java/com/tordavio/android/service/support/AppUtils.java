package com.tordavio.android.service.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.util.Base64;

import com.tordavio.android.gmip.data.ump.SoftwareInfo;

/**
 * 应用程序辅助类
 */
public class AppUtils {
    private static final String SD_CARD_DIR = "/sdcard/";

    /**
     * 取得终端上己安装的非系统程序
     * @param ctx
     *            应用程序上下文
     * @return 己安装的程序
     */
    public static List getInstalledUserApps(Context ctx)
    {
        Base64 base64 = new Base64();

        PackageManager pm = ctx.getPackageManager();
        List list = new ArrayList();
        List pi = pm.getInstalledPackages(0);
        if (pi != null) {
            for (int i = 0; i < pi.size(); i++) {
                PackageInfo pInfo = (PackageInfo) pi.get(i);
                // Skips entries without a package name or version name, and any package flagged
                // FLAG_SYSTEM.
                if (pInfo.packageName == null || pInfo.versionName == null || (pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                SoftwareInfo ump = new SoftwareInfo();
                String appName = pInfo.applicationInfo.loadLabel(pm).toString();
                ump.setDisplayName(appName);
                ump.setPackageName(pInfo.packageName);
                ump.setVersion(pInfo.versionName);
                ump.setVersionCode(String.valueOf(pInfo.versionCode));
                // The icon is null when toPngBytes fails.
                ump.setIconData(AppUtils.toPngBytes(pInfo.applicationInfo.loadIcon(pm)));
                list.add(ump);
            }
        }
        return list;
    }

    /**
     * 递归取得指定目录下的图片文件
     *
     * @param dir
     *            目录
     * @param filterList
     *            图片列表
     */
    private static void collectImages(File dir, List filterList)
    {
        // Walks the tree depth-first, appending every matching file path from any subdirectory to
        // filterList.
        File[] files = dir.listFiles();

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if (f.isFile()) {
                if (isImageFile(f.getPath()))
                    filterList.add(f.getPath());
            } else if (f.isDirectory()) {
                collectImages(f, filterList);
            }
        }
    }

    /**
     * 过滤出图片文件 图片文件的扩展名必须是：jpg，jpeg，png，bmp
     *
     * @param fileName
     *            文件名
     * @return true - 图片文件扩展名， false - 不是图片文件扩展名
     */
    private static boolean isImageFile(String fileName) {
        // The extension is everything after the last dot, compared in lower case: "a.JPG" matches,
        // and a name without a dot is compared whole.
        String extName = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        return "png".equals(extName) || "jpg".equals(extName) || "bmp".equals(extName) || "jpeg".equals(extName);
    }

    /**
     * drawable to PNG byte array
     *
     * @param d
     *            drawable
     * @return array bytes, or null if the conversion fails
     */
    public static byte[] toPngBytes(Drawable d) {
        byte[] bytes = null;
        try {
            // Opaque drawables need no alpha, so the smaller RGB_565 format is used. Others keep
            // ARGB_8888.
            Bitmap.Config config = d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            // A drawable with no intrinsic size reports -1, bitmap creation then throws, and the
            // method returns null.
            Bitmap bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), config);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(new Canvas(bitmap));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            bytes = out.toByteArray();
        } catch (Exception e) {
        }
        return bytes;
    }
}

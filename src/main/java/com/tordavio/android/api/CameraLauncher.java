package com.tordavio.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.tordavio.android.util.ContactHelper;

import java.io.File;

/**
 * Takes a photo with the camera app (request 3022) and then has it cropped to a small square,
 * returned as the "data" bitmap extra (request 3021).
 */
public class CameraLauncher {
  public static File photoFile;
  private final Context context;

  public CameraLauncher(Context context) {
    this.context = context;
  }

  public void takePhoto() {
    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    dir.mkdirs();
    photoFile = new File(dir, "photo.jpg");
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
    ((Activity) context).startActivityForResult(intent, 3022);
  }

  public void pickPhoto(File file) {
    ((Activity) context).startActivityForResult(ContactHelper.createCameraIntent(Uri.fromFile(file)), 3021);
  }
}

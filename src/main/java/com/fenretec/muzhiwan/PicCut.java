/*
 * Runs a picture flow in three steps for the activity it was built with. ShowPickDialog stores the
 * save path and offers the album or the camera; the camera writes its picture into temp.
 * startPhotoZoom asks for a square crop of the chosen picture's Uri. setPicToView writes the
 * bitmap returned by the crop to the stored path. mSavePath is the only state carried from the
 * dialog to the save, so ShowPickDialog has to run before setPicToView for the picture to land
 * where the caller wants it.
 */
package com.fenretec.muzhiwan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the player pick a picture from the album (result 403) or take one with the camera into
 * temp (result 404), crops it square (result 405), and saves the cropped picture as PNG at the
 * path that ShowPickDialog was given. FenreTec.onActivityResult hands each result back here.
 */
public class PicCut {

	/**
	 * Shared with the caller: EXTRA_OUTPUT makes the camera write its full picture to this file,
	 * so after a camera result the picture is read back from here rather than from the result
	 * Intent.
	 */
	public static File temp = new File(Environment.getExternalStorageDirectory(), "piccut_temp.jpg");

	private final Activity mActivity;
	/**
	 * setPicToView writes to whichever path the last ShowPickDialog set; with the initial empty
	 * path, FileOutputStream throws FileNotFoundException, an IOException, so the save is only
	 * logged.
	 */
	private String mSavePath = "";

	public PicCut(Activity activity) {
		mActivity = activity;
	}

	public void ShowPickDialog(String strSavePath) {
		mSavePath = strSavePath;
		new AlertDialog.Builder(mActivity)
				.setTitle("设置头像")
				.setPositiveButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_PICK on the external images table lets the gallery return the
						// chosen picture's content Uri as the result data.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						mActivity.startActivityForResult(intent, 403);
					}
				})
				.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
						mActivity.startActivityForResult(intent, 404);
					}
				}).show();
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Together with return-data true, these ask the crop activity to send back a 150 by 150
		// bitmap inside the result Intent under "data", which setPicToView reads.
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		mActivity.startActivityForResult(intent, 405);
	}

	public void setPicToView(Intent picdata) {
		Bitmap photo = picdata.getParcelableExtra("data");
		// A cancelled crop, or a crop app that ignores return-data, leaves no bitmap, and then
		// nothing is written.
		if (photo == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(mSavePath);
			try {
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// Closing in finally releases the file even when compress throws; an IOException
				// from close itself falls to the catch below and is logged.
				out.close();
			}
		} catch (IOException e) {
			Log.e("cocos2d-x", "picture not saved: " + mSavePath, e);
		}
	}
}

/*
 * Runs a self-update that uses two dialogs. checkUpdateInfo asks the player, and a confirm opens a
 * progress dialog that cannot be cancelled. It then starts a worker thread that streams the
 * address into update.apk on external storage. The worker never touches views: each change in
 * progress and the final dismiss are posted through mHandler to the main looper, and on success
 * that same posted task starts the installer. mDownloadDialog and mProgress are assigned on the
 * main thread before the thread starts, so the posted tasks find them set.
 */
package com.fenretec.muzhiwan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game's own update: asks the player, downloads the package from the update address in a
 * background thread while a dialog shows the progress, then opens the installer on it.
 */
public class UpdateManager {

	private final Context mContext;
	/**
	 * Bound to the main looper rather than the creating thread's, so tasks posted from the
	 * download thread run where views may be changed.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdateInfo(final String strAddress) {
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage("有最新的软件包哦，亲快下载吧~")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog(strAddress);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog(final String strAddress) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setView(view)
				.setCancelable(false)
				.show();
		new Thread(new Runnable() {
			public void run() {
				downloadPackage(strAddress);
			}
		}).start();
	}

	private void downloadPackage(String strAddress) {
		final File apkFile = new File(Environment.getExternalStorageDirectory(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(strAddress).openConnection();
			// getContentLength gives -1 when the server sends no length; percent then stays -1 for
			// the whole download.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buf = new byte[4096];
				int count = 0;
				int shown = -1;
				int read;
				while ((read = in.read(buf)) > 0) {
					out.write(buf, 0, read);
					count += read;
					// The 100L keeps the product in long: for a 30,000,000-byte file, count * 100
					// would be 3,000,000,000, past the int limit of 2,147,483,647. Example: 12 of
					// 24 bytes gives 1200 / 24 = 50.
					final int percent = length > 0 ? (int) (count * 100L / length) : -1;
					// Posting only when the percentage changes caps the UI updates at about 101 (0
					// to 100) instead of one per 4096-byte chunk; with an unknown length it posts
					// once.
					if (percent != shown) {
						shown = percent;
						mHandler.post(new Runnable() {
							public void run() {
								mProgress.setProgress(percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// Posted only after both streams are closed, so the installer is opened on a complete,
			// flushed file.
			mHandler.post(new Runnable() {
				public void run() {
					mDownloadDialog.dismiss();
					installPackage(apkFile);
				}
			});
		} catch (IOException e) {
			Log.e("cocos2d-x", "update download failed: " + strAddress, e);
			mHandler.post(new Runnable() {
				public void run() {
					mDownloadDialog.dismiss();
				}
			});
		}
	}

	private void installPackage(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// Needed because mContext need not be an Activity, and starting an activity from another
		// kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}

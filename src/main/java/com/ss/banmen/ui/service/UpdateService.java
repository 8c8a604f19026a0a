/*
 * Downloads an APK from the intent's url into the external cache dir as the app name plus ".apk",
 * and shows progress in an ongoing custom notification. When the download ends it opens the system
 * installer. onStartCommand builds the notification and starts a worker thread that runs download.
 * download posts every progress change and the final success or failure to mHandler on the main
 * looper, so only the main thread touches mRemoteViews, mBuilder and mNotificationManager.
 * mIsDowning blocks a second download until onDownSuccess or onDownFail clears it and stops the
 * service.
 */
package com.ss.banmen.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.ss.banmen.R;
import com.ss.banmen.util.DialogUtils;
import com.ss.banmen.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：进度显示在通知栏，下载完成后交给系统安装
 */
public class UpdateService extends Service {

	/**
	 * Progress, success and failure all notify with this one id, so each update replaces the same
	 * notification instead of adding another.
	 */
	private static final int NOTIFY_ID = 1;

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	private RemoteViews mRemoteViews;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set in onStartCommand and cleared only by the two posted end callbacks; all of these run on
	 * the main thread.
	 */
	private boolean mIsDowning = false;
	private String mAppName;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start that arrives while a download runs only shows a toast, and its url and name are
		// ignored.
		if (mIsDowning) {
			DialogUtils.showToast(this, R.string.is_downing);
			return START_NOT_STICKY;
		}
		mIsDowning = true;
		mAppName = intent.getStringExtra("Key_App_Name");
		final String url = intent.getStringExtra("Key_Down_Url");
		final File file = new File(getExternalCacheDir(), mAppName + ".apk");

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
		mRemoteViews.setImageViewResource(R.id.notificationImage, R.drawable.ic_launcher);
		mRemoteViews.setTextViewText(R.id.notificationTitle, mAppName + getString(R.string.text_downing));
		mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		mRemoteViews.setTextViewText(R.id.notificationPercent, "0%");
		mBuilder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(getString(R.string.text_downing)).setContent(mRemoteViews)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

		new Thread() {
			@Override
			public void run() {
				download(url, file);
			}
		}.start();
		// With START_NOT_STICKY the system does not recreate the service after killing it, so an
		// interrupted download is not resumed.
		return START_NOT_STICKY;
	}

	/**
	 * Runs on the worker thread; each progress step and the end are posted to the main thread.
	 */
	private void download(String url, final File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			// This is -1 when the server sends no length. The percent then stays 0 and the bar
			// does not move until the success callback sets it to 100.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long count = 0;
			int lastPercent = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				// The product count * 100 is computed as a long. For example, 4,500,000 of
				// 9,000,000 bytes gives 50.
				final int percent = total > 0 ? (int) (count * 100 / total) : 0;
				// A post happens only when the whole percent rises, so there are at most about 100
				// notification updates rather than one per 8 KB read.
				if (percent > lastPercent) {
					lastPercent = percent;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							updateProgress(percent);
						}
					});
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// The handler runs posts in order, so this runs after every progress post and the bar
			// cannot fall back after reaching 100%.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onDownSuccess(file);
				}
			});
		} catch (Exception e) {
			// Every failure lands here, whether a non-200 response, a network error or a file
			// error; the notification then shows the fail title.
			Logger.getLogger().d("download fail: " + e);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onDownFail();
				}
			});
		}
	}

	private void updateProgress(int percent) {
		mRemoteViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
		mRemoteViews.setTextViewText(R.id.notificationPercent, percent + "%");
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
	}

	private void onDownSuccess(File file) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		// A file uri with the APK MIME type is what the system package installer responds to.
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The flag is needed because a Service context has no task of its own to start an activity
		// in.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mRemoteViews.setTextViewText(R.id.notificationTitle, mAppName + getString(R.string.down_sucess));
		mRemoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
		mRemoteViews.setTextViewText(R.id.notificationPercent, "100%");
		// No longer ongoing and set to auto-cancel, so the user can swipe the notification away or
		// tap it to clear it.
		mBuilder.setOngoing(false).setAutoCancel(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
		startActivity(install);
		// The flag is cleared before stopSelf, so the next start can begin a new download.
		mIsDowning = false;
		stopSelf();
	}

	private void onDownFail() {
		mRemoteViews.setTextViewText(R.id.notificationTitle, mAppName + getString(R.string.down_fail));
		mBuilder.setOngoing(false).setAutoCancel(true);
		mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
		mIsDowning = false;
		stopSelf();
	}
}

/*
 * Runs once as the process starts to set up shared state: the private user-info preferences, the
 * global and user config managers, the data manager bound to the configured server host, and the
 * image loader with its default display options. Two static activity lists let screens register
 * themselves and later be finished or cleared as a group; the two lists work alike but separately.
 */
package com.ss.banmen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ss.banmen.http.manager.GenericDataManager;
import com.ss.banmen.http.manager.GlobalConfigManager;
import com.ss.banmen.http.manager.UserConfigManager;

import java.util.LinkedList;
import java.util.List;

public class BanmenApplication extends Application {

	private static List<Activity> activities = null;
	private static List<Activity> activities_2 = null;
	public static SharedPreferences mUserInfo;
	public static DisplayImageOptions mOptions;

	@Override
	public void onCreate() {
		super.onCreate();

		// Both lists are null until here, so addActivity or finishActivity called before onCreate
		// throws NullPointerException.
		activities = new LinkedList<Activity>();
		activities_2 = new LinkedList<Activity>();

		mUserInfo = getSharedPreferences(Constants.PREF_USER_INFO, MODE_PRIVATE);

		GlobalConfigManager.initialize(BanmenApplication.this);

		UserConfigManager.initialize(BanmenApplication.this);

		GlobalConfigManager config = GlobalConfigManager.getInstance();
		// Must follow GlobalConfigManager.initialize, since the server host is read from that
		// manager's instance.
		GenericDataManager.initialize(getApplicationContext(),
				config.getServerHost());

		initImageLoader(getApplicationContext());
	}

	public static void clearActivity() {
		activities.clear();
	}

	public static void cleatActivity2() {
		activities_2.clear();
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void addActivity2(Activity activity) {
		activities_2.add(activity);
	}

	/**
	 * Finishes each listed activity that is non-null and not already finishing, but keeps it in
	 * the list; clearActivity is what drops the references.
	 */
	public static void finishActivity() {
		for (Activity activity : activities) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void finishActivity2() {
		for (Activity activity : activities_2) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public static void initImageLoader(Context context) {
		// LIFO loads the newest queued image first; loader threads run at priority 3, and the disk
		// cache holds up to 104,857,600 bytes under MD5-hashed file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024) // 100 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 bitmap needs about 2 MB
		// rather than 4 MB; mOptions stays null until this method runs.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.i)
				.showImageForEmptyUri(R.drawable.i)
				.showImageOnFail(R.drawable.i).cacheOnDisk(true)
				
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}

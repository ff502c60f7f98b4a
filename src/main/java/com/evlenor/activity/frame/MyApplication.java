/*
 * Application startup runs before any activity. It creates the app's working directories, starts
 * push messaging and stores system settings in the "systemSetting" preferences. It then sets up
 * crash handling, logging, image loading and Baidu statistics. Crash handling and log output
 * follow the manifest meta-data flag "debug".
 */
package com.evlenor.activity.frame;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.android.application.HApplication;
import com.android.util.CrashUtil;
import com.android.util.LogUtil;
import com.android.util.PackageUtil;
import com.android.util.SharedPreferenceUtils;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ssm.common.Constant;
import com.ssm.common.Url;

import java.io.File;

public class MyApplication extends HApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// mkdir creates only the last level of each path, so each parent must already exist; the
		// directories are checked in this order.
		File sdCard = new File(Constant.PROGRAMROOT);
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		sdCard = new File(Constant.KUAIXINROOT);
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		sdCard = new File(Constant.APPLOG);
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		sdCard = new File(Constant.SALESSYSTEM);
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		sdCard = new File(Constant.PROJECTPATH);
		if (!sdCard.exists()) {
			sdCard.mkdir();
		}

		// 设置开启日志,发布时请关闭日志
		JPushInterface.setDebugMode(true);
		// 初始化 JPush
		JPushInterface.init(this);

		SharedPreferenceUtils.setPrefString(getApplicationContext(),
				"systemSetting", "actionBarLogoId", "2130837513");

		SharedPreferenceUtils.setPrefString(getApplicationContext(),
				"systemSetting", "urlRoot", Url.REQUEST_URL_ROOT);

		CrashUtil.getInstance().init(this, PackageUtil.getApplicationBooleanMeta(this,
				"debug"));

		LogUtil.isDebug = PackageUtil.getApplicationBooleanMeta(this, "debug");
		initImageLoader(this.getApplicationContext());

		// 百度统计
		StatService.setAppKey(PackageUtil.getApplicationStringMeta(this,
				"BaiduMobAd_STAT_ID"));
		StatService.setAppChannel(
				this,
				PackageUtil.getApplicationStringMeta(this,
						"BaiduMobAd_CHANNEL"), true);
	}

	/**
	 * Static, so it can be called with any Context; the cache folder under KUAIXINROOT is made
	 * before the loader is configured.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = new File(Constant.KUAIXINROOT + "/CaChe");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		// Loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), and the newest queued request is
		// served first (LIFO). Only one size of each image is kept in memory, and the disc cache
		// has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiscCache(cacheDir)).build();
		ImageLoader.getInstance().init(config);
	}

}

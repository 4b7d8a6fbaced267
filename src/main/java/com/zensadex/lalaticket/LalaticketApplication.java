/*
 * Publishes itself in the static app field at process start, then sets up the shared image loader
 * and the RongIM chat library.
 */
package com.zensadex.lalaticket;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

public class LalaticketApplication extends Application {

	/**
	 * Assigned in onCreate and used elsewhere as a Context (VolleyAquire builds its queue from
	 * it), so it is null before the application has been created.
	 */
	public static LalaticketApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		// 图片加载器在使用前必须初始化一次
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		RongIM.init(this);
	}
}

package com.mimetia.thailand;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the lock that every WatranDB call takes, and sets up the image loader that the sentence
 * tiles use.
 */
public class MyApplication extends Application {

	public static final Object dbLock = new Object();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

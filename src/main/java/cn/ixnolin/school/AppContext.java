/*
 * Starts process-wide services when the application is created, in this order: AppConfig's
 * preferences, Stetho, the shared ImageLoader and JPush. initImageLoaderConfiguration builds the
 * loader settings, including default display options that apply to every request that passes no
 * options of its own.
 */
package cn.ixnolin.school;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.fenrovik.library.Application;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AppContext extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs right after super.onCreate() and before the other services, so AppConfig gets the
        // application before any later setup step.
        AppConfig.initialize(this);
        Stetho.initializeWithDefaults(getApplicationContext());
        ImageLoader.getInstance().init(initImageLoaderConfiguration(getApplicationContext()));
        JPushInterface.setDebugMode(false);
        // Debug mode is set on the line before init, so JPush starts with it already off.
        JPushInterface.init(this);
    }

    private static ImageLoaderConfiguration initImageLoaderConfiguration(Context context) {
        // Shows default_photo for an empty URI, while loading and on failure. RGB_565 takes 2
        // bytes per pixel against 4 for ARGB_8888, which halves bitmap memory. The Handler binds
        // to the main thread, since onCreate runs there.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.default_photo)
                .showImageOnLoading(R.mipmap.default_photo)
                .showImageOnFail(R.mipmap.default_photo)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .handler(new Handler())
                .considerExifParams(true)
                .build();

        // Bitmaps kept in memory are capped at 480x800. Three loader threads run at priority 3
        // (NORM_PRIORITY 5 minus 2) and take tasks first in, first out. The LRU memory cache holds
        // 2 MB, the disk cache up to 50 MB or 100 files named by URI hash code, and connect and
        // read timeouts are 20,000 ms each.
        return new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context, 20 * 1000, 20 * 1000))
                .imageDecoder(new BaseImageDecoder(false))
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();
    }

}

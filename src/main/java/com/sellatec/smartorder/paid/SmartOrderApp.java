/*
 * Configures the process-wide ImageLoader once at application start, before any activity uses it.
 */
package com.sellatec.smartorder.paid;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sellatec.smartorder.paid.control.RequestSender;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's start: initialises the shared ImageLoader that AppBaseAct, the adapters and the
 * dialogs use.
 */
public class SmartOrderApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Images are fetched from the address the requests go to (RequestSender.pointAt).
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Every URI that reaches the network path is passed through
                        // RequestSender.pointAt before the stock download, so callers hand the
                        // loader the URI they hold. In the library's dispatch only http and https
                        // URIs reach this method, so other schemes are not rewritten.
                        return super.getStreamFromNetwork(RequestSender.pointAt(imageUri), extra);
                    }
                }).build());
    }
}

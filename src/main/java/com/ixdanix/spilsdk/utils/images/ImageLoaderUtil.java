/*
 * Each loadImage call becomes a task on one background thread, so downloads run one at a time in
 * call order. A decoded bitmap is cached under its URL string and then reported through the given
 * callbacks, and getBitmapImage reads that cache from any thread.
 */
package com.ixdanix.spilsdk.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images in the background and keeps the decoded bitmaps by their URL.
 */
public class ImageLoaderUtil {
    private static ImageLoaderUtil mInstance;

    /**
     * Concurrent map because the worker writes while other threads read; entries are never
     * removed, and loading the same URL again replaces its bitmap.
     */
    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The context is not used; one instance serves the whole process.
     */
    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoaderUtil();
        }
        return mInstance;
    }

    public Bitmap getBitmapImage(String url) {
        return images.get(url);
    }

    /**
     * callbacks must not be null, since both outcomes call it without a check.
     */
    public void loadImage(final String url, final ImageContext imageContext, final ImageLoadCallbacks callbacks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null covers both a thrown exception and a stream that BitmapFactory could not
                // decode.
                if (bitmap == null) {
                    callbacks.imageLoadFailed(imageContext, ErrorCodes.ImageLoadFailedError);
                } else {
                    // Stored before success is reported, so the listener can fetch the bitmap at
                    // once through getBitmapImage.
                    images.put(url, bitmap);
                    callbacks.imageLoadSuccess(url, imageContext);
                }
            }
        });
    }
}

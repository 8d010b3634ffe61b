package com.ixdanix.spilsdk.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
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

    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized ImageLoaderUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageLoaderUtil();
        }
        return mInstance;
    }

    public Bitmap getBitmapImage(String url) {
        return images.get(url);
    }

    public void loadImage(final String url, final ImageContext imageContext, final ImageLoadCallbacks callbacks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    callbacks.imageLoadFailed(imageContext, ErrorCodes.ImageLoadFailedError);
                } else {
                    images.put(url, bitmap);
                    callbacks.imageLoadSuccess(url, imageContext);
                }
            }
        });
    }
}

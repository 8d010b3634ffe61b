/*
 * Lets loaders report results without null checks of their own: each result is first logged at
 * debug level, then passed to the game's listener.
 */
package com.ixdanix.spilsdk.utils.images;

import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Hands the outcome of an image request on to its listener, if one is set.
 */
public class ImageLoadCallbacks {
    private final OnImageLoadListener listener;

    /**
     * A null listener is allowed; results are then only logged.
     */
    public ImageLoadCallbacks(OnImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * ImageLoaderUtil calls this on its worker thread, so the listener also runs off the main
     * thread.
     */
    public void imageLoadSuccess(String imageURL, ImageContext imageContext) {
        LoggingUtil.d("Image loaded: " + imageURL);
        if (listener != null) {
            listener.ImageLoadSuccess(imageURL, imageContext);
        }
    }

    public void imageLoadFailed(ImageContext imageContext, ErrorCodes errorCode) {
        LoggingUtil.d("Image load failed: " + errorCode.getMessage());
        if (listener != null) {
            listener.ImageLoadFailed(imageContext, errorCode);
        }
    }
}

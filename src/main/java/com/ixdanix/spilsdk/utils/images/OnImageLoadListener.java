/*
 * The game implements this to receive image results; ImageLoadCallbacks calls its success and
 * failure methods.
 */
package com.ixdanix.spilsdk.utils.images;

import com.ixdanix.spilsdk.models.image.ImageContext;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;

public interface OnImageLoadListener {
    void ImagePreLoadingCompleted();

    void ImageLoadSuccess(String imageURL, ImageContext imageContext);

    void ImageLoadFailed(ImageContext imageContext, ErrorCodes errorCode);
}

package com.ixdanix.spilsdk.models.image;

/**
 * What an image was requested for: the id and type its requester gave.
 */
public class ImageContext {
    public int id;
    public String imageType;

    public ImageContext(int id, String imageType) {
        this.id = id;
        this.imageType = imageType;
    }
}

package com.belriro.entity;

import java.io.Serializable;

/**
 * 图片: the shown url and the local path to upload.
 */
public class PhotoInfo implements Serializable {
    private String imageUrl;
    private String imagePath;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }
}

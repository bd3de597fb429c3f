package com.belriro.entity;

import java.io.Serializable;

/**
 * Answer of the image upload: data.imagePath is the stored picture.
 */
public class ImageSuccessUploadResult implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }
    }
}

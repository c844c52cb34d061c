/*
 * Holds slide images read from the data key, each with an icon, an action URL and content text.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SlideShowImageList implements Serializable {

    @SerializedName("data")
    private List<Image> mImages;

    public List<Image> getImages() {
        return mImages;
    }

    public void setImages(List<Image> images) {
        this.mImages = images;
    }

    public static class Image implements Serializable {
        private String icon;
        private String actionUrl;
        private String content;

        /**
         * The no-argument constructor lets Gson create instances in the usual way.
         */
        public Image() {

        }

        /**
         * Sets only the icon and leaves actionUrl and content null, for images built in code.
         */
        public Image(String imageRes) {
            this.icon = imageRes;
        }

        public String getIcon() {
            return icon;
        }

        public String getActionUrl() {
            return actionUrl;
        }

        public String getContent() {
            return content;
        }
    }
}

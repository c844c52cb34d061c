/*
 * Holds the single url field read from an image upload's answer.
 */
package com.cydetec.cadesk.entity;

/**
 * The server's address of an uploaded image.
 */
public class ImageUploadResult {
    private String url;

    public String getUrl() {
        return url;
    }
}

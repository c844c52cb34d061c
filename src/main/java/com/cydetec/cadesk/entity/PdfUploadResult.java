/*
 * Holds the single signUrl field read from a PDF upload's answer.
 */
package com.cydetec.cadesk.entity;

/**
 * The server's (signed) address of an uploaded PDF.
 */
public class PdfUploadResult {
    private String signUrl;

    public String getSignUrl() {
        return signUrl;
    }
}

/*
 * Holds three strings read from a preview answer, with getters only; each is null when the server
 * omits it.
 */
package com.cydetec.cadesk.entity;

/**
 * The preview of a filled agreement: the PDF's url, and the title and text to share it with.
 */
public class PreviewContractInfo {
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Holds the applicant's name and the application time, both as the server's text, with getters
 * only.
 */
package com.cydetec.cadesk.entity;

/**
 * A store's decoration application: who applied and when.
 */
public class StoreDecorateInfo {
    private String applyName;
    private String applyTime;

    public String getApplyName() {
        return applyName;
    }

    public String getApplyTime() {
        return applyTime;
    }
}

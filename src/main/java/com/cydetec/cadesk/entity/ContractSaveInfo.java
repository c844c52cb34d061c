/*
 * Carries the identifiers and time returned after a template is saved, as a Serializable bean with
 * one getter and setter per field, so it can be written with standard Java serialization.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

/**
 * 添加模板保存成功的合同编号，时间
 */
public class ContractSaveInfo implements Serializable {
    private String protoId;
    /**
     * The time is stored as the received string and is not parsed here.
     */
    private String currentTime;
    private String contactCode;

    public String getProtoId() {
        return protoId;
    }

    public void setProtoId(String protoId) {
        this.protoId = protoId;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getContactCode() {
        return contactCode;
    }

    public void setContactCode(String contactCode) {
        this.contactCode = contactCode;
    }
}

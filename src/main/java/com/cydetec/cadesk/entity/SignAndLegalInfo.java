/*
 * Holds one agreement's record as read from the server: its ids, name and type, the entity it
 * belongs to, where it came from, its review state, the texts to show, and the addresses to open
 * or share. Every field but title is read through a getter; title is a public field.
 */
package com.cydetec.cadesk.entity;

import java.util.ArrayList;

/**
 * The state of one agreement (protoId): dataSource 1 was signed online, 2 uploaded offline; status
 * is its review state. desc holds the three status lines, msgDialog the lines of the SMS
 * confirmation, pasteText and pasteUrl what is copied or shared.
 */
public class SignAndLegalInfo {
    private long protoId;
    private String protoName;
    private int prototype;
    private long entityId;
    /**
     * An int here, while AgreementElementInfo.FrancherInfo carries entityType as text, so compare
     * each in its own type.
     */
    private int entityType;
    private int dataSource;
    private int status;
    /**
     * Reading by index needs a size check, since the server may send fewer than three lines or
     * none at all.
     */
    private ArrayList<String> desc;
    private String createTime;
    private String checkTime;
    private ArrayList<String> msgDialog;
    private String pasteText;
    private String pasteUrl;
    private String url;
    private String content;
    /**
     * Public, so it is read directly; it has no getter.
     */
    public String title;

    public long getProtoId() {
        return protoId;
    }

    public String getProtoName() {
        return protoName;
    }

    public int getPrototype() {
        return prototype;
    }

    public long getEntityId() {
        return entityId;
    }

    public int getEntityType() {
        return entityType;
    }

    public int getDataSource() {
        return dataSource;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getDesc() {
        return desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public ArrayList<String> getMsgDialog() {
        return msgDialog;
    }

    public String getPasteText() {
        return pasteText;
    }

    public String getPasteUrl() {
        return pasteUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}

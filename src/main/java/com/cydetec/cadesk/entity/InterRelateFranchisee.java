/*
 * Holds one related franchiser as a serializable bean: its id, name, phone list, and status and
 * attribute codes with their display names, all read and written through plain getters and
 * setters. toString lists every field with a label and prints the phone list through the list's
 * own toString.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class InterRelateFranchisee implements Serializable {

    private int franchiserAttr;
    /**
     * Primitive long, so it reads as 0 until set, and 0 cannot be told apart from an unset id.
     */
    private long franchiserId;
    private String franchiserName;
    /**
     * Stored and returned by reference, so the setter does not copy the caller's list.
     */
    private List<String> franchiserPhones;
    /**
     * Status and attribute codes are ints defaulting to 0, and their display names are separate
     * strings that nothing here keeps in step.
     */
    private int franchiserStatus;
    private String franchiserStatusName;
    /**
     * The field and its accessors keep this exact spelling, so anything that binds by name must
     * use it unchanged.
     */
    private String franchiseraAttrName;

    public int getFranchiserAttr() {
        return franchiserAttr;
    }

    public void setFranchiserAttr(int franchiserAttr) {
        this.franchiserAttr = franchiserAttr;
    }

    public long getFranchiserId() {
        return franchiserId;
    }

    public void setFranchiserId(long franchiserId) {
        this.franchiserId = franchiserId;
    }

    public String getFranchiserName() {
        return franchiserName;
    }

    public void setFranchiserName(String franchiserName) {
        this.franchiserName = franchiserName;
    }

    public List<String> getFranchiserPhones() {
        return franchiserPhones;
    }

    public void setFranchiserPhones(List<String> franchiserPhones) {
        this.franchiserPhones = franchiserPhones;
    }

    public int getFranchiserStatus() {
        return franchiserStatus;
    }

    public void setFranchiserStatus(int franchiserStatus) {
        this.franchiserStatus = franchiserStatus;
    }

    public String getFranchiserStatusName() {
        return franchiserStatusName;
    }

    public void setFranchiserStatusName(String franchiserStatusName) {
        this.franchiserStatusName = franchiserStatusName;
    }

    public String getFranchiseraAttrName() {
        return franchiseraAttrName;
    }

    public void setFranchiseraAttrName(String franchiseraAttrName) {
        this.franchiseraAttrName = franchiseraAttrName;
    }

    @Override
    public String toString() {
        // For phones ["1", "2"] the output contains franchiserPhones=[1, 2], and a null list
        // prints as null.
        return "InterRelateFranchisee{" +
                "franchiserAttr=" + franchiserAttr +
                ", franchiserId=" + franchiserId +
                ", franchiserName='" + franchiserName + '\'' +
                ", franchiserPhones=" + franchiserPhones +
                ", franchiserStatus=" + franchiserStatus +
                ", franchiserStatusName='" + franchiserStatusName + '\'' +
                ", franchiseraAttrName='" + franchiseraAttrName + '\'' +
                '}';
    }
}

/*
 * Plain holder for a franchiser's descriptive attributes, status, phone and numeric id.
 */
package com.cydetec.cadesk.entity;

public class BasicChangeInfo {
    public String franchiserAttrDesc;
    public String franchiseName;
    public String franchiserStatusDesc;
    public String franchiserPhone;
    public long franchiserId;
}

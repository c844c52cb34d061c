/*
 * Holds a title, a group string and an int order value, all public and assigned directly.
 */
package com.cydetec.cadesk.entity;

public class Label {

    public String title;
    public int indexCardOrder;
    public String group;
}

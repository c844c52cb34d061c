/*
 * One labelled value, with a choose flag that marks whether it is selected.
 */
package com.cydetec.cadesk.entity;

public class ChangeInfo {
    public String label;
    public String value;
    public boolean choose;
}

/*
 * Result of a save: a confirmCnt string and an isConfirm flag.
 */
package com.cydetec.cadesk.entity;

public class CitySaveResult {
    public String confirmCnt;
    public boolean isConfirm;
}

/*
 * Holds one text string from a response.
 */
package com.cydetec.cadesk.entity;

public class TransInfo {
    public String text;
}

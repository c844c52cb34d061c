/*
 * Plain holder for a URL, a name and a number, with public fields and no behavior.
 */
package com.cydetec.cadesk.entity;

public class OCR {
    public String url;
    public String name;
    public String number;
}

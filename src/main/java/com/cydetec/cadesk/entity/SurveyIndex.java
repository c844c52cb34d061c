/*
 * One survey indicator: a title, a key and value, int codes for type, trend, date and scheme
 * switching, before/after labels, a location and a rate value.
 */
package com.cydetec.cadesk.entity;

public class SurveyIndex {

    public String title;
    public String key;
    public String value;
    public int type;
    public int trend;
    public int schemeSwitch;
    public int date;
    public String scheme;
    public String label_before;
    public String label_after;
    public String location;
    public String rate_value;
}

/*
 * Carries one tips string from a response.
 */
package com.cydetec.cadesk.entity;

public class SurveyTips {
    public String tips;
}

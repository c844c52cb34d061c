/*
 * Gson model for a survey indicator panel: title, update time, description rows, and indicators
 * read from the JSON key "content".
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyIndexList {

    public String updateTime;
    public String title;
    @SerializedName("descList")
    public List<DataBoardDesc>    descList;
    @SerializedName("content")
    public List<SurveyIndex> surveyContent;
}

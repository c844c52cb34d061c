/*
 * Groups a title, descriptions and SurveyIndex entries, and Gson reads the entries from the JSON
 * key content.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FunnelList {

    public String title;
    @SerializedName("descList")
    public List<DataBoardDesc> descList;
    @SerializedName("content")
    public List<SurveyIndex> funnels;

}

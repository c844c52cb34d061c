/*
 * Maps a paged list response for Gson, holding the has-more flag, total count, prompt text and
 * items; each field accepts its primary or its alternate JSON key.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @describe list格式接口返回数据映射entity基类
 */
public class ListVo<T> implements Serializable {
    private static final long serialVersionUID = 8082497281248763142L;

    /**
     * 接口是否有下一页标志
     */
    @SerializedName(alternate = "hasMore", value = "more")
    public boolean more = false;

    /**
     * 接口返回数据总条数
     */
    @SerializedName(alternate = "totalCount", value = "total")
    public int total;

    /**
     * 接口提示信息
     */
    @SerializedName(alternate = "message", value = "prompt")
    public String prompt;

    /**
     * Filled from list or voList; T is resolved only when Gson is given the full parameterized
     * type.
     */
    @SerializedName(alternate = "voList", value = "list")
    public List<T> voList;
}

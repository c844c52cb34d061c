/*
 * Holds one store's editable record as public fields that Gson maps to and from JSON: names and
 * text, counts, areas and rents, coordinates, picture URL lists, ids, and OptionItem lists, the
 * same item type the dialogs mark through its choose flag.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreEditM {
    public String districtName;
    public String companyName;
    public String shopOwnerName;
    /**
     * Lists that are absent from the JSON stay null after Gson reads it, since no field here has
     * an initial value.
     */
    public List<String> shopOwnerPhones;
    public String startTime;
    public String storeName;
    public String storeDeadline;
    public String storeAddress;
    public String workerName;
    public int employerNum;
    @SerializedName("companyType")
    public List<OptionItem> companyType;
    public float storeArea;
    public float storeRent;
    public float gateWidth;
    @SerializedName("positionDesc")
    public List<OptionItem> positionDesc;
    public String positionOther;
    public List<String> picUrls;

    public double latitude;
    public double longitude;


    public List<String> recordPic;
    public List<String> identityPic;
    public List<String> licensePic;
    public List<String> areaPicUrl;
    @SerializedName("areaPicTypeList")
    public List<OptionItem> areaPicTypeList;
    public float manageRate;
    public String manageRange;
    @SerializedName("manageBusinesses")
    public List<OptionItem> manageBusinesses;
    public String manageOtherBiz;
    @SerializedName("manageCustomSrcs")
    public List<OptionItem> manageCustomSrcs;
    public String manageOthercustsrc;
    @SerializedName("manageAbility")
    public List<OptionItem> manageAbility;
    public float manageSituation1;
    public float manageSituation2;
    public float manageSituation3;
    public float manageSituation4;
    @SerializedName("manageEval")
    public List<OptionItem> manageEval;
    @SerializedName("customLabels")
    public List<OptionItem> customLabels;
    @SerializedName("systemLabels")
    public List<OptionItem> systemLabels;
    @SerializedName("brand")
    public List<OptionItem> brand;
    @SerializedName("employerFigure")
    public List<OptionItem> employerFigure;
    public int checkStatus;
    public String identityNO;
    public long standardId;
    public long storeId;
    public long franchiserId;


}

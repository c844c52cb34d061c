/*
 * Holds the sign type options, a franchiser id and a needConfirmPubStore flag.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignType {
    /**
     * Accepts signType or cancelType, so one class reads both kinds of type list.
     */
    @SerializedName(alternate = "cancelType", value = "signType")
    private List<OptionItem> signType;
    public String franchiserId;
    public boolean needConfirmPubStore;

    public List<OptionItem> getSignType() {
        return signType;
    }

    public void setSignType(List<OptionItem> signType) {
        this.signType = signType;
    }
}

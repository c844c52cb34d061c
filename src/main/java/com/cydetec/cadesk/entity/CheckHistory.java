/*
 * Describes one check result for a store: check and overall status codes with their display names,
 * the check type, close description and proof strings, and duplication details with the duplicate
 * store id. It also holds the rejection reason, standard id, update time and operator. It extends
 * ResultList, and every field except operatorName has both a getter and a setter.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class CheckHistory extends ResultList {
    /**
     * checkStatus and status are separate codes, each paired with its own name string, and the
     * setters do not keep a code and its name in step.
     */
    private int checkStatus;
    private String checkStatusName;
    private String checkType;
    private String closeDesc;
    private List<String> closeProof;
    private String duplicationDesc;
    /**
     * Stays 0 when no duplicate store id is set, since a long field defaults to zero.
     */
    private long duplicationStoreId;
    private String rejectReason;
    private long standardId;
    private int status;
    private String statusName;
    private long storeId;
    /**
     * updateTime is a plain string; no date parsing happens here.
     */
    private String updateTime;
    /**
     * Has a getter but no setter, so nothing in this class writes it.
     */
    private String operatorName;

    public String getOperatorName() {
        return operatorName;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckStatusName() {
        return checkStatusName;
    }

    public void setCheckStatusName(String checkStatusName) {
        this.checkStatusName = checkStatusName;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCloseDesc() {
        return closeDesc;
    }

    public void setCloseDesc(String closeDesc) {
        this.closeDesc = closeDesc;
    }

    public List<String> getCloseProof() {
        return closeProof;
    }

    public void setCloseProof(List<String> closeProof) {
        this.closeProof = closeProof;
    }

    public String getDuplicationDesc() {
        return duplicationDesc;
    }

    public void setDuplicationDesc(String duplicationDesc) {
        this.duplicationDesc = duplicationDesc;
    }

    public long getDuplicationStoreId() {
        return duplicationStoreId;
    }

    public void setDuplicationStoreId(long duplicationStoreId) {
        this.duplicationStoreId = duplicationStoreId;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public long getStandardId() {
        return standardId;
    }

    public void setStandardId(long standardId) {
        this.standardId = standardId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Omits closeProof and operatorName. Every other field appears, with strings wrapped in single
     * quotes, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "CheckHistory{" +
                "checkStatus=" + checkStatus +
                ", checkStatusName='" + checkStatusName + '\'' +
                ", checkType='" + checkType + '\'' +
                ", closeDesc='" + closeDesc + '\'' +
                ", duplicationDesc='" + duplicationDesc + '\'' +
                ", duplicationStoreId=" + duplicationStoreId +
                ", rejectReason='" + rejectReason + '\'' +
                ", standardId=" + standardId +
                ", status=" + status +
                ", statusName='" + statusName + '\'' +
                ", storeId=" + storeId +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}

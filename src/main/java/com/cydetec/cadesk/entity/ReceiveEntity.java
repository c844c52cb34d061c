/*
 * Public-field holder for payment data: pay URL and code, finance order id, contract number, an
 * amount kept as text, status, method, expiry time and message details.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

public class ReceiveEntity implements Serializable {
    public String payUrl;
    public String payCode;
    public int financeOrderId;
    public String contractNo;
    public String fundType;
    public int payStatus;
    public int payWay;
    public String payAmount;
    public String sendMsg;
    public int expireTime;
    public String phoneNumber;
    public String receiveEntity;
}

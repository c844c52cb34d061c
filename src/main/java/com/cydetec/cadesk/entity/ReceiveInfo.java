/*
 * Account and bank details plus the amount to pay as a float, so that amount is binary floating
 * point rather than exact decimal.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

public class ReceiveInfo implements Serializable {
    public String account;
    public float toPay;
    public String franchiserId;
    public String accountBank;
    public String bankAccount;
    public String lifangtongAccount;
}

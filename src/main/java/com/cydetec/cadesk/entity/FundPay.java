/*
 * Carries only a contract id string, set through its public field.
 */
package com.cydetec.cadesk.entity;

public class FundPay {
    // 合同id
    public String id;
}

/*
 * Holds an instalment plan read from the server; each stage gives its number, pay date and amount
 * through getters, and bills is null if the answer has none.
 */
package com.cydetec.cadesk.entity;

import java.util.ArrayList;

/**
 * An instalment plan: one BillingItem a stage under "bills".
 */
public class BillingInfo {
    private ArrayList<BillingItem> bills;

    public ArrayList<BillingItem> getBills() {
        return bills;
    }

    public static class BillingItem {
        private int stageNum;
        /**
         * Kept as the server's text; nothing here parses it.
         */
        private String payDate;
        /**
         * In yuan, as the server writes it.
         */
        private String amount;

        public int getStageNum() {
            return stageNum;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getAmount() {
            return amount;
        }
    }
}

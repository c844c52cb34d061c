/*
 * Carries one rolling investigation card: companyName heads it, result holds tags each with a text
 * and a colour, and operateRecords holds records each with a title, a text and a check mark flag.
 */
package com.cydetec.cadesk.entity;

import java.util.ArrayList;

/**
 * A rolling investigation card: the company, its result tags and its operation records.
 */
public class RollingInvesItem {
    private String companyName;
    private ArrayList<ResultItem> result;
    private ArrayList<OperateItem> operateRecords;

    public String getCompanyName() {
        return companyName;
    }

    public ArrayList<ResultItem> getResult() {
        return result;
    }

    public ArrayList<OperateItem> getOperateRecords() {
        return operateRecords;
    }

    /**
     * color is "#RRGGBB".
     */
    public static class ResultItem {
        private String desc;
        /**
         * Kept as text; a caller parsing it, for example with Color.parseColor, gets an exception
         * for any form other than a hash followed by six hex digits.
         */
        private String color;

        public String getDesc() {
            return desc;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * mark true shows the record with a checked icon.
     */
    public static class OperateItem {
        private String title;
        private String desc;
        /**
         * Primitive, so a missing key reads false and the record shows no checked icon.
         */
        private boolean mark;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isMark() {
            return mark;
        }
    }
}

/*
 * Carries the data board's broadcast card: the card's configKey and a list of BroadCastItem rows,
 * each with its text, a time description, an unread flag and a link.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * The broadcast card of the data board. configKey names the card when the user hides it.
 */
public class DataBoardCast {
    private String configKey;
    /**
     * Null when the server sends no list, since the field has no initial value.
     */
    private List<BroadCastItem> broadcastList;

    public String getConfigKey() {
        return configKey;
    }

    public List<BroadCastItem> getBroadcastList() {
        return broadcastList;
    }

    /**
     * remindStatus true shows the unread dot; actionUrl opens in the web view.
     */
    public static class BroadCastItem {
        private String content;
        private String latestTimeDesc;
        /**
         * A primitive boolean, so a missing key reads false and no dot shows.
         */
        private boolean remindStatus;
        private String actionUrl;

        public String getContent() {
            return content;
        }

        public String getLatestTimeDesc() {
            return latestTimeDesc;
        }

        public boolean isRemindStatus() {
            return remindStatus;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}

/*
 * Holds the operation buttons of a screen as Button rows, each with a key, a label, a kind, an
 * address for the web view and an optional confirmation.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * The operations offered on a detail or form screen, in display order.
 */
public class OperateButtonList {
    private List<Button> buttons;

    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * key names the operation (e.g. "franchiser:share"); buttonType "H5" opens apiUrl in the web
     * view. A non-empty tips asks for confirmation under title first. canEdit tells whether the
     * stores may still be edited after the franchisee was submitted.
     */
    public static class Button {
        private String key;
        private String label;
        private String buttonType;
        private String apiUrl;
        private String title;
        /**
         * Null or empty means the operation runs without asking.
         */
        private String tips;
        /**
         * Public and primitive, so it reads false when the server omits it.
         */
        public boolean canEdit;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getButtonType() {
            return buttonType;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }
    }
}

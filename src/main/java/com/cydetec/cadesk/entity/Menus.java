/*
 * Holds a menu list read by Gson from the menus key; each Menu carries a key, a label, a URL and
 * the parameter keys it lists, all exposed through getters only.
 */
package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Menus implements Serializable {
    @SerializedName("menus")
    private List<Menu> menus;

    public List<Menu> getMenus() {
        return menus;
    }

    public static class Menu implements Serializable {
        private String key;
        private String label;
        /**
         * Stays null when the JSON has no paramKeys, so callers must check before iterating.
         */
        private List<String> paramKeys;
        private String url;

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getParamKeys() {
            return paramKeys;
        }

        public String getUrl() {
            return url;
        }
    }
}

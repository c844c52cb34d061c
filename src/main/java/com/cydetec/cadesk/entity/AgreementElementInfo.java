/*
 * Carries an agreement form as nested groups: each GroupItem holds its FieldItems, and each
 * FieldItem holds its options or current value as OptionItems, all read through getters only. The
 * franchisee or store part applies to uploads. No field has an initial value, so a form sent
 * without francherInfo leaves it null, and a missing list reads null as well.
 */
package com.cydetec.cadesk.entity;

import java.util.ArrayList;

/**
 * The agreement form: groups of fields under "formInfo", and for an upload the franchisee or store
 * it is for under "francherInfo".
 */
public class AgreementElementInfo {
    private ArrayList<GroupItem> formInfo;
    private FrancherInfo francherInfo;

    public ArrayList<GroupItem> getFormInfo() {
        return formInfo;
    }

    public FrancherInfo getFrancherInfo() {
        return francherInfo;
    }

    /**
     * name is the group code that the saved values are filed under; label is its heading.
     */
    public static class GroupItem {
        private String name;
        private String label;
        private ArrayList<FieldItem> fields;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public ArrayList<FieldItem> getFields() {
            return fields;
        }
    }

    /**
     * type is one of text, date, singleSelect, image, multiSelect, multiSelectAndText, hidden and
     * textArea. value holds the options (or the one current value) as OptionItems. readOnly and
     * canEmpty are "1" for yes; size is a maximum length or count, 0 when unset.
     */
    public static class FieldItem {
        private String name;
        private String label;
        private String type;
        /**
         * May be null when the server omits it, so check it before reading its first item.
         */
        private ArrayList<OptionItem> value;
        /**
         * Strings rather than booleans: compare them with "1", since any other text, null
         * included, means no.
         */
        private String readOnly;
        private String canEmpty;
        /**
         * An int, so a missing key and an explicit 0 cannot be told apart; both mean no limit.
         */
        private int size;

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }

        public String getType() {
            return type;
        }

        public ArrayList<OptionItem> getValue() {
            return value;
        }

        public String getReadOnly() {
            return readOnly;
        }

        public String getCanEmpty() {
            return canEmpty;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * entityType "1" is a franchisee, "2" a store.
     */
    public static class FrancherInfo {
        /**
         * Both codes stay strings here, so compare entityType with "1" or "2" as text, not as
         * numbers.
         */
        private String entityType;
        private String entityId;
        private String companyName;
        private String workerName;
        private String workerPhone;

        public String getEntityType() {
            return entityType;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getWorkerName() {
            return workerName;
        }

        public String getWorkerPhone() {
            return workerPhone;
        }
    }
}

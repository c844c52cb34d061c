/*
 * Holds the agreement buttons read from the server as one list of ProtoTypeItem. Every item offers
 * only getters, and no field has an initial value, so a key the answer omits reads null.
 */
package com.cydetec.cadesk.entity;

import java.util.ArrayList;

/**
 * The agreement types of an entity, or the signing methods of one type: both arrive as a list of
 * items under "protoType".
 */
public class AgreementButtons {
    private ArrayList<ProtoTypeItem> protoType;

    public ArrayList<ProtoTypeItem> getProtoType() {
        return protoType;
    }

    /**
     * value is the type or method code (method 1 fills the form online, 2 uploads a signed copy);
     * status 0 means nothing is signed yet, other states open the review of agreement protoId.
     */
    public static class ProtoTypeItem {
        private String label;
        private int value;
        private int status;
        /**
         * Kept as text, and read only when status shows something to review.
         */
        private String protoId;

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public int getStatus() {
            return status;
        }

        public String getProtoId() {
            return protoId;
        }
    }
}

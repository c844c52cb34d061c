package com.cydetec.cadesk.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TodoListInfo implements Serializable {
    public int totalCount;
    @SerializedName("list")
    public List<TodoInfo> todoInfoList;

    public static class TodoInfo implements Serializable {
        public ReturnContent returnContent;
        public String doneUrl;
        public int buttonType;
        public String todoTitle;
        public String updateTime;
        public String todoId;
        public OperateEntryMap operateEntryMap;
        public List<ButtonMap> buttonUrlDTOS;
        public int todoTypeId;

        /**
         * Null operateEntryMap or buttonUrlDTOS print as empty text instead of "null". buttonType
         * is shown in quotes even though it is an int.
         */
        @Override
        public String toString() {
            return "TodoInfo{" +
                    "todoId='" + todoId + '\'' +
                    ", todoTitle='" + todoTitle + '\'' +
                    ", operateEntryMap=" + (operateEntryMap ==null ? "" : operateEntryMap.toString()) +
                    ", buttonUrlDTOS=" + (buttonUrlDTOS == null ? "" : buttonUrlDTOS.toString()) +
                    ", updateTime='" + updateTime + '\'' +
                    ", buttonType='" + buttonType + '\'' +
                    '}';
        }
    }

    public static class OperateEntryMap implements Serializable {
        public String storeName;
        public String franchiserId;

        @Override
        public String toString() {
            return "{" +
                    "storeName='" + storeName + '\'' +
                    '}';
        }
    }

    public static class ReturnContent implements Serializable {
        public String storeId;
    }

    public static class ButtonMap implements Serializable {
        public String buttonUrl;
        public String buttonTitle;
        public String buttonType;
        @Override
        public String toString() {
            return "{"+"buttonType=" +buttonType+
                    ", buttonUrl='" + buttonUrl + '\'' +
                    ", buttonTitle='" + buttonTitle + '\'' +
                    '}';
        }
    }
}

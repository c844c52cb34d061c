/*
 * Builds comma-joined strings from lists of selectable OptionItem and ChangeInfo entries, finds
 * the first selected item or an item by code, and clears selection flags. Most joiners add a comma
 * only when the builder already holds text, so the result never starts with a comma. Several
 * methods treat an item named "其他" or an item with code -1 as special: code -1 items can be left
 * out of name and code strings or collected on their own. A null list gives an empty string, null,
 * -1 or false, depending on the method, and never throws.
 */
package com.cydetec.cadesk.helper;

import android.text.TextUtils;

import com.cydetec.cadesk.entity.ChangeInfo;
import com.cydetec.cadesk.entity.OptionItem;

import java.util.Iterator;
import java.util.List;

public class OptionItemHelper {

    /**
     * Joins the names of chosen items in list order, for example chosen A and C out of A, B, C
     * give "A,C"; an empty or null list gives "".
     */
    public static String getContent(List<OptionItem> list) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (OptionItem item : list) {
            if (item.choose) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.name);
            }
        }
        return content.toString();
    }

    /**
     * Passes -1 as the skip code, so chosen items with code -1 are left out as well as the one
     * named "其他".
     */
    public static String getContent(List<OptionItem> list, String otherContent) {
        return getContent(list, otherContent, -1);
    }

    // 拼接选中项名字，跳过“其他”和指定code的项，最后追加otherContent
    public static String getContent(List<OptionItem> list, String otherContent, int continueCode) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (OptionItem item : list) {
            if (item.choose && !TextUtils.equals("其他", item.name) && item.code != continueCode) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.name);
            }
        }

        // When names were written, otherContent is added after a comma only if it is non-empty;
        // when none were, any non-null otherContent is the whole result. For example, chosen
        // A(code 1), "其他" and B(code -1) with otherContent "x" and skip code -1 give "A,x".
        if (!TextUtils.isEmpty(content.toString())) {
            if (!TextUtils.isEmpty(otherContent)) {
                content.append(",");
                content.append(otherContent);
            }
        } else if (otherContent != null) {
            content.append(otherContent);
        }
        return content.toString();
    }

    /**
     * Like getContent(list) but appends name at the end; no item is skipped, so a chosen "其他" item
     * is included too.
     */
    public static String getContentWithOther(List<OptionItem> list, String name) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (OptionItem item : list) {
            if (item.choose) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.name);
            }
        }
        if (!TextUtils.isEmpty(content.toString())) {
            if (!TextUtils.isEmpty(name)) {
                content.append(",");
                content.append(name);
            }
        } else if (name != null) {
            content.append(name);
        }
        return content.toString();
    }

    /**
     * Writes the codes of chosen items, skipping code -1, so for example chosen codes 3, -1 and 5
     * give "3,5"; getCusgetContent returns the names of exactly the chosen items skipped here.
     */
    public static String getCode(List<OptionItem> list) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (OptionItem item : list) {
            if (!item.choose || item.code == -1) {
                continue;
            }
            if (!TextUtils.isEmpty(content.toString())) {
                content.append(",");
            }
            content.append(item.code);
        }
        return content.toString();
    }


    // 只获取自定义项（code为-1）的名字；
    public static String getCusgetContent(List<OptionItem> list) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (OptionItem item : list) {
            if (item.choose && item.code == -1) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.name);
            }
        }
        return content.toString();
    }


    /**
     * Returns the first chosen item by index, or null when none is chosen or the list is null.
     */
    public static OptionItem getSelectItem(List<OptionItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OptionItem item = list.get(i);
                if (item.choose) {
                    return item;
                }
            }
        }
        return null;
    }

    public static int getSelectedIndex(List<OptionItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).choose) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static String getContentByCode(List<OptionItem> list, int code) {
        return getContentByCode(list, String.valueOf(code));
    }

    /**
     * Compares the string form of each item's code with code, so "5" matches an item with code 5.
     * Returns the first match's name whether or not it is chosen, or null if none matches.
     */
    public static String getContentByCode(List<OptionItem> list, String code) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OptionItem item = list.get(i);
                if (TextUtils.equals(code, String.valueOf(item.code))) {
                    return item.name;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first item with the given code, ignoring whether it is chosen, and returns -1 when
     * none matches.
     */
    public static int getSelectedIndex(List<OptionItem> list, int code) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).code == code) {
                    return i;
                }
            }
        }
        return -1;
    }

    //是否选择了其它选项，其它选项的名字是“其他”或code为指定值
    public static boolean isChooseOther(final List<OptionItem> list) {
        // Integer.MIN_VALUE as the code means that in practice only the "其他" name test decides,
        // unless an item really has that code.
        return isChooseOther(list, Integer.MIN_VALUE);
    }

    public static boolean isChooseOther(final List<OptionItem> list, int continueCode) {
        if (list == null) {
            return false;
        }
        for (OptionItem item : list) {
            if (item.choose) {
                if (TextUtils.equals(item.name, "其他") || item.code == continueCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the codes of every item, chosen or not, including -1; a null or empty list gives "".
     */
    public static String getCodes(List<OptionItem> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder codes = new StringBuilder();
        for (OptionItem item : list) {
            if (!TextUtils.isEmpty(codes.toString())) {
                codes.append(",");
            }
            codes.append(item.code);
        }
        return codes.toString();
    }

    public static String getContents(List<OptionItem> list) {
        return getContents(list, null);
    }

    /**
     * Joins the names of every item, chosen or not. A null or empty list gives just other, or ""
     * if other is empty, and a non-empty other is appended after a comma.
     */
    public static String getContents(List<OptionItem> list, String other) {
        if (list == null || list.isEmpty()) {
            if (TextUtils.isEmpty(other)) {
                return "";
            } else {
                return other;
            }
        }
        StringBuilder contents = new StringBuilder();
        for (OptionItem item : list) {
            if (!TextUtils.isEmpty(contents.toString())) {
                contents.append(",");
            }
            contents.append(item.name);
        }
        if (!TextUtils.isEmpty(other)) {
            contents.append(",");
            contents.append(other);
        }
        return contents.toString();
    }

    /**
     * Joins the names, not the codes, of every item regardless of choice, and returns null rather
     * than "" for a null or empty list.
     */
    public static String getContentCodes(List<OptionItem> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder contents = new StringBuilder();
        for (OptionItem item : list) {
            if (!TextUtils.isEmpty(contents.toString())) {
                contents.append(",");
            }
            contents.append(item.name);
        }
        return contents.toString();
    }

    /**
     * 清除选项选择状态
     */
    public static void resetOptionItems(List<OptionItem> labels) {
        // Only clears the flags; the items stay in the list and no item is removed.
        if (labels != null) {
            Iterator<OptionItem> iterator = labels.iterator();
            while (iterator.hasNext()) {
                iterator.next().choose = false;
            }
        }
    }


    /**
     * 清除标签选择状态
     */
    public static void resetLabels(List<ChangeInfo> labels) {
        if (labels != null) {
            Iterator<ChangeInfo> iterator = labels.iterator();
            while (iterator.hasNext()) {
                iterator.next().choose = false;
            }
        }
    }

    /**
     * 获取标签名字
     */
    public static String getLabelContent(List<ChangeInfo> list) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (ChangeInfo item : list) {
            if (item.choose) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.label);
            }
        }
        return content.toString();
    }

    /**
     * 获取标签code
     */
    public static String getLabelCode(List<ChangeInfo> list) {
        StringBuilder content = new StringBuilder();
        if (list == null) {
            return content.toString();
        }
        for (ChangeInfo item : list) {
            if (item.choose) {
                if (!TextUtils.isEmpty(content.toString())) {
                    content.append(",");
                }
                content.append(item.value);
            }
        }
        return content.toString();
    }

}

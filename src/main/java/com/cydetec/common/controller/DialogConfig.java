/*
 * Stores process-wide normal and selected colors for the dialogs, filled with defaults on first
 * read, and turns them into a ColorStateList for stateful text and buttons.
 */
package com.cydetec.common.controller;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class DialogConfig {

    private static final int DEFAULT_NORMAL_COLOR = Color.parseColor("#253238");
    private static final int DEFAULT_SELECT_COLOR = Color.parseColor("#0984F9");

    /**
     * -1 marks a color as not set yet; the getters store the default in its place on first read.
     */
    private static int normalColor = -1;
    private static int selectColor = -1;

    public static int getNormalColor() {
        if (normalColor == -1) {
            setNormalColor(DEFAULT_NORMAL_COLOR);
        }
        return normalColor;
    }

    public static int getSelectColor() {
        if (selectColor == -1) {
            setSelectColor(DEFAULT_SELECT_COLOR);
        }
        return selectColor;
    }

    public static void setNormalColor(int normalColor) {
        DialogConfig.normalColor = normalColor;
    }

    /**
     * Accepts only a string that passes isValid and stores Color.parseColor's result; any other
     * string throws IllegalArgumentException. The select-color overload below works the same way.
     */
    public static void setNormalColor(String normalColor) {
        if (isValid(normalColor)) {
            DialogConfig.normalColor = Color.parseColor(normalColor);
        } else {
            throw new IllegalArgumentException("the color is isValid");
        }
    }

    public static void setSelectColor(int selectColor) {
        DialogConfig.selectColor = selectColor;
    }

    public static void setSelectColor(String selectColor) {
        if (isValid(selectColor)) {
            DialogConfig.selectColor = Color.parseColor(selectColor);
        } else {
            throw new IllegalArgumentException("the color is isValid");
        }
    }

    /**
     * Specs are tried in order and the first match wins, so the empty spec must stay last as the
     * fallback. A pressed, checked or selected view gets the select color; any other gets the
     * normal color.
     */
    public static ColorStateList generateColorStateList() {
        int[][] states = new int[][]{{android.R.attr.state_pressed},
                {android.R.attr.state_checked},
                {android.R.attr.state_selected},
                {},
        };
        int[] colors = new int[]{
                getSelectColor(), getSelectColor(),
                getSelectColor(), getNormalColor()
        };
        return new ColorStateList(states, colors);
    }

    private static boolean isValid(String c){
        if (TextUtils.isEmpty(c)){
            return false;
        }
        // Accepts a hash followed by exactly 3, 6 or 8 hex digits, such as #0984F9; empty or null
        // input was already rejected above.
        Pattern pattern=Pattern.compile("^#([0-9a-fA-F]{8}|[0-9a-fA-F]{6}|[0-9a-fA-F]{3})$");
        return pattern.matcher(c).matches();
    }
}

/*
 * Declares string constants that name the kinds of input a form field can take, such as selects,
 * text variants, images and dates, plus a nested interface holding one int code.
 */
package com.cydetec.cadesk.helper;

public interface FieldInputTypeHelper {
    /**
     * Holds the single int code, kept apart from the string names below; its value is -1.
     */
    interface InputType {
        int TYPE_SINGLE_SELECT = -1;
    }

    /**
     * Interface fields are implicitly public static final, so each name is a compile-time constant
     * that can be used as a switch case label.
     */
    String SINGLE_SELECT = "singleSelect"; // 一对一单选
    String MULTI_SELECT = "multiSelect"; // 多选
    String RELATED_SINGLE_SELECT = "relatedSingleSelect"; // 一对一联级单选
    String SINGLE_SELECT_AND_TEXT = "singleSelectAndText"; // 下拉框文本
    String MULTI_SELECT_AND_TEXT = "multiSelectAndText"; // 下拉多选框文本
    String SINGLE_SELECT_AND_MULTI_FIELD = "singleSelectAndMultiField"; // 下拉多字段文本
    String SINGLE_SELECT_AND_MULTI_GROUP = "singleSelectAndMultiGroup"; // 单选-联动多参数
    String TEXT_AREA = "textArea"; // 大文本
    String TEXT_INT = "textInt"; // 整数文本
    String TEXT_DOUBLE = "textDouble"; // 小数文本
    String TEXT_PHONE = "textPhone"; // 手机号
    String TEXT_VERIFY = "textVerify"; // 短信
    String TEXT = "text"; // 文本
    String TEXT_ARRAY_ADD = "textArrayAdd"; // 文本数组
    String TEXT_ARRAY_MINUS = "textArrayMinus";
    String TEXT_MAP = "textMap";
    String IMAGE_IDENTITY = "imageIdentity"; // 图片身份证
    String IMAGE = "image"; // 图像
    String GOTO_BUTTON = "gotoButton";
    String DATE = "date"; // 日期
    String RELATED_SINGLE_SELECT3 = "relatedSingleSelect3";
    String TAG_AND_TEXT = "tagAndText"; // 标签和标签后的附加文本
    String HIDDEN = "hidden";  //隐藏字段
    /**
     * The text-array and object-array types each have separate add and minus names with distinct
     * values.
     */
    String OBJ_ARRAY_ADD = "objArrayAdd";
    String OBJ_ARRAY_MINUS = "objArrayMinus";
    String DATE_AND_SELECT = "dateAndSelect";
    String SINGLE_SELECT_AND_FIELD = "singleSelectAndField";
}

/*
 * A display tag made of a name and three color strings, with value equality over all four fields
 * and a readable toString.
 */
package com.cydetec.cadesk.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class TagItemVo implements Serializable {
    public String name;
    public String color;
    public String borderColor;
    public String backgroundColor;

    /**
     * Null and any non-TagItemVo return false, because isInstance fails for them. TextUtils.equals
     * treats two null fields as equal, so two empty tags match. Subclass instances can still
     * compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!TagItemVo.class.isInstance(obj)) {
            return false;
        }

        TagItemVo another = (TagItemVo) obj;
        return TextUtils.equals(another.name, this.name) && TextUtils.equals(another.color, this.color)
                && TextUtils.equals(another.borderColor, this.borderColor)
                && TextUtils.equals(another.backgroundColor, this.backgroundColor);
    }

    @Override
    public String toString() {
        return "TagItemVo{" +
                "name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", borderColor='" + borderColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                '}';
    }
}

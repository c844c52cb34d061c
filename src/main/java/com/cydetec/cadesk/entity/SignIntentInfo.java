/*
 * Wraps the franchiser brand option list, reusing OptionItem for each brand.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class SignIntentInfo implements Serializable {
    public List<OptionItem> franchiserBrandList;
}

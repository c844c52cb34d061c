/*
 * Read-only list of pause type options, reusing OptionItem for each option's name, code and
 * selection state.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class PauseFollow implements Serializable {
    private List<OptionItem> pauseTypeList;

    public List<OptionItem> getPauseTypeList() {
        return pauseTypeList;
    }
}

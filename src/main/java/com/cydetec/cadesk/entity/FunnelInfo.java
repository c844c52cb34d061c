/*
 * Holds a list of funnel sections, each with a config name and key, two item lists and
 * descriptions. Every item field is a String, numeric or not.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class FunnelInfo implements Serializable {

    public List<SpecificFunnelInfo> data;

    public static class SpecificFunnelInfo implements Serializable {

        public String configName;
        public String configKey;
        public List<SpecificFunnelItemInfo> values;
        public List<SpecificFunnelItemInfo> ranks;
        public List<DataBoardDesc> descList;


        /**
         * Serializable as well, since Java serialization of a FunnelInfo walks into every
         * populated list element.
         */
        public static class SpecificFunnelItemInfo implements Serializable {
            public String avg;
            public String increment;
            public String labelName;
            public String value;
            public String level;
            public String sort;
            public String labelKey;
        }
    }
}

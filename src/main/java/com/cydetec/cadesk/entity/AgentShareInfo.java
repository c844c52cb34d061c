/*
 * Holds a ranking configuration, named by a config key and a config name, together with its list
 * of ranked entries. Each RankItem carries the rank, the value and the shop, agent, ca and avatar
 * fields, all as strings. Both classes are Serializable and expose only getters, so nothing in
 * them writes the fields.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;
import java.util.List;

public class AgentShareInfo implements Serializable {

    private String configKey;
    private String configName;
    private List<RankItem> rankList;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigName() {
        return configName;
    }

    public List<RankItem> getRankList() {
        return rankList;
    }

    /**
     * Rank and value are kept as strings, so any numeric ordering must parse them first.
     */
    public static class RankItem implements Serializable {
        private String rank;
        private String value;
        private String shopName;
        private String agentName;
        private String caName;
        private String agentAvatar;

        public String getRank() {
            return rank;
        }

        public String getValue() {
            return value;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getCaName() {
            return caName;
        }

        public String getAgentAvatar() {
            return agentAvatar;
        }
    }

}

/*
 * Read-only view of an order's sharing details: subscribe id, agent name and avatar, project,
 * shop, caName and manager names. With getters only, its fields are set by reflection during
 * deserialization or stay null.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

public class OrderShareInfo implements Serializable {
    private String subscribeId;
    private String agentName;
    private String agentAvatar;
    private String projectName;
    private String shopName;
    private String caName;
    private String managerNames;

    public String getSubscribeId() {
        return subscribeId;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentAvatar() {
        return agentAvatar;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCaName() {
        return caName;
    }

    public String getManagerNames() {
        return managerNames;
    }
}

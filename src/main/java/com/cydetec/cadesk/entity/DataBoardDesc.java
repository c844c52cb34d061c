/*
 * Holds one heading-and-text note shown with a data board.
 */
package com.cydetec.cadesk.entity;

import java.io.Serializable;

public class DataBoardDesc implements Serializable {

    public String descTitle; // "descTitle": "注：",

    public String desc;	// "desc": "当日发生的申请加盟事件，落地到加盟商，由于加盟商合并等问题出现多对一的情况"

}

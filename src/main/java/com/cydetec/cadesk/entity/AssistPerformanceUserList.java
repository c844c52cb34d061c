/*
 * Wraps the list of StorePerformanceEntity.AssistUser participants in a single participantList
 * field.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class AssistPerformanceUserList {
    public List<StorePerformanceEntity.AssistUser> participantList;
}

/*
 * Holds a maximum and a current participant count, read-only, both 0 when absent from the JSON.
 */
package com.cydetec.cadesk.entity;

public class ParticipantCount {

    private int maxCnt;
    private int currentCnt;

    public int getMaxCnt() {
        return maxCnt;
    }

    public int getCurrentCnt() {
        return currentCnt;
    }

}

/*
 * Extends IRecordView with a single initOpenView hook that takes no arguments.
 */
package com.cydetec.cadesk.view;

public interface IOpenRecordView extends IRecordView {

    void initOpenView();
}

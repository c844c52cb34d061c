/*
 * Extends IRecordView with one initSignView hook that takes no arguments.
 */
package com.cydetec.cadesk.view;

public interface ISignRecordView extends IRecordView {

    void initSignView();
}

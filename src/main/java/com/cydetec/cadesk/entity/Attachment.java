/*
 * Holds a list of attachment strings in one public field, attachmentList.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class Attachment {
    public List<String> attachmentList;
}

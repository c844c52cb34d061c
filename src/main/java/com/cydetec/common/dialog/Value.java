/*
 * Pairs a display title with any content object. Both are set only by the constructor and read
 * back through getters, as FlowGroupDialog.Model does when it sets a chip's text from the title.
 */
package com.cydetec.common.dialog;

/**
 * A shown title paired with the object it stands for.
 */
public class Value<T> {

    private String title;
    private T content;

    public Value(String title, T content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public T getContent() {
        return content;
    }
}

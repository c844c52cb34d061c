/*
 * Base of the paged list answers: it holds the page number, page count, total and operation keys,
 * and toString prints all four. Subclasses add only their rows.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

/**
 * Paging fields shared by the list responses. Each subclass reads its own rows from the "list"
 * key; counts read 0 when absent.
 */
public class ResultList {
    /**
     * With currentPage and totalPage a caller can tell whether more pages follow; for example, 2
     * of 3 leaves one more page.
     */
    private int currentPage;
    private int totalPage;
    private int totalCount;
    /**
     * Keys of the operations the user may start from this list, e.g. "store:signStore"; null when
     * absent.
     */
    private List<String> buttons;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<String> getButtons() {
        return buttons;
    }

    @Override
    public String toString() {
        return "ResultList{" +
                "currentPage=" + currentPage +
                ", totalPage=" + totalPage +
                ", totalCount=" + totalCount +
                ", buttons=" + buttons +
                '}';
    }
}

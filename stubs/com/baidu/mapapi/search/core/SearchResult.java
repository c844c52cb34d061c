// Stand-in for the Baidu map SDK's SearchResult (Baidu's servers can't be had): a search answer's
// error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two of the SDK's error codes.
     */
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND}

    public ERRORNO error = ERRORNO.NO_ERROR;
}

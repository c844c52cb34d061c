// Stand-in for the Baidu map SDK's PoiDetailSearchResult (Baidu's servers can't be had). The stand-in PoiSearch
// only searches a city by keyword, so none is ever delivered.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}

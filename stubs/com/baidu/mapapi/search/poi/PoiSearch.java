// Stand-in for the Baidu map SDK's PoiSearch (Baidu's place search servers can't be had): a city
// keyword search answers from the stand-in's place list (com.baidu.mapapi.search.core.Places) by
// name or address match, page by page, delivered to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        // Matches come from the fixed local place list by substring of name or address, in place
        // of the SDK's network query to Baidu's place search service.
        List<Places.Place> found = Places.search(option.city, option.keyword, option.cityLimit);
        int total = found.size();
        int pages = (total + option.pageCapacity - 1) / option.pageCapacity;
        List<PoiInfo> page = null;
        if (total > 0) {
            page = new ArrayList<>();
            int from = Math.max(option.pageNum, 0) * option.pageCapacity;
            for (int i = from; i < Math.min(from + option.pageCapacity, total); i++) {
                Places.Place place = found.get(i);
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address();
                info.location = new LatLng(place.latitude, place.longitude);
                page.add(info);
            }
        }
        final PoiResult result = new PoiResult(page, option.pageNum, pages, total);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** No answer is delivered after this. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}

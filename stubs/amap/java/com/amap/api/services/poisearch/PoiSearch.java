// Stand-in for the AMap search SDK's PoiSearch (see core.DeviceGeocoder): searchPOIAsyn asks the
// device geocoder for places by the query's keyword (at most page-size of them) and answers
// onPoiSearched. The geocoder has no paging, so all results are on the first page (number 0 or 1)
// and later pages are empty; category and city narrow nothing.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.DeviceGeocoder;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum = 0;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        DeviceGeocoder.byName(context, q.keyword, Math.max(1, q.pageSize), new DeviceGeocoder.Answer() {
            @Override
            public void onAnswer(List<Address> addresses, int rCode) {
                List<PoiItem> pois = new ArrayList<>();
                if (q.pageNum <= 1) {
                    for (Address address : addresses) {
                        pois.add(new PoiItem(address));
                    }
                }
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(q, pois, addresses.isEmpty() ? 0 : 1), rCode);
                }
            }
        });
    }
}

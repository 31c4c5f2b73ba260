// Stand-in for the Baidu Map SDK's PoiDetailResult (search service SDK; no network here): never produced by the stand-in.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult(ERRORNO error) {
        super(error);
    }
}

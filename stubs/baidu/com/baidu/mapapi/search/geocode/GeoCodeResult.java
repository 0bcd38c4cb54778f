// Stand-in for the Baidu search SDK geocode result (address to point); unused by the app.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

// Stand-in for the AMap search SDK's PoiItemDetail: the app's detail callback takes one and reads nothing of it.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}

/*
 * A point with lat, lng and name, fixed by the constructor and only read afterwards, since there
 * are no setters; NativeDialog reads all three to build map Uris.
 */
package com.wh.daohang;

/**
 * 导航的一个点：纬度、经度和名称
 */
public class Location {
    private double lat;
    private double lng;
    private String name;

    public Location(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }
}

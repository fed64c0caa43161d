/*
 * Wraps an array of categories with a separate count; the no-argument constructor leaves the array
 * null and the count zero.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GPoiCategoryList {
    public int lNumberOfCategory;
    public GPoiCategory[] pCategory;

    public GPoiCategoryList(int lNumberOfCategory, GPoiCategory[] pCategory) {
        this.lNumberOfCategory = lNumberOfCategory;
        this.pCategory = pCategory;
    }

    public GPoiCategoryList() {
    }
}

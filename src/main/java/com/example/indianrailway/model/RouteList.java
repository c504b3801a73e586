/*
 * Top-level route response whose "Data" object Gson maps into a RouteData.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class RouteList {
    @SerializedName("Data")
    private RouteData data;

    public RouteData getData() {
        return data;
    }
}

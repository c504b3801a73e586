/*
 * Station status response in which Gson maps each entry of the "Data" array to one StationTrain,
 * in array order.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StationStatus {
    @SerializedName("Data")
    private List<StationTrain> data;

    public List<StationTrain> getData() {
        return data;
    }
}

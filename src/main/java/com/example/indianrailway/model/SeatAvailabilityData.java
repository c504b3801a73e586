/*
 * Availability payload: a "SyncDate" string beside the "Data" list of Datum entries. Gson fills
 * both and leaves each null when its key is absent.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeatAvailabilityData {
    @SerializedName("SyncDate")
    private String syncDate;
    @SerializedName("Data")
    private List<Datum> data;

    public String getSyncDate() {
        return syncDate;
    }

    public List<Datum> getData() {
        return data;
    }
}

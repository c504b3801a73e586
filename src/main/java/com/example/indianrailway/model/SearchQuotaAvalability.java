/*
 * Top-level seat availability response whose "Data" object Gson maps into an AvailabilityData.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class SearchQuotaAvalability {
    @SerializedName("Data")
    private AvailabilityData data;

    public AvailabilityData getData() {
        return data;
    }
}

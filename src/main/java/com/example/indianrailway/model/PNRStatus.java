/*
 * Gson wrapper whose only content is the PNR details found under the Data key.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class PNRStatus {
    @SerializedName("Data")
    private PnrData data;

    public PnrData getData() {
        return data;
    }
}

/*
 * Top-level refund response whose "Data" object Gson maps into a RefundData.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class RefundPolicy {
    @SerializedName("Data")
    private RefundData data;

    public RefundData getData() {
        return data;
    }
}

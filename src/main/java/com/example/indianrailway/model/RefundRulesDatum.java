/*
 * One refund rule entry, which exposes only the "FileUrl" string of its JSON object.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class RefundRulesDatum {
    @SerializedName("FileUrl")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}

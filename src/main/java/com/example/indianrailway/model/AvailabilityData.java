/*
 * Gson model for one class's availability. It holds the ClassOne string and a list of dated status
 * entries under AvailabilityListObjects; any key missing from the JSON leaves its field null.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailabilityData {
    @SerializedName("ClassOne")
    private String classOne;
    @SerializedName("AvailabilityListObjects")
    private List<AvailabilityListObject> availabilityListObjects;

    public String getClassOne() {
        return classOne;
    }

    public List<AvailabilityListObject> getAvailabilityListObjects() {
        return availabilityListObjects;
    }
}

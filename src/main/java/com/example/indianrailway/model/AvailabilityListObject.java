/*
 * Gson model of one availability entry: a departure date and the status for it, both kept as the
 * strings the server sends.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class AvailabilityListObject {
    @SerializedName("TrainDateOfDeparture")
    private String trainDateOfDeparture;
    @SerializedName("TrainStatus")
    private String trainStatus;

    public String getTrainDateOfDeparture() {
        return trainDateOfDeparture;
    }

    public String getTrainStatus() {
        return trainStatus;
    }
}

/*
 * Gson model of one travel class on a train and its fare. The fare is a string, so any sum or
 * comparison must parse it first.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class ClassList {
    @SerializedName("TrainAvailableClasses")
    private String trainAvailableClasses;
    @SerializedName("Fare")
    private String fare;

    public String getTrainAvailableClasses() {
        return trainAvailableClasses;
    }

    public String getFare() {
        return fare;
    }
}

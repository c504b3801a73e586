/*
 * One train's route as Gson reads it. The number, name and "Runsday" are kept as plain strings,
 * beside the station list in the order the JSON array gives it. Any key missing from the JSON
 * leaves its field null.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteData {
    @SerializedName("TrainNumber")
    private String trainNumber;
    @SerializedName("TrainName")
    private String trainName;
    @SerializedName("Runsday")
    private String runsday;
    @SerializedName("RouteListObjectsList")
    private List<RouteListObjectsList> routeListObjectsList;

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getRunsday() {
        return runsday;
    }

    public List<RouteListObjectsList> getRouteListObjectsList() {
        return routeListObjectsList;
    }
}

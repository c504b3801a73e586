/*
 * One station row of a train's route, which Gson reads from the entries of "RouteListObjectsList".
 * Every value stays a string exactly as sent, including times, distance, platform and coordinates,
 * so parsing and formatting are left to callers. Reading depends on the exact key spellings in the
 * annotations, such as "PlatForm" and "Lattitude". Renaming a Java field is harmless, but changing
 * an annotation stops that value from being read.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class RouteListObjectsList {
    @SerializedName("StationName")
    private String stationName;
    @SerializedName("StationCode")
    private String stationCode;
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    @SerializedName("DepartureTime")
    private String departureTime;
    @SerializedName("HaltTime")
    private String haltTime;
    @SerializedName("Distance")
    private String distance;
    @SerializedName("Days")
    private String days;
    @SerializedName("PlatForm")
    private String platForm;
    @SerializedName("Lattitude")
    private String lattitude;
    @SerializedName("Longitude")
    private String longitude;

    public String getStationName() {
        return stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getHaltTime() {
        return haltTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getDays() {
        return days;
    }

    public String getPlatForm() {
        return platForm;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

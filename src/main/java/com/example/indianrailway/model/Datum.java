/*
 * Gson model of one train in a search result: its number and name, end stations with their codes,
 * times, running days and the classes with their fares. Every scalar stays the server's string. A
 * key missing from the response leaves its field null, and the class list is null rather than
 * empty in that case.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {
    @SerializedName("TrainNumber")
    private String trainNumber;
    @SerializedName("TrainName")
    private String trainName;
    @SerializedName("From")
    private String from;
    @SerializedName("To")
    private String to;
    @SerializedName("SourceStationCode")
    private String sourceStationCode;
    @SerializedName("DestinationStationCode")
    private String destinationStationCode;
    /**
     * Departure, arrival and travel times are kept as text; nothing here checks their format.
     */
    @SerializedName("DepartureTime")
    private String departureTime;
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    @SerializedName("TravelTime")
    private String travelTime;
    @SerializedName("Runsday")
    private String runsday;
    @SerializedName("ClassList")
    private List<ClassList> classList;

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getSourceStationCode() {
        return sourceStationCode;
    }

    public String getDestinationStationCode() {
        return destinationStationCode;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public String getRunsday() {
        return runsday;
    }

    public List<ClassList> getClassList() {
        return classList;
    }
}

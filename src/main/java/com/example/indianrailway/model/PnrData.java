/*
 * Gson model of a PNR lookup. It covers the train, the boarding and destination stations with
 * their dates and times, the fare, class, distance, pantry value and a list of PassengerStatus
 * entries. Every scalar is kept as the server's string, so nothing here converts or validates it.
 * A key missing from the JSON leaves its field null.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PnrData {
    @SerializedName("Pnr")
    private String pnr;
    @SerializedName("Number")
    private String number;
    @SerializedName("TrainName")
    private String trainName;
    @SerializedName("TrainType")
    private String trainType;
    @SerializedName("BoardingName")
    private String boardingName;
    @SerializedName("BoardingCode")
    private String boardingCode;
    @SerializedName("BoardingDate")
    private String boardingDate;
    @SerializedName("BoardingTime")
    private String boardingTime;
    /**
     * Halt times are separate strings next to the boarding and arrival times, and nothing here
     * combines them.
     */
    @SerializedName("DepartureHaltTime")
    private String departureHaltTime;
    @SerializedName("TotalFare")
    private String totalFare;
    /**
     * The field name follows the JSON key Classs. Only the annotation has to match the server, so
     * the field itself can be renamed.
     */
    @SerializedName("Classs")
    private String classs;
    @SerializedName("DestinationName")
    private String destinationName;
    @SerializedName("DestinationCode")
    private String destinationCode;
    @SerializedName("ArrivalDate")
    private String arrivalDate;
    @SerializedName("ArrivalTime")
    private String arrivalTime;
    @SerializedName("ArrivalHaltTime")
    private String arrivalHaltTime;
    @SerializedName("TravelDistance")
    private String travelDistance;
    /**
     * Kept as a string rather than a boolean, so callers must compare its text.
     */
    @SerializedName("Pantry")
    private String pantry;
    /**
     * null rather than empty when StatusList is absent, so callers must check before iterating.
     */
    @SerializedName("StatusList")
    private List<PassengerStatus> statusList;

    public String getPnr() {
        return pnr;
    }

    public String getNumber() {
        return number;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getTrainType() {
        return trainType;
    }

    public String getBoardingName() {
        return boardingName;
    }

    public String getBoardingCode() {
        return boardingCode;
    }

    public String getBoardingDate() {
        return boardingDate;
    }

    public String getBoardingTime() {
        return boardingTime;
    }

    public String getDepartureHaltTime() {
        return departureHaltTime;
    }

    public String getTotalFare() {
        return totalFare;
    }

    public String getClasss() {
        return classs;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDestinationCode() {
        return destinationCode;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getArrivalHaltTime() {
        return arrivalHaltTime;
    }

    public String getTravelDistance() {
        return travelDistance;
    }

    public String getPantry() {
        return pantry;
    }

    public List<PassengerStatus> getStatusList() {
        return statusList;
    }
}

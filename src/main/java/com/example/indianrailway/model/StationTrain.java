/*
 * One train at a station as Gson reads it: number, name, "SrcDstn", scheduled and expected arrival
 * and departure, and the two delays. All nine values stay strings exactly as the server sends
 * them, so any time or delay arithmetic is left to callers. A key missing from the JSON makes its
 * getter return null.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class StationTrain {
    @SerializedName("TrainNumber")
    private String trainNumber;
    @SerializedName("TrainName")
    private String trainName;
    @SerializedName("SrcDstn")
    private String srcDstn;
    @SerializedName("SchArr")
    private String schArr;
    @SerializedName("ExpArr")
    private String expArr;
    @SerializedName("ArrDelay")
    private String arrDelay;
    @SerializedName("SchDep")
    private String schDep;
    @SerializedName("ExpDep")
    private String expDep;
    @SerializedName("DepDelay")
    private String depDelay;

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public String getSrcDstn() {
        return srcDstn;
    }

    public String getSchArr() {
        return schArr;
    }

    public String getExpArr() {
        return expArr;
    }

    public String getArrDelay() {
        return arrDelay;
    }

    public String getSchDep() {
        return schDep;
    }

    public String getExpDep() {
        return expDep;
    }

    public String getDepDelay() {
        return depDelay;
    }
}

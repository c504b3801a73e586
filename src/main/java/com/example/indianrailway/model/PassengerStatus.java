/*
 * Gson model of one StatusList entry of a PNR: the status at booking, the current status and a
 * detail string, all kept as the server's text.
 */
package com.example.indianrailway.model;

import com.google.gson.annotations.SerializedName;

public class PassengerStatus {
    @SerializedName("BookingStatus")
    private String bookingStatus;
    @SerializedName("Status")
    private String status;
    @SerializedName("Detail")
    private String detail;

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}

/*
 * Data holder for a journey reminder whose identity rests only on id and pnr1. equals and hashCode
 * ignore date, time, onOff and pnrData, so a reminder whose time has changed still matches its
 * older copy in list or set lookups.
 */
package com.example.indianrailway.model;

/**
 * A journey reminder for one PNR, stored as JSON by PrefUtils. Two reminders are the same when
 * they share the reminder option (id) and the PNR.
 */
public class AddReminderData {
    private int id;
    private String pnr1;
    private String date;
    private String time;
    private boolean onOff;
    private PnrData pnrData;

    public void setId(int id) {
        this.id = id;
    }

    public String getPnr1() {
        return pnr1;
    }

    public void setPnr1(String pnr1) {
        this.pnr1 = pnr1;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public void setPnrData(PnrData pnrData) {
        this.pnrData = pnrData;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AddReminderData)) {
            return false;
        }
        AddReminderData other = (AddReminderData) o;
        // pnr1 is compared by value, and two null PNRs count as equal.
        return id == other.id && (pnr1 == null ? other.pnr1 == null : pnr1.equals(other.pnr1));
    }

    @Override
    public int hashCode() {
        // Agrees with equals; a null pnr1 contributes 0. For example, id 2 with no PNR gives 31 *
        // 2 + 0 = 62.
        return 31 * id + (pnr1 == null ? 0 : pnr1.hashCode());
    }
}

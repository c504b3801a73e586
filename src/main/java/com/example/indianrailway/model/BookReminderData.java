/*
 * Plain holder for a booking-date reminder. Every value except id is a string, so dates, weekday
 * names and the time stay in whatever text form the screen that fills them gives. Nothing here
 * parses or checks them.
 */
package com.example.indianrailway.model;

/**
 * A booking-date reminder, stored as JSON by PrefUtils. Its id stays the same for its life: it is
 * the Reminder_ID and request code of its alarm.
 */
public class BookReminderData {
    private int id;
    private String reservationType;
    /**
     * Each weekday name is stored apart from its date and nothing here recomputes it, so a changed
     * date needs its day string set as well.
     */
    private String journyDate;
    private String journyday;
    private String reminderDate;
    private String reminderday;
    private String reminderTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getJournyDate() {
        return journyDate;
    }

    public void setJournyDate(String journyDate) {
        this.journyDate = journyDate;
    }

    public String getJournyday() {
        return journyday;
    }

    public void setJournyday(String journyday) {
        this.journyday = journyday;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public String getReminderday() {
        return reminderday;
    }

    public void setReminderday(String reminderday) {
        this.reminderday = reminderday;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }
}

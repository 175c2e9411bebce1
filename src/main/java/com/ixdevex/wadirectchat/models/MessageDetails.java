package com.ixdevex.wadirectchat.models;

/**
 * One sent message as the history keeps it. The timestamp holds epoch milliseconds as text.
 */
public class MessageDetails {

    private int id;
    private String countryName;
    private String countryCode;
    private String mobileNumber;
    private String message;
    private String app;
    private String status;
    private String timeStamp;

    /**
     * A new message, before the database gives it an id.
     */
    public MessageDetails(String countryName, String countryCode, String mobileNumber, String message,
                          String app, String status, String timeStamp) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.message = message;
        this.app = app;
        this.status = status;
        this.timeStamp = timeStamp;
    }

    /**
     * A saved message, as the history list shows it.
     */
    public MessageDetails(int id, String countryName, String countryCode, String mobileNumber, String message,
                          String timeStamp) {
        this.id = id;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.mobileNumber = mobileNumber;
        this.message = message;
        this.timeStamp = timeStamp;
    }

    public int getId() {
        return id;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMessage() {
        return message;
    }

    public String getApp() {
        return app;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}

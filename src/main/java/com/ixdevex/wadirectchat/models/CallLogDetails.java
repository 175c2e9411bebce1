package com.ixdevex.wadirectchat.models;

/**
 * One call log entry as the call log dialog shows it. The call type is the drawable id of its icon.
 */
public class CallLogDetails {

    private String phoneNumber;
    private String callDate;
    private int callType;
    private String callDuration;

    public CallLogDetails(String phoneNumber, String callDate, int callType, String callDuration) {
        this.phoneNumber = phoneNumber;
        this.callDate = callDate;
        this.callType = callType;
        this.callDuration = callDuration;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCallDate() {
        return callDate;
    }

    public int getCallType() {
        return callType;
    }

    public String getCallDuration() {
        return callDuration;
    }
}

/*
 * Eight string constants naming outcomes of device BP data reception, BT connection and sending
 * data over the network. Each value is the readable message text itself rather than a numeric
 * code.
 */
package com.melnenex.corelibrary.notificationmanager;

/**
 * Contains the list of events
 */
public class AppEvent {

    public static final String BT_DATA_ERROR = "ERROR RECEIVING BP DATA";
    public static final String BT_DATA_RECEIVED = "PATIENT BP DATA RECEIVED";
    public static final String NTK_REQ_SENT = "PATIENT DATA SENT TO HEALTHDBSERVER";
    public static final String NTK_SUCCESS_RESP_RCVD = "DATA SUCCESSFULLY SENT TO HEALTHDBSERVER";
    public static final String NTK_FAILURE_RESP_RCVD = "FAILED TO SENT DATA TO HEALTHDBSERVER";
    public static final String NTK_AVAILABILITY_ERROR = "NETWORK NOT AVAILABLE";
    public static final String BT_DEVICE_DISCONNECTED = "BT DEVICE GETS DISCONNECTED";
    public static final String BT_CONNECTION_ERROR = "ERROR IN BT CONNECTION";
}

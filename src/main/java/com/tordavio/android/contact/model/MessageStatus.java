package com.tordavio.android.contact.model;

/**
 * Delivery state of a message, from the sms "status" column (or an MMS delivery report).
 */
public enum MessageStatus {
    NONE, INFO, PENDING, FAILED, RECEIVED
}

package com.alrimex.delivereaseuser.prefrence;

/**
 * Receives the outcome of the SMS Retriever: the code read from the message, or a timeout.
 */
public interface OtpReceivedInterface {

    void onOtpReceived(String otp);

    void onOtpTimeout();
}

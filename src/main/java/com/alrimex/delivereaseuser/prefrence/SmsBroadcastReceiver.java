/*
 * Turns SMS Retriever broadcasts into listener calls. On a SUCCESS status the message text is
 * scanned with OTP_PATTERN and the first match is forwarded, and a TIMEOUT status is reported. Any
 * other action or status code ends without a callback.
 */
package com.alrimex.delivereaseuser.prefrence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives SmsRetriever.SMS_RETRIEVED_ACTION. On success the first standalone 4-digit number of
 * the message goes to the listener; a timeout is passed on as well. With no listener set, nothing
 * is delivered.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Word boundaries on both sides reject digits inside longer runs. 'code 123456' yields no
     * match, while 'code 4821, valid 5 min' yields 4821.
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{4})\\b");

    OtpReceivedInterface otpReceivedInterface = null;

    public void setOnOtpListeners(OtpReceivedInterface otpReceivedInterface) {
        this.otpReceivedInterface = otpReceivedInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // The status extra picks the branch, and the message extra is read only on SUCCESS.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                Matcher matcher = OTP_PATTERN.matcher(message);
                // A message with no standalone four-digit group produces no callback at all, and
                // no error either.
                if (matcher.find() && otpReceivedInterface != null) {
                    otpReceivedInterface.onOtpReceived(matcher.group(1));
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                if (otpReceivedInterface != null) {
                    otpReceivedInterface.onOtpTimeout();
                }
                break;
        }
    }
}

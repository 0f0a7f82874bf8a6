// Stand-in for GrayQuest's payment SDK (a billing service, not rebuilt). It takes no payment: once
// initiate returns it answers unpaid through onFailed, with what the config carried, unless a test's
// own call has set paid.
package com.grayquest.android.payment.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GQPaymentSDK {

    public static boolean paid;

    public static void initiate(Activity activity, JSONObject config, JSONObject details) {
        GQPaymentSDKListener listener = (GQPaymentSDKListener) activity;
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", paid ? "paid" : "unpaid");
            answer.put("student_id", config.opt("student_id"));
            answer.put("fee_headers", config.opt("fee_headers"));
            answer.put("notes", details.opt("notes"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onSuccess(answer);
            } else {
                listener.onFailed(answer);
            }
        });
    }

}

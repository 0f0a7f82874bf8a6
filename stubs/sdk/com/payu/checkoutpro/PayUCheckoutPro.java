// Stand-in for PayU CheckoutPro (a billing service, not rebuilt). It takes no payment: it asks the
// listener for the payment hash (onError when none comes back), then answers unpaid through
// onPaymentFailure with the params and that hash, unless a test's own call has set paid.
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

public class PayUCheckoutPro {

    public static final String PAYMENT_HASH = "payment_hash";

    public static boolean paid;

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String missing = params.key == null ? "key" : params.transactionId == null ? "txnid"
                    : params.amount == null ? "amount" : null;
            if (missing != null) {
                listener.onError(new ErrorResponse("Missing " + missing));
                return;
            }
            HashMap<String, String> valueMap = new HashMap<>();
            valueMap.put("hashName", PAYMENT_HASH);
            valueMap.put("hashString", String.join("|", params.key, params.transactionId, params.amount,
                    params.productInfo, params.firstName, params.email) + "|||||||||||");
            listener.generateHash(valueMap, hashes -> {
                String hash = hashes.get(PAYMENT_HASH);
                if (TextUtils.isEmpty(hash)) {
                    listener.onError(new ErrorResponse("No " + PAYMENT_HASH + " generated"));
                    return;
                }
                HashMap<String, Object> response = new HashMap<>();
                response.put("payuResponse", "{\"status\":\"" + (paid ? "success" : "failure") + "\",\"txnid\":\""
                        + params.transactionId + "\",\"amount\":\"" + params.amount + "\",\"hash\":\""
                        + hash + "\"}");
                response.put("merchantResponse", (paid ? "paid " : "unpaid ") + params.transactionId);
                if (paid) {
                    listener.onPaymentSuccess(response);
                } else {
                    listener.onPaymentFailure(response);
                }
            });
        });
    }

}

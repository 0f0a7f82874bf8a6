// Stand-in for GrayQuest's payment SDK (a billing service, not rebuilt): the listener the SDK answers.
package com.grayquest.android.payment.sdk;

import org.json.JSONObject;

public interface GQPaymentSDKListener {

    void onSuccess(JSONObject response);

    void onFailed(JSONObject error);

    void onCancel(JSONObject info);

}

/*
 * Opens PayU Checkout Pro in production mode with payment values taken from the intent extras, and
 * answers each hash request from the checkout by fetching the hash from the app's backend.
 * onCreate builds PayUPaymentParams and passes an anonymous listener to PayUCheckoutPro.open. The
 * checkout calls that listener's generateHash with a hash name and string, which
 * mGetHashCodeFromServer posts over Retrofit together with stored login values and the pgId extra.
 * The server's answer returns through a HashCallback, which hands either the hash or an empty map
 * to the checkout's PayUHashGenerationListener. Payment outcomes are shown as toasts or logged,
 * and back and up both finish the activity.
 */
package com.db.nascorp.demo.StudentLogin.Activities.PaymentGateway;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.db.nascorp.demo.RestAPI.Api;
import com.db.nascorp.demo.RestAPI.ApiInterface;
import com.db.nascorp.demo.StudentLogin.Entity.Fee.HashCallback;
import com.google.gson.JsonObject;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Keeps no fields; pgId and the other extras reach the hash callbacks only because the anonymous
 * listeners capture them as effectively final locals.
 */
public class PayUPaymentGatewayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_upayment_gateway);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.Pay));
        // The custom toolbar_title shows the Pay label, so the built-in title is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Add the call to the OnBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // System back finishes the activity the same way the toolbar's up arrow does.
                handleBackPress();
            }
        });

        // Without extras nothing is opened, and the screen stays on its layout.
        Bundle fetch = getIntent().getExtras();

        if (fetch != null) {

            String postUrl = fetch.getString("PostUrl");

            String mobileNo = fetch.getString("phone");

            String amount = fetch.getString("amount");

            String productInfo = fetch.getString("productInfo");

            String key = fetch.getString("key");

            String txnId = fetch.getString("txnid");

            String custName = fetch.getString("firstname");

            String custEmailId = fetch.getString("email");

            String surl = fetch.getString("surl");

            String furl = fetch.getString("furl");
            // pgId is not given to PayU; it is only sent to the backend with each hash request.
            String pgId = fetch.getString("pgId");

            PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
            // setIsProduction(true) fixes the checkout to the live environment whatever the extras
            // say. The user credential is built as key, colon, email: key K and email E give
            // "K:E".
            builder.setAmount(amount)
                    .setIsProduction(true)
                    .setProductInfo(productInfo)
                    .setKey(key)
                    .setPhone(mobileNo)
                    .setTransactionId(txnId)
                    .setFirstName(custName)
                    .setEmail(custEmailId)
                    .setSurl(surl)
                    .setFurl(furl)
                    .setUserCredential(key + ":" + custEmailId);

            PayUCheckoutPro.open(this, builder.build(), new PayUCheckoutProListener() {
                @Override
                public void onPaymentSuccess(Object response) {
                    // Assumes the success result is a HashMap, because any other type would throw
                    // ClassCastException here; the toast shows the whole response map's string
                    // form.
                    HashMap<String, Object> resultResponse = (HashMap<String, Object>) response;
                    String payuResponse = (String) resultResponse.get("payuResponse");
                    String merchantResponse = (String) resultResponse.get("merchantResponse");
                    Toast.makeText(PayUPaymentGatewayActivity.this,
                            "onPaymentSuccess : " + response, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onPaymentFailure(Object response) {
                    // Failure is handled the same way: the result is cast to a map and its full
                    // text is toasted.
                    HashMap<String, Object> resultResponse = (HashMap<String, Object>) response;
                    String payuResponse = (String) resultResponse.get("payuResponse");
                    String merchantResponse = (String) resultResponse.get("merchantResponse");
                    Toast.makeText(PayUPaymentGatewayActivity.this,
                            "onPaymentFailure : " + response, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public void onPaymentCancel(boolean isTxnInitiated) {
                    // Cancellation and SDK errors are only logged, with no toast, and the activity
                    // stays open.
                    Log.e("onPaymentCancel : ", "onPaymentCancel !");
                }

                @Override
                public void onError(ErrorResponse errorResponse) {
                    Log.e("onError : ", errorResponse.getErrorMessage());
                }

                @Override
                public void setWebViewProperties(@Nullable WebView webView, @Nullable Object o) {
                    // No custom WebView properties are set
                }

                @Override
                public void generateHash(HashMap<String, String> valueMap, PayUHashGenerationListener hashGenerationListener) {
                    // The checkout supplies the name it expects back and the string to be signed.
                    // The reply map must use that same name as its key: name N with server hash H
                    // is answered as {N: H}.
                    String hashName = valueMap.get("hashName");
                    String hashString = valueMap.get("hashString");
                    Log.e("hashData : ", hashString);
                    // The server is asked only when both values are non-empty; otherwise the
                    // method returns without calling hashGenerationListener.
                    if (!TextUtils.isEmpty(hashName) && !TextUtils.isEmpty(hashString)) {
                        // Generate hash from your backend here
                        mGetHashCodeFromServer(hashString, pgId, new HashCallback() {
                            @Override
                            public void onSuccess(String hash) {
                                // The server's hash is returned under the requested hashName,
                                // which completes this hash request.
                                Log.d("Received Hash", hash);
                                // Use the hash value in your payment processing
                                HashMap<String, String> dataMap = new HashMap<>();
                                dataMap.put(hashName, hash);
                                hashGenerationListener.onHashGenerated(dataMap);
                            }

                            @Override
                            public void onFailure(String error) {
                                Log.e("Error", error);
                                // Answer the checkout without a hash, so it ends instead of waiting
                                hashGenerationListener.onHashGenerated(new HashMap<>());
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * This function for get hash code from server
     */
    private void mGetHashCodeFromServer(String hashString, String pgId, HashCallback hashCallback) {

        // Without a connection it shows a toast and the error dialog, then fails the callback at
        // once, so the checkout is still answered (with an empty map) instead of waiting.
        if (!AndroidUtils.isInternetConnected(this)) {

            Toast.makeText(this, getResources().getString(R.string.dataConnectionNO), Toast.LENGTH_SHORT).show();
            AndroidUtils.errorDialogShow(this);
            hashCallback.onFailure("No internet connection");
            return;

        }

        try {

            // A non-cancelable progress dialog covers the screen until the response or failure
            // handler dismisses it.
            final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(getResources().getString(R.string.pleaseWait));
            pDialog.setCancelable(false);
            pDialog.show();

            Retrofit retrofit;
            ApiInterface apiInterface;

            retrofit = Api.getRetrofitInstanceForAfterLogin();
            apiInterface = retrofit.create(ApiInterface.class);

            SharedPreferences preferences = getSharedPreferences("LoginDetails",
                    Context.MODE_PRIVATE);

            // Values saved under the LoginDetails keys Username and Password become the first two
            // request arguments; a missing value becomes an empty string.
            String authToken = preferences.getString("Username", "");
            String studentID = preferences.getString("Password", "");

            // enqueue runs the call asynchronously, so this method returns before the hash is
            // known, and the result arrives only through hashCallback.
            Call<JsonObject> mService = apiInterface.mGetHashCodeForPayUPaymentGateway(authToken, studentID, hashString, pgId);

            mService.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call,
                                       @NonNull Response<JsonObject> response) {

                    try {

                        // The dialog is dismissed first so that it closes on every response path,
                        // including parsing errors below.
                        if (pDialog.isShowing()) {

                            pDialog.dismissWithAnimation();

                        }

                        if (response.body() != null) {

                            // Expects a body such as {status:1, data:{hash:...}} for success, or
                            // another status with an err string. A missing field makes Gson's get
                            // return null, and the resulting exception is caught below and
                            // reported as a failure.
                            int mStatus = response.body().get("status").getAsInt();

                            if (mStatus == 1) {

                                JsonObject jsonObject = response.body().get("data").getAsJsonObject();

                                String hashcode = jsonObject.get("hash").getAsString();

                                Log.e("Hash Code Response data : ", hashcode);

                                hashCallback.onSuccess(hashcode);

                            } else {

                                String errorMessage = response.body().get("err").getAsString();
                                Toast.makeText(PayUPaymentGatewayActivity.this,
                                        errorMessage,
                                        Toast.LENGTH_SHORT).show();

                                hashCallback.onFailure(errorMessage);

                            }

                        } else {

                            // Retrofit leaves the body null for a non-2xx HTTP status, so that
                            // case fails with a fixed message.
                            String errorMessage = "Unknown error";
                            Toast.makeText(PayUPaymentGatewayActivity.this,
                                    errorMessage,
                                    Toast.LENGTH_SHORT).show();

                            hashCallback.onFailure(errorMessage);

                        }


                    } catch (Exception e) {

                        AndroidUtils.handleException(e);
                        // Makes sure the checkout still gets an answer when parsing fails;
                        // e.getMessage may be null.
                        hashCallback.onFailure(e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call,
                                      @NonNull Throwable t) {

                    // Network or conversion failures arrive here: the dialog is closed and the
                    // failure is passed on with the throwable's message.
                    Toast.makeText(PayUPaymentGatewayActivity.this,
                            getResources().getString(R.string.somethingwentwrong),
                            Toast.LENGTH_SHORT).show();

                    if (pDialog.isShowing()) {

                        pDialog.dismissWithAnimation();

                    }

                    hashCallback.onFailure(t.getMessage());
                }
            });

        } catch (Exception e) {

            // Catches errors while building the dialog or the call, so the callback is failed
            // synchronously and still invoked.
            AndroidUtils.handleException(e);
            hashCallback.onFailure(e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            handleBackPress();

        }

        // Returns true for every menu item, so all selections count as handled, although only home
        // does anything.
        return true;

    }

    /**
     * Reached from both system back and the up arrow; no result is set before finishing.
     */
    private void handleBackPress() {
        finish();
    }

}

/*
 * Starts a GrayQuest fee payment from values passed in the launching intent's extras and reports
 * the outcome as toasts. onCreate sets up the toolbar and back handling, then copies the extras
 * into two JSON objects. The first, a config, holds the credentials, the environment, the student
 * and mobile identifiers, the plan slug and a fee header. The second, a details object, has notes
 * that hold school and class data. Both go to GQPaymentSDK.initiate, and the activity implements
 * GQPaymentSDKListener, whose onSuccess, onFailed and onCancel callbacks it answers with toasts.
 */
package com.db.nascorp.demo.StudentLogin.Activities.PaymentGateway;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.db.nascorp.demo.AndroidUtils.AndroidUtils;
import com.db.nascorp.demo.R;
import com.grayquest.android.payment.sdk.GQPaymentSDK;
import com.grayquest.android.payment.sdk.GQPaymentSDKListener;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields: the payment data exists only as locals of onCreate and is handed over in one
 * initiate call.
 */
public class GrayQuestPaymentGatewayActivity extends AppCompatActivity implements GQPaymentSDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gray_quest_payment_gateway);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home;
        // requireNonNull throws if the line above installed no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        TextView toolbarTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTextView.setText(getResources().getString(R.string.Pay));
        // Hides the action bar's own title so that only the custom toolbar_title text, set from
        // the Pay string, is shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Add the call to the OnBackPressedCallback
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Sends the system back button or gesture to the same finish path as the toolbar's
                // up arrow; the callback is enabled from the start and bound to this activity's
                // lifecycle.
                handleBackPress();
            }
        });

        JSONObject paymentConfig = new JSONObject();

        try {

            // When the activity starts without extras, fetch is null and the whole block is
            // skipped: no config is built, the SDK is not started and only the layout is shown.
            Bundle fetch = getIntent().getExtras();

            if (fetch != null) {

                // Bundle.getInt returns 0 for a missing key, and 0 matches neither branch below,
                // so in that case no fee_headers entry is added.
                int mPayOnlineOrEMI = fetch.getInt("mPayOnlineOrEMI");
                // Missing string extras come back as null, and org.json's put with a null value
                // removes the key instead of storing null, so such fields are simply absent from
                // the JSON.
                String slug = fetch.getString("slug");
                String apiKey = fetch.getString("apiKey");
                String clientId = fetch.getString("clientId");
                String clientSecret = fetch.getString("clientSecret");
                String amount = fetch.getString("amount");
                String studentId = fetch.getString("studentId");
                String custMobileNo = fetch.getString("custMobileNo");
                String custFirstName = fetch.getString("custFirstName");
                String custMiddleName = fetch.getString("custMiddleName");
                String custLastName = fetch.getString("custLastName");
                String custEmailId = fetch.getString("custEmailId");
                String school = fetch.getString("school");
                String location = fetch.getString("location");
                String board = fetch.getString("board");
                String stuClass = fetch.getString("stuClass");
                String academicYear = fetch.getString("academicYear");
                String platform = fetch.getString("platform");
                String program = fetch.getString("program");
                String environment = fetch.getString("environment");

                // Credentials are nested under auth with the key names client_id,
                // client_secret_key and gq_api_key.
                JSONObject authObject = new JSONObject();
                authObject.put("client_id", clientId);
                authObject.put("client_secret_key", clientSecret);
                authObject.put("gq_api_key", apiKey);
                paymentConfig.put("auth", authObject);

                JSONObject customizationObject = new JSONObject();
                // Logo and theme color are sent as empty strings rather than left out.
                customizationObject.put("logo_url", "");
                customizationObject.put("theme_color", "");
                paymentConfig.put("customization", customizationObject);

                paymentConfig.put("student_id", studentId);

                paymentConfig.put("env", environment);

                paymentConfig.put("customer_number", custMobileNo);

                JSONObject pp_dets = new JSONObject();
                pp_dets.put("slug", slug);
                paymentConfig.put("pp_config", pp_dets);

                // The flag chooses which fee header carries the amount: 1 puts it under
                // current_payable and 2 under total_payable. For example, flag 2 with amount
                // "5000" yields fee_headers {"total_payable":"5000"}. Any other value leaves
                // fee_headers out.
                if (mPayOnlineOrEMI == 1) {

                    JSONObject fee_haeders = new JSONObject();
                    fee_haeders.put("current_payable", amount);

                    paymentConfig.put("fee_headers", fee_haeders);

                } else if (mPayOnlineOrEMI == 2) {

                    JSONObject fee_haeders = new JSONObject();
                    fee_haeders.put("total_payable", amount);

                    paymentConfig.put("fee_headers", fee_haeders);

                }

                JSONObject paymentDetails = new JSONObject();

                // student_details: Add the student's details
                JSONObject studentDetails = new JSONObject();
                studentDetails.put("student_first_name", custFirstName);
                studentDetails.put("student_middle_name", custMiddleName);
                studentDetails.put("student_last_name", custLastName);
                studentDetails.put("student_type", "");


                // customer_details: Add the customer details
                JSONObject customerDetails = new JSONObject();
                customerDetails.put("custFirstName", custFirstName);
                customerDetails.put("custMiddleName", custMiddleName);
                customerDetails.put("customer_last_name", custLastName);
                customerDetails.put("customer_dob", "");
                customerDetails.put("customer_gender", "");
                customerDetails.put("customer_email", custEmailId);
                customerDetails.put("customer_marital_status", "");

                // if opional kyc details
                JSONObject optionalKycDetails = new JSONObject();
                optionalKycDetails.put("pan_number", "");

                //KYC details: Add optional fields related to KYC (if available)
                JSONObject kycDetails = new JSONObject();
                kycDetails.put("income_type", "");
                kycDetails.put("employer_name", "");
                kycDetails.put("work_experience", "");
                kycDetails.put("net_monthly_salary", "");
                kycDetails.put("income_type", "");
                kycDetails.put("business_name", "");
                kycDetails.put("business_turnover", "");
                kycDetails.put("business_annual_income", "");
                kycDetails.put("business_category", "");
                kycDetails.put("business_type", "");
                kycDetails.put("business_description", "");
                kycDetails.put("business_employee_count", "");
                kycDetails.put("years_of_current_business", "");
                kycDetails.put("same_as_residence_address", "");
                kycDetails.put("addr_line_1", "");
                kycDetails.put("addr_line_2", "");
                kycDetails.put("city", "");
                kycDetails.put("state", "");

                // notes: Add custom notes (key-value pairs)
                JSONObject notes = new JSONObject();
                // Notes carry the seven school-related extras as flat key-value pairs; the
                // stuClass extra is stored under the key class.
                notes.put("school", school);
                notes.put("location", location);
                notes.put("board", board);
                notes.put("class", stuClass);
                notes.put("academicYear", academicYear);
                notes.put("platform", platform);
                notes.put("program", program);

                // Fill the paymentDetails object; only the notes carry data
                paymentDetails.put("student_details", "");
                paymentDetails.put("customer_details", "");
                paymentDetails.put("kyc_details", "");
                paymentDetails.put("employment_details", "");
                // notes is the last entry set; right after it both objects go to
                // GQPaymentSDK.initiate with this activity, which is also the listener
                // implementation, as the first argument.
                paymentDetails.put("notes", notes);

                // Initiate the payment process using GQPaymentSDK
                GQPaymentSDK.initiate(this, paymentConfig, paymentDetails);
            }

        } catch (JSONException e) {
            // A JSONException from any put stops the building before initiate is reached, so the
            // SDK is not started; the error goes to the shared handler and the screen stays open.
            AndroidUtils.handleException(e);
        }
    }

    @Override
    public void onSuccess(@NonNull JSONObject response) {
        // Each of the three listener callbacks only shows the SDK's JSON as a short toast; none
        // finishes the activity or keeps the result.
        Toast.makeText(this, "onSuccess : " + response.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(@NonNull JSONObject error) {
        Toast.makeText(this, "onFailed : " + error.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(@NonNull JSONObject info) {
        Toast.makeText(this, "onCancel : " + info.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            handleBackPress();

        }

        // Returns true for every menu item, so all selections count as handled, although only home
        // has an action.
        return true;

    }

    /**
     * Shared by the back callback and the up arrow; finish closes this screen without setting any
     * result for the caller.
     */
    private void handleBackPress() {
        finish();
    }

}

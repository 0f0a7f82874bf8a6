/*
 * Retrofit interface for a single form-encoded POST to payu/hash, relative to the base URL. It
 * sends the four arguments as form fields and parses the reply as a Gson JsonObject.
 */
package com.db.nascorp.demo.RestAPI;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    @FormUrlEncoded
    @POST("payu/hash")
    Call<JsonObject> mGetHashCodeForPayUPaymentGateway(@Field("authToken") String authToken,
                                                       @Field("studentID") String studentID,
                                                       @Field("hashString") String hashString,
                                                       @Field("pgId") String pgId);

}

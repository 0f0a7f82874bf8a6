package com.db.nascorp.demo.RestAPI;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    /** The backend's base URL is read from this system property, so the app names no host. */
    public static final String BASE_URL_PROPERTY = "nascorp.api.url";

    public static Retrofit getRetrofitInstanceForAfterLogin() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}

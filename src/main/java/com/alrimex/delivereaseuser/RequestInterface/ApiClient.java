/*
 * Builds the Retrofit instance on the first call and returns that same object on every later call,
 * so all API interfaces share its base URL and Gson converter.
 */
package com.alrimex.delivereaseuser.RequestInterface;

import com.alrimex.delivereaseuser.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared Retrofit client for BuildConfig.URL.
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getApiClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

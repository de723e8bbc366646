package com.welleto.clinic.helper;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrashReporter {

    /**
     * Sends a failed call or an error to the server's error log. A report that fails is dropped,
     * so reporting never reports itself.
     */
    public static void callServer(String api, String message, int priority) {
        ApiClient.getClient().create(ApiService.class).report(Cache.getString(Constant.Cache.USER_ID), api, Converter.valueChecked(message), priority).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
            }
        });
    }
}

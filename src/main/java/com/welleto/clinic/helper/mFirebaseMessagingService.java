/*
 * Handles Firebase Cloud Messaging token refreshes: each new token is stored in Cache under
 * USER_TOKEN and then sent to the server together with the cached user id.
 */
package com.welleto.clinic.helper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.response.SyncResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class mFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Cache.set(Constant.Cache.USER_TOKEN, token);
        sendRegistrationToServer(token);
    }

    /**
     * The request runs asynchronously through ApiService.syncToken, and both callbacks are empty,
     * so a failed upload is neither retried nor reported.
     */
    public void sendRegistrationToServer(String token) {
        ApiClient.getClient().create(ApiService.class).syncToken(Converter.valueChecked(Cache.getString(Constant.Cache.USER_ID)), token).enqueue(new Callback<SyncResponse>() {
            @Override
            public void onResponse(Call<SyncResponse> call, Response<SyncResponse> response) {
            }

            @Override
            public void onFailure(Call<SyncResponse> call, Throwable t) {
            }
        });
    }

}

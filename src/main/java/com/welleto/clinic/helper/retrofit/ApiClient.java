/*
 * Holds the single Retrofit instance used for API calls and shows a generic request-failure toast.
 */
package com.welleto.clinic.helper.retrofit;

import com.welleto.clinic.App;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Toaster;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    /**
     * Built on the first call with the base URL from the app_server string resource and a Gson
     * converter, then reused; Retrofit rejects a base URL that does not end in "/".
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(App.getContext().getString(R.string.app_server))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * responseExist picks between the with-response and without-response error strings.
     */
    public static void requestFailed(boolean responseExist) {
        Toaster.longNormal(responseExist ? App.getContext().getString(R.string.message_error_request_with_response) : App.getContext().getString(R.string.message_error_request_without_response));
    }

}

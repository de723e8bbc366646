/*
 * Adapts Retrofit callbacks to a two-method listener. Success is judged from both the HTTP status
 * and the BaseResponse body, the server message or an error string is optionally toasted, and each
 * failure is reported through CrashReporter with a priority. Callers pass an OnResponseListener
 * and choose whether messages are shown; the one-argument constructor shows them.
 */
package com.welleto.clinic.helper.retrofit;

import com.welleto.clinic.App;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.CrashReporter;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.model.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class mCallback<T> implements Callback<T> {
    private OnResponseListener<T> onResponseListener;
    private boolean showMessage;

    public mCallback(OnResponseListener<T> onResponseListener, boolean showMessage) {
        this.showMessage = showMessage;
        this.onResponseListener = onResponseListener;
    }

    public mCallback(OnResponseListener<T> onResponseListener) {
        showMessage = true;
        this.onResponseListener = onResponseListener;
    }

    /**
     * The body is cast to BaseResponse, so T must be BaseResponse or a subclass or a
     * ClassCastException is thrown. Success needs an HTTP 2xx and a body whose status is above 0
     * or whose result flag is set. The listener runs before any toast, and a message is toasted
     * only if it is longer than 2 characters.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            BaseResponse baseResponse = (BaseResponse) response.body();
            if (baseResponse != null && (baseResponse.getStatus() > 0 || baseResponse.isResult())) {
                onResponseListener.onSuccess(response.body());
                if (showMessage && baseResponse.getMessage() != null && baseResponse.getMessage().length() > 2)
                    Toaster.longNormal(baseResponse.getMessage());
            } else {
                // Failure order is toast, listener, then crash report; for an HTTP 200 with a
                // rejected body the report gets priority 3.
                if (showMessage)
                    Toaster.longError(baseResponse != null && baseResponse.getMessage() != null && baseResponse.getMessage().length() > 2 ? baseResponse.getMessage() : App.getContext().getString(R.string.message_error_request_with_response));
                onResponseListener.onFailure(new ServerErrorException());
                CrashReporter.callServer(call.request().url().toString(), response.body() != null && ((BaseResponse) response.body()).getMessage() != null ? ((BaseResponse) response.body()).getMessage() : response.message(), getPriority(response.code()));
            }
        } else {
            // Retrofit returns a null body for non-2xx responses, so the report falls back to the
            // HTTP status text from response.message().
            if (showMessage)
                Toaster.longError(App.getContext().getString(R.string.message_error_request_with_response));
            onResponseListener.onFailure(new ServerErrorException());
            CrashReporter.callServer(call.request().url().toString(), response.body() != null && ((BaseResponse) response.body()).getMessage() != null ? ((BaseResponse) response.body()).getMessage() : response.message(), getPriority(response.code()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (showMessage)
            Toaster.longError(App.getContext().getString(R.string.message_error_request_without_response));
        onResponseListener.onFailure(new ConnectionErrorException());
        // A transport failure has no HTTP code and is reported at priority 2.
        CrashReporter.callServer(call.request().url().toString(), t.getMessage(), 2);
    }

    /**
     * Maps HTTP codes to report priorities: 500 and above give 5, 201 to 499 give 4 (404 gives 4),
     * and 200 or below give 3.
     */
    private int getPriority(int code) {
        if (code > 499) return 5;
        else if (code > 200) return 4;
        else return 3;
    }

    /**
     * These exceptions carry no message; only their class tells a transport failure apart from a
     * server rejection.
     */
    private static class ConnectionErrorException extends Exception {
    }

    private static class ServerErrorException extends Exception {
    }

    public interface OnResponseListener<T> {
        void onSuccess(T response);

        void onFailure(Throwable exception);
    }
}

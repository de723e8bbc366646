/*
 * Sends the sign-in and forgot-password requests through the Retrofit API client and relays
 * outcomes to the attached presenter. A successful login stores the user's identity and flags in
 * Cache, then starts a sync request that reads those cached values and hands the reply to
 * Constant.SaveUserInfo. attachPresenter must be called before any request, since every callback
 * uses the presenter field.
 */
package com.welleto.clinic.mvp.sign.in;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Utils;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.SyncResponse;
import com.welleto.clinic.model.response.UserResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loginRequest(String mobile, String password) {
        ApiClient.getClient().create(ApiService.class)
                .signIn(Converter.valueChecked(mobile), Converter.valueChecked(password))
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse response) {
                        // Loading stops before the result is dispatched, so the spinner is hidden
                        // whether login succeeds or not.
                        presenter.stopLoading();
                        presenter.signInRequestSuccess(response.isResult(), response.getType());
                        if (response.isResult()) {
                            // The cache is written only when the server reports success; type 5 is
                            // stored as the doctor flag, and the mobile is cached as passed in,
                            // while the request sent the checked value.
                            Cache.set(Constant.Cache.USER_ID,response.getId());
                            Cache.set(Constant.Cache.SIGNED_IN, true);
                            Cache.set(Constant.Cache.IS_DOCTOR, response.getType() == 5);
                            Cache.set(Constant.Cache.MOBILE_NUMBER, mobile);
                            Cache.set(Constant.Cache.SHOW_PRESENTER,response.isShowPresenter());
                            Cache.set(Constant.Cache.USER_STATE,response.getStateId());
                            Cache.saveUser(response);

                            // This runs after the cache writes because requestCheck reads USER_ID
                            // back from Cache.
                            requestCheck();
                        }
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        presenter.stopLoading();
                    }
                }));
    }

    /**
     * Sends the cached id, token and database version with two fixed values and stores the reply
     * via Constant.SaveUserInfo. On failure only a long alert is shown, and the completed sign-in
     * is left as it is.
     */
    private void requestCheck(){
        ApiClient.getClient().create(ApiService.class).syncUser(
                Converter.valueChecked(Cache.getString(Constant.Cache.USER_ID)),
                Cache.getString(Constant.Cache.USER_TOKEN),Cache.getInt(Constant.Cache.DATABASE_VERSION),4,"1.0.3")
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<SyncResponse>() {
                    @Override
                    public void onSuccess(SyncResponse response) {
                        Constant.SaveUserInfo(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toaster.longAlert("اشکال در بروزرسانی اطلاعات، لطفا یکبار اپلیکیشن را بسته و دوباره وارد شوید");
                    }
                }));
    }

    @Override
    public void requestForgetPassword(String mobile) {
        // If the IP lookup throws, the exception is ignored and the request still goes out with ip
        // at its initial value.
        String ip = "";
        try {
            ip = Utils.getIPAddress(false);
        } catch (Exception e) {
        }
        ApiClient.getClient().create(ApiService.class)
                .forgetPassword(Converter.valueChecked(mobile),ip)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse response) {
                        presenter.forgetPasswordResult(response.isResult(), mobile);
                    }

                    @Override
                    public void onFailure(final Throwable t) {
                        // A network failure is reported as a false result, so the presenter stops
                        // the countdown and re-enables the forgot-password link.
                        presenter.forgetPasswordResult(false, mobile);
                    }
                }));
    }
}

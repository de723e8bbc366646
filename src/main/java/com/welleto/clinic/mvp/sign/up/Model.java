/*
 * Sends the sign-up network requests and turns their replies into cache writes and presenter
 * callbacks. Registering a phone number stores it in a field that the activation and resend
 * requests reuse later, so registration has to come first. A successful activation saves the
 * user's data and then chains a sync request, and the sync's status is what the presenter finally
 * acts on. Each failure path either clears the loading state or reports a failed resend.
 */
package com.welleto.clinic.mvp.sign.up;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.SyncResponse;
import com.welleto.clinic.model.response.UserResponse;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;
    /**
     * Set only by requestMobileRegisterValidation. Activation and resend send whatever this holds,
     * which is null if no registration was requested on this instance.
     */
    private String phoneNumber;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestMobileRegisterValidation(final String mobile) {
        this.phoneNumber = mobile;
        ApiClient.getClient().create(ApiService.class).registerMobile(Converter.valueChecked(mobile))
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                // Loading is cleared before the status is handled, so the view is re-enabled
                // whether or not the presenter accepts the status.
                presenter.finishLoading();
                presenter.registerMobileRequestSuccess(response.getStatus());
                // The user response is cached for every status, not only the accepted ones.
                Cache.saveUser(response);
                // These are the same two statuses the presenter treats as "code sent". Only for
                // them is the id stored under USER_ID.
                if (response.getStatus() == 5 || response.getStatus() == 1)
                    Cache.set(Constant.Cache.USER_ID, response.getId());
            }

            @Override
            public void onFailure(Throwable exception) {
                presenter.finishLoading();
            }
        }));
    }

    @Override
    public void requestActivation(String activationCode) {
        ApiClient.getClient().create(ApiService.class).activate(Converter.valueChecked(phoneNumber), Converter.valueChecked(activationCode))
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {
                presenter.finishLoading();
                // When the result flag is false, only the loading state is cleared. The presenter
                // gets no error callback, and the code field stays on screen.
                if (response.isResult()) {
                    Cache.set(Constant.Cache.USER_ID, response.getId());
                    Cache.set(Constant.Cache.SIGNED_IN, true);
                    Cache.set(Constant.Cache.MOBILE_NUMBER, phoneNumber);
                    Cache.set(Constant.Cache.SHOW_PRESENTER, response.isShowPresenter());
                    Cache.set(Constant.Cache.USER_STATE, response.getStateId());
                    Cache.saveUser(response);
                    // Must run after the sets above, because requestCheck reads the id back from
                    // USER_ID.
                    requestCheck();
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                presenter.finishLoading();
            }
        }));
    }

    @Override
    public void requestSendActivationCodeAgain() {
        ApiClient.getClient().create(ApiService.class).sendActivationCodeAgain(Converter.valueChecked(phoneNumber))
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response) {

                // A successful reply counts as sent without its contents being checked.
                presenter.activationCodeSent(true);
            }

            @Override
            public void onFailure(Throwable t) {

                presenter.activationCodeSent(false);
            }
        }));
    }

    /**
     * Syncs the user after activation, sending the cached id and token, the cached database
     * version and two fixed values. The presenter uses the returned status to decide whether the
     * screen closes. On failure only a long alert is shown, and the screen stays open.
     */
    private void requestCheck() {
        ApiClient.getClient().create(ApiService.class).syncUser(Converter.valueChecked(Cache.getString(Constant.Cache.USER_ID)), Cache.getString(Constant.Cache.USER_TOKEN), Cache.getInt(Constant.Cache.DATABASE_VERSION), 10, "1.1.2")
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<SyncResponse>() {
            @Override
            public void onSuccess(SyncResponse response) {
                Constant.SaveUserInfo(response);
                presenter.activateRequestSuccess(response.getStatus());

            }

            @Override
            public void onFailure(Throwable exception) {
                Toaster.longAlert("اشکال در بروزرسانی اطلاعات، لطفا یکبار اپلیکیشن را بسته و دوباره وارد شوید");
            }
        }));
    }
}

/*
 * Runs the screen's network calls through Retrofit's ApiService and reports each outcome to the
 * attached presenter. Each request reads the user id from Cache at call time, and the like and
 * call-log requests also read the user token. Fetching a provider is wrapped in loading(true) and
 * loading(false), so the spinner clears on both success and failure. A price request hides the
 * request button first and shows it again only if the request fails.
 */
package com.welleto.clinic.mvp.provider.details;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.ProviderResponse;
import com.welleto.clinic.model.response.UserResponse;

public class Model implements Contract.Model {

    /**
     * Set by attachPresenter; requestGetProvider uses it straight away, the other requests only
     * inside their callbacks.
     */
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestGetProvider(String id) {
        presenter.loading(true);

        ApiService service = ApiClient.getClient().create(ApiService.class);

        String userId = Cache.getString(Constant.Cache.USER_ID);
        // Only this request sends "0" in place of an empty user id; the other requests send the
        // stored value as is.
        if (userId.isEmpty())
            userId = "0";

        service.getProvider(id, userId).enqueue(new mCallback<>(new mCallback.OnResponseListener<ProviderResponse>() {
            @Override
            public void onSuccess(ProviderResponse result) {
                presenter.loading(false);

                presenter.resultGetProvider(result);
            }

            @Override
            public void onFailure(Throwable error) {
                presenter.loading(false);

                presenter.resultGetProviderFailed();
            }
        }));
    }

    @Override
    public void requestPrice(boolean sendToRelated, String id) {
        presenter.priceRequestVisible(false);

        // After a success the request button stays hidden; only the failure path below brings it
        // back.
        ApiClient.getClient().create(ApiService.class).getPrice(Cache.getString(Constant.Cache.USER_ID), sendToRelated, id).enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
            @Override
            public void onSuccess(UserResponse result) {
                Toaster.longNormal("درخواست شما ارسال شد");

            }

            @Override
            public void onFailure(Throwable error) {
                presenter.priceRequestVisible(true);
            }
        }));
    }

    @Override
    public void requestChangeLike(final boolean likeByCurrentUser, String id) {
        // The server receives the inverted flag as the new state: if the user currently likes the
        // provider, false is sent to unlike it. On success the presenter gets the same inverted
        // value. On failure nothing is reported, so the icon and the count stay as they were.
        ApiClient.getClient().create(ApiService.class).submitLike(Cache.getString(Constant.Cache.USER_ID), id, Cache.getString(Constant.Cache.USER_TOKEN), !likeByCurrentUser).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                presenter.likeChanged(!likeByCurrentUser);
            }

            @Override
            public void onFailure(Throwable error) {

            }
        }));
    }


    @Override
    public void putLog(String providerId, String number, String action) {
        // Fire-and-forget call logging: both callbacks are empty and no presenter method is
        // called, so this works even without an attached presenter.
        ApiClient.getClient().create(ApiService.class).putCallLog(Cache.getString(Constant.Cache.USER_ID), providerId, number, action, Cache.getString(Constant.Cache.USER_TOKEN)).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        }, false));
    }

}

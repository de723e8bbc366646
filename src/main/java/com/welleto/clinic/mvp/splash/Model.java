/*
 * Asks the server to sync the stored user, sending the cached user id, token and database version,
 * and reports the outcome to the attached presenter.
 */
package com.welleto.clinic.mvp.splash;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.SyncResponse;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isUserSignedIn() {
        return Cache.getBoolean(Constant.Cache.SIGNED_IN);
    }

    @Override
    public void checkUpdates() {
        // The call is queued with enqueue, so checkUpdates returns at once and the outcome arrives
        // later in one of the two callbacks below.
        ApiClient.getClient().create(ApiService.class).syncUser(
                Converter.valueChecked(Cache.getString(Constant.Cache.USER_ID)),
                Cache.getString(Constant.Cache.USER_TOKEN),
                Cache.getInt(Constant.Cache.DATABASE_VERSION),
                10,
                "1.1.2")
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<SyncResponse>() {
                    @Override
                    public void onSuccess(SyncResponse data) {
                        // The response goes to SaveUserInfo before the presenter hears the result,
                        // so this step runs even when the result is false.
                        Constant.SaveUserInfo(data);
                        presenter.requestResult(data.isResult());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        presenter.checkFailed();
                    }
                }));
    }
}

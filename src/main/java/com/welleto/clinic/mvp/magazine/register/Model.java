/*
 * Supplies the registration screen's data: profile fields come from Cache, and state titles come
 * from a list fetched from Database on first use. putData sends the form through the Retrofit
 * ApiService and brackets the request with requestStatus(true) and requestStatus(false) on the
 * attached presenter. On success it caches the submitted name, email and gender before calling
 * resultPutData, so attachPresenter must come before putData.
 */
package com.welleto.clinic.mvp.magazine.register;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;
    private List<BaseModel> stateModelList = new ArrayList<>();

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getStateTitle(String id) {
        // Loaded lazily and kept, so the database is read once unless it returns an empty list.
        if (stateModelList == null || stateModelList.isEmpty())
            stateModelList = Database.getStateList();
        for (BaseModel model : stateModelList)
            if (model.getId().equals(id))
                return model.getTitle();
        // An empty or unknown id, such as the empty stateId before a state is chosen, yields null.
        return null;
    }

    @Override
    public String getMobile() {
        return Cache.getString(Constant.Cache.MOBILE_NUMBER);
    }

    @Override
    public boolean getGender() {
        return Cache.getBoolean(Constant.Cache.GENDER);
    }

    @Override
    public String getLastName() {
        return Cache.getString(Constant.Cache.LAST_NAME);
    }

    @Override
    public String getFirstName() {
        return Cache.getString(Constant.Cache.FIRST_NAME);
    }

    @Override
    public String getEmail() {
        return Cache.getString(Constant.Cache.EMAIL);
    }

    @Override
    public void putData(String magazineId, String firstName, String lastName, String mobile, boolean gender, String address, String postalCode, String email, String date, String stateId) {
        presenter.requestStatus(true);
        // Mobile, address, postal code, email and date pass through Converter.valueChecked; names
        // and state id are sent unchanged, and the user id comes from Cache.
        ApiClient.getClient().create(ApiService.class).putMagazine(Cache.getString(Constant.Cache.USER_ID), magazineId, stateId, firstName, lastName, Converter.valueChecked(mobile), gender, Converter.valueChecked(address), Converter.valueChecked(postalCode), Converter.valueChecked(email), Converter.valueChecked(date)).enqueue(new mCallback<BaseResponse>(new mCallback.OnResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                presenter.requestStatus(false);
                // Caching these makes the next opening of the screen prefill them; the mobile
                // number is not rewritten.
                Cache.set(Constant.Cache.EMAIL, email);
                Cache.set(Constant.Cache.FIRST_NAME, firstName);
                Cache.set(Constant.Cache.LAST_NAME, lastName);
                Cache.set(Constant.Cache.GENDER, gender);
                presenter.resultPutData(result);
            }

            @Override
            public void onFailure(Throwable t) {
                // Only the loading state is cleared; the page stays on the last step so Next can
                // be pressed again.
                presenter.requestStatus(false);
            }
        }));
    }
}

/*
 * Fetches the cached user's questions from the API and forwards the returned items to the
 * presenter. On both success and failure it stops the refresh indicator first. Each successful
 * response replaces the stored list field. attachPresenter must run before getMyQuestions, since
 * both callbacks use the presenter.
 */
package com.welleto.clinic.mvp.profile.questions;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.MyQuestion;
import com.welleto.clinic.model.response.MyQuestionListResponse;

import java.util.ArrayList;
import java.util.List;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;
    private List<MyQuestion> list = new ArrayList<>();

    @Override
    public void attachPresenter(Contract.Presenter contractPresenter) {
        this.presenter = contractPresenter;
    }

    @Override
    public void getMyQuestions() {
        // The same fixed arguments (0, 100 and an empty string) go out on every call, and only one
        // request is made per refresh, with no paging loop.
        ApiClient.getClient().create(ApiService.class).myQuestion(Cache.getString(Constant.Cache.USER_ID), 0, 100, "").enqueue(new mCallback<>(new mCallback.OnResponseListener<MyQuestionListResponse>() {
            @Override
            public void onSuccess(MyQuestionListResponse response) {
                presenter.stopLoading();
                list = response.getItems();
                presenter.myQuestionResult(list);
            }

            @Override
            public void onFailure(Throwable t) {
                // Loading is stopped before the failure is reported, because the presenter's
                // failure handling finishes the screen.
                presenter.stopLoading();
                presenter.resultQuestionsFailed();
            }
        }));
    }

}

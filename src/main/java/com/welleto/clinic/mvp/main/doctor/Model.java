/*
 * Fetches the doctor's questions from the remote API and reads profile details from the local
 * cache. requestQuestion runs asynchronously and reports back through the attached presenter, so
 * attachPresenter must be called first.
 */
package com.welleto.clinic.mvp.main.doctor;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.Question;
import com.welleto.clinic.model.response.QuestionListResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestQuestion(int status) {
        // A new service proxy is created on each request, taken from the shared client.
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The first argument is the cached string under key PROFILE_ID. The last two arguments are the
        // fixed values 0 and 100.
        Call<QuestionListResponse> call = apiService.getQuestions(Cache.getString(Constant.Cache.PROFILE_ID), status, 0, 100);
        // Both outcomes call stopLoading first, so the refresh indicator always clears. Only
        // success passes the items on, and a failure leaves the current list as it is.
        call.enqueue(new mCallback<>(new mCallback.OnResponseListener<QuestionListResponse>() {
            @Override
            public void onSuccess(QuestionListResponse response) {
                presenter.stopLoading();
                presenter.questionsResult(response.getItems());
            }

            @Override
            public void onFailure(Throwable t) {
                presenter.stopLoading();
            }
        }));
    }

    @Override
    public List<Question> getQuestion() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        // Joins the two cached parts with one space. For example, first name "A" and last name "B"
        // give "A B".
        return Cache.getString(Constant.Cache.FIRST_NAME) + " " + Cache.getString(Constant.Cache.LAST_NAME);
    }

    @Override
    public String getProfileImage() {
        return Cache.getString(Constant.Cache.USER_IMAGE_URL);
    }
}

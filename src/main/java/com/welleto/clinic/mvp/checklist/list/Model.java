/*
 * Runs the checklist list screen's data operations: server calls go through Retrofit's ApiService
 * with enqueue, and getDBList reads the local Database directly. attachPresenter must be called
 * before any other method, since each request reports to that presenter. requestList,
 * deleteAllItems and createList switch loading on first; createList chains into requestList on
 * success, so the newly created list is fetched right away.
 */
package com.welleto.clinic.mvp.checklist.list;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.CheckListResponse;

import java.util.List;

/**
 * Every request sends the cached user id as its first argument. Results arrive
 * asynchronously through the attached presenter.
 */
public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter listPresenter) {
        this.presenter = listPresenter;
    }

    @Override
    public void requestList(String status, int listType) {

        // Loading is switched off only on success; a failure reports through resultListFailure
        // without calling loading(false).
        presenter.loading(true);
        ApiClient.getClient().create(ApiService.class)
                .getCheckList(Cache.getString(Constant.Cache.USER_ID), listType, status)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<CheckListResponse>() {
                    @Override
                    public void onSuccess(CheckListResponse response) {
                        presenter.loading(false);
                        presenter.listResult(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        presenter.resultListFailure();
                    }
                }));
    }

    @Override
    public void deleteAllItems(int listType) {
        presenter.loading(true);
        ApiClient.getClient().create(ApiService.class)
                .deleteAllItems(Cache.getString(Constant.Cache.USER_ID), listType)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        presenter.loading(false);
                        presenter.removeAllResult(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A failed delete-all only hides the loading state; no result is sent to
                        // the presenter.
                        presenter.loading(false);
                    }
                }));
    }

    @Override
    public List<BaseModel> getDBList(int listType) {
        // Synchronous read from the local Database, with no loading state and no network call.
        return Database.getTodoList(listType);
    }

    @Override
    public void createList(String status, int listType, boolean defaultList, long budget, String date) {
        presenter.loading(true);
        ApiClient.getClient().create(ApiService.class)
                .createCheckList(Cache.getString(Constant.Cache.USER_ID), listType, status, defaultList, budget, date)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The presenter first gets the budget and date that were sent, then
                        // requestList raises loading again and fetches the new list, so loading
                        // stays on until that fetch succeeds.
                        presenter.listCreated(budget, date);

                        requestList(status, listType);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        presenter.resultListFailure();
                    }
                }));
    }

    @Override
    public void deleteItem(int position, CheckModel item, int listType) {
        // Unlike the other requests this one never touches the loading state; position and item
        // are passed back unchanged in both outcomes so the presenter can match the result to the
        // row.
        ApiClient.getClient().create(ApiService.class)
                .deleteItem(Cache.getString(Constant.Cache.USER_ID), item.getId(), listType)
                .enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        presenter.resultRemove(true, position, item);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        presenter.resultRemove(false, position, item);
                    }
                }));
    }
}

/*
 * Data layer for the checklist details screen. It reads checklist groups synchronously from the
 * local Database and sends create, update and delete requests through the Retrofit ApiService
 * built by ApiClient. Each request passes the user id read from Cache. Each one turns loading on
 * first, then on success turns loading off and hands the response to the Presenter. On failure it
 * only turns loading off. The presenter field is read by every network method, so attachPresenter
 * must run before any of them.
 */
package com.welleto.clinic.mvp.checklist.details;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.response.BaseResponse;

import java.util.List;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        // Kept so the asynchronous callbacks can report back; without it every network method
        // throws on presenter.loading.
        this.presenter = presenter;
    }

    @Override
    public List<BaseModel> getTypes(int type) {
        // Synchronous local read with no network call; the order of this list sets the spinner
        // order in the Presenter.
        return Database.getTodoList(type);
    }

    @Override
    public void createItem(CheckModel model, int type) {
        presenter.loading(true);

        // Create sends every field of the item plus the checklist type, in the same order as
        // putItem; the server response goes to resultChange.
        ApiClient.getClient().create(ApiService.class).createItem(
                Cache.getString(Constant.Cache.USER_ID), model.getId(), model.getTitle(), model.getStatus(),
                model.getBudget(), model.getRealCost(), model.getPrepayment(), model.getGroupId(), model.getDueDate(),
                model.getDueDays(), model.getNote(), type
        ).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                presenter.loading(false);
                presenter.resultChange(response);
            }

            @Override
            public void onFailure(Throwable error) {
                // Failure only clears the busy state; no error is shown and the screen stays open.
                presenter.loading(false);
            }

        }));

    }

    @Override
    public void putItem(CheckModel model, int type) {
        presenter.loading(true);

        // Update sends the same field list as create, including the existing id, so the server can
        // find the item to overwrite.
        ApiClient.getClient().create(ApiService.class).putItem(
                Cache.getString(Constant.Cache.USER_ID), model.getId(), model.getTitle(), model.getStatus(),
                model.getBudget(), model.getRealCost(), model.getPrepayment(), model.getGroupId(), model.getDueDate(),
                model.getDueDays(), model.getNote(), type
        ).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                presenter.loading(false);
                presenter.resultChange(response);
            }

            @Override
            public void onFailure(Throwable error) {
                presenter.loading(false);
            }

        }));

    }

    @Override
    public void deleteItem(CheckModel model, int type) {
        presenter.loading(true);

        // Delete needs only the user id, the item id and the type, not the item's other fields.
        ApiClient.getClient().create(ApiService.class).deleteItem(
                Cache.getString(Constant.Cache.USER_ID), model.getId(), type
        ).enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {
                presenter.loading(false);
                // Success goes to resultRemove rather than resultChange, so the user sees the
                // removal message.
                presenter.resultRemove(response);
            }

            @Override
            public void onFailure(Throwable error) {
                presenter.loading(false);
            }

        }));

    }
}

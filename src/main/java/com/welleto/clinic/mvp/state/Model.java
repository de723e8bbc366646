/*
 * Supplies states from the local database as fresh, unselected StateModel items, filters them by
 * title, and submits a chosen state. Submitting first turns loading on. With no cached profile id,
 * the choice goes straight back to the presenter. Otherwise it is sent to the server, and on
 * success the state id and title are cached before the presenter is told. Loading is turned off
 * only in the two server callbacks.
 */
package com.welleto.clinic.mvp.state;

import com.welleto.clinic.Constant;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.StateModel;
import com.welleto.clinic.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class Model implements Contract.Model {

    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<StateModel> getStates() {
        // Wrapped in a new ArrayList so the adapter receives its own list that it can clear and
        // extend.
        return new ArrayList<>(baseModelToStateModel(Database.getStateList()));
    }

    @Override
    public void requestSubmitState(StateModel selectedItem) {
        presenter.loading(true);
        String profileId = Cache.getString(Constant.Cache.PROFILE_ID);
        // With no cached profile id, the choice is handed straight back without contacting the
        // server.
        if (profileId.isEmpty()) {
            presenter.stateSubmitted(selectedItem);
        } else {
            ApiClient.getClient().create(ApiService.class).submitState(profileId, selectedItem.getId())
                    .enqueue(new mCallback<>(new mCallback.OnResponseListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            presenter.loading(false);
                            // The id string is parsed to an int before caching, so a non-numeric
                            // id throws NumberFormatException here, after loading was already
                            // turned off.
                            Cache.set(Constant.Cache.USER_STATE, Integer.parseInt(selectedItem.getId()));
                            Cache.set(Constant.Cache.USER_STATE_TITLE, selectedItem.getTitle());
                            presenter.stateSubmitted(selectedItem);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // On failure only loading is cleared. Nothing is cached,
                            // stateSubmitted is not called, and the picker stays open for another
                            // try.
                            presenter.loading(false);
                        }
                    }));
        }
    }

    @Override
    public List<StateModel> getFilteredStates(String text) {
        List<StateModel> states = new ArrayList<>(baseModelToStateModel(Database.getStateList()));
        List<StateModel> stateModels = new ArrayList<>();
        for (int i = 0; i < states.size(); i ++) {
            // Matching is a case-sensitive substring test. An empty text matches every title,
            // which restores the full list.
            if (states.get(i).getTitle().contains(text)) {
                stateModels.add(states.get(i));
            }
        }

        return stateModels;
    }

    private List<StateModel> baseModelToStateModel(List<BaseModel> baseModels) {
        List<StateModel> stateModels = new ArrayList<>();

        for (int i = 0; i < baseModels.size(); i ++) {
            // Every item starts unselected, so each reload or filter yields items with no
            // selection.
            stateModels.add(new StateModel(
                    baseModels.get(i).getId(),
                    baseModels.get(i).getImageUrl(),
                    baseModels.get(i).getTitle(),
                    false
            ));
        }

        return stateModels;
    }
}

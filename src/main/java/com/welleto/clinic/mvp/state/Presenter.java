/*
 * Runs the state picker. It builds the adapter from the model's states and refilters it on each
 * text change. On submit it either returns the selected state at once or asks the model to submit
 * it first. The position from viewLoaded makes this choice, and it is echoed back in the result
 * intent with the state id and title.
 */
package com.welleto.clinic.mvp.state;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.model.StateModel;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();

    private Adapter<StateModel> adapter;
    
    private Context context;
    private int position;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, int position) {
        this.context = context;
        this.position = position;
        adapter = new Adapter<>(model.getStates(), R.layout.row_layout_grid_state);
        view.setStateAdapter(adapter);
    }

    @Override
    public void stateTextChanged(String text) {
        // adapter is set only in viewLoaded, so text changes must come after it.
        adapter.replace(model.getFilteredStates(text));
    }

    @Override
    public void submitButtonSelected() {
        if (adapter != null && adapter.getSelectedItem() != null) {
            // Example: opened without a position extra, position is -1, so the choice returns with
            // no model call. A value such as 0 goes through requestSubmitState, which may contact
            // the server.
            if (position == -1) {
                stateSubmitted(adapter.getSelectedItem());
            } else {
                model.requestSubmitState(adapter.getSelectedItem());
            }
        } else {
            // Shows a long toast when no adapter exists yet or nothing is selected.
            Toaster.longNormal("شهر را انتخاب نمایید");
        }
    }

    @Override
    public void loading(boolean isLoading) {
        view.loading(isLoading);
    }

    @Override
    public void stateSubmitted(StateModel stateModel) {

        // The position is cached before finishing, and -1 is stored as well.
        Cache.set(Constant.Cache.USER_STATE_LAST_POSITION, position);

        ((Activity) context).setResult(Activity.RESULT_OK, new Intent()
                .putExtra("stateId", stateModel.getId())
                .putExtra("stateTitle", stateModel.getTitle())
                .putExtra("position", position));
        ((Activity) context).finish();
    }
}

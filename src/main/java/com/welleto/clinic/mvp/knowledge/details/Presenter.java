/*
 * Stores the screen's context, entry id and query, asks the Model for items on load, and turns the
 * response into a card adapter plus an empty-state flag for the View.
 */
package com.welleto.clinic.mvp.knowledge.details;

import android.content.Context;

import com.welleto.clinic.R;
import com.welleto.clinic.model.response.ItemListResponse;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();
    private Context context;

    private String id = "0";
    private String query = "";

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        this.model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, String id, String query) {
        this.context = context;
        this.id = id;
        this.query = query;

        model.requestDetails(id, query);
    }

    @Override
    public void detailsResult(ItemListResponse response) {

        view.setAdapter(new Adapter<>(response.getItems(), R.layout.row_layout_item));
        // An empty items list shows the no-item image; any other count hides it.
        view.setNoItemVisibility(response.getItems().size() == 0);
    }

    @Override
    public void loading(boolean visibility) {
        view.loading(visibility);
    }
}

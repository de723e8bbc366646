/*
 * Loads the knowledge list from the Model and hands it to the view's adapter.
 */
package com.welleto.clinic.mvp.knowledge.list;

import android.content.Context;

public class Presenter implements Contract.Presenter {

    private final Contract.Model model = new Model();
    private Contract.View view;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        // Links the model back to this presenter. attachView must run before viewLoaded, or view
        // is still null there.
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        view.setAdapter(model.getKnowledgeList());
    }
}

package com.welleto.clinic.mvp.knowledge.content.gallery;

/**
 * The gallery's images come with the intent, so the model holds only its presenter.
 */
public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }
}

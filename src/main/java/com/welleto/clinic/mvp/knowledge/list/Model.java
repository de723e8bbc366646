package com.welleto.clinic.mvp.knowledge.list;

import com.welleto.clinic.helper.Database;
import com.welleto.clinic.model.BaseModel;

import java.util.List;

/**
 * Reads the knowledge groups that the sync saved to the database.
 */
public class Model implements Contract.Model {
    private Contract.Presenter presenter;

    @Override
    public void attachPresenter(Contract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<BaseModel> getKnowledgeList() {
        return Database.getKnowledgeList();
    }
}

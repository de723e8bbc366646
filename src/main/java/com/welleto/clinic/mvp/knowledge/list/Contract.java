/*
 * Declares the knowledge list roles: a presenter attached to a view and told when it loads, a
 * model that supplies BaseModel items, and a view that receives them.
 */
package com.welleto.clinic.mvp.knowledge.list;

import android.content.Context;

import com.welleto.clinic.model.BaseModel;

import java.util.List;

public interface Contract {

    interface View {
        void setAdapter(List<BaseModel> baseModelList);
    }

    interface Presenter {
        void attachView(View view);
        void viewLoaded(Context context);
    }

    interface Model {
        void attachPresenter(Presenter presenter);
        List<BaseModel> getKnowledgeList();
    }

}

/*
 * Declares the view, presenter and model roles of the checklist list screen as nested interfaces.
 * The presenter renders through View, while the Model runs requests and reports back by calling
 * Presenter methods such as loading, listResult, resultListFailure, removeAllResult, listCreated
 * and resultRemove; attachView and attachPresenter wire the parts together before use.
 */
package com.welleto.clinic.mvp.checklist.list;

import android.content.Context;
import android.os.Bundle;

import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.CheckListResponse;
import com.welleto.clinic.mvp.checklist.list.recycler.Adapter;

import java.util.List;

public interface Contract {
    /**
     * Declares no members; the View receives the concrete recycler Adapter through
     * setRecyclerAdapter instead.
     */
    interface RecyclerAdapter {

    }

    interface Presenter {
        void attachView(View view);

        void viewLoaded(Context context, Bundle extras);

        String getTitle();

        void listCreated(long budget, String date);

        void filterChanged(boolean isPaidItems, boolean isUnPaidItems);

        void undoDelete(int position, CheckModel item);

        void resultRemove(boolean isSuccessful, int position, CheckModel item);

        void loading(boolean isLoading);

        void resultListFailure();

        void addNewItem();

        void listResult(CheckListResponse response);

        void removeAllResult(BaseResponse response);

        void removeAllItems();

        void itemDeleted(int position, CheckModel item);
    }

    interface View {
        void setTitle(String title);

        void showInfo(String budget, int itemsCount, long pays, int paysCount);

        void loading(boolean loading);

        void setRecyclerAdapter(Adapter recyclerAdapter);

        void showDateFilter(String date);

        void showUndoSnackBar(int position, CheckModel item);
    }

    /**
     * getDBList returns its result directly, while the other methods return nothing and answer
     * later through the attached Presenter.
     */
    interface Model {
        void attachPresenter(Presenter listPresenter);

        void requestList(String status, int listType);

        void deleteAllItems(int listType);

        List<BaseModel> getDBList(int listType);

        void createList(String status, int listType, boolean defaultList, long budget, String date);

        void deleteItem(int position, CheckModel item, int listType);
    }
}

/*
 * MVP contract for the checklist item details screen. The View shows item fields and a group
 * spinner. The Presenter reads the launch extras, decides between create, edit and delete, and
 * handles results. The Model reads group lists from the local database and sends the network
 * calls. The Model reports back through the Presenter's loading, resultChange and resultRemove, so
 * attachPresenter and attachView must be called before anything else.
 */
package com.welleto.clinic.mvp.checklist.details;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.response.BaseResponse;

import java.util.List;

public interface Contract {

    interface Model {
        void attachPresenter(Presenter presenter);
        /**
         * Returns the checklist groups for one checklist type, used to fill the spinner.
         */
        List<BaseModel> getTypes(int type);
        void createItem(CheckModel model, int type);
        void putItem(CheckModel model, int type);
        void deleteItem(CheckModel model, int type);
    }

    interface Presenter {
        void attachView(View view);
        void viewLoaded(Bundle extras);
        int getType(int index);
        void submitButtonPressed(CheckModel item);
        int getTypePosition();
        /**
         * Called by the Model to switch the busy indicator on before a request and off when it
         * ends.
         */
        void loading(boolean isLoading);
        void resultChange(BaseResponse response);
        void dateSelected(String timestamp);
        void resultRemove(BaseResponse response);
        /**
         * Entry point for the delete action; new items are closed without a server call.
         */
        void removeItem();
    }

    interface View {
        void setSpinnerTypeAdapter(ArrayAdapter<String> adapter);
        void loading(boolean isLoading);
        void showDate(String date, String title);
        void showDetails(CheckModel details);
        void setDate(String date);
        void showBudget(int budget);
        void showRealCost(int realCost);
        void showPrepayment(int prepayment);
        void setCheckBoxText(String title);
        void stopFullPageLoading();
        void errorTitle();
    }
}

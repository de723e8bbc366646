/*
 * Drives the question list. Receiving the view's context triggers the first fetch, and refreshes
 * and successful broadcasts repeat it. Each result either installs a new adapter or shows the
 * empty image. A failed fetch finishes the activity, and a new-question press builds a dialog from
 * the stored context, so viewLoaded must run before either.
 */
package com.welleto.clinic.mvp.profile.questions;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogQuestion;
import com.welleto.clinic.model.MyQuestion;

import java.util.List;

public class Presenter implements Contract.Presenter {

    private Context context;
    private Contract.View view;
    private Contract.Model model = new Model();

    @Override
    public void attachView(Contract.View contractView) {
        this.view = contractView;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        refresh();
    }

    @Override
    public void refresh() {
        model.getMyQuestions();
    }

    @Override
    public void newQuestionSelected() {
        // Passes two empty strings, a fixed label and a clinic image to mDialogQuestion; the
        // created object is not kept here.
        new mDialogQuestion(context, "", "", "کلینیک", ContextCompat.getDrawable(context, R.drawable.im_wedding_clinic));
    }

    @Override
    public void resultQuestionsFailed() {
        ((Activity) context).finish();
    }

    @Override
    public void receiveBroadCast(boolean success) {
        if (success) {
            refresh();
        }
    }

    @Override
    public void myQuestionResult(List<MyQuestion> list) {
        // An empty result keeps the previous adapter attached, but hides it behind the empty
        // image.
        if (list.size() > 0) {
            view.setAdapter(list);
            view.showNoItem(false);
        } else {
            view.showNoItem(true);
        }
    }

    @Override
    public void stopLoading() {
        // Only switching the indicator off happens here; the activity switches it on at load, and
        // the swipe gesture switches it on for a pull.
        view.loading(false);
    }
}

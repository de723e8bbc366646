/*
 * Coordinates the doctor's main screen between its view and the model. It starts the first load
 * with status 1, maps filter positions to status codes, and turns results into adapter and
 * empty-state updates. It handles drawer navigation, the update result and the double-press exit.
 * The context saved in viewLoaded is the activity itself, and several methods cast it to Activity
 * to finish it.
 */
package com.welleto.clinic.mvp.main.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogQuestion;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.MenuItems;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Updater;
import com.welleto.clinic.model.Question;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.profile.ProfileActivity;

import java.util.List;

public class Presenter implements Contract.Presenter {
    private Context context;
    private Contract.View view;
    /**
     * Each presenter owns one model. attachView hands the model this presenter so that its
     * callbacks can reach the view.
     */
    private Contract.Model model = new Model();

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        Updater.checkUpdates(this.context);
        view.loading(true);
        // Status 1 matches spinner position 0, the filter shown first.
        model.requestQuestion(1);
    }

    @Override
    public void questionsResult(List<Question> list) {
        view.setQuestionAdapter(list);
        // The adapter is set even for an empty list, so the title reads zero before the empty
        // image replaces the list.
        if (list.size() > 0) {
            view.showNoItem(false);
        } else {
            view.showNoItem(true);
        }
    }

    @Override
    public void stopLoading() {
        view.loading(false);
    }

    @Override
    public void newQuestionSelected() {
        new mDialogQuestion(context, "", Cache.getString(Constant.Cache.PROFILE_ID), "خود", null);
    }

    @Override
    public void navigationItemSelected(int itemId) {
        // Ids not listed here are ignored.
        switch (itemId) {
            case R.id.nav_clinic:
                context.startActivity(new Intent(context, ClinicListActivity.class));
                break;

            case R.id.nav_profile:
                profileSelected();
                break;


            case R.id.nav_support:
                MenuItems.supportCall(context);
                break;

            case R.id.nav_report:
                MenuItems.reportProblemDialog(context);
                break;

            case R.id.nav_info:
                MenuItems.showAboutAppDialog(context);
                break;

            case R.id.nav_share:
                MenuItems.shareApplication(context);
                break;
        }
    }

    @Override
    public void questionFilterChanged(int position) {
        // Position 0 maps to status 1, 1 to 5 and 2 to 2. Any other position leaves status 0,
        // which is still requested.
        int status = 0;
        switch (position) {
            case 0:
                status = 1;
                break;
            case 1:
                status = 5;
                break;
            case 2:
                status = 2;
                break;
        }
        model.requestQuestion(status);
    }

    @Override
    public void receiveBroadCast(boolean isSuccess) {
        // Only a successful broadcast reloads the list, through the view's current filter.
        if (isSuccess) {
            view.refresh();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so name and image changes made in the profile screen appear after
        // returning.
        view.setUserProfileDetails(model.getName(), model.getProfileImage());
    }

    @Override
    public void activityResult(int requestCode, int resultCode) {
        // Request code 102 with RESULT_OK starts the update download. Any other result closes the
        // screen once the cached int LAST_MIN_APP_VERSION is above 4.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                Updater.download(context);
            } else {
                if (Cache.getInt(Constant.Cache.LAST_MIN_APP_VERSION) > 4)
                    ((Activity) context).finish();
            }
        }
    }

    private long backPressed;

    @Override
    public void exitApp() {
        // backPressed starts at 0, so the first press always shows the toast. For example, a press
        // at t then another at t+1500 ms finishes the activity, while t+2500 ms shows the toast
        // again.
        if (backPressed + 2000 > System.currentTimeMillis()) {
            ((Activity) context).finish();
        } else {
            Toaster.shortNormal(context.getString(R.string.app_exit_message));
        }
        // Updated on every press, so each toast starts a new two-second window.
        backPressed = System.currentTimeMillis();
    }

    @Override
    public void profileSelected() {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }
}

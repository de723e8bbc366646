/*
 * Drives the customer main screen: it owns the model, sends menu and result events to other
 * screens, and hands lists from the model to the view. Loading runs as a chain. viewLoaded asks
 * the model for providers. When called back, providerList builds the provider adapter and asks for
 * categories, categoryList asks for others, and otherList calls requestList. The context stored by
 * viewLoaded is cast to Activity to finish the screen or start screens for a result, so viewLoaded
 * must run before any navigation call. The static CustomerMainActivity.RESET flag links
 * activityResult to onResume.
 */
package com.welleto.clinic.mvp.main.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogPresenter;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.helper.MenuItems;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Updater;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.checklist.list.TodoListActivity;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.knowledge.list.KnowledgeListActivity;
import com.welleto.clinic.mvp.magazine.MagazineActivity;
import com.welleto.clinic.mvp.profile.ProfileActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import java.util.List;

public class Presenter implements Contract.Presenter {
    private Context context;
    private Contract.View view;
    private Contract.Model model;
    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press always shows
     * the exit toast.
     */
    private long backPressed;
    /**
     * Set only in providerList; servicesResult and activityResult both use it and expect it to
     * exist already.
     */
    private CategoryAdapter providerAdapter;

    /**
     * The model gets its presenter only in attachView, so attachView must come before viewLoaded.
     */
    public Presenter() {
        model = new Model();
    }

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context) {
        this.context = context;
        Updater.checkUpdates(context);
        model.getProviders();
    }

    @Override
    public void stopLoading() {
        view.loading(false);
    }

    @Override
    public void servicesResult(List<BaseModel> allList) {
        // Fills the provider grid built in providerList, then shows the presenter menu entry only
        // if SHOW_PRESENTER is cached as true.
        providerAdapter.insert(allList);
        if (Cache.getBoolean(Constant.Cache.SHOW_PRESENTER))
            view.showPresenterInMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 102 is handled and other codes are ignored; the permission is checked
        // again with checkSelfPermission rather than read from grantResults.
        if (requestCode == 102) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Updater.download(context);
            } else {
                // On denial, the screen closes only once the cached LAST_MIN_APP_VERSION is above
                // 10. At 10 or below the user may carry on.
                if (10 < Cache.getInt(Constant.Cache.LAST_MIN_APP_VERSION))
                    ((Activity) context).finish();
            }
        }
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.RequestCode.CHOOSE_STATE && resultCode == Activity.RESULT_OK) {
            try {
                // Reads position, stateId and stateTitle from the result extras, with defaults of
                // -1 and empty strings; if data or its extras is null the call throws and the
                // catch uses the cached values instead.
                providerAdapter.autoClickOnItem(data.getExtras().getInt("position", -1), data.getExtras().getString("stateId", ""), data.getExtras().getString("stateTitle", ""));
            } catch (Exception e) {
                // Fallback uses the cached USER_STATE_LAST_POSITION, USER_STATE and USER_STATE_TITLE
                // values. The int from USER_STATE is turned into a String to match the stateId
                // parameter.
                providerAdapter.autoClickOnItem(Cache.getInt(Constant.Cache.USER_STATE_LAST_POSITION), String.valueOf(Cache.getInt(Constant.Cache.USER_STATE)), Cache.getString(Constant.Cache.USER_STATE_TITLE));
            }
        } else if (requestCode == Constant.RequestCode.SIGN_IN_FROM_TODO && resultCode == Activity.RESULT_OK) {
            CustomerMainActivity.RESET = true;
            context.startActivity(TodoListActivity.getIntent(context, data.getStringExtra("title"), data.getIntExtra("todoId", 0)));
        } else if (requestCode == Constant.RequestCode.SIGN_IN_FROM_WEDDING_SHARE && resultCode == Activity.RESULT_OK) {
            CustomerMainActivity.RESET = true;
            context.startActivity(new Intent(context, MagazineActivity.class));
        } else if (requestCode == Constant.RequestCode.SIGN_IN_FROM_PROFILE && resultCode == Activity.RESULT_OK) {
            CustomerMainActivity.RESET = true;
            context.startActivity(new Intent(context, ProfileActivity.class));
        }
    }

    @Override
    public void navigationItemSelected(int id) {
        // Each case handles one drawer item; an id with no case falls through the switch and does
        // nothing.
        switch (id) {
            case R.id.nav_profile:
                profileSelected();
                break;
            case R.id.nav_checklist_type_3:
                // Checklist, magazine and profile entries open directly when the SIGNED_IN flag is set.
                // Otherwise they go through sign-up with a request code that activityResult later
                // resumes.
                if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
                    context.startActivity(TodoListActivity.getIntent(context, context.getString(R.string.label_wedding_budget), 3));
                else
                    ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class).putExtra("title", context.getString(R.string.label_wedding_budget)).putExtra("todoId", 3), Constant.RequestCode.SIGN_IN_FROM_TODO);
                break;
            case R.id.nav_checklist_type_4:
                if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
                    context.startActivity(TodoListActivity.getIntent(context, context.getString(R.string.label_stuff), 4));
                else
                    ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class).putExtra("title", context.getString(R.string.label_stuff)).putExtra("todoId", 4), Constant.RequestCode.SIGN_IN_FROM_TODO);
                break;
            case R.id.nav_clinic:
                context.startActivity(new Intent(context, ClinicListActivity.class));
                break;
            case R.id.nav_magazine:
                if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
                    context.startActivity(new Intent(context, MagazineActivity.class));
                else
                    gotoSignIn(Constant.RequestCode.SIGN_IN_FROM_WEDDING_SHARE);
                break;
            case R.id.nav_knowledge:
                context.startActivity(new Intent(context, KnowledgeListActivity.class));
                break;
            case R.id.nav_share:
                MenuItems.shareApplication(context);
                break;
            case R.id.nav_support:
                MenuItems.supportCall(context);
                break;
            case R.id.nav_presenter:
                new mDialogPresenter(context, "");
                break;
            case R.id.nav_info:
                MenuItems.showAboutAppDialog(context);
                break;
            case R.id.nav_report:
                MenuItems.reportProblemDialog(context);
                break;
        }
    }

    /**
     * Starts sign-up with no extras; only the request code tells activityResult which screen to
     * open after a successful sign-in.
     */
    private void gotoSignIn(int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, SignUpActivity.class), requestCode);
    }

    @Override
    public void onResume() {
        // The flag is cleared before the reload, so providers load once per flagged return and not
        // on every resume.
        if (CustomerMainActivity.RESET) {
            CustomerMainActivity.RESET = false;
            model.getProviders();
        }
        // The profile header is refreshed on every resume, so a changed name or picture shows when
        // the user comes back.
        view.setProfileInfo(Cache.getBoolean(Constant.Cache.SIGNED_IN), model.getUserName(), model.getUserProfileUrl());
    }

    @Override
    public void exitApp() {
        // Example: a press at 1000 ms stores 1000 and shows the toast; a press at 2500 ms gives
        // 1000 + 2000 = 3000 > 2500 and finishes; a press at 3500 ms shows the toast again.
        if (backPressed + 2000 > System.currentTimeMillis()) {
            ((Activity) context).finish();
        } else {
            Toaster.shortNormal(context.getString(R.string.app_exit_message));
        }
        // Recorded on every press, whether or not the toast was shown, so each press starts a new
        // two-second window.
        backPressed = System.currentTimeMillis();
    }

    @Override
    public void profileSelected() {
        if (Cache.getBoolean(Constant.Cache.SIGNED_IN))
            context.startActivity(new Intent(context, ProfileActivity.class));
        else
            gotoSignIn(Constant.RequestCode.SIGN_IN_FROM_PROFILE);

        // Logged after either branch, recording whether the user was signed in when the profile
        // was opened.
        LogEvent.put(LogEvent.LogName.OPEN_PROFILE.toString(), "user logged in:" + Cache.getBoolean(Constant.Cache.SIGNED_IN));
    }

    @Override
    public void providerList(List<BaseModel> baseModelList) {
        // A new adapter replaces any earlier one on each provider load; servicesResult later fills
        // this one.
        providerAdapter = new CategoryAdapter(baseModelList, R.layout.row_layout_grid);
        view.setProviderAdapter(providerAdapter);
        model.getCategory();
    }

    @Override
    public void categoryList(List<BaseModel> baseModelList) {
        // The category and other grids use the padded row layout; only the provider grid uses the
        // plain one.
        view.setCategoryAdapter(new CategoryAdapter(baseModelList, R.layout.row_layout_grid_with_padding));
        model.getOther();
    }

    @Override
    public void otherList(List<BaseModel> baseModelList) {
        view.setOtherAdapter(new CategoryAdapter(baseModelList, R.layout.row_layout_grid_with_padding));
        model.requestList();
    }
}

/*
 * Shows the profile menu: four entries each open a separate profile screen, and the exit entry
 * asks for confirmation before signing out. The screen has no presenter, so the base activity's
 * presenter hooks are left empty. bindView looks up the views and setListener wires them, so
 * bindView must run first or the listener fields are null.
 */
package com.welleto.clinic.mvp.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.mvp.profile.edit.EditProfileActivity;
import com.welleto.clinic.mvp.profile.favorite.FavoriteListActivity;
import com.welleto.clinic.mvp.profile.password.PasswordActivity;
import com.welleto.clinic.mvp.profile.questions.MyQuestionActivity;
import com.welleto.clinic.mvp.splash.SplashActivity;

public class ProfileActivity extends mAppCompatActivity {
    private TextView textViewAccount;
    private TextView textViewFavorite;
    private TextView textViewQuestions;
    private TextView textViewChangePassword;
    private TextView textViewExitAccount;

    @Override
    protected void attachViewToPresenter() {

    }

    @Override
    protected void notifyPresenterViewLoaded() {

    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_profile;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        textViewAccount = findViewById(R.id.text_view_account);
        textViewFavorite = findViewById(R.id.text_view_favorite);
        textViewQuestions = findViewById(R.id.text_view_questions);
        textViewChangePassword = findViewById(R.id.text_view_change_password);
        textViewExitAccount = findViewById(R.id.text_view_exit_account);
    }

    @Override
    protected void setListener() {
        textViewAccount.setOnClickListener(view -> startActivity(new Intent(context, EditProfileActivity.class)));
        textViewFavorite.setOnClickListener(view -> startActivity(new Intent(context, FavoriteListActivity.class)));
        textViewQuestions.setOnClickListener(view -> startActivity(new Intent(context, MyQuestionActivity.class)));
        textViewChangePassword.setOnClickListener(view -> startActivity(new Intent(context, PasswordActivity.class)));
        textViewExitAccount.setOnClickListener(view -> clearCacheAndReset());
    }

    /**
     * If the user confirms, the whole cache is cleared, this screen finishes and SplashActivity
     * starts. Finish only schedules the close, so this context can still start an activity right
     * after it. Choosing no just closes the dialog.
     */
    private void clearCacheAndReset() {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.exit_message)).setPositiveButton(R.string.title_yes, (dialogInterface, i) -> {
            Cache.deleteAll();
            dialogInterface.dismiss();
            ((Activity) context).finish();
            context.startActivity(new Intent(context, SplashActivity.class));
        }).setNegativeButton(R.string.title_no, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        // The window exists once create() has run, so the right-to-left layout direction can be
        // set before show().
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
    }
}

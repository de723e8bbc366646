/*
 * Base activity that fixes the order of setup steps for its subclasses. onCreate sets the layout,
 * stores the context, attaches the presenter, forces right-to-left layout and looks up the
 * toolbar. It then calls bindView, installs the action bar and calls setListener, and last of all
 * notifyPresenterViewLoaded. showHomeButton decides both whether the up arrow is shown and whether
 * pressing it goes back.
 */
package com.welleto.clinic.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welleto.clinic.R;

public abstract class mAppCompatActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResource());
        context = this;
        // attachViewToPresenter runs before bindView, so bound views are not ready there, while
        // notifyPresenterViewLoaded runs only after views, action bar and listeners exist.
        attachViewToPresenter();
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        try {
            // findViewById returns null rather than throwing when the layout has no toolbar view,
            // so toolbar ends up null and setupActionBar skips it.
            toolbar = findViewById(R.id.toolbar);
        } catch (Exception e) {
            toolbar = null;
        }
        bindView();
        setupActionBar();
        setListener();
        notifyPresenterViewLoaded();
    }

    protected abstract int setLayoutResource();

    protected abstract void bindView();

    protected abstract void notifyPresenterViewLoaded();

    protected abstract void attachViewToPresenter();

    protected abstract void setListener();

    protected abstract boolean showHomeButton();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home is handled only when showHomeButton is true; otherwise the event falls through to
        // the default handling.
        if (id == android.R.id.home && showHomeButton()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        if (toolbar != null)
            setSupportActionBar(toolbar);
        if (showHomeButton())
            showHome();
    }

    public void showHome() {
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

}

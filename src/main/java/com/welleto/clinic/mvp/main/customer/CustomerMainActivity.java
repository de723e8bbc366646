/*
 * Hosts the customer main screen: a navigation drawer with a profile header, a horizontal provider
 * list and two grids of category tiles. Every user and lifecycle event (menu taps, profile taps,
 * back, resume, activity and permission results) is passed on to the presenter. The presenter
 * calls back through the Contract.View methods to install adapters, show loading and fill in the
 * profile. bindView must run before setListener, because setListener uses the drawer, the
 * navigation view and the three RecyclerViews that bindView looks up.
 */
package com.welleto.clinic.mvp.main.customer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.helper.LogEvent;

public class CustomerMainActivity extends mAppCompatActivity implements Contract.View {

    public static boolean RESET = false;
    /**
     * The presenter is created with the activity, so it exists before any hook forwards to it.
     */
    private Contract.Presenter presenter = new Presenter();

    private LinearLayout linearLayoutProviders;
    private RecyclerView recyclerViewProvider;
    private RecyclerView recyclerViewCategory;
    private RecyclerView recyclerViewOther;
    private ProgressBar progressBar;

    private DrawerLayout drawer;
    private NavigationView navigationView;
    private TextView textViewProfile;
    private ImageView imageViewProfile;

    @Override
    protected boolean showHomeButton() {
        return false;
    }

    /**
     * The drawer is closed first, so the profile screen does not open behind an open drawer.
     */
    private void gotoProfile() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        presenter.profileSelected();
    }

    @Override
    public void loading(boolean isLoading) {
        // GONE rather than INVISIBLE, so the hidden bar takes no space in the layout.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setCategoryAdapter(CategoryAdapter adapter) {
        recyclerViewCategory.setAdapter(adapter);
        // The list's size does not depend on adapter changes, and nested scrolling is turned off,
        // so this list does not take nested scroll gestures itself. The other two setters do the
        // same.
        recyclerViewCategory.setHasFixedSize(true);
        recyclerViewCategory.setNestedScrollingEnabled(false);
    }

    @Override
    public void setProfileInfo(boolean isLoggedIn, String userName, String urlProfile) {
        if (isLoggedIn) {
            textViewProfile.setText(userName);
            // When signed in, the profile menu item gets a fixed label and the header shows the
            // user name.
            navigationView.getMenu().findItem(R.id.nav_profile).setTitle("پروفایل");

            try {
                // The disk and memory caches are skipped, so a new image at the same URL is
                // fetched fresh. Any exception while setting up the load falls back to the default
                // icon.
                Glide.with(context).load(urlProfile).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .placeholder(R.drawable.im_account_circle_outline)
                        .error(R.drawable.im_account_circle_outline)
                        .into(imageViewProfile);
            } catch (Exception ex) {
                imageViewProfile.setImageResource(R.drawable.im_account_circle_outline);
            }
        } else {
            // When signed out, the menu label and the icon are reset, but the header text is left
            // as it was.
            navigationView.getMenu().findItem(R.id.nav_profile).setTitle("ورود/ثبت نام");
            imageViewProfile.setImageResource(R.drawable.im_account_circle_outline);
        }
    }


    @Override
    public void setProviderAdapter(CategoryAdapter adapter) {
        recyclerViewProvider.setAdapter(adapter);
        recyclerViewProvider.setHasFixedSize(true);
        recyclerViewProvider.setNestedScrollingEnabled(false);
    }

    @Override
    public void setOtherAdapter(CategoryAdapter adapter) {
        recyclerViewOther.setAdapter(adapter);
        recyclerViewOther.setHasFixedSize(true);
        recyclerViewOther.setNestedScrollingEnabled(false);
    }
    @Override
    public void showPresenterInMenu() {
        // The item is only made visible here, and nothing in this class hides it again.
        navigationView.getMenu().findItem(R.id.nav_presenter).setVisible(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launches made elsewhere, such as CategoryAdapter's sign-up and CHOOSE_STATE
        // requests, arrive here and go to the presenter.
        presenter.activityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }
    @Override
    protected void notifyPresenterViewLoaded() {
        // The presenter is told the view is ready before the toolbar logo is set.
        presenter.viewLoaded(context);
        toolbar.setLogo(ContextCompat.getDrawable(context, R.drawable.ic_logo));
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_customer_main;
    }

    @Override
    protected void bindView() {
        linearLayoutProviders = findViewById(R.id.linear_layout_providers);
        recyclerViewProvider = findViewById(R.id.recycler_view_provider);
        recyclerViewCategory = findViewById(R.id.recycler_view_category);
        recyclerViewOther = findViewById(R.id.recycler_view_other);
        progressBar = findViewById(R.id.progress_bar);

        // The drawer and navigation view are needed by setListener and gotoProfile, so they must
        // be found here first.
        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);

    }

    @Override
    protected void setListener() {
        // The toggle ties the drawer to the toolbar's menu button. syncState runs after the
        // listeners are added, so the icon matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Each menu tap is logged by title, passed to the presenter by id and then closes the
        // drawer. Returning true marks the tap as handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            LogEvent.put(LogEvent.LogName.MENU_ITEM_CLICK.toString(), item.getTitle().toString());
            presenter.navigationItemSelected(item.getItemId());
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });
        toggle.syncState();

        // The name and image live in the first header view of the navigation view, not in the
        // activity layout, so they are looked up here.
        View headerView = navigationView.getHeaderView(0);
        textViewProfile = headerView.findViewById(R.id.text_view_name);
        imageViewProfile = headerView.findViewById(R.id.image_view);
        imageViewProfile.setOnClickListener(view -> gotoProfile());
        textViewProfile.setOnClickListener(view -> gotoProfile());

        // Providers scroll sideways, while both tile lists use a grid whose column count comes
        // from the grid_count resource.
        recyclerViewProvider.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCategory.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.grid_count)));
        recyclerViewOther.setLayoutManager(new GridLayoutManager(context, getResources().getInteger(R.integer.grid_count)));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only when it is closed does the presenter decide
        // whether to exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            presenter.exitApp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }
}

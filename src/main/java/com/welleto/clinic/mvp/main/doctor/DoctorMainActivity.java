/*
 * Shows the doctor's main screen: a navigation drawer, a status filter spinner and a
 * pull-to-refresh list of questions. Every user event (filter change, swipe, drawer item, back
 * press, new-question button, local broadcast) is passed to the presenter. The presenter calls
 * back through the Contract.View methods to fill the list, toggle the empty image and set the
 * profile header. The base class drives the order of setLayoutResource, bindView, setListener and
 * the presenter hooks. The local broadcast receiver is registered in setListener and unregistered
 * in onDestroy.
 */
package com.welleto.clinic.mvp.main.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.Question;

import java.util.ArrayList;
import java.util.List;

public class DoctorMainActivity extends mAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Contract.View {
    private DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Each activity instance builds its own presenter, so presenter state such as the last
     * back-press time lives only as long as this screen.
     */
    private Contract.Presenter presenter = new Presenter();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewQuestions;
    private TextView textViewTitle, textViewProfile;
    private ImageView imageViewProfile, imageViewNoItem;
    private Button buttonDefaultQuestion;
    /**
     * The order of the labels matters: the presenter maps spinner positions 0, 1 and 2 to status
     * codes 1, 5 and 2, so these labels must stay in that order.
     */
    private List<String> filter = new ArrayList<>();
    private Spinner spinnerListFilter;

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_doctor_main;
    }

    @Override
    protected boolean showHomeButton() {
        return false;
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        presenter.viewLoaded(context);
    }

    @Override
    protected void bindView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        spinnerListFilter = findViewById(R.id.spinner_list_filter);
        textViewTitle = findViewById(R.id.text_view_title);
        imageViewNoItem = findViewById(R.id.image_view_no_item);
        buttonDefaultQuestion = findViewById(R.id.button_default_question);
        recyclerViewQuestions = findViewById(R.id.recycler_view_questions);
    }

    @Override
    protected void setListener() {
        filter.add(getString(R.string.title_doctor_question_status_new));
        filter.add(getString(R.string.title_doctor_question_status_in_process));
        filter.add(getString(R.string.title_doctor_question_status_posted));
        // Must run before the profile click listeners below. It assigns drawer, textViewProfile
        // and imageViewProfile, which bindView leaves null.
        setToolbar();
        // Any "refresh_list" local broadcast reaches presenter.receiveBroadCast, which reloads the
        // list only when its isSuccess extra is true.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("refresh_list"));

        // The swipe shows its own indicator. The model's callback clears it through
        // presenter.stopLoading on both success and failure.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        spinnerListFilter.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, filter));
        spinnerListFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is passed straight through. The presenter turns it into a status
                // code and requests that list.
                presenter.questionFilterChanged(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        buttonDefaultQuestion.setOnClickListener(view -> {
            presenter.newQuestionSelected();
        });

        // The layout manager is set once here. setQuestionAdapter swaps in a new adapter on each
        // result.
        recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        imageViewProfile.setOnClickListener(view -> gotoProfile());
        textViewProfile.setOnClickListener(view -> gotoProfile());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    private void gotoProfile() {
        drawer.closeDrawer(GravityCompat.START);
        presenter.profileSelected();
    }

    private void setToolbar() {
        drawer = findViewById(R.id.drawer_layout);

        // toolbar comes from the base class. The toggle links the hamburger icon to the drawer,
        // and syncState sets the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The name and avatar views live in the first header view of the navigation drawer, not in
        // the activity layout.
        View v = navigationView.getHeaderView(0);
        textViewProfile = v.findViewById(R.id.text_view_name);
        imageViewProfile = v.findViewById(R.id.image_view);
    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, back only closes it. Otherwise the presenter decides, through its
        // two-second double-press check, whether to finish.
        drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            presenter.exitApp();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The presenter opens the chosen screen or dialog, and the drawer is closed whether or not
        // the id is handled.
        presenter.navigationItemSelected(item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void setQuestionAdapter(List<Question> list) {
        recyclerViewQuestions.setAdapter(new QuestionsAdapter(list, context));
        // The title is the list size, a fixed word and the selected filter label. For example, 3
        // questions under the first filter give "3", the word, then the first label.
        textViewTitle.setText(list.size() + " سوال " + spinnerListFilter.getSelectedItem().toString());
    }

    @Override
    public void loading(boolean isLoading) {
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void setUserProfileDetails(String name, String profileImage) {
        textViewProfile.setText(name);
        // An empty URL keeps the current header image. Caching is skipped on disk and in memory so
        // that a new image at the same URL is shown.
        if (!profileImage.isEmpty()) {
            Glide.with(context).load(profileImage).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageViewProfile);
        }
    }

    @Override
    public void showNoItem(boolean isShow) {
        // The empty-state image and the list are always shown opposite each other.
        imageViewNoItem.setVisibility(isShow ? View.VISIBLE : View.GONE);
        recyclerViewQuestions.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Reloads whichever filter is currently selected rather than always the first.
        presenter.questionFilterChanged(spinnerListFilter.getSelectedItemPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener, so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only the codes. The presenter acts on request code 102 for the update flow.
        presenter.activityResult(requestCode, resultCode);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isSuccess extra counts as false, so such a broadcast triggers no refresh.
            presenter.receiveBroadCast(intent.getBooleanExtra("isSuccess", false));
        }
    };
}

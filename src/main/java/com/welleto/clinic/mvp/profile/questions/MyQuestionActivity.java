/*
 * Screen listing the user's questions, with a swipe-to-refresh list, an empty-state image and a
 * button that opens a new-question dialog. Pull-to-refresh and a local broadcast named
 * refresh_list both lead the presenter to reload. The presenter then sets a new adapter or shows
 * the empty image, and turns the indicator off. The receiver is registered in setListener and
 * unregistered in onDestroy.
 */
package com.welleto.clinic.mvp.profile.questions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.model.MyQuestion;

import java.util.List;

public class MyQuestionActivity extends mAppCompatActivity implements Contract.View {

    private Contract.Presenter presenter = new Presenter();
    private Button buttonQuestion;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewQuestions;
    private ImageView imageViewNoItem;

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // viewLoaded queues the first fetch, so the indicator is turned on right after it; the
        // model's callbacks turn it off again.
        presenter.viewLoaded(context);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_my_question;
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }

    @Override
    protected void bindView() {
        buttonQuestion = findViewById(R.id.button_question);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        imageViewNoItem = findViewById(R.id.image_view_no_item);
        recyclerViewQuestions = findViewById(R.id.recycler_view_questions);
    }

    @Override
    protected void setListener() {
        buttonQuestion.setOnClickListener(view -> presenter.newQuestionSelected());
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
        // The layout manager is set once; each later result replaces only the adapter.
        recyclerViewQuestions.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Any code in the app can trigger a reload by sending a local refresh_list intent whose
        // isSuccess extra is true.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("refresh_list"));
    }

    @Override
    public void setAdapter(List<MyQuestion> list) {
        // A new adapter is built for each result, so every row is rebound from the freshly fetched
        // list.
        recyclerViewQuestions.setAdapter(new MyQuestionsAdapter(list, context));
    }

    @Override
    public void loading(boolean isLoading) {
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    @Override
    public void showNoItem(boolean show) {
        // The list and the empty image are always shown one at a time.
        recyclerViewQuestions.setVisibility(show ? View.GONE : View.VISIBLE);
        imageViewNoItem.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing isSuccess extra reads as false, which the presenter ignores.
            presenter.receiveBroadCast(intent.getBooleanExtra("isSuccess", false));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setListener, so the receiver does not keep calling a
        // destroyed activity's presenter.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}

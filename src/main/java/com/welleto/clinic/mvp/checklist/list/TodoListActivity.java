/*
 * Hosts a checklist screen as the view half of an MVP pair: the base activity's hooks bind the
 * widgets, attach the presenter and pass it the start extras, and the presenter then calls back
 * with the title, the adapter, the loading state, the summary and the undo snackbar. Two
 * checkboxes in the summary card act as the paid/unpaid filter and send their states to the
 * presenter. A menu item starts removal of the whole list, and swiping a row deletes it through a
 * touch helper bound to the current adapter.
 */
package com.welleto.clinic.mvp.checklist.list;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.welleto.clinic.R;
import com.welleto.clinic.custom.mAppCompatActivity;
import com.welleto.clinic.custom.view.mPriceTextView;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.mvp.checklist.list.recycler.Adapter;
import com.welleto.clinic.mvp.checklist.list.recycler.SwipeToDeleteCallback;

public class TodoListActivity extends mAppCompatActivity implements Contract.View {
    /**
     * Created with the activity; attachViewToPresenter links it to this view.
     */
    private Contract.Presenter presenter = new Presenter();

    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButtonAdd;
    private LinearLayout linearLayoutDate;
    private RelativeLayout relativeLayoutLoading;
    private CardView cardViewInfo;
    private LinearLayout linearLayoutBudget;
    private AppCompatSeekBar seekBar;
    private mPriceTextView editTextAmount;
    private CheckBox checkBoxItems;
    private RelativeLayout relativeLayoutInfoMore;
    private mPriceTextView editTextAmountPaid;
    private CheckBox checkBoxItemPaid;
    private TextView textViewMore, textViewDate;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Logs the open with the title and adds the "title" and "type" extras that the presenter reads
     * in viewLoaded.
     */
    public static Intent getIntent(Context context, String title, int type) {
        LogEvent.put(LogEvent.LogName.OPEN_LIST.toString(), title);
        return new Intent(context, TodoListActivity.class)
                .putExtra("title", title)
                .putExtra("type", type);
    }

    @Override
    protected void attachViewToPresenter() {
        presenter.attachView(this);
    }

    @Override
    protected void notifyPresenterViewLoaded() {
        // getExtras may be null; the presenter then keeps type 0 and a null title.
        presenter.viewLoaded(context, getIntent().getExtras());
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_check_list;
    }

    @Override
    protected void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
        floatingActionButtonAdd = findViewById(R.id.floating_action_button_add);
        linearLayoutDate = findViewById(R.id.linear_layout_date);
        linearLayoutBudget = findViewById(R.id.linear_layout_budget);
        relativeLayoutLoading = findViewById(R.id.relative_layout_loading);

        cardViewInfo = findViewById(R.id.card_view_info);
        seekBar = findViewById(R.id.seek_bar);
        editTextAmount = findViewById(R.id.edit_text_amount);
        checkBoxItems = findViewById(R.id.check_box_items);
        relativeLayoutInfoMore = findViewById(R.id.relative_layout_info_more);
        editTextAmountPaid = findViewById(R.id.edit_text_amount_paid);
        checkBoxItemPaid = findViewById(R.id.check_box_item_paid);
        textViewMore = findViewById(R.id.text_view_more);
        textViewDate = findViewById(R.id.text_view_date);
    }

    @Override
    protected void setListener() {
        // The layout manager is set here, before any adapter arrives from the presenter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        floatingActionButtonAdd.setOnClickListener(view -> presenter.addNewItem());

        // One listener serves both boxes, so a change to either one re-sends both states.
        CompoundButton.OnCheckedChangeListener listener = (compoundButton, b) -> changeFilter();
        checkBoxItems.setOnCheckedChangeListener(listener);
        checkBoxItemPaid.setOnCheckedChangeListener(listener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Hides the add button whenever the list scrolls in either direction;
            // onScrollStateChanged shows it again when scrolling stops.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //noinspection ConstantConditions
                if (dy > 0 || (dy < 0 && floatingActionButtonAdd.isShown()))
                    floatingActionButtonAdd.hide();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    floatingActionButtonAdd.show();
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Toggles the extra summary panel and swaps the link text to match its state.
        textViewMore.setOnClickListener(view -> {
            if (relativeLayoutInfoMore.getVisibility() == View.VISIBLE) {
                relativeLayoutInfoMore.setVisibility(View.GONE);
                textViewMore.setText("نمایش بیشتر...");
            } else {
                relativeLayoutInfoMore.setVisibility(View.VISIBLE);
                textViewMore.setText("...نمایش کمتر");
            }
        });
    }

    private void changeFilter() {
        // The paid box goes first and the items box second, matching the presenter's isPaidItems
        // and isUnPaidItems.
        presenter.filterChanged(checkBoxItemPaid.isChecked(), checkBoxItems.isChecked());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_renew, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The renew item only asks the presenter, which confirms with a dialog before anything is
        // removed.
        if (item.getItemId() == R.id.menu_renew) {
            presenter.removeAllItems();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setRecyclerAdapter(Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The swipe-to-delete helper is attached 500 ms after the adapter is set and is bound to
        // that adapter; the previous adapter's helper is detached first, so one helper swipes.
        new Handler().postDelayed(() -> {
            if (itemTouchHelper != null)
                itemTouchHelper.attachToRecyclerView(null);
            itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(adapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }, 500);
    }

    @Override
    public void loading(boolean isLoading) {
        // Shows or hides the loading overlay.
        relativeLayoutLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void showUndoSnackBar(int position, CheckModel checkModel) {
        // The snackbar's yes action undoes the delete; if it is not used, the presenter's 4000 ms
        // timer sends the delete.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.constraint_layout), R.string.title_undo_delete_item, Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.title_yes), view -> presenter.undoDelete(position, checkModel));
        snackbar.show();
    }

    @Override
    public void showInfo(String budget, int itemsCount, long pays, int paysCount) {
        cardViewInfo.setVisibility(View.VISIBLE);
        linearLayoutBudget.setVisibility(View.VISIBLE);
        editTextAmount.setText(budget);
        checkBoxItems.setText(itemsCount + " مورد");
        editTextAmountPaid.setText(String.valueOf(pays));
        checkBoxItemPaid.setText(paysCount + " مورد");
        editTextAmount.setTextColor(ContextCompat.getColor(context, R.color.text));
        try {
            // Paid amounts above the budget turn red and others green; a budget that does not
            // parse as an int falls through to the catch and shows the secondary colour. For
            // example, budget "1000" with pays 1200 is red.
            if (pays > Integer.parseInt(budget)) {
                editTextAmountPaid.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.custom_seekbar_thumb_red));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.custom_seekbar_progress_red));
            } else {
                editTextAmountPaid.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                seekBar.setThumb(ContextCompat.getDrawable(context, R.drawable.custom_seekbar_thumb_green));
                seekBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.custom_seekbar_progress_green));
            }
        } catch (Exception e) {
            editTextAmountPaid.setTextColor(ContextCompat.getColor(context, R.color.textSecondary));
        }
        seekBar.setMax(0);
        // A budget that is not a plain int leaves the bar at max 0, as the colours fall back above.
        try {
            seekBar.setMax(Integer.parseInt(budget));
        } catch (NumberFormatException ignored) {
        }
        // ProgressBar clamps progress to max, so pays above the budget shows a full bar, and with
        // max 0 the bar stays empty.
        seekBar.setProgress((int) pays);

        // Consuming every touch keeps the seek bar display-only, so the user cannot drag it.
        seekBar.setOnTouchListener((v, event) -> {
            return true;
        });

        // The more link appears only once a budget summary has been shown.
        textViewMore.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDateFilter(String date) {
        cardViewInfo.setVisibility(View.VISIBLE);
        linearLayoutDate.setVisibility(View.VISIBLE);
        textViewDate.setText(date);
    }

    @Override
    protected boolean showHomeButton() {
        return true;
    }
}

/*
 * Drives a checklist screen: it reads the list type and title from the start bundle, asks the
 * model for the list, and gives the view a flat list of grouped rows through a new Adapter each
 * time the data or the paid/unpaid filter changes. When the server returns no items, it first asks
 * the user to create a list, with a prompt chosen by type: a budget choice for types 2 and 4, a
 * date picker for type 3, and a suggested-or-empty choice for the rest. The cached budget or date
 * is written when a list is created and reset when the whole list is removed, and that cached
 * value decides whether those prompts appear. Deletions are held for four seconds so a snackbar
 * can undo them before the model is told.
 */
package com.welleto.clinic.mvp.checklist.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.TodoSetting;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.model.response.CheckListResponse;
import com.welleto.clinic.mvp.checklist.details.TodoDetailsActivity;
import com.welleto.clinic.mvp.checklist.list.recycler.Adapter;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

public class Presenter implements Contract.Presenter {
    /**
     * attachView passes this presenter to the model, so attachView has to run before viewLoaded,
     * which asks the model for data.
     */
    private Contract.Model model = new Model();
    private Contract.View view;

    private String title;
    private Context context;
    private Adapter adapter;
    /**
     * List kind from the start extras, 0 when missing; listResult, removeAllResult and listCreated
     * treat 2 and 4 as budgeted lists, 3 as a dated list, and every other value as neither.
     */
    private int type;

    private List<BaseModel> budgets;
    /**
     * Id of the budget entry picked in the budget dialog, parsed as a long; it is passed to
     * createList as the budget value and starts as the first entry's id.
     */
    private long budget;
    /**
     * Last list response, kept so refreshInfo can read its budget and date again after a removal.
     */
    private CheckListResponse body;

    /**
     * Rows built by listResult; refreshData filters this list and never changes it, so clearing a
     * filter brings hidden items back.
     */
    private List<CheckModel> list;
    /**
     * Items swiped away but not yet sent to the model; undoDelete takes entries out so the delayed
     * delete in itemDeleted finds no match.
     */
    private List<CheckModel> mRecentlyDeletedItem;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, Bundle bundle) {
        // Several paths cast this context to Activity to finish it, so it has to be the hosting
        // activity.
        this.context = context;
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            title = bundle.getString("title", "");
        }
        model.requestList("", type);
    }

    @Override
    public void removeAllItems() {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_remove_all_items)
                .setMessage(R.string.message_remove_all_items)
                .setPositiveButton(R.string.title_yes, (dialog, i) -> {
                    // Only the positive button sends the delete; removeAllResult then resets the
                    // cached budget or date and closes the screen.
                    model.deleteAllItems(type);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.title_no, (dialog, i) -> dialog.dismiss())
                .create();
        // Lays the dialog out right to left, as every dialog in this class does.
        alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        alertDialog.show();
    }

    @Override
    public void filterChanged(boolean isPaidItems, boolean isUnPaidItems) {
        int status;
        // Paid alone gives 2 and unpaid alone gives 0; both boxes or neither give -1, which
        // refreshData treats as showing every item.
        if (isPaidItems && isUnPaidItems)
            status = -1;
        else if (isPaidItems)
            status = 2;
        else if (isUnPaidItems)
            status = 0;
        else
            status = -1;
        refreshData(status);
    }

    /**
     * Needs list to have been built by listResult first.
     */
    private void refreshData(int status) {
        List<CheckModel> newList;

        List<CheckModel> currentItems = new ArrayList<>();
        // Drops rows of type -1, the closing rows that are added once per group, so they are not
        // copied twice when the list is rebuilt.
        for (CheckModel model : list) {
            if (model.getType() != -1)
                currentItems.add(model);
        }

        newList = new ArrayList<>();
        // For each group from the database, adds a row built from the group, then the kept items
        // whose group id matches and whose status passes the filter, then a closing row, in that
        // order.
        for (BaseModel info : model.getDBList(type)) {
            newList.add(new CheckModel(info));
            for (CheckModel checkModel : currentItems) {
                if (info.getId().equals(String.valueOf(checkModel.getGroupId())))
                    if (status == -1 || status == checkModel.getStatus())
                        newList.add(checkModel);
            }
            newList.add(new CheckModel(Integer.parseInt(info.getId()), info.getTitle(), -1));
        }

        // When the filter matches nothing in a group, that group's two rows still appear with
        // nothing between them.
        TodoSetting dbSetting = Database.getTodoSetting(type);
        // As in listResult, a type with no stored setting gets no adapter.
        if (dbSetting == null)
            return;
        String checkboxTitle = dbSetting.getCheckBoxTitle();

        view.setTitle(title);
        adapter = new Adapter(newList, this, type, checkboxTitle);
        view.setRecyclerAdapter(adapter);
    }

    @Override
    public void addNewItem() {
        context.startActivity(TodoDetailsActivity.getIntent(context, title, new CheckModel(), type, false));
    }

    @Override
    public void loading(boolean isLoading) {
        view.loading(isLoading);
    }

    @Override
    public void listResult(CheckListResponse body) {
        this.body = body;
        // Only an empty or missing item list leads to a prompt; the list is still built below, so
        // groups appear even when empty.
        if(body.getItems() == null || body.getItems().size() == 0) {
            if (type == 2) {
                // A cached budget of 0 means no budget has been chosen yet; removeAllResult writes
                // 0 for this reason.
                if (Cache.getLong(Constant.Cache.USER_PLANING_BUDGET) == 0)
                    showBudgetAlertDialog();
            } else if (type == 4) {
                if (Cache.getLong(Constant.Cache.USER_BUDGET) == 0)
                    showBudgetAlertDialog();
            } else if (type == 3) {
                // An empty cached date means no date has been picked yet; removeAllResult writes
                // an empty string.
                if (Cache.getString(Constant.Cache.USER_WEDDING_TIME).isEmpty())
                    showTimeAlertDialog();
            } else {
                try {

                    // If the window is already gone, show throws BadTokenException, and the catch
                    // below drops the prompt without failing.
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setPositiveButton(context.getString(R.string.title_show_defult_list), (dialog, which) -> {
                                // true requests the suggested default list; budget 0 and an empty
                                // date are used for types that need neither.
                                model.createList("", type, true, 0L, "");
                                LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "SUGGEST" + title);
                            })
                            .setNegativeButton(context.getString(R.string.title_show_empty_list), (dialog, which) -> {
                                dialog.dismiss();
                                LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "CUSTOM" + title);
                            })

                            .setOnCancelListener(DialogInterface::dismiss)
                            .create();
                    alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    alertDialog.show();

                } catch (WindowManager.BadTokenException ignored) {
                }
            }
        }

        // Same grouping as refreshData, without the status filter: a group row, its items, then a
        // closing row of type -1.
        list = new ArrayList<>();
        for (BaseModel info : model.getDBList(type)) {
            list.add(new CheckModel(info));
            // A new list may come with no items at all, as the check above allows.
            if (body.getItems() != null)
                for (CheckModel checkModel : body.getItems()) {
                    // The group id is an int and the info id is a string, so they are compared as
                    // text: group id 5 matches only the info id "5".
                    if (info.getId().equals(String.valueOf(checkModel.getGroupId())))
                        list.add(checkModel);
                }
            list.add(new CheckModel(Integer.parseInt(info.getId()), info.getTitle(), -1));
        }

        view.setTitle(title);
        TodoSetting dbSetting = Database.getTodoSetting(type);
        // Without a stored setting for this type no adapter is set, but the summary below is still
        // refreshed.
        if (dbSetting != null) {
            adapter = new Adapter(list, this, type, dbSetting.getCheckBoxTitle());
            view.setRecyclerAdapter(adapter);
        }
        refreshInfo();
    }

    private void refreshInfo() {
        // The summary card is shown only when the response carries a non-empty budget string.
        if (body.getBudget() != null && !body.getBudget().isEmpty()) {
            int itemsCount;
            long pays;
            int paysCount;

            pays = 0;
            paysCount = 0;
            itemsCount = 0;
            for (CheckModel checkModel : list) {
                // Counts only item rows, skipping rows of type -1 and type 1. With three items of
                // status 2, 2 and 0 and real costs 100 and 250 for the first two, pays is 350,
                // paysCount is 2 and itemsCount is 1.
                if (checkModel.getType() != -1 && checkModel.getType() != 1) {
                    if (checkModel.getStatus() == 2) {
                        paysCount++;
                        pays = pays + checkModel.getRealCost();
                    } else
                        itemsCount++;
                }
            }

            view.showInfo(body.getBudget(), itemsCount, pays, paysCount);
        }
        if (body.getDate() != null && !body.getDate().isEmpty())
            view.showDateFilter(body.getDate());
    }

    private void showTimeAlertDialog() {
        try {

            new PersianDatePickerDialog(context)
                    .setPositiveButtonString(context.getString(R.string.title_choose_date))
                    .setTodayButtonVisible(false)
                    .setCancelable(false)
                    .setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    .setInitDate(new PersianCalendar())
                    .setListener(new Listener() {
                        @Override
                        public void onDateSelected(PersianCalendar persianCalendar) {
                            String date;
                            // Pads the month and day to two digits: month 7 becomes "07", while
                            // day 15 stays "15".
                            String month = String.valueOf(persianCalendar.getPersianMonth());
                            if (month.length() != 2)
                                month = "0" + month;
                            String day = String.valueOf(persianCalendar.getPersianDay());
                            if (day.length() != 2)
                                day = "0" + day;
                            // The separator comes from a string resource and is placed between the
                            // year, the month and the day.
                            date = persianCalendar.getPersianYear() + context.getString(R.string.value_date_split) + month + context.getString(R.string.value_date_split) + day;

                            try {
                                AlertDialog alertDialog = new AlertDialog.Builder(context)
                                        .setPositiveButton(context.getString(R.string.title_show_defult_list), (dialog, which) -> {
                                            // budget is sent as it stands; on this path no budget
                                            // dialog set it.
                                            model.createList("", type, true, budget, date);
                                            LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "SUGGEST" + title);
                                            dialog.dismiss();
                                        })
                                        .setNeutralButton(context.getString(R.string.title_show_empty_list), (dialog, which) -> {
                                            model.createList("", type, false, budget, date);
                                            LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "CUSTOM" + title);
                                            dialog.dismiss();
                                        })
                                        .setOnCancelListener(dialog -> ((Activity) context).finish())
                                        .create();
                                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                alertDialog.show();
                            } catch (WindowManager.BadTokenException ignored) {
                            }
                        }

                        @Override
                        public void onDismissed() {
                            ((Activity) context).finish();
                        }
                    })
                    .show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    private void showBudgetAlertDialog() {
        // Entries come from the local database for this type; each title is shown and each id is
        // the budget value sent.
        budgets = Database.getBudgetList(type);
        List<String> items = new ArrayList<>();
        if (budgets != null && budgets.size() > 0) {
            for (BaseModel info : budgets) {
                items.add(info.getTitle());
            }
        }
        // With no budget entries there is no dialog and no list is created.
        if(budgets != null && !budgets.isEmpty()) {
            // The first entry is preselected in the dialog below, so budget must match it before
            // the user taps anything.
            budget = Long.parseLong(budgets.get(0).getId());
            String[] budgetStrings = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                budgetStrings[i] = items.get(i);
            }

            try {
                AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle(R.string.title_enter_money_stuff)
                        .setSingleChoiceItems(budgetStrings, 0, (dialog, which) -> budget = Long.parseLong(budgets.get(which).getId()))
                        .setPositiveButton(R.string.title_show_defult_list, (dialog, which) -> {
                            model.createList("", type, true, budget, "");
                            LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "SUGGEST" + title);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.title_show_empty_list, (dialog, which) -> {
                            model.createList("", type, false, budget, "");
                            LogEvent.put(LogEvent.LogName.CREATE_LIST.toString(), "CUSTOM" + title);
                            dialog.dismiss();
                        })
                        .setOnCancelListener(dialog -> ((Activity) context).finish())
                        .create();
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                alertDialog.show();
            } catch (WindowManager.BadTokenException ignored) {
            }
        }
    }

    /**
     * If loading the list fails, the whole screen closes.
     */
    @Override
    public void resultListFailure() {
        ((Activity) context).finish();
    }

    @Override
    public void removeAllResult(BaseResponse body) {
        // Resetting the cached value makes the prompt in listResult appear again the next time
        // this list opens empty.
        if (type == 2) {
            Cache.set(Constant.Cache.USER_PLANING_BUDGET, 0L);
        } else if (type == 3) {
            Cache.set(Constant.Cache.USER_WEDDING_TIME, "");
        } else if (type == 4) {
            Cache.set(Constant.Cache.USER_BUDGET, 0L);
        }
        Toaster.longNormal(context.getString(R.string.message_your_list_removed));
        ((Activity) context).finish();
    }

    @Override
    public void itemDeleted(int position, CheckModel checkModel) {
        // Created lazily on the first swipe.
        if (mRecentlyDeletedItem == null)
            mRecentlyDeletedItem = new ArrayList<>();
        mRecentlyDeletedItem.add(checkModel);
        view.showUndoSnackBar(position, checkModel);
        // Waits 4000 ms so the undo snackbar can act; the delete runs only if the item with this
        // id is still pending then.
        new Handler().postDelayed(() -> {
            if (mRecentlyDeletedItem != null && !mRecentlyDeletedItem.isEmpty()) {
                for (CheckModel deletedItem : mRecentlyDeletedItem) {
                    // Matches by id, not by position, since the pending list can hold several
                    // swipes at once.
                    if (deletedItem.getId().equals(checkModel.getId()))
                        model.deleteItem(position, deletedItem, type);
                }
            }
        }, 4000);
    }

    @Override
    public void undoDelete(int position, CheckModel checkModel) {
        // Puts the item back at its old position and takes the first entry with the same id out of
        // the pending list.
        if (mRecentlyDeletedItem != null && !mRecentlyDeletedItem.isEmpty()) {
            for (int i = 0; i < mRecentlyDeletedItem.size(); i++) {
                if (mRecentlyDeletedItem.get(i).getId().equals(checkModel.getId())) {
                    adapter.insert(position, checkModel);
                    mRecentlyDeletedItem.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void listCreated(long budget, String date) {
        // Stores the chosen value so listResult does not prompt again for this type; type 3 stores
        // the date and types 2 and 4 store the budget.
        if (type == 2) {
            Cache.set(Constant.Cache.USER_PLANING_BUDGET, budget);
        } else if (type == 3) {
            Cache.set(Constant.Cache.USER_WEDDING_TIME, date);
        } else if (type == 4) {
            Cache.set(Constant.Cache.USER_BUDGET, budget);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void resultRemove(boolean isSuccessful, int position, CheckModel checkModel) {
        // A failed remove puts the row back where it was swiped from; a successful one recomputes
        // the summary from list.
        if (isSuccessful) {
            Toaster.longNormal(context.getString(R.string.message_successfully_removed));
            refreshInfo();
        } else {
            adapter.insert(position, checkModel);
        }
    }
}

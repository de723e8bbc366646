package com.welleto.clinic.mvp.checklist.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.welleto.clinic.R;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.helper.LogEvent;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.TodoSetting;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.mvp.checklist.list.TodoListActivity;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

public class Presenter implements Contract.Presenter {

    /**
     * Created here and wired back to this presenter in attachView.
     */
    private Contract.Model model = new Model();
    private Contract.View view;
    private Context context;
    private CheckModel item;
    private List<BaseModel> groups;
    private int type;
    private String title;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        // The view must itself be a Context, in practice the Activity, because this presenter
        // later casts it to Activity to finish it and also uses it to build adapters and dialogs.
        this.context = (Context) view;
        this.model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Bundle extras) {

        item = extras.getParcelable("item");
        type = extras.getInt("type");
        title = extras.getString("title");

        // A status-change launch skips the whole UI setup and sends the update straight away,
        // leaving groups null.
        if (extras.getBoolean("isStatusChangeRequest")) {
            model.putItem(item, type);
        } else {
            LogEvent.put(
                    LogEvent.LogName.CHECK_LIST_ITEM_OPEN.toString(), title + (item.getId() != null && !item.getId().isEmpty() && !item.getId().equals("0") ? "EDIT" : "CREATE")
            );

            groups = model.getTypes(type);
            List<String> spinnerArray = new ArrayList<>();

            // Spinner entries keep the same order as groups, so spinner position i maps to
            // groups.get(i) in getType and getTypePosition.
            for (int i = 0; i < groups.size(); i++) {
                spinnerArray.add(groups.get(i).getTitle());
            }

            view.setSpinnerTypeAdapter(new ArrayAdapter<>(context, R.layout.row_layout_spinner, spinnerArray));
            view.showDetails(item);
            view.stopFullPageLoading();

            TodoSetting todoSettings = Database.getTodoSetting(type);
            // When the type has no settings entry, none of the optional fields is shown and the
            // check box keeps its layout text.
            if (todoSettings != null) {
                //budget
                if (todoSettings.showBudget()) {
                    view.showBudget(item.getBudget());
                }
                //real cost
                if (todoSettings.showRealCost()) {
                    view.showRealCost(item.getRealCost());
                }
                //prepayment
                if (todoSettings.showPrepayment()) {
                    view.showPrepayment(item.getPrepayment());
                }
                //date
                if (todoSettings.showDate()) {
                    // An empty date title from the settings falls back to a built-in default
                    // label; the check box text below is chosen the same way.
                    view.showDate(
                            item.getDueDate(),
                            todoSettings.getDateTitle().isEmpty() ? "تاریخ پرداخت" : todoSettings.getDateTitle()
                    );
                }
                //day
                todoSettings.showDay();
                //picture
                todoSettings.showPicture();
                //check box
                view.setCheckBoxText(todoSettings.getCheckBoxTitle().isEmpty() ? "انجام شد" : todoSettings.getCheckBoxTitle());
            }
        }

    }

    @Override
    public int getType(int index) {
        // Parses the group id at the spinner position as an int; a non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(groups.get(index).getId());
    }

    @Override
    public void submitButtonPressed(CheckModel model) {

        // Titles that fail Validator.name stop the submit here, and no request is sent.
        if (!Validator.name(model.getTitle())) {
            view.errorTitle();
            return;
        }

        // The same new-item test as viewLoaded and removeItem: null, empty or "0" means create,
        // anything else means update.
        if (model.getId() == null || model.getId().isEmpty() || model.getId().equals("0")) {
            LogEvent.put(LogEvent.LogName.CHECK_LIST_ITEM_SUBMIT.toString(),
                    title + " |CREATE");
            // The type read from the launch extras is sent, not one taken from the submitted
            // model.
            this.model.createItem(model, type);
        } else {
            LogEvent.put(LogEvent.LogName.CHECK_LIST_ITEM_SUBMIT.toString(),
                    title + " |EDIT");
            this.model.putItem(model, type);
        }
    }

    @Override
    public int getTypePosition() {
        for (int i = 0; i < groups.size(); i++) {
            // Matches by text: for groupId 7 and group ids "3","7" this returns 1.
            if (String.valueOf(item.getGroupId()).equals(groups.get(i).getId())) {
                return i;
            }
        }
        // When no group matches, the first spinner entry is selected.
        return 0;
    }

    @Override
    public void loading(boolean isLoading) {
        view.loading(isLoading);
    }

    @Override
    public void resultChange(BaseResponse response) {
        // The response body is not inspected; any reply that reaches onSuccess counts as success
        // here.
        Toaster.longNormal(context.getString(R.string.message_successfully_submit));
        ((Activity) context).finish();
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing list activity in the back stack and removes
        // anything above it, instead of stacking a second copy.
        context.startActivity(TodoListActivity
                .getIntent(context, title, type)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
    }

    @Override
    public void dateSelected(String timestamp) {

        PersianCalendar persianCalendar = new PersianCalendar();
        try {
            // Splits the current date text, such as year, month and day joined by the separator
            // resource, into three numbers for the picker's start date.
            String[] elements = timestamp.split(context.getString(R.string.value_date_split));
            persianCalendar.setPersianDate(Integer.parseInt(elements[0]), Integer.parseInt(elements[1]), Integer.parseInt(elements[2]));
        } catch (Exception ignored) {
        }
        new PersianDatePickerDialog(context)
                .setTodayButton(context.getString(R.string.title_today))
                .setNegativeButton(context.getString(R.string.title_cancel))
                .setPositiveButtonString(context.getString(R.string.title_submit))
                .setInitDate(persianCalendar, true)
                .setTodayButtonVisible(true)
                .setCancelable(true)
                .setMinYear(-1)
                .setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        String month = String.valueOf(persianCalendar.getPersianMonth());
                        // Pads to two digits, so month 3 becomes "03" while 11 stays as is; day
                        // below is padded the same way.
                        if (month.length() != 2) {
                            month = "0" + month;
                        }
                        String day = String.valueOf(persianCalendar.getPersianDay());
                        if (day.length() != 2) {
                            day = "0" + day;
                        }
                        // Writes year, month and day back with the same separator that the parse
                        // above splits on, so the next dateSelected call can read it again.
                        view.setDate(
                                persianCalendar.getPersianYear() + context.getString(R.string.value_date_split) +
                                        month + context.getString(R.string.value_date_split) +
                                        day);
                    }

                    @Override
                    public void onDismissed() {

                    }
                })
                .show();
    }

    @Override
    public void resultRemove(BaseResponse response) {
        Toaster.longNormal(context.getString(R.string.message_successfully_removed));
        ((Activity) context).finish();
        context.startActivity(TodoListActivity
                .getIntent(context, title, type)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
    }

    @Override
    public void removeItem() {
        // A new item has nothing stored on the server yet, so the screen simply closes.
        if (item.getId() == null || item.getId().isEmpty() || item.getId().equals("0")) {
            ((Activity) context).finish();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.title_remove_item)
                    .setMessage(R.string.message_remove_item)
                    .setPositiveButton(context.getString(R.string.title_remove), (dialogInterface, i) -> {
                        // Runs only after the user confirms; resultRemove then closes the screen
                        // when the server answers.
                        model.deleteItem(item, type);
                        dialogInterface.dismiss();
                    })
                    .setNegativeButton(context.getString(R.string.title_cancel), (dialogInterface, i) -> dialogInterface.dismiss()).create();
            // Forces right-to-left layout on the dialog so its buttons and text read in that
            // direction.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            dialog.show();
        }
        // Both delete log events are recorded on every call, before any confirmation, even for new
        // items or a later cancel.
        LogEvent.put(LogEvent.LogName.CHECK_LIST_ITEM_SUBMIT.toString(),
                title + " |DELETE");
        LogEvent.put(LogEvent.LogName.DELETE.toString(), "DetailsButtonClick");
    }
}

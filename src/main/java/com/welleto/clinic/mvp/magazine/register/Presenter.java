/*
 * Drives the registration flow as a page counter from 0 to 2. Next validates the current page's
 * fields and advances, or on page 2 submits through Model, while back steps down or closes the
 * screen. A state is chosen in StateActivity, started with request code 3, before the first page
 * shows, and its id is kept here for validation and submission. On page 2 the date comes from the
 * picker dialog or, while the date field holds its placeholder, from the selected adapter option.
 * The stored Context is cast to Activity to start the picker, set the result and finish.
 */
package com.welleto.clinic.mvp.magazine.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.welleto.clinic.R;
import com.welleto.clinic.helper.Converter;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.model.StateModel;
import com.welleto.clinic.model.response.BaseResponse;
import com.welleto.clinic.mvp.state.StateActivity;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

public class Presenter implements Contract.Presenter {

    private Contract.View view;
    private Contract.Model model = new Model();

    private Context context;
    private Adapter adapter;

    /**
     * Current step: 0 for names, 1 for state and contact details, 2 for the date; only a valid
     * Next raises it and only back lowers it.
     */
    private int page = 0;

    /**
     * Magazine id from the extras, sent as magazineId on submission.
     */
    private String id;
    // Empty until chosen, so the isEmpty checks hold when the screen has no extras.
    private String stateId = "";
    private String address;
    private String postalCode;
    /**
     * Extra values only; the picker opens at this date, while dates picked later go straight to
     * the view.
     */
    private String weddingDate;

    @Override
    public void attachView(Contract.View view) {
        this.view = view;
        model.attachPresenter(this);
    }

    @Override
    public void viewLoaded(Context context, Bundle intentBundle) {
        // Kept for casting to Activity and for string and color lookups in the date dialog.
        this.context = context;
        if (intentBundle != null) {
            id = intentBundle.getString("id", "");
            stateId = intentBundle.getString("stateId", "");
            address = intentBundle.getString("address", "");
            postalCode = intentBundle.getString("postalCode", "");
            weddingDate = intentBundle.getString("date", "");
            // Without a state the picker opens first, and the steps are shown once it returns OK.
            if (!stateId.isEmpty())
                showLayout();
            else gotoChoosingState();
            view.showData(model.getFirstName(), model.getLastName(), model.getGender(), model.getMobile(), model.getStateTitle(stateId), address, postalCode, model.getEmail(), weddingDate);

            // The ids "1" to "5" are the cases handled when page 2 turns a selection into a date.
            List<StateModel> modelList = new ArrayList<>();
            modelList.add(new StateModel("1", "", "قبلا برگزار کرده ام", false));
            modelList.add(new StateModel("2", "", "بین ۱ تا ۳ ماه آینده", false));
            modelList.add(new StateModel("3", "", "بین ۳ تا ۶ ماه آینده", false));
            modelList.add(new StateModel("4", "", "بین ۶ ماه تا ۱ سال دیگر", false));
            modelList.add(new StateModel("5", "", "بیش از ۱ سال دیگر", false));
            adapter = new Adapter<>(modelList, R.layout.row_layout_grid_state);
            view.setAdapter(adapter);
        } else {
            // Without extras only the state picker is opened; no data or adapter is bound.
            gotoChoosingState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3) {
            // On RESULT_OK the intent is expected to carry the id under stateId; any other result
            // keeps an earlier state, or closes the screen when none was chosen yet.
            if (resultCode == Activity.RESULT_OK) {
                stateId = data.getStringExtra("stateId");
                showLayout();
                view.updateState(model.getStateTitle(stateId));
            } else if (stateId.isEmpty()) {
                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From page 2, back returns to page 1; from page 0 the activity closes.
        if (page > 0) {
            page--;
            showLayout();
        } else ((Activity) context).finish();
    }

    @Override
    public void stateSelected() {
        gotoChoosingState();
    }

    @Override
    public void dateSelected() {
        PersianCalendar today = new PersianCalendar();
        try {
            // The stored date is split on the app's separator into year, month and day; a null,
            // empty or placeholder value throws here and the picker starts at today.
            String[] date = weddingDate.split(context.getString(R.string.value_date_split));
            today.setPersianDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        } catch (Exception ex) {
        }
        new PersianDatePickerDialog(context)
                .setPositiveButtonString(context.getString(R.string.title_choose_date))
                .setNegativeButton(context.getString(R.string.title_cancel))
                .setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setTodayButtonVisible(false)
                .setInitDate(today, true)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar selectedPersianCalendar) {
                        // Month and day are padded to two digits, so month 7 and day 5 become 07
                        // and 05 between separators, while the year stays unpadded.
                        String month = String.valueOf(selectedPersianCalendar.getPersianMonth());
                        if (month.length() != 2)
                            month = "0" + month;
                        String day = String.valueOf(selectedPersianCalendar.getPersianDay());
                        if (day.length() != 2)
                            day = "0" + day;
                        int year = selectedPersianCalendar.getPersianYear();
                        view.setDate(year + context.getString(R.string.value_date_split) + month + context.getString(R.string.value_date_split) + day);
                    }

                    @Override
                    public void onDismissed() {

                    }
                })
                .show();
    }

    @Override
    public void nextButtonPressed(String firstName, String lastName, String mobile, boolean gender, String address, String postalCode, String email, String weddingDate) {
        if (page == 0) {
            if (firstName.isEmpty()) {
                view.showFirstNameError();
            } else if (lastName.isEmpty()) {
                view.showLastNameError();
            } else {
                page++;
                showLayout();
            }
        } else if (page == 1) {
            // An id of "0" counts as no state, like an empty one; the checks below run in order
            // and only the first failure is reported.
            if (stateId.isEmpty() || stateId.equals("0")) {
                Toaster.shortNormal("لطفا استان خود را انتخاب نمایید");
            } else if (!Validator.address(address)) {
                view.showAddressError();
            } else if (!Validator.postalCode(postalCode)) {
                view.showPostalCodeError();
            } else if (!Validator.email(email, false)) {
                view.showEmailError();
            } else {
                page++;
                showLayout();
            }
        } else if (page == 2) {
            // weddingDate is the parameter holding the date field's text, which hides the field of
            // the same name; a picked date is sent as it is.
            String date = weddingDate;
            // The placeholder means a timing option replaces the date. Option 1 sends an empty
            // date, 2 adds three months, 3 adds six months, 4 adds one year and 5 adds two years.
            // Month sums past 12 roll into the next year, so 11 + 3 gives month 2 of the next year.
            if (weddingDate.equals("13--/--/--")) {
                StateModel model = adapter.getSelectedItem();
                if (model != null) {
                    PersianCalendar persianCalendar = new PersianCalendar();
                    switch (model.getId()) {
                        case "1":
                            date = "";
                            break;
                        case "2":
                            persianCalendar.setPersianDate(persianCalendar.getPersianYear() + (persianCalendar.getPersianMonth() + 2) / 12, (persianCalendar.getPersianMonth() + 2) % 12 + 1, persianCalendar.getPersianDay());
                            date = Converter.dateFormatter(persianCalendar);
                            break;
                        case "3":
                            persianCalendar.setPersianDate(persianCalendar.getPersianYear() + (persianCalendar.getPersianMonth() + 5) / 12, (persianCalendar.getPersianMonth() + 5) % 12 + 1, persianCalendar.getPersianDay());
                            date = Converter.dateFormatter(persianCalendar);
                            break;
                        case "4":
                            persianCalendar.setPersianDate(persianCalendar.getPersianYear() + 1, persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                            date = Converter.dateFormatter(persianCalendar);
                            break;
                        case "5":
                            persianCalendar.setPersianDate(persianCalendar.getPersianYear() + 2, persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
                            date = Converter.dateFormatter(persianCalendar);
                            break;
                    }
                } else {
                    // While no date was picked an option is required; returning keeps page 2 and
                    // sends nothing.
                    Toaster.shortNormal("یک مورد را انتخاب نمایید");
                    return;
                }
            }
            // Loading state and the result come back through requestStatus and resultPutData.
            model.putData(id, firstName, lastName, mobile, gender, address, postalCode, email, date, stateId);
        }
    }

    /**
     * RESULT_OK is set before finishing so the caller can tell the registration succeeded; the
     * toast is shown after the screen closes.
     */
    @Override
    public void resultPutData(BaseResponse baseResponse) {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
        Toaster.shortSuccess("اطلاعات شما با موفقیت ثبت گردید");
    }

    @Override
    public void requestStatus(boolean isLoading) {
        view.loading(isLoading);
    }

    private void showLayout() {
        // A page outside 0 to 2 shows nothing.
        if (page == 0)
            view.showFirstLayout();
        else if (page == 1)
            view.showSecondLayout();
        else if (page == 2)
            view.showThirdLayout();
    }

    /**
     * Request code 3 must match the check in onActivityResult.
     */
    private void gotoChoosingState() {
        ((Activity) context).startActivityForResult(new Intent(context, StateActivity.class), 3);
    }
}

/*
 * Robolectric tests cover the doctor's main screen: questions listed by the status chosen in a
 * spinner with a count in the title, answering, pull to refresh, row recycling and the drawer.
 * setUp signs in a doctor account, caches the doctor flag, saves the sync answer and only then
 * builds the activity, waiting until both of its first requests have been answered. show() and the
 * waits pair the title text with Backend.idle(), because a title can already match while another
 * request is still on its way.
 */
package com.welleto.clinic.mvp.main.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.welleto.clinic.Screens.dialog;
import static com.welleto.clinic.Screens.editText;
import static com.welleto.clinic.Screens.press;
import static com.welleto.clinic.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.Question;
import com.welleto.clinic.model.response.UserResponse;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DoctorMainActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private final ApiService api = ApiClient.getClient().create(ApiService.class);
    private DoctorMainActivity activity;
    private TextView title;

    /** Signs dr.karimi in as the sign-in screen does, then opens the doctor's main screen. */
    @Before
    public void setUp() throws Exception {
        // Signs in the doctor account and caches the same keys the sign-in screen stores, plus
        // IS_DOCTOR so the app treats the user as a doctor.
        UserResponse user = api.signIn("dr.karimi", "karimi1234").execute().body();
        Cache.set(Constant.Cache.USER_ID, user.getId());
        Cache.set(Constant.Cache.SIGNED_IN, true);
        Cache.set(Constant.Cache.IS_DOCTOR, true);
        Cache.saveUser(user);
        Constant.SaveUserInfo(api.syncUser(user.getId(), "", 0, 4, "1.0.3").execute().body());
        activity = Robolectric.buildActivity(DoctorMainActivity.class).setup().get();
        title = activity.findViewById(R.id.text_view_title);
        // The screen asks for the new questions twice on opening: wait for both answers.
        Backend.await(() -> Backend.idle() && title.getText().toString().equals("1 سوال جدید"));
    }

    /** Picks a status and waits for its answer, with no other request in flight. */
    private void show(int position, String expectedTitle) {
        ((Spinner) activity.findViewById(R.id.spinner_list_filter)).setSelection(position);
        // Without the idle check a late answer for the previous status could replace the list
        // after the title matched.
        Backend.await(() -> Backend.idle() && title.getText().toString().equals(expectedTitle));
    }

    /**
     * A forced layout is needed under Robolectric for the holder at the position to exist.
     */
    private View row(int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_questions);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 3000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Types into the latest dialog's edit text and presses its positive button.
     */
    private void answer(String text) {
        editText().setText(text);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void theQuestionsShowByStatusAndAPostedOneOpensItsUrl() {
        assertEquals("برای مشاوره حضوری چه مدارکی لازم است؟", text(row(0), R.id.text_view_subject));
        assertEquals("سوال محرمانه از نگار", text(row(0), R.id.text_view_title));
        // The list opens on the new status, showing its one question with the new status label.
        assertEquals(activity.getString(R.string.title_doctor_question_status_new), text(row(0), R.id.text_view_status));

        show(1, "1 سوال در حال پاسخ");
        assertEquals("اضطراب پیش از مراسم را چگونه کم کنیم؟", text(row(0), R.id.text_view_subject));

        show(2, "1 سوال پاسخ داده شده");
        // The title follows the spinner, so wait for the posted list itself.
        Backend.await(() -> text(row(0), R.id.text_view_status).equals(activity.getString(R.string.title_doctor_question_status_posted)));
        row(0).findViewById(R.id.floating_action_button_answer).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/questions/q1", view.getDataString());
    }

    @Test
    public void pullingToRefreshLoadsANewQuestion() throws Exception {
        // A new question is posted straight through the API, so only a refresh can bring it into
        // the list.
        api.question("u4", "1", "1", "چند جلسه مشاوره پیش از عقد لازم است؟", 1).execute();
        // The layout's refresh listener sits in a private field with no public getter, so it is
        // read by reflection and called the way a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        Backend.await(() -> title.getText().toString().equals("2 سوال جدید"));
        assertEquals("چند جلسه مشاوره پیش از عقد لازم است؟", text(row(0), R.id.text_view_subject));
        // After the refresh finishes, the handler has stopped the refreshing indicator.
        assertTrue(!((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void anAnswerOfFiveCharactersIsRefusedAndALongerOneIsSentAndTheListRefreshes() {
        row(0).findViewById(R.id.floating_action_button_answer).performClick();
        // A five-character answer is refused with the minimum-length toast, and the dialog keeps
        // the text so it can be corrected.
        answer("کوتاه");
        assertEquals(activity.getString(R.string.minimum_range_of_answer), ShadowToast.getTextOfLatestToast());
        assertEquals("کوتاه", editText().getText().toString());

        answer("مدارک شناسایی و نتیجه آزمایش‌ها را همراه داشته باشید.");
        // Once the answer is sent the only new question is gone, so the list refreshes to zero and
        // the empty image replaces the recycler view.
        Backend.await(() -> title.getText().toString().equals("0 سوال جدید"));
        assertEquals(activity.getString(R.string.your_answer_submit_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_view_no_item).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_questions).getVisibility());
        // The answered question now counts among the posted ones, taking them from one to two.
        show(2, "2 سوال پاسخ داده شده");
    }

    @Test
    public void aRowOfAnUnknownStatusRecycledForAnotherShowsTheAnswerButton() {
        // Status 3 matches none of the known statuses; statuses 1 and 2 are known.
        activity.setQuestionAdapter(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"id\": \"x\", \"status\": 3}, {\"id\": \"q3\", \"status\": 1}, {\"id\": \"q1\", \"status\": 2}]", Question[].class))));
        RecyclerView recyclerView = activity.findViewById(R.id.recycler_view_questions);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        View answer = holder.itemView.findViewById(R.id.floating_action_button_answer);
        // One holder is bound first to the unknown row, which hides the button, then to each known
        // row; the button showing again proves that binding sets its visibility for known statuses
        // rather than keeping what the last item left.
        for (int position : new int[]{1, 2}) {
            adapter.bindViewHolder(holder, 0);
            assertEquals(View.GONE, answer.getVisibility());
            adapter.bindViewHolder(holder, position);
            assertEquals(View.VISIBLE, answer.getVisibility());
        }
    }

    @Test
    public void theOwnQuestionButtonOpensTheQuestionDialog() {
        activity.findViewById(R.id.button_default_question).performClick();
        assertTrue(dialog().isShowing());
        // The question dialog is checked by the hint of its edit text.
        assertEquals(activity.getString(R.string.question_content), editText().getHint().toString());
    }

    private Intent nav(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // For items that only show a dialog, the returned intent is ignored.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theDrawerShowsTheDoctorAndOpensItsItems() {
        assertEquals("مریم کریمی", text(((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0), R.id.text_view_name));
        assertEquals(ProfileActivity.class.getName(), nav(R.id.nav_profile).getComponent().getClassName());
        assertEquals(ClinicListActivity.class.getName(), nav(R.id.nav_clinic).getComponent().getClassName());
        // Support and share start choosers, so their dial and send actions are read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_DIAL, ((Intent) nav(R.id.nav_support).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) nav(R.id.nav_share).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        nav(R.id.nav_info);
        assertTrue(dialog().isShowing());
        nav(R.id.nav_report);
        // The report dialog shows a neutral button from the start.
        assertTrue(dialog().getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
    }
}

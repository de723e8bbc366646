/*
 * Robolectric tests drive the customer main screen with the Backend rule in place. They check
 * which screen each provider, category and other tile and each drawer item starts, with which
 * extras, and how a guest is sent through the state picker or sign-up first. launch() repeats the
 * splash's sync and waits for the loading bar to hide, and signIn(), when a test wants a customer,
 * must run before it so the sync and the screen both see the cached user. Started intents are
 * taken from the Robolectric shadow one at a time, and results go back through receiveResult to
 * carry a flow on to its target.
 */
package com.welleto.clinic.mvp.main.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.welleto.clinic.Screens.dialog;
import static com.welleto.clinic.Screens.editText;
import static com.welleto.clinic.Screens.press;
import static com.welleto.clinic.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.model.response.UserResponse;
import com.welleto.clinic.mvp.checklist.list.TodoListActivity;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.knowledge.list.KnowledgeListActivity;
import com.welleto.clinic.mvp.magazine.MagazineActivity;
import com.welleto.clinic.mvp.profile.ProfileActivity;
import com.welleto.clinic.mvp.provider.list.ProviderListActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;
import com.welleto.clinic.mvp.state.StateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CustomerMainActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Retrofit service the tests use to make the sign-in and sync calls themselves, outside any
     * activity.
     */
    private final ApiService api = ApiClient.getClient().create(ApiService.class);
    private CustomerMainActivity activity;

    @Before
    public void setUp() {
        // RESET is static, so it outlives a single test in the same JVM; clearing it before each
        // test keeps one test's run from changing how the next one launches.
        CustomerMainActivity.RESET = false;
    }

    /** The sync the splash makes, then the customer main screen once its services have come. */
    private CustomerMainActivity launch() throws Exception {
        // The sync answer is saved through Constant.SaveUserInfo before the activity exists,
        // because the screen reads it while it is created; the user id comes from the cache, so a
        // prior signIn() makes this a customer's sync.
        Constant.SaveUserInfo(api.syncUser(Cache.getString(Constant.Cache.USER_ID), "", 0, 10, "1.1.2").execute().body());
        // setup() takes the activity through create, start and resume, so its listeners and
        // requests are live when this returns.
        activity = Robolectric.buildActivity(CustomerMainActivity.class).setup().get();
        // The hidden progress bar is taken as the sign that the screen's data has arrived; tiles
        // are read only after this.
        Backend.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Stores the same cache keys the sign-in flow stores, so launch() afterwards treats the user
     * as signed in rather than as a guest.
     */
    private void signIn() throws Exception {
        UserResponse user = api.signIn("09121111111", "09121111111").execute().body();
        Cache.set(Constant.Cache.USER_ID, user.getId());
        Cache.set(Constant.Cache.SIGNED_IN, true);
        // The referrer test later checks that this cached flag turns false once a referrer is
        // submitted.
        Cache.set(Constant.Cache.SHOW_PRESENTER, user.isShowPresenter());
        Cache.set(Constant.Cache.USER_STATE, user.getStateId());
        Cache.saveUser(user);
    }

    /**
     * Robolectric does not lay views out by itself, so without the measure and layout the holder
     * for the position would be null; the large 3000 by 3000 bounds let every tile of these lists
     * get a bound holder.
     */
    private View tile(int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        recyclerView.scrollToPosition(position);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 3000, 3000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call removes the intent it returns from the shadow's queue, so consecutive calls read
     * the started activities in the order they were started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the item as if it were tapped, which reaches the activity's drawer listener.
     */
    private void nav(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Compares by class name because the started intent only carries the target's component.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** A guest goes to sign-up, which hands its intent back, and on to the screen. */
    private Intent afterSignUp(int requestCode) {
        // Removes the sign-up start from the queue, so the later next() sees only what comes after
        // it.
        ShadowActivity.IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
        assertOpens(SignUpActivity.class, signUp.intent);
        assertEquals(requestCode, signUp.requestCode);
        // Sending RESULT_OK back under sign-up's own request code lets the activity carry on to
        // the screen the guest first picked, which it then starts with a plain start.
        shadowOf(activity).receiveResult(signUp.intent, Activity.RESULT_OK, signUp.intent);
        return next();
    }

    @Test
    public void aGuestsTilesOpenTheirScreensThroughTheStatePickerAndSignUp() throws Exception {
        // No signIn() here, so the screen runs as a guest.
        launch();
        RecyclerView providers = activity.findViewById(R.id.recycler_view_provider);
        assertEquals(7, providers.getAdapter().getItemCount());
        // Tile 4's title is read to show the loaded list is bound in order.
        assertEquals("کلینیک مشاوره", text(tile(R.id.recycler_view_provider, 4), R.id.text_view_title));

        // For a guest the first provider tile does not open its list at once but asks for a state
        // first.
        tile(R.id.recycler_view_provider, 0).performClick();
        ShadowActivity.IntentForResult state = shadowOf(activity).getNextStartedActivityForResult();
        assertOpens(StateActivity.class, state.intent);
        assertEquals(Constant.RequestCode.CHOOSE_STATE, state.requestCode);
        // The state comes back as the string "2"; the provider list below receives it as the int
        // 2, along with the tile's own id "1".
        shadowOf(activity).receiveResult(state.intent, Activity.RESULT_OK,
                new Intent().putExtra("stateId", "2").putExtra("stateTitle", "اصفهان").putExtra("position", 0));
        Intent providerList = next();
        assertOpens(ProviderListActivity.class, providerList);
        assertEquals("1", providerList.getStringExtra("id"));
        assertEquals(2, providerList.getIntExtra("stateId", 0));

        // Tile 4 opens the clinic list directly, with no state step.
        tile(R.id.recycler_view_provider, 4).performClick();
        assertOpens(ClinicListActivity.class, next());
        tile(R.id.recycler_view_provider, 5).performClick();
        // Tile 5 passes its item through the "query" extra rather than "id".
        assertEquals("1", next().getStringExtra("query"));

        tile(R.id.recycler_view_category, 0).performClick();
        Intent todo = afterSignUp(218);
        assertOpens(TodoListActivity.class, todo);
        assertEquals(activity.getString(R.string.label_plan), todo.getStringExtra("title"));
        assertEquals(2, todo.getIntExtra("type", 0));

        // The first other tile opens knowledge without sign-up, while the second needs it under
        // request code 203.
        tile(R.id.recycler_view_other, 0).performClick();
        assertOpens(KnowledgeListActivity.class, next());
        tile(R.id.recycler_view_other, 1).performClick();
        assertOpens(MagazineActivity.class, afterSignUp(203));
    }

    @Test
    public void aSignedInCustomersTilesAndDrawerItemsOpenTheirScreensDirectly() throws Exception {
        signIn();
        launch();
        // Signed in, the provider tile skips the state picker and starts its list at once with
        // stateId 1.
        tile(R.id.recycler_view_provider, 1).performClick();
        assertEquals(1, next().getIntExtra("stateId", 0));
        tile(R.id.recycler_view_category, 5).performClick();
        assertEquals(1, next().getIntExtra("type", 0));
        tile(R.id.recycler_view_other, 1).performClick();
        assertOpens(MagazineActivity.class, next());

        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // The drawer header shows the cached user's name, and the profile item carries its
        // signed-in title.
        assertEquals("نگار صالحی", text(navigationView.getHeaderView(0), R.id.text_view_name));
        assertEquals("پروفایل", navigationView.getMenu().findItem(R.id.nav_profile).getTitle().toString());

        nav(R.id.nav_profile);
        assertOpens(ProfileActivity.class, next());
        nav(R.id.nav_checklist_type_3);
        assertEquals(3, next().getIntExtra("type", 0));
        nav(R.id.nav_checklist_type_4);
        assertEquals(activity.getString(R.string.label_stuff), next().getStringExtra("title"));
        nav(R.id.nav_clinic);
        assertOpens(ClinicListActivity.class, next());
        nav(R.id.nav_magazine);
        assertOpens(MagazineActivity.class, next());
        nav(R.id.nav_knowledge);
        assertOpens(KnowledgeListActivity.class, next());
        nav(R.id.nav_share);
        // Share and support both start choosers, so the real action is read from the wrapped
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        nav(R.id.nav_support);
        // Support wraps an intent whose data is a tel: URI.
        assertEquals("tel:02100000000", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void tilesMovedByAnInsertWithoutARebindOpenTheirOwnItems() throws Exception {
        signIn();
        launch();
        RecyclerView providers = activity.findViewById(R.id.recycler_view_provider);
        // Both views are captured at positions 1 and 6 before the insert, so the checks below use
        // the same view objects after the list shifts.
        View photo = tile(R.id.recycler_view_provider, 1), services = tile(R.id.recycler_view_provider, 6);
        ((CategoryAdapter) providers.getAdapter()).insert(0, new BaseModel("9", "9", "http://127.0.0.1:8089/images/new.png", "تازه", 3, ""));
        // The view that was at 1 now sits at 2, so the insert moved it without binding another
        // item to it.
        assertEquals(photo, tile(R.id.recycler_view_provider, 2));
        photo.performClick();
        // The moved views still open the items they showed before, id "2" and query "2"; a click
        // handler that read the item at the position from the last bind would open the new item or
        // a neighbour instead.
        assertEquals("2", next().getStringExtra("id"));
        services.performClick();
        assertEquals("2", next().getStringExtra("query"));
    }

    @Test
    public void theDrawerSendsAGuestToSignUpAndGoesOnAfterIt() throws Exception {
        launch();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // A guest's profile item shows the sign-in title, and the referrer item stays hidden.
        assertEquals("ورود/ثبت نام", navigationView.getMenu().findItem(R.id.nav_profile).getTitle().toString());
        assertFalse(navigationView.getMenu().findItem(R.id.nav_presenter).isVisible());

        nav(R.id.nav_checklist_type_3);
        // Drawer items that need an account go through sign-up with the same request codes as the
        // tiles, 218 and 203.
        Intent budget = afterSignUp(218);
        assertOpens(TodoListActivity.class, budget);
        assertEquals(activity.getString(R.string.label_wedding_budget), budget.getStringExtra("title"));
        assertEquals(3, budget.getIntExtra("type", 0));
        nav(R.id.nav_magazine);
        assertOpens(MagazineActivity.class, afterSignUp(203));
        // Tapping the header name also needs sign-up, under request code 201, before the profile
        // opens.
        navigationView.getHeaderView(0).findViewById(R.id.text_view_name).performClick();
        assertOpens(ProfileActivity.class, afterSignUp(201));
    }

    @Test
    public void theDrawersDialogsSubmitAReferrerAndAReportAndShowAbout() throws Exception {
        signIn();
        launch();
        // The referrer item is visible because the signed-in user's show-presenter flag was cached
        // as true.
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_presenter).isVisible());
        nav(R.id.nav_presenter);
        editText().setText("09120000101");
        press(AlertDialog.BUTTON_POSITIVE);
        // Submitting is asynchronous, so the test waits for the success toast before checking the
        // cache.
        Backend.await(() -> "معرف شما ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        // After a referrer is accepted the flag is cleared, so the item would not be offered
        // again.
        assertFalse(Cache.getBoolean(Constant.Cache.SHOW_PRESENTER));

        nav(R.id.nav_info);
        assertTrue(dialog().isShowing());

        nav(R.id.nav_report);
        // The report is sent by pressing the neutral button first, then typing into the dialog's
        // edit text and pressing positive.
        press(AlertDialog.BUTTON_NEUTRAL);
        editText().setText("ایده: فهرست تالارها نقشه داشته باشد");
        press(AlertDialog.BUTTON_POSITIVE);
        Backend.await(() -> activity.getString(R.string.your_problem_submit_successful).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backTwiceExits() throws Exception {
        launch();
        // The first back press only shows the exit toast and leaves the activity running; the
        // second within the window finishes it.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.app_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUpdateDialogShowsWhenTheSyncSaysANewerVersionIsDue() throws Exception {
        // The backend starts with its seed's version number raised from 10 to 11, so the sync
        // answer reports a newer version and the update dialog shows during launch.
        Backend.startWithSeed("\"appVersionNumber\": 10", "\"appVersionNumber\": 11");
        launch();
        assertEquals("نسخه جدید موجود می باشد", text(dialog().getWindow().getDecorView(), android.R.id.message));
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive button starts a view of the store page for the app's package.
        assertEquals("market://details?id=com.welleto.clinic", next().getDataString());
    }
}

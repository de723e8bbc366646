/*
 * Robolectric tests of the favourites screen, each starting the activity as the profile screen
 * would. The first seeds two likes for user u4 through the API client, caches u4 as signed in,
 * then checks the grid and the extras that a card click sends to the provider details screen. The
 * second starts with no sign-in set and expects the screen to close with a toast. Both tests wait
 * on conditions through Backend.await, because the list arrives after start returns.
 */
package com.welleto.clinic.mvp.profile.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Constant;
import com.welleto.clinic.Customer;
import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.mvp.provider.details.ProviderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** As profile/ProfileActivity opens it. */
    private static FavoriteListActivity start() {
        // setup() runs create, start, resume and visible in one call, so any load the activity
        // begins on creation is already under way when this returns.
        return Robolectric.buildActivity(FavoriteListActivity.class, new Intent()).setup().get();
    }

    @Test
    public void showsTheLikedProvidersEachOpeningItsProvider() throws Exception {
        ApiService api = ApiClient.getClient().create(ApiService.class);
        // The categories' short titles, as the splash screen stores them.
        Customer.sync("");
        // The likes go in before the activity starts, so its first load already holds both; the
        // test expects p4, liked second, at adapter position 1.
        api.submitLike("u4", "p1", "", true).execute();
        api.submitLike("u4", "p4", "", true).execute();
        // These two cache entries are what separate this test from the refused case below, which
        // sets neither.
        Cache.set(Constant.Cache.USER_ID, "u4");
        Cache.set(Constant.Cache.SIGNED_IN, true);

        FavoriteListActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // The adapter is only attached once the list has loaded, so its presence is the sign that
        // the load is done.
        Backend.await(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_loading).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("آتلیه نور", ((TextView) cell.findViewById(R.id.text_view_title)).getText().toString());

        cell.findViewById(R.id.card_view).performClick();
        // The click is expected to start the details screen with the provider's id, title and
        // category short title as string extras.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProviderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p4", details.getStringExtra("id"));
        assertEquals("آتلیه نور", details.getStringExtra("title"));
        assertEquals("استعلام از آتلیه‌های مشابه", details.getStringExtra("shortTitle"));
    }

    @Test
    public void aRefusedListClosesTheScreen() {
        // No user id or signed-in flag is set in this test, so the list is refused; the test waits
        // for the activity to finish and only then reads the latest toast.
        FavoriteListActivity activity = start();
        Backend.await(activity::isFinishing);
        assertEquals("ابتدا وارد حساب کاربری شوید", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests the state picker. It shows a grid of states read from the local database, a text field
 * that filters the grid, and a submit button that returns the chosen state's id and title. setUp
 * runs a sync first so the database holds the states. When the start Intent has a position extra
 * and a user is signed in, the choice is also saved on the server and cached. Without that extra,
 * position comes back as -1.
 */
package com.welleto.clinic.mvp.state;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.Customer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StateActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // The states come into the database with the app's sync.
        Customer.sync("");
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so the grid gets a
     * 1000×2000 layout and the looper is idled. Without this, findViewHolderForAdapterPosition
     * returns null. Call it again after each filter change.
     */
    private static RecyclerView grid(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_states);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        shadowOf(getMainLooper()).idle();
        return grid;
    }

    /**
     * Clicks the card of every row whose title matches. It needs a holder for every adapter
     * position, which the layout from grid gives for the few rows shown here.
     */
    private static void pick(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView text = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view_title);
            if (text.getText().toString().equals(title))
                grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.card_view).performClick();
        }
    }

    @Test
    public void theStatesAreFilteredAndTheChosenOneIsReturned() {
        // As magazine/register and provider/list start it: no position extra.
        Activity activity = Robolectric.buildActivity(StateActivity.class, new Intent()).setup().get();
        RecyclerView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.button_submit).performClick();
        assertEquals("شهر را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((AutoCompleteTextView) activity.findViewById(R.id.auto_complete_text_view_state)).setText("اصف");
        grid = grid(activity);
        assertEquals(1, grid.getAdapter().getItemCount());
        pick(grid, "اصفهان");
        // Read from a fresh layout at position 0, since the filter left a single row.
        assertTrue(grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relative_layout).isSelected());
        activity.findViewById(R.id.button_submit).performClick();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("2", shadow.getResultIntent().getStringExtra("stateId"));
        assertEquals("اصفهان", shadow.getResultIntent().getStringExtra("stateTitle"));
        // The default passed to getIntExtra is 0, so getting -1 shows the activity itself returns
        // -1 when no position was given.
        assertEquals(-1, shadow.getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void withAPositionASignedInChoiceIsSavedOnTheServer() throws Exception {
        // The save-on-server path this test covers is for a signed-in user, so sign-in comes
        // before the activity is built.
        Customer.signIn();
        // As CategoryAdapter starts it: putExtra("position", position), request CHOOSE_STATE.
        Activity activity = Robolectric.buildActivity(StateActivity.class,
                new Intent().putExtra("position", 4)).setup().get();
        pick(grid(activity), "فارس");
        activity.findViewById(R.id.button_submit).performClick();
        // Here finishing follows the server call, so the test waits for it, unlike the first test
        // where finishing is checked at once.
        Backend.await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3", shadowOf(activity).getResultIntent().getStringExtra("stateId"));
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra("position", 0));
        assertEquals(3, Cache.getInt(Constant.Cache.USER_STATE));
        assertEquals("فارس", Cache.getString(Constant.Cache.USER_STATE_TITLE));
        // Reads the user back from the server to confirm the state was stored there and not only
        // in Cache.
        assertEquals(3, Customer.login(Customer.MOBILE).getStateId());
    }
}

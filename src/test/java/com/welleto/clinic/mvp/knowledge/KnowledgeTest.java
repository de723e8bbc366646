/*
 * Robolectric tests walk the knowledge screens: the list of synced groups, a group's details list,
 * the content screen for articles, answered questions and galleries, and the gallery viewer. Each
 * test opens a screen with an intent from intent() or from the activity's own static factory,
 * waits for the rows or text that load asynchronously, then checks the bound views and the intent
 * that the next click starts. An id that the Backend does not know is expected to close the
 * content screen.
 */
package com.welleto.clinic.mvp.knowledge;

import static com.welleto.clinic.Screens.count;
import static com.welleto.clinic.Screens.open;
import static com.welleto.clinic.Screens.row;
import static com.welleto.clinic.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Customer;
import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.model.BaseModel;
import com.welleto.clinic.mvp.comment.CommentActivity;
import com.welleto.clinic.mvp.knowledge.content.KnowledgeContentActivity;
import com.welleto.clinic.mvp.knowledge.content.gallery.GalleryActivity;
import com.welleto.clinic.mvp.knowledge.details.KnowledgeDetailsActivity;
import com.welleto.clinic.mvp.knowledge.list.KnowledgeListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Builds an explicit intent against the Robolectric application, and the caller adds the
     * extras that the screen reads.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void listShowsTheSyncedGroupsAndOpensOne() throws Exception {
        Customer.sync("");
        KnowledgeListActivity activity = open(KnowledgeListActivity.class, intent(KnowledgeListActivity.class));

        // The synced data holds three groups. The second row carries id "2", so the started intent
        // passes that id and the row's title.
        assertEquals(3, count(activity, R.id.recycler_view_knowledge));
        row(activity, R.id.recycler_view_knowledge, 1).findViewById(R.id.card_view).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowledgeDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));
        assertEquals("پرسش و پاسخ", started.getStringExtra("title"));
    }

    @Test
    public void detailsListTheGroupsItemsWithTheirTypeAndOpenOne() {
        KnowledgeDetailsActivity activity = open(KnowledgeDetailsActivity.class, intent(KnowledgeDetailsActivity.class)
                .putExtra("id", "2").putExtra("title", "پرسش و پاسخ").putExtra("imageUrl", ""));
        // The title comes from the intent extra, so it can be checked before the list data
        // arrives.
        assertEquals("پرسش و پاسخ", text(activity.getWindow().getDecorView(), R.id.text_view_title));
        Backend.await(() -> count(activity, R.id.recycler_view) == 2);

        View first = row(activity, R.id.recycler_view, 0);
        assertEquals("اختلاف نظر با خانواده‌ها", text(first, R.id.text_view_title));
        // The status field shows the item's type label. The empty-state image stays hidden while
        // rows exist.
        assertEquals("پرسش و پاسخ", text(first, R.id.text_view_status));
        assertEquals(View.GONE, activity.findViewById(R.id.image_view_no_item).getVisibility());
        first.findViewById(R.id.card_view).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowledgeContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("k3", started.getStringExtra("id"));
    }

    @Test
    public void rowsOfOtherTypesAndAnEmptyResult() {
        // Group id "0" lists all six items, and no imageUrl extra is given.
        KnowledgeDetailsActivity all = open(KnowledgeDetailsActivity.class, intent(KnowledgeDetailsActivity.class)
                .putExtra("id", "0").putExtra("title", "همه"));
        Backend.await(() -> count(all, R.id.recycler_view) == 6);
        RecyclerView recyclerView = all.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // One holder bound to an item without an image (k3), then recycled for one with an image (k1).
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        // Positions map to k3 without an image, k1 as an article, then an image item and a gallery
        // item. Each bind must also rewrite the status label.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.image_view).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.image_view).getVisibility());
        assertEquals("مقاله", text(holder.itemView, R.id.text_view_status));
        adapter.bindViewHolder(holder, 3);
        assertEquals("تصویر", text(holder.itemView, R.id.text_view_status));
        adapter.bindViewHolder(holder, 4);
        assertEquals("گالری", text(holder.itemView, R.id.text_view_status));

        // A query with no match leaves zero rows: the empty-state image is shown and the progress
        // bar is hidden.
        KnowledgeDetailsActivity none = open(KnowledgeDetailsActivity.class, intent(KnowledgeDetailsActivity.class)
                .putExtra("id", "1").putExtra("query", "هیچ‌چیز"));
        Backend.await(() -> count(none, R.id.recycler_view) == 0);
        assertEquals(View.VISIBLE, none.findViewById(R.id.image_view_no_item).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void articleShowsItsContentAndOpensComments() {
        KnowledgeContentActivity activity = open(KnowledgeContentActivity.class,
                KnowledgeContentActivity.getKnowledgeIntent(RuntimeEnvironment.getApplication(), "k1", "گفت‌وگوی پیش از ازدواج", ""));
        View root = activity.getWindow().getDecorView();
        // An empty answer text means the content has not loaded yet, so the test waits until it
        // has text.
        Backend.await(() -> !text(root, R.id.text_view_answer).isEmpty());

        assertEquals("گفت‌وگوی پیش از ازدواج", text(root, R.id.text_view_title));
        assertTrue(text(root, R.id.text_view_answer).startsWith("انتظارات مالی"));
        // Articles use the "creator" label for the writer and hide the answer heading. Answered
        // questions use the "responder" label and show both headings.
        assertEquals("پدید آورنده: دکتر مریم کریمی", text(root, R.id.text_view_writer));
        assertEquals("ده پرسشی که پیش از ازدواج باید با هم مرور کنید.", text(root, R.id.text_view_question));
        assertEquals(View.GONE, root.findViewById(R.id.text_view_answer_title).getVisibility());
        // k1 has one comment. Its count is shown and also passed as commentsCount, which
        // CommentActivity uses for its title.
        assertEquals("1", text(root, R.id.text_view_comment));
        assertEquals(View.GONE, root.findViewById(R.id.relative_layout_loading).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.recycler_view_gallery).getVisibility());

        root.findViewById(R.id.text_view_comment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("k1", started.getStringExtra("id"));
        assertEquals(1, started.getIntExtra("commentsCount", 0));
    }

    @Test
    public void answeredQuestionAndGalleryAndAMissingItem() {
        KnowledgeContentActivity question = open(KnowledgeContentActivity.class,
                KnowledgeContentActivity.getKnowledgeIntent(RuntimeEnvironment.getApplication(), "q1", "", ""));
        View root = question.getWindow().getDecorView();
        Backend.await(() -> !text(root, R.id.text_view_answer).isEmpty());
        assertEquals("پاسخ دهنده: دکتر مریم کریمی", text(root, R.id.text_view_writer));
        assertEquals(View.VISIBLE, root.findViewById(R.id.text_view_question_title).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.text_view_answer_title).getVisibility());

        KnowledgeContentActivity gallery = open(KnowledgeContentActivity.class,
                KnowledgeContentActivity.getKnowledgeIntent(RuntimeEnvironment.getApplication(), "k5", "", ""));
        // k5 is a gallery of three images. Tapping the third row opens GalleryActivity with
        // selected index 2 and the full list of images as a Parcelable ArrayList.
        Backend.await(() -> count(gallery, R.id.recycler_view_gallery) == 3);
        row(gallery, R.id.recycler_view_gallery, 2).findViewById(R.id.card_view).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("selected", -1));
        assertEquals("http://127.0.0.1:8089/images/k5-3.png",
                started.<BaseModel>getParcelableArrayListExtra("images").get(2).getImageUrl());

        KnowledgeContentActivity missing = open(KnowledgeContentActivity.class,
                KnowledgeContentActivity.getKnowledgeIntent(RuntimeEnvironment.getApplication(), "nothing", "", ""));
        // For an id the Backend does not know, the content screen finishes itself.
        Backend.await(missing::isFinishing);
    }

    @Test
    public void galleryShowsTheChosenImageAndSwitchesOnATap() {
        ArrayList<BaseModel> images = new ArrayList<>();
        for (int i = 1; i <= 3; i++)
            images.add(new BaseModel(String.valueOf(i), "http://127.0.0.1:8089/images/k5-" + i + ".png", "تصویر " + i));
        // Selected index 1 is zero-based, so the caption shows the second image's title.
        GalleryActivity activity = open(GalleryActivity.class, GalleryActivity.getIntent(RuntimeEnvironment.getApplication(), images, 1));
        ImageView imageView = activity.findViewById(R.id.image_view);

        assertEquals("تصویر 2", text(activity.getWindow().getDecorView(), R.id.text_view));
        // The image loads asynchronously, so the test waits for a drawable before counting the
        // thumbnails.
        Backend.await(() -> imageView.getDrawable() != null);
        assertEquals(3, count(activity, R.id.recycler_view));

        // Tapping a thumbnail switches the caption to that image without starting a new screen.
        row(activity, R.id.recycler_view, 2).findViewById(R.id.card_view).performClick();
        assertEquals("تصویر 3", text(activity.getWindow().getDecorView(), R.id.text_view));
    }

    @Test
    public void galleryWithoutImagesToastsAndCloses() {
        // An empty image list makes the gallery show an error toast and finish during setup.
        GalleryActivity activity = open(GalleryActivity.class,
                GalleryActivity.getIntent(RuntimeEnvironment.getApplication(), new ArrayList<>(), 0));
        assertEquals("اشکال در تصاویر انتخابی", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Robolectric tests of the grammar screens against the grammar database. Before each test,
 * AsyncTasks are set to run inline. open builds a screen through create, start and resume and then
 * drains the main looper, so whatever the screen loads in the background is shown before any
 * assertion. next takes the next started intent from the screen's queue, checks its class and
 * returns it for checks on its extras.
 */
package com.syralio.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.learnkorean.korean.R;
import com.syralio.free.adapter.GrammarItemAdapter;
import com.syralio.free.db.GrammarAdapter;
import com.syralio.free.db.GrammarDatabaseHelper;
import com.syralio.free.model.GrammarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrammarScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void categoriesOpenTheirGrammarWhenOnline() {
        GrammarListActivity list = open(GrammarListActivity.class, new Intent());
        ListView listView = list.findViewById(R.id.listView);
        // Four categories are listed; grammar ids travel as strings, so position 1 is checked as
        // "2" through getStringExtra.
        assertEquals(4, listView.getAdapter().getCount());

        listView.performItemClick(null, 1, 1);
        Intent grammar = next(list, GrammarActivity.class);
        assertEquals("2", grammar.getStringExtra("bundle_id"));
        assertEquals("Verb endings", grammar.getStringExtra("bundle_title"));

        // The first imgFav found in the screen's views opens the favourites list instead of
        // toggling anything.
        ImageView favIcon = list.findViewById(R.id.imgFav);
        assertNotNull(favIcon.getDrawable());
        favIcon.performClick();
        next(list, GrammarFavActivity.class);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the same tap show a toast and start nothing, so
        // connectivity is checked on every tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        listView.performItemClick(null, 1, 1);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        list.findViewById(R.id.rlBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void grammarOfACategorySavesFavouritesAndOpensDetail() {
        GrammarActivity screen = open(GrammarActivity.class, new Intent().putExtra("bundle_id", "2"));
        ListView listView = screen.findViewById(R.id.listView);
        GrammarItemAdapter adapter = (GrammarItemAdapter) listView.getAdapter();
        assertEquals(3, adapter.getCount());
        GrammarItem item = adapter.getItemAt(0);

        // A fresh row from getView(0, null, ...) is tapped directly, so the write goes through the
        // adapter's own listener; reopening the database then reads the saved favourite back.
        adapter.getView(0, null, listView).findViewById(R.id.imgFav).performClick();
        GrammarAdapter db = new GrammarAdapter(app).create().open();
        assertEquals(item.getId(), db.getFavoriteGrammar().get(0).getId());

        // A row tap opens GrammarDetail with the item's id and name as extras.
        listView.performItemClick(null, 0, 0);
        Intent detail = next(screen, GrammarDetail.class);
        assertEquals(item.getId(), detail.getStringExtra("bundle_id"));
        assertEquals(item.getName(), detail.getStringExtra("bundle_title"));
    }

    @Test
    public void detailShowsDescriptionStructureAndExamples() {
        GrammarDetail detail = open(GrammarDetail.class, new Intent().putExtra("bundle_id", "5"));
        GrammarAdapter db = new GrammarAdapter(app).create().open();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scrollView).getVisibility());
        // The expected text is the stored HTML rendered with Html.fromHtml, so text is compared as
        // displayed rather than with its tags.
        assertEquals(Html.fromHtml(db.getDescription("5")).toString(),
                ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        assertEquals(Html.fromHtml(db.getStructureName("5")).toString(),
                ((TextView) detail.findViewById(R.id.struc)).getText().toString());
        String examples = ((TextView) detail.findViewById(R.id.exam)).getText().toString();
        assertTrue(examples.contains(db.searchExams("5").get(1).getExamKo()));
        assertTrue(examples.contains(db.searchExams("5").get(1).getExamEn()));

        // Runs on the file that the earlier GrammarAdapter open laid down. Setting an example's
        // English to NULL checks that a detail loaded from such data still ends with the scroll
        // view shown and the progress bar hidden.
        new GrammarDatabaseHelper(app).getWritableDatabase()
                .execSQL("UPDATE exam SET exam_en = NULL WHERE exam_id = ?", new Object[]{"5"});
        GrammarDetail failed = open(GrammarDetail.class, new Intent().putExtra("bundle_id", "5"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void favouriteGrammarListsOnlyFavourites() {
        GrammarFavActivity none = open(GrammarFavActivity.class, new Intent());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());

        GrammarAdapter db = new GrammarAdapter(app).create().open();
        // The favourite is written and the connection closed before the screen opens and reads the
        // list.
        db.updateFavorite(1, "6");
        db.close();
        GrammarFavActivity some = open(GrammarFavActivity.class, new Intent());
        ListView listView = some.findViewById(R.id.listView);
        assertEquals(View.GONE, some.findViewById(R.id.empty).getVisibility());
        assertEquals(1, listView.getAdapter().getCount());
        // Only item "6" is listed, matching the one row marked.
        assertEquals("6", ((GrammarItemAdapter) listView.getAdapter()).getItemAt(0).getId());
    }
}

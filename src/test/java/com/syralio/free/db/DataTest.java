/*
 * Exercises the word and grammar database adapters under Robolectric: category lookup, text
 * search, favourites and the display text of grammar data. Each test opens its own adapters
 * through the helpers, which call create() and then open(). All adapters are built from the same
 * application context. Favourites written through one adapter are read back through a newly opened
 * one, so the shared state is the stored database rather than any adapter object.
 */
package com.syralio.free.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syralio.free.model.CategoryItem;
import com.syralio.free.model.ExamItem;
import com.syralio.free.model.GrammarItem;
import com.syralio.free.model.KoreanWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Robolectric's application context, passed to every adapter so that all adapters in a test
     * work on the same database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private KoreanAdapter words() {
        return new KoreanAdapter(context).create().open();
    }

    private GrammarAdapter grammar() {
        return new GrammarAdapter(context).create().open();
    }

    @Test
    public void everyCategoryHoldsFourWordsAndMinusOneMeansAll() {
        KoreanAdapter adapter = words();
        // The -1 argument asks for every word; this list is the baseline for the null-search count
        // below.
        ArrayList<KoreanWord> all = adapter.getKoreanByCategory(-1);
        // Categories 0 through 59 are each checked: every returned word's cateId must equal the id
        // as text. Each must hold at least four distinct Korean spellings, and the set means
        // repeated spellings count once.
        for (int id = 0; id < 60; id++) {
            HashSet<String> korean = new HashSet<String>();
            for (KoreanWord word : adapter.getKoreanByCategory(id)) {
                assertEquals(String.valueOf(id), word.cateId);
                korean.add(word.korean);
            }
            assertTrue(korean.size() >= 4);
        }
        // A null search term must return as many words as category -1.
        assertEquals(adapter.searchKorean(null).size(), all.size());
        ArrayList<KoreanWord> found = adapter.searchKorean("thank");
        assertFalse(found.isEmpty());
        for (KoreanWord word : found) {
            // The "thank" matches are checked against the English field only, with a
            // case-sensitive contains.
            assertTrue(word.english.contains("thank"));
        }
        adapter.close();
    }

    @Test
    public void favouritesAreExactlyOneAndSurviveANewAdapter() {
        KoreanAdapter adapter = words();
        // The test starts from an empty favourites list, so it needs a database with no word
        // already marked.
        assertTrue(adapter.getFavorites().isEmpty());
        // Only word 7 comes back after reopening, so the call with 2 as its first argument does
        // not mark word 8.
        assertTrue(adapter.updateFavorite(1, 7));
        assertTrue(adapter.updateFavorite(2, 8));
        adapter.close();

        // Reading through a new adapter shows the flag was stored, not just held by the closed
        // adapter.
        ArrayList<KoreanWord> favorites = words().getFavorites();
        assertEquals(1, favorites.size());
        assertEquals(7, favorites.get(0).id);

        GrammarAdapter grammar = grammar();
        assertTrue(grammar.updateFavorite(1, "4"));
        grammar.close();
        ArrayList<GrammarItem> favoriteGrammar = grammar().getFavoriteGrammar();
        assertEquals(1, favoriteGrammar.size());
        assertEquals("4", favoriteGrammar.get(0).getId());
    }

    @Test
    public void grammarLooksIdsUpBySubstring() {
        GrammarAdapter adapter = grammar();
        HashSet<String> ids = new HashSet<String>();
        for (GrammarItem item : adapter.searchGrammar("3")) {
            ids.add(item.getId());
        }
        // Item 9 matches "3" through its category list "1,3", so the search matches text within
        // the stored value rather than exact equality.
        assertTrue(ids.contains("9"));   // its category is "1,3"
        assertTrue(ids.contains("7"));

        HashSet<String> exams = new HashSet<String>();
        for (ExamItem exam : adapter.searchExams("1")) {
            exams.add(exam.getExamEn());
        }
        // Every exam found for "10", "11" or "12" must also be among the "1" results, because "1"
        // occurs in each of those ids.
        for (String id : new String[]{"10", "11", "12"}) {
            for (ExamItem exam : adapter.searchExams(id)) {
                assertTrue(exams.contains(exam.getExamEn()));
            }
        }
        assertFalse(adapter.getDescription("12").isEmpty());
        assertFalse(adapter.getStructureName("12").isEmpty());
        // An unknown id such as 99 yields empty strings, not null.
        assertEquals("", adapter.getDescription("99"));
        assertEquals("", adapter.getStructureName("99"));
    }

    @Test
    public void storedSeparatorIsShownAsComma() {
        GrammarAdapter adapter = grammar();
        ArrayList<String> texts = new ArrayList<String>();
        // An empty search term is used here to fetch every grammar item and every exam.
        for (GrammarItem item : adapter.searchGrammar("")) {
            texts.add(item.getName());
            texts.add(adapter.getDescription(item.getId()));
            texts.add(adapter.getStructureName(item.getId()));
        }
        for (ExamItem exam : adapter.searchExams("")) {
            texts.add(exam.getExamKo());
            texts.add(exam.getExamEn());
        }
        for (CategoryItem category : adapter.getCategories()) {
            texts.add(category.getName());
        }
        // At least one text must show the comma form, and no name, description, structure, exam
        // sentence or category name may still contain "# ".
        assertTrue(texts.contains("은/는, 이/가"));
        for (String text : texts) {
            assertFalse(text, text.contains("# "));
        }
    }
}

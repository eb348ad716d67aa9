package com.syralio.free.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.learnkorean.korean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void showsCategoriesAndMenu() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(60, grid.getAdapter().getCount());
        RecyclerView menu = activity.findViewById(R.id.menuList);
        assertEquals(3, menu.getChildCount());
        menu.getChildAt(2).performClick();
        assertEquals(GrammarListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

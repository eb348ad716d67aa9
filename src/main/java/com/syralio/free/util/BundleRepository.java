/*
 * Turns a fixed name array into category references whose index is the array position, building a
 * new list on every call.
 */
package com.syralio.free.util;

import com.syralio.free.model.ItemRef;
import com.learnkorean.korean.R;

import java.util.ArrayList;

/**
 * The word categories of the home grid. A category's index is its cateId in the korean table, so
 * getItemRefs().get(id) is the category with that id; iconId holds its icon drawable.
 */
public class BundleRepository {

    /**
     * The order is the mapping to category ids: inserting or moving a name shifts every later id,
     * so new names belong at the end.
     */
    private static final String[] NAMES = {
            "Greetings", "Numbers", "Colors", "Family", "Food", "Drinks", "Fruits", "Vegetables",
            "Animals", "Body", "Clothes", "Weather", "Seasons", "Days", "Months", "Time",
            "Directions", "Transport", "Places in town", "House", "Kitchen", "School", "Office",
            "Jobs", "Sports", "Hobbies", "Music", "Shopping", "Money", "Restaurant", "Hotel",
            "Airport", "Health", "Hospital", "Emotions", "Personality", "Nature", "Countries",
            "Languages", "Verbs of motion", "Daily routine", "Adjectives", "Opposites",
            "Question words", "Pronouns", "Technology", "Internet", "Holidays", "Korean food",
            "Beauty", "Bathroom", "Tools", "Insects", "Sea life", "Birds", "Flowers", "Shapes",
            "Materials", "Travel", "Emergencies"
    };

    public ArrayList<ItemRef> getItemRefs() {
        ArrayList<ItemRef> refs = new ArrayList<ItemRef>();
        for (int i = 0; i < NAMES.length; i++) {
            // Every category gets the same ic_category drawable; the 60 names give indices 0 to
            // 59, and index 4 is Food.
            refs.add(new ItemRef(i, NAMES[i], R.drawable.ic_category));
        }
        return refs;
    }
}

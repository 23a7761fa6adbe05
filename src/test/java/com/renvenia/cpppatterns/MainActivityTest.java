/*
 * Checks MainActivity's pattern list under Robolectric, then the PatternProgram screen that a tap
 * opens. start() builds the activity, runs pending main-thread work and drops the intent the ad
 * already started, so the tests see only what a tap starts. The first test reads each row's title,
 * text, gravity and size; the second taps each row and builds PatternProgram from the captured
 * intent.
 */
package com.renvenia.cpppatterns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // MainActivity's patterns, with the gravity and the size in sp that their grav and text_size give
    private static final String[] TEXTS = {"*\n**\n***\n****", "   *\n  ***\n *****\n*******", "1\n12\n123\n1234"};
    /**
     * Only the second pattern is centred, matching the rule that a grav other than 0 centres;
     * sizes run the other way from the adapter's 12, 16, 20 arguments.
     */
    private static final int[] GRAVITIES = {Gravity.TOP | Gravity.START, Gravity.CENTER, Gravity.TOP | Gravity.START};
    private static final float[] SIZES = {20, 16, 12};

    private MainActivity activity;

    private RecyclerView start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted main-looper work, so the list has laid out its rows before the tests
        // read them.
        shadowOf(Looper.getMainLooper()).idle();
        // the ad's permission request
        shadowOf(activity).clearNextStartedActivities();
        return activity.findViewById(R.id.list);
    }

    @Test
    public void listShowsEveryPattern() {
        RecyclerView list = start();
        // RecyclerView creates children only for rows that are laid out, so this count holds only
        // while all three patterns are laid out at once.
        assertEquals(TEXTS.length, list.getChildCount());
        for (int i = 0; i < TEXTS.length; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView text = list.getChildAt(i).findViewById(R.id.text);
            // Row i is pattern i+1, e.g. row 0 is titled "Pattern 1".
            assertEquals("Pattern " + (i + 1), title.getText().toString());
            assertEquals(TEXTS[i], text.getText().toString());
            assertEquals(GRAVITIES[i], text.getGravity());
            // in px, which at Robolectric's mdpi equal sp
            assertEquals(SIZES[i], text.getTextSize(), 0.01);
        }
    }

    @Test
    public void tappingPatternTextOpensItsProgram() {
        RecyclerView list = start();
        String[] programs = activity.getResources().getStringArray(R.array.programs);
        for (int i = 0; i < TEXTS.length; i++) {
            list.getChildAt(i).findViewById(R.id.title).performClick();
            // Tapping the title starts nothing; only the text opens the program.
            assertNull(shadowOf(activity).getNextStartedActivity());
            list.getChildAt(i).findViewById(R.id.text).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PatternProgram.class.getName(), intent.getComponent().getClassName());

            // Building from the captured intent sends the extras down the same path as a real tap.
            PatternProgram program = Robolectric.buildActivity(PatternProgram.class, intent).setup().get();
            TextView pattern = program.findViewById(R.id.pattern);
            TextView code = program.findViewById(R.id.program);
            assertEquals("Pattern " + (i + 1), program.getTitle().toString());
            assertEquals(TEXTS[i], pattern.getText().toString());
            assertEquals(GRAVITIES[i], pattern.getGravity());
            // PatternProgram shows programs[number - 1], so row i, carrying number i+1, expects
            // programs[i].
            assertEquals(programs[i], code.getText().toString());
        }
    }
}

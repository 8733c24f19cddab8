/*
 * Checks that AnimationUtil.updateTextAnimated, given a second of main looper time, sets the new
 * string resource on the view exactly once and leaves it at ALPHA_SOLID. The TextView subclass
 * counts every setText call through a one-element array that the anonymous class can change, and
 * it fails once the count passes five.
 */
package com.bralator.sdk.ui.evo.util;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.bralator.sdk.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimationUtilTest {

    @Test
    public void theNewTextIsSetOnceAndTheFadeInEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] textsSet = { 0 };
        TextView text = new TextView(activity) {
            @Override
            public void setText(CharSequence pText, BufferType pType) {
                super.setText(pText, pType);
                // an animation that keeps setting the text ends the test here rather than run on
                if (++textsSet[0] > 5) {
                    throw new AssertionError("text set " + textsSet[0] + " times");
                }
            }
        };
        activity.setContentView(text);
        // The count is reset after setContentView because construction and attaching may already
        // call setText, and those calls must not count toward the single expected one.
        textsSet[0] = 0;

        AnimationUtil.updateTextAnimated(text, R.string.aal_dialog_info_label);
        // Advancing the looper clock by one second lets the fade-out and fade-in frames run to
        // their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, textsSet[0]);
        assertEquals(activity.getString(R.string.aal_dialog_info_label), text.getText().toString());
        assertEquals(AnimationUtil.ALPHA_SOLID, text.getAlpha(), 0f);
    }
}

/*
 * Checks that rows scrolled into view after a swipe dismiss run by SwipeableItemAnimator are
 * visible. The list is 100 px high with 50 px rows, so two rows show at first. The test signals
 * the swipe, removes the first name, gives the removal a second of looper time, scrolls 10 px and
 * then requires every attached child to be VISIBLE.
 */
package com.bralator.sdk.ui.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeableItemAnimatorTest {

    /** Rows of 50 px, one per name. */
    static class NamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * A modifiable copy, since the test removes the first name and the list returned by
         * Arrays.asList alone cannot shrink.
         */
        final List<String> mNames = new ArrayList<>(Arrays.asList("A4", "A6", "Q5", "Q7", "TT", "R8"));

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            TextView row = new TextView(pParent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            ((TextView) pHolder.itemView).setText(mNames.get(pPosition));
        }

        @Override
        public int getItemCount() {
            return mNames.size();
        }
    }

    @Test
    public void theRowsScrolledInAfterASwipeDismissAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        SwipeableItemAnimator animator = new SwipeableItemAnimator();
        NamesAdapter adapter = new NamesAdapter();
        list.setItemAnimator(animator);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(200, 100));
        // Runs the first layout, so two rows are attached before the swipe.
        shadowOf(Looper.getMainLooper()).idle();

        // The swipe is signalled first; then the data and the adapter notification change
        // together, so the next layout sees five items.
        animator.onItemSwipe();
        adapter.mNames.remove(0);
        adapter.notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With 50 px rows in a 100 px list, a 10 px scroll exposes part of a third row, which is
        // laid out after the dismiss animation.
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The message names the row's text, so a failure shows which row stayed hidden.
            assertEquals(((TextView) row).getText() + " shown", View.VISIBLE, row.getVisibility());
        }
    }
}

/*
 * Lays out a SectionsListView of 480 by 100 pixels over five names grouped by their first letter,
 * and checks its pinned section header. The tests read the header's state from the view's private
 * fields by reflection. Every change of scroll position is followed by layout(), and only then is
 * the header's position and text read.
 */
package com.bralator.sdk.ui.evo.sections;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.evrirel.mmiapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionsListViewTest {

    /** Names grouped by their first letter: A at 0, B at 2, C at 4. */
    static class NamesAdapter extends ArrayAdapter<String> implements IAudiSectionsIndexer {
        private static final String[] SECTIONS = { "A", "B", "C" };
        private static final int[] FIRST_POSITIONS = { 0, 2, 4 };

        NamesAdapter(Context pContext) {
            super(pContext, R.layout.autocomplete_list_item, R.id.autocomplete_text_view, new String[] { "Anna", "Anton", "Berta", "Bernd", "Carl" });
        }

        @Override
        public Object[] getSections() {
            return SECTIONS;
        }

        @Override
        public int getPositionForSection(int pSectionIndex) {
            // Indexes past the last section answer NOT_IN_LIST; for example, index 3 with three
            // sections.
            return pSectionIndex < FIRST_POSITIONS.length ? FIRST_POSITIONS[pSectionIndex] : NOT_IN_LIST;
        }

        @Override
        public int getSectionForPosition(int pPosition) {
            // The section is the first letter's distance from A, so "Berta" gives 'B' - 'A' = 1.
            // This only lines up with SECTIONS because the names start with A, B or C.
            return getItem(pPosition).charAt(0) - 'A';
        }
    }

    private SectionsListView mList;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the header layout and its text view come from the layout attributes, as in an app layout
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sectionHeaderLayout, "@layout/autocomplete_list_item")
                .addAttribute(R.attr.sectionHeaderTextId, "@id/autocomplete_text_view")
                .build();
        // The two-argument constructor reads the header layout and text id from attrs.
        mList = new SectionsListView(activity, attrs);
        mList.setAdapter(new NamesAdapter(activity));
        activity.setContentView(mList);
        layout();
    }

    private void layout() {
        // Exact 480 by 100 specs keep the list, row and header sizes the same in every test.
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 100);
    }

    private Object field(String pName) throws Exception {
        // getDeclaredField finds only fields declared on SectionsListView itself, so renaming
        // mHeaderView or mIsHeaderViewVisible breaks these tests.
        Field field = SectionsListView.class.getDeclaredField(pName);
        field.setAccessible(true);
        return field.get(mList);
    }

    private View header() throws Exception {
        return (View) field("mHeaderView");
    }

    private String headerText() throws Exception {
        return ((TextView) header().findViewById(R.id.autocomplete_text_view)).getText().toString();
    }

    @Test
    public void pinsTheHeaderOfTheSectionAtTheTop() throws Exception {
        assertTrue((Boolean) field("mIsHeaderViewVisible"));
        assertEquals("A", headerText());

        // Position 2 is "Berta", the first B row. Bringing it to the top relabels the header to B,
        // and the header sits flush at 0.
        mList.setSelection(2);
        layout();
        assertEquals("B", headerText());
        assertEquals(0, header().getTop());
    }

    @Test
    public void theLastRowOfASectionPushesTheHeaderUp() throws Exception {
        // Position 1 is "Anton", the last A row. Placing its top at -10 brings its bottom close to
        // the list's top, so the next section's first row is about to reach the header.
        mList.setSelectionFromTop(1, -10);
        layout();

        assertEquals("A", headerText());
        View firstRow = mList.getChildAt(0);
        // Header top = first row's bottom - header height. With the row's bottom less than one
        // header height down, this is negative, so the header has been pushed up and partly faded.
        assertEquals(firstRow.getBottom() - header().getHeight(), header().getTop());
        assertTrue(header().getTop() < 0);
        assertTrue(header().getAlpha() < 1f);
    }

    @Test
    public void noSectionHeaderAboveAListHeaderView() throws Exception {
        // Position -1 lies before the first adapter row, where a list header view would be, and
        // there the section header is hidden.
        mList.configureHeaderView(-1);
        assertFalse((Boolean) field("mIsHeaderViewVisible"));
    }
}

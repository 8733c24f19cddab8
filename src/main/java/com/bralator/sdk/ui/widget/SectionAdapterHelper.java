/*
 * Forwards section queries to a replaceable SectionIndexer, answering an empty section array or -1
 * when none is set. bindSectionHeader uses those queries to show a row's header container, with
 * its section label, only when the row is the first of its section.
 */
package com.bralator.sdk.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SectionAdapterHelper implements SectionIndexer {

	/**
	 * May be null, whether passed to the constructor or to setSectionIndexer; each getter checks
	 * it on every call.
	 */
	private SectionIndexer mSectionIndexer;
	private final int mContainerId;
	private final int mTitleResId;
	
	public SectionAdapterHelper(SectionIndexer sectionIndexer, int containerId, int titleResId) {
		mSectionIndexer = sectionIndexer;
		mContainerId = containerId;
		mTitleResId = titleResId;
	}
	
	public void setSectionIndexer(SectionIndexer sectionIndexer) {
		mSectionIndexer = sectionIndexer;
	}

	@Override
	public Object[] getSections() {
		if (mSectionIndexer != null) {
			return mSectionIndexer.getSections();
		} else {
			return new Object[0];
		}
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (mSectionIndexer != null) {
			return mSectionIndexer.getPositionForSection(sectionIndex);
		} else {
			return -1;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		if (mSectionIndexer != null) {
			return mSectionIndexer.getSectionForPosition(position);
		} else {
			return -1;
		}
	}
	
    /**
     * Binds the section header for a position in the list.
     *
     * @param view The view to bind the section header to.
     * @param position The position of the item in the list.
     */
    public final void bindSectionHeader(View view, int position) {
        final ViewGroup container = (ViewGroup) view.findViewById(mContainerId);
        final TextView title = (TextView) view.findViewById(mTitleResId);
        // With no sections, the header is hidden before any lookup could index into an empty
        // array.
        if (getSections().length == 0) {
            container.setVisibility(View.GONE);
        } else {
            final int section = getSectionForPosition(position);
            // Example: if section 2 starts at position 7, row 7 shows the header, while row 8
            // hides it because 7 differs from 8.
            if (getPositionForSection(section) == position) {
                String label = getSections()[section].toString();
                title.setText(label);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }
}

package com.bralator.sdk.ui.widget.sections;

/**
 * How the pinned section header of a sectioned list is drawn for its first visible item.
 */
public enum PinnedHeaderState {
    /** No header is shown. */
    PINNED_HEADER_GONE,
    /** The header stands at the top of the list. */
    PINNED_HEADER_VISIBLE,
    /** The last item of a section is at the top: the next section's header pushes the header up. */
    PINNED_HEADER_PUSHED_UP
}

package com.bralator.sdk.ui.evo.sections;

/**
 * IAudiSectionsIndexer is an interface used to define the method signatures
 * which will be used by {@link ExpandableSectionsListView} and
 * {@link SectionScrollbarOverlay}.
 */
public interface IAudiSectionsIndexer {
    
    /** Indicates that the current item is not in a list. */
    public static final int NOT_IN_LIST = -1;
    
    /** Indicates the first item. */
    public static final int INDEX_FIRST_ITEM = 0;
    
    /** Object array that indicates zero items. */
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    
    /**
     * Gets the sections.
     * 
     * @return the sections
     */
    Object[] getSections();
    
    /**
     * Gets the position for section.
     * 
     * @param pSectionIndex
     *            the section index
     * @return the position for section
     */
    int getPositionForSection(int pSectionIndex);
    
    /**
     * Gets the section for position.
     *
     * @param pPosition
     *            the position
     * @return the section for position
     */
    int getSectionForPosition(int pPosition);
}

package de.evrirel.mmiapp.channel;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatSettingsActivity;
import com.bralator.sdk.ui.evo.fragment.BaseTile;

/**
 * Helper class that links a {@link BaseTile} to an optional {@link BaseAppCompatSettingsActivity}
 * and the {@link ICondition}s deciding its visibility.
 */
public class TileToChannelItem {

    private final Class<? extends BaseTile> mClass;
    private final Class<? extends BaseAppCompatSettingsActivity> mPreferenceScreen;
    /**
     * Varargs with no arguments give an empty array, so the item counts as visible. An explicit
     * null array makes both visibility checks throw.
     */
    private final ICondition[] mCondition;

    /**
     * Create an instance to list a {@link BaseTile} and their corresponding {@link BaseAppCompatSettingsActivity}
     *
     * @param pFragment         non null {@link BaseTile}
     * @param pPreferenceScreen {@link BaseAppCompatSettingsActivity} or <code>null</code>
     * @param pConditions       array of {@link ICondition}
     */
    public TileToChannelItem(Class<? extends BaseTile> pFragment,
                             Class<? extends BaseAppCompatSettingsActivity> pPreferenceScreen,
                             ICondition... pConditions) {
        mClass = pFragment;
        mPreferenceScreen = pPreferenceScreen;
        // The array is stored by reference; later changes by the caller to it affect visibility.
        mCondition = pConditions;
    }

    /**
     * Create an instance to list a tile without preferences
     *
     * @param pFragment   non null {@link BaseTile}
     * @param pConditions array of {@link ICondition}
     */
    public TileToChannelItem(Class<? extends BaseTile> pFragment,
                             ICondition... pConditions) {
        mClass = pFragment;
        // Tiles made through this constructor have no settings screen.
        mPreferenceScreen = null;
        mCondition = pConditions;
    }

    /**
     * @return {@link BaseTile} of this item
     */
    public Class<? extends BaseTile> getTile() {
        return mClass;
    }

    /**
     * @return {@link BaseAppCompatSettingsActivity} of this item or null
     */
    Class<? extends BaseAppCompatSettingsActivity> getPreferenceScreen() {
        return mPreferenceScreen;
    }

    /**
     * Evaluate all {@link ICondition}s of this item and return true if all are true
     * <p/>
     * If there are no {@link ICondition}s, return true
     *
     * @return {@code true} if all Tile should be visible
     */
    public boolean isVisible() {
        // Stops at the first unsatisfied condition. For conditions [true, false, c], the result is
        // false and c is never evaluated.
        for (ICondition condition : mCondition) {
            if (!condition.isSatisfied()) {
                return false;
            }
        }
        return true;
    }
    /**
     * Evaluate all {@link ICondition}s of this item and return true if all are true
     * <p/>
     * If there are no {@link ICondition}s, return true
     *
     * @return {@code true} if all PreferenceScreen should be visible
     */
    boolean isPreferenceScreenVisible() {
        // Same conditions as isVisible, so the settings screen is shown exactly when the tile is.
        for (ICondition condition : mCondition) {
            if (!condition.isSatisfied()) {
                return false;
            }
        }
        return true;
    }
}

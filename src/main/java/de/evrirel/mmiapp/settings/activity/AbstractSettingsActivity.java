/*
 * Shows a list of settings screens and opens the one the user picks. onCreate collects the screens
 * from the injected holder, appends the measurement-units screen, then lets the subclass append
 * more. The list order is therefore holder entries, then measurement units, then the subclass's
 * additions. A private adapter renders each row's title by asking the target settings activity
 * class for it. A click starts that activity with a transition anchored on the row's title view,
 * and every resume reports a settings-list view to tracking.
 */
package de.evrirel.mmiapp.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatSettingsActivity;
import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.utility.injection.DaggerHelper;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.channel.PreferenceInfo;
import de.evrirel.mmiapp.channel.PreferenceScreenHolder;
import de.evrirel.mmiapp.settings.tracking.SettingsTrackingHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Base settings activity (for default and market specific settings)<br>
 * <p>It contains in the action bar a title and a list of sub screen settings.</p>
 */
public abstract class AbstractSettingsActivity extends BaseAppCompatTransitonActivity {

    /**
     * onCreate reads this field straight away, so injection must have set it by then.
     */
    @Inject
    protected PreferenceScreenHolder mPreferenceScreenHolder;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.se_activity);

        ListView preferenceList = (ListView) findViewById(R.id.se_list);

        List<PreferenceInfo> preferenceScreens = new ArrayList<>();
        List<PreferenceInfo> tilePreferenceScreens = mPreferenceScreenHolder.getPreferenceScreens();
        // A null list from the holder is treated as an empty list instead of failing.
        if (tilePreferenceScreens != null) {
            preferenceScreens.addAll(tilePreferenceScreens);
        }

        // The measurement-units entry is always present, after every holder entry and before any
        // subclass addition.
        preferenceScreens.add(new PreferenceInfo(getString(R.string.se_tile_title), R.style.Audi_SettingsTheme_Evo,
                getResources().getColor(R.color.audi_White_Primary), MeasurementUnitsSettingsActivity.class));

        addAdditionalPreferenceScreens(preferenceScreens);

        preferenceList.setAdapter(new SettingsListAdapter(preferenceScreens));

        preferenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View transitionViewDestination = view.findViewById(R.id.se_list_item_title_view);
                // The clicked entry's activity class becomes the explicit intent target, and the
                // tapped row's title view is passed to getAnimationOptions for the transition.
                startActivityWithOptions(new Intent(AbstractSettingsActivity.this, ((PreferenceInfo) parent.getAdapter().getItem(position)).getPreferenceActivity()),
                        getAnimationOptions(transitionViewDestination));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SettingsTrackingHandler.getInstance().trackSettingsListView(this);
    }

    @Override
    public String getActionBarTitleText() {
        return getString(R.string.se_tile_title);
    }

    /**
     * Allows subclasses to add additional preference screen at the end of the returned list.
     *
     * @param pPreferenceScreens the preference screen of which the additional ones should be appended.
     */
    protected abstract void addAdditionalPreferenceScreens(List<PreferenceInfo> pPreferenceScreens);

    /**
     * The settings list adapter
     */
    private class SettingsListAdapter extends BaseAdapter {

        /**
         * Shares the list built in onCreate rather than copying it.
         */
        private List<PreferenceInfo> mPreferenceScreens;

        /**
         * Create a new list adapter by list of PreferenceScreen items
         */
        public SettingsListAdapter(List<PreferenceInfo> preferenceScreens) {
            mPreferenceScreens = preferenceScreens;
        }

        @Override
        public int getCount() {
            return mPreferenceScreens.size();
        }

        @Override
        public Object getItem(int position) {
            return mPreferenceScreens.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                // Inflated with a null parent, so the row gets no parent layout params; the
                // SuppressLint annotation above silences the lint warning about this.
                result = LayoutInflater.from(AbstractSettingsActivity.this).inflate(R.layout.se_settings_list_item, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) result.findViewById(R.id.se_list_item_title_view);
                result.setTag(viewHolder);
            } else {
                result = convertView;
            }

            ViewHolder viewHolder = (ViewHolder) result.getTag();
            // The title comes from an instance of the target class obtained through
            // DaggerHelper.get and cast to the settings activity base, so each entry's activity
            // class must extend that base.
            viewHolder.titleView.setText(((BaseAppCompatSettingsActivity) DaggerHelper.get(mPreferenceScreens.get(position).getPreferenceActivity())).getTitleWithContext(AbstractSettingsActivity.this));
            return result;
        }

        /**
         * The view holder pattern to increase the performance and scroll capability for large lists
         */
        class ViewHolder {
            protected TextView titleView;
        }
    }
}

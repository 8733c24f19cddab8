/*
 * Shows a fixed list of four legal entries and opens the matching detail screen when one is
 * tapped. getListItems() pairs each title string with a type, the ArrayAdapter shows the titles in
 * a text view inside each row, and the click handler looks up the tapped item by position and
 * switches on its type to choose the activity. The row's text view is passed to
 * getAnimationOptions() so the transition can start from the tapped row. Each onResume() reports
 * the list view to the legals tracking handler.
 */
package de.evrirel.mmiapp.legals.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bralator.sdk.ui.evo.activity.BaseAppCompatTransitonActivity;
import com.bralator.sdk.utility.logger.L;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.legals.tracking.LegalsTrackingHandler;

import java.util.LinkedList;

/**
 * Presents a list with entries to navigate to a detail ({@link Intent}|view) of the selected menu entry
 */
public class LegalsActivity extends BaseAppCompatTransitonActivity
{
	/**
	 * Holds the title and type of each entry of lists in LegalsActivity
	 */
	private class LegalListItem
	{
		/**
		 * Display text for the row; toString() returns it.
		 */
		private final String itemTitle;
		/**
		 * Selects which activity the click handler opens.
		 */
		private final LegalItemType itemType;

		LegalListItem(final String aItemTitle, final LegalItemType aItemType)
		{
			itemTitle = aItemTitle;
			itemType = aItemType;
		}

		public String getItemTitle()
		{
			return itemTitle;
		}

		public LegalItemType getItemType()
		{
			return itemType;
		}

		/**
		 * ArrayAdapter fills the row's text view with each item's toString(), so this must return
		 * the title.
		 */
		@Override
		public String toString()
		{
			return itemTitle;
		}
	}

	/**
	 * Distinct type of legal-items.
	 */
	private enum LegalItemType
	{
		/**
		 * The declaration order does not set the display order; getListItems() does.
		 */
		IMPRINT, INFO, COPYRIGHT, DISCLAIMER
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.le_legals_activity);

		final ListView legalListView = (ListView) findViewById(R.id.le_list);

		// Binds each item's text into le_legals_list_item_text inside the le_legals_list_item row
		// layout.
		final ArrayAdapter<LegalListItem> adapter =
				new ArrayAdapter<LegalListItem>(this, R.layout.le_legals_list_item,
						R.id.le_legals_list_item_text, getListItems());

		legalListView.setAdapter(adapter);

		legalListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
				{
					// Returns the adapter item at that position; for example, position 3 is the
					// disclaimer entry added last in getListItems().
					final LegalListItem legalListItem =
							(LegalListItem) legalListView.getItemAtPosition(position);
					// The row's text view is used as the origin of the transition animation for
					// the started screen.
					final View rowView = view.findViewById(R.id.le_legals_list_item_text);

					switch (legalListItem.getItemType())
					{
						case IMPRINT:
							L.v("open Imprint");
							startActivityWithOptions(
									new Intent(LegalsActivity.this, LegalsImprintActivity.class),
									getAnimationOptions(rowView));
							break;
						case INFO:
							L.v("open Info");
							startActivityWithOptions(new Intent(LegalsActivity.this, LegalsInfoActivity.class),
									getAnimationOptions(rowView));
							break;
						case COPYRIGHT:
							L.v("open copyright");
							startActivityWithOptions(new Intent(LegalsActivity.this,
									LegalsCopyrightActivity.class), getAnimationOptions(rowView));
							break;
						case DISCLAIMER:
							L.v("open disclaimer");
							startActivityWithOptions(new Intent(LegalsActivity.this,
									LegalsDisclaimerActivity.class), getAnimationOptions(rowView));
							break;
						// All four enum constants have cases above, so this branch runs only if a
						// constant is added without a matching case; it then logs and closes the
						// list screen.
						default:
							L.e("Unkown Itemtype ", legalListItem.getItemType());
							finish();
							break;
					}
				}
			});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		final LegalsTrackingHandler trackingHandler = LegalsTrackingHandler.getInstance();
		// Runs on every resume, including when returning from a detail screen.
		trackingHandler.trackListView(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getActionBarTitleText()
	{
		return getString(R.string.le_tile_title);
	}

	/**
	 * Gets the entries for the legals list.
	 * 
	 * @return the list of legal entries
	 */
	private LinkedList<LegalListItem> getListItems()
	{
		final LinkedList<LegalListItem> list = new LinkedList<LegalListItem>();
		list.add(new LegalListItem(getString(R.string.le_table_imprint_title), LegalItemType.IMPRINT));
		list.add(new LegalListItem(getString(R.string.le_table_info_title), LegalItemType.INFO));
		list.add(new LegalListItem(getString(R.string.le_table_copyright_title),
				LegalItemType.COPYRIGHT));
		list.add(new LegalListItem(getString(R.string.le_disclaimer_title), LegalItemType.DISCLAIMER));

		return list;
	}
}

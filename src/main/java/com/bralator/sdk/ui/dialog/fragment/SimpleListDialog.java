package com.bralator.sdk.ui.dialog.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.SimpleListDialogEvent;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.event.EventManager;

/**
 * SimpleListDialog.
 * Shows up a definable dialog containing a list of Strings.
 * One item can be selected, which will then trigger a corresponding {@link SimpleListDialogEvent}
 */
public class SimpleListDialog extends AbstractDialog
{
	/** Item was selected, index of selected item is within event data. */
	public static final int DIALOG_ACTION_ITEM_SELECTED = 3;
	
	/** Bundle key. */
	private static final String ARG_TITLE = "ARG_TITLE";
	
	/** Bundle key. */
	private static final String ARG_ITEM_LIST = "ARG_ITEM_LIST";
	
	/** Info key, indicates which item the user selected. */
	public static final String EVENT_INFO_INDEX_OF_SELECTED_ITEM = "EVENT_INFO_INDEX_OF_SELECTED_ITEM";
	
	/** 
     * Do not use, just for automatic creation during state restore.
     */
    public SimpleListDialog () 
    {
    }
    
    /**
     * Public constructor.
     * 
     * @param pTitle Resource-id of the dialog title.
     * @param pList Texts of the list items.
     * @param pDialogTag Tag for the dialog as provided on the events the dialog will generate max.
     * @param pStyleResourceId the resource identifier of a style to apply on this SimpleListDialog.
     * <p>If set to 0, the style in the resource-provided default theme whose attribute is
     * the resource identifier of the style will be used instead.</p>
     * @param pThemeResourceId Resource Id to be used for styling incl. attributes.
     * <p>If the style resource specifies a theme attribute for its parent, it will be ignored.</p>
     */
    public SimpleListDialog (int pTitle, String[] pList, String pDialogTag, int pStyleResourceId, int pThemeResourceId) 
    {
        // Neither argument is checked.
        super(pDialogTag, pStyleResourceId, pThemeResourceId);
        
        // The title is stored unconditionally, including 0. initDialog passes it to setText as a
        // resource id.
        getArguments().putInt(ARG_TITLE, pTitle);
        // The array is stored as given and handed to the ArrayAdapter in initDialog.
        getArguments().putStringArray(ARG_ITEM_LIST, pList);
    }
    
	@Override
	protected int getContentView ()
	{
		return R.layout.aal_dialog_simple_list;
	}

	@Override
	protected void initDialog (Dialog pDialog)
	{
		TextView title = (TextView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_SimpleListDialog_Title);
		ListView listView = (ListView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_SimpleListDialog_List);
		
		title.setText(getArguments().getInt(ARG_TITLE));
		
		// Initialize list         
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
		        getActivity(), 
		        android.R.layout.simple_selectable_list_item, 
		        getArguments().getStringArray(ARG_ITEM_LIST));
		listView.setAdapter(arrayAdapter);    
		// No header views are added, so pPosition equals the index into the array passed to the
		// constructor.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick (AdapterView<?> pParent, View pView, int pPosition, long pId)
			{
				// The action value 3 matches the one ItemListDialog posts for a selection. The
				// event is posted before the dialog is dismissed.
				AbstractDialogEvent onDialogActionEvent = new SimpleListDialogEvent(
						getDialogTag(), DIALOG_ACTION_ITEM_SELECTED, pPosition);
				EventManager.post(onDialogActionEvent);
			
				dismiss();
			}
		});
	}

	@Override
	protected AbstractDialogEvent getEventToBePosted (String pDialogTag, int pDialogAction)
	{
		// Events for other actions carry no selected index.
		return new SimpleListDialogEvent(pDialogTag, pDialogAction);
	}
	
}

package com.bralator.sdk.ui.dialog.fragment;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.ProgressDialogEvent;
import com.bralator.sdk.ui.util.ViewUtil;

/**
 * ProgressDialog showing an optional message.
 */
public class ProgressDialog extends AbstractDialog
{
    /** Bundle key for the message resource-id. */
    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    
    /** 
     * Do not use, just for automatic creation during state restore.
     */
    public ProgressDialog () 
    {
    }
    
    /**
     * Public constructor.
     * 
     * @param pDialogTag Tag for the dialog as provided on the events the dialog will generate max.
     * @param pStyleResourceId the resource identifier of a style to apply on this ProgressDialog.
     * <p>If set to 0, the style in the resource-provided default theme whose attribute is
     * the resource identifier of the style will be used instead.</p>
     * @param pThemeResourceId Resource Id to be used for styling incl. attributes.
     * <p>If the style resource specifies a theme attribute for its parent, it will be ignored.</p>
     */
    public ProgressDialog (String pDialogTag, int pStyleResourceId, int pThemeResourceId)
    {
        // No message key is stored, so initDialog leaves the message view as the layout defines
        // it.
        super(pDialogTag, pStyleResourceId, pThemeResourceId);
    }
    
	/**
	 * Public constructor with message parameter.
	 * 
     * @param pMessage A resource identifier of the message to display.
     * @param pDialogTag Tag for the dialog as provided on the events the dialog will generate max.
     * @param pStyleResourceId the resource identifier of a style to apply on this ProgressDialog.
     * <p>If set to 0, the style in the resource-provided default theme whose attribute is
     * the resource identifier of the style will be used instead.</p>
     * @param pThemeResourceId Resource Id to be used for styling incl. attributes.
     * <p>If the style resource specifies a theme attribute for its parent, it will be ignored.</p>
	 */
	public ProgressDialog (int pMessage, String pDialogTag, int pStyleResourceId, int pThemeResourceId)
	{
		super(pDialogTag, pStyleResourceId, pThemeResourceId);
		
		// The value is stored as given and later passed to setText as a resource id.
		getArguments().putInt(ARG_MESSAGE, pMessage);
	}
	
	/**
	 * Method set message of the dialog view.
	 * 
	 * @param pMessage Message to be set.
	 */
	public void setMessage(int pMessage)
	{
		// The arguments are updated first so that a recreated dialog also shows the new message.
		getArguments().putInt(ARG_MESSAGE, pMessage);
		
		// The fragment must be attached because getActivity() is dereferenced here. The view
		// update is posted to the UI thread, so this method can be called from any thread.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run ()
			{
				// This re-runs initDialog on the existing dialog so it picks up the new message
				// id.
				initDialog(getDialog());
			}
		});
	}

	@Override
	protected void initDialog (Dialog pDialog)
	{
		if (getArguments().containsKey(ARG_MESSAGE))
		{
			TextView messageTextView = (TextView) ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ProgressDialog_Message);
			messageTextView.setText(getArguments().getInt(ARG_MESSAGE));
		}
	}

	@Override
	protected int getContentView ()
	{
		return R.layout.aal_dialog_progress;
	}
	
	@Override
	public void setLayout(Dialog pDialog)
	{
		// The progress dialog window fills the screen in both directions.
		pDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected AbstractDialogEvent getEventToBePosted (String pDialogTag, int pDialogAction)
	{
		return new ProgressDialogEvent(pDialogTag, pDialogAction);
	}

}

package com.bralator.sdk.ui.dialog.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralator.sdk.ui.R;
import com.bralator.sdk.ui.dialog.event.AbstractDialogEvent;
import com.bralator.sdk.ui.dialog.event.ItemListDialogEvent;
import com.bralator.sdk.ui.util.ViewUtil;
import com.bralator.sdk.utility.event.EventManager;
import com.bralator.sdk.utility.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Item list dialog.
 */
public class ItemListDialog extends AbstractDialog
{
    /** Constant for item id, that corresponds to none. */
    private static final int SELECTION_NONE = -1;
    
    /** Bundle key. */
    private static final String ARG_TITLE = "ARG_TITLE";
    
    /** Bundle key. */
    private static final String ARG_CANCEL_BUTTON_LABEL = "ARG_CANCEL_BUTTON_LABEL";
    
    /** Bundle key. */
    private static final String ARG_ACTION_BUTTON_LABEL_1 = "ARG_ACTION_BUTTON_LABEL_1";
    
    /** Bundle key. */
    private static final String ARG_ITEMS = "ARG_ITEMS";
    
    /** Bundle key. */
    private static final String ARG_INPUT_ITEM_IMAGE_ID = "ARG_INPUT_ITEM_IMAGE_ID";
    
    /** Bundle key. */
    private static final String ARG_INPUT_ITEM_HINT = "ARG_INPUT_ITEM_HINT";
    
    /** Bundle key. */
    private static final String ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE = "ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE";
    
    /** Adapter to be used - will provide the user-defined list items and manage selection. */
    private Adapter mAdapter;

    /** EditText view to allow for user input. */
    private EditText mInputField;
    
    /** ListView, displays the viewable list items. */
    private ListView mListView;
    
    /** Input method manager that will be used to toggle soft input - keyboard. 
     *  Can be null in case the dialog isn't attached to any activity. */
    protected InputMethodManager mInputMethodManager;
 
    /** 
     * Do not use, just for automatic creation during state restore.
     */
    public ItemListDialog () 
    {
    }

    /**
     * Public constructor.
     * 
     * @param pTitle Resource-id of the dialog title.
     * @param pItems Array of {@link Item} to be listed in the dialog.
     * @param pInputItemImageResId Resource-id of an image to be displayed next to the input field for new items.
     * @param pInputItemHint Resource-id of a text string which should be displayed as hint in the input field.
     * @param pInputItemEmptyMessage Resource-id of a text string which will be used as an error message on input.
     * @param pActionButtonLabel Resource-id of a label for the action button which will trigger an "item selected"-Event.
     * @param pCancelButtonLabel Resource-id of a label for the cancel button which will trigger an error-event.
     * @param pDialogTag Tag for the dialog as provided on the events the dialog will generate max.
     * @param pStyleResourceId the resource identifier of a style to apply on this ItemListDialog.
     * <p>If set to 0, the style in the resource-provided default theme whose attribute is
     * the resource identifier of the style will be used instead.</p>
     * @param pThemeResourceId Resource Id to be used for styling incl. attributes.
     * <p>If the style resource specifies a theme attribute for its parent, it will be ignored.</p>
     */
    @SuppressLint ("ValidFragment")
    public ItemListDialog (int pTitle, Item[] pItems, int pInputItemImageResId, 
            int pInputItemHint, int pInputItemEmptyMessage, int pActionButtonLabel, int pCancelButtonLabel,
            String pDialogTag, int pStyleResourceId, int pThemeResourceId) 
    {
        // The argument calls below do not check for null, so they rely on the super constructor
        // leaving an arguments bundle in place.
        super(pDialogTag, pStyleResourceId, pThemeResourceId);
        
        // A title id of 0 means no title. The key is then left out, and initDialog hides the title
        // and the top panel.
        if (pTitle != 0)
        {
            getArguments().putInt(ARG_TITLE, pTitle);
        }
        
        // Null and empty arrays are both left out. initDialog then starts from an empty list, so
        // only the input footer row is shown.
        if (pItems != null && pItems.length > 0)
        {
            // The items are stored as Serializable so they come back with the arguments when the
            // no-argument constructor is used on state restore. Item implements Serializable for
            // this.
            getArguments().putSerializable(ARG_ITEMS, pItems);
            
        }
        
        if (pInputItemImageResId != 0)
        {
            getArguments().putInt(ARG_INPUT_ITEM_IMAGE_ID, pInputItemImageResId);
        }
        
        if (pInputItemHint != 0)
        {
            getArguments().putInt(ARG_INPUT_ITEM_HINT, pInputItemHint);
        }

        if (pInputItemEmptyMessage != 0)
        {
            getArguments().putInt(ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE, pInputItemEmptyMessage);
        }
        
        // Without this key initDialog hides the action button, and the dialog then has no path
        // that posts an item-selected event.
        if (pActionButtonLabel != 0)
        {
            getArguments().putInt(ARG_ACTION_BUTTON_LABEL_1, pActionButtonLabel);
        }
        
        // Without this key initDialog hides the cancel button.
        if (pCancelButtonLabel != 0)
        {
            getArguments().putInt(ARG_CANCEL_BUTTON_LABEL, pCancelButtonLabel);
        }
        
        // The input method manager is only looked up when an activity is present. While it stays
        // null, setKeyboardVisible and the editor action skip all keyboard toggling.
        Activity activity = getActivity();
        
        if (activity != null)
        {
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Public constructor.
     * 
     * @param pTitle Title of the dialog.
     * @param pItems Array of {@link Item} to be listed in the dialog.
     * @param pInputItemImageResId Resource-id of an image to be displayed next to the input field for new items.
     * @param pInputItemHint Text that will be used as a hint on the input field.
     * @param pInputItemEmptyMessage Text that will be used as an error message on input.
     * @param pActionButtonLabel Label for the action button which will trigger an "item selected"-Event.
     * @param pCancelButtonLabel Label for the cancel button which will trigger an error-event.
     * @param pDialogTag Tag for the dialog as provided on the events the dialog will generate max.
     * @param pStyleResourceId the resource identifier of a style to apply on this ItemListDialog.
     * <p>If set to 0, the style in the resource-provided default theme whose attribute is
     * the resource identifier of the style will be used instead.</p>
     * @param pThemeResourceId Resource Id to be used for styling incl. attributes.
     * <p>If the style resource specifies a theme attribute for its parent, it will be ignored.</p>
     */
    @SuppressLint ("ValidFragment")
    public ItemListDialog (String pTitle, Item[] pItems, int pInputItemImageResId,
            String pInputItemHint, String pInputItemEmptyMessage, String pActionButtonLabel, 
            String pCancelButtonLabel, String pDialogTag, int pStyleResourceId, int pThemeResourceId)
    {
        // This constructor stores the same keys with String values instead of resource ids.
        // initDialog tells the two apart with instanceof, so both constructors share one bundle
        // layout.
        super(pDialogTag, pStyleResourceId, pThemeResourceId);
        
        // Here null, not 0, means absent. An empty string is still stored and shown.
        if (pTitle != null)
        {
            getArguments().putString(ARG_TITLE, pTitle);
        }
        
        if (pItems != null && pItems.length > 0)
        {
            getArguments().putSerializable(ARG_ITEMS, pItems);
        }
        
        if (pInputItemImageResId != 0)
        {
            getArguments().putInt(ARG_INPUT_ITEM_IMAGE_ID, pInputItemImageResId);
        }
        
        if (pInputItemHint != null)
        {
            getArguments().putString(ARG_INPUT_ITEM_HINT, pInputItemHint);
        }

        if (pInputItemEmptyMessage != null)
        {
            getArguments().putString(ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE, pInputItemEmptyMessage);
        }
        
        if (pActionButtonLabel != null)
        {
            getArguments().putString(ARG_ACTION_BUTTON_LABEL_1, pActionButtonLabel);
        }
        
        if (pCancelButtonLabel != null)
        {
            getArguments().putString(ARG_CANCEL_BUTTON_LABEL, pCancelButtonLabel);
        }
    }

    /**
     * Builds the views from the arguments bundle. Each optional key that is absent hides its view
     * rather than leaving default text in it.
     */
    @Override
    protected void initDialog(Dialog pDialog)
    {
        // Initialize views
        mListView = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ItemListDialog_List);
        Button actionButton = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ItemListDialog_InvokeAction);
        Button cancelButton = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ItemListDialog_Cancel);
        TextView title = ViewUtil.findViewByIdTyped(pDialog, R.id.sdk_ItemListDialog_Title);
        mInputMethodManager = (InputMethodManager) pDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
     
        // Initialize title view
        if (getArguments().containsKey(ARG_TITLE))
        {
            // The value is an Integer resource id or a String, depending on the constructor used.
            // Any other type leaves the view text unchanged.
            Object arg = getArguments().get(ARG_TITLE);
            if (arg instanceof Integer)
            {
                title.setText((int)arg);            
            }
            else if (arg instanceof String)
            {
                title.setText((String)arg);
            }
        }
        else
        {
            title.setVisibility(View.GONE);
            title.setHeight(0);
            
            // The top panel is hidden along with the title, so no empty header area remains.
            View topPanel = ViewUtil.findViewByIdTyped(pDialog, R.id.topPanel);
            topPanel.setVisibility(View.GONE);
        }
        
        // Initialize cancel button
        if (getArguments().containsKey(ARG_CANCEL_BUTTON_LABEL))
        {
            Object arg = getArguments().get(ARG_CANCEL_BUTTON_LABEL);
            if (arg instanceof Integer)
            {
                cancelButton.setText((int)arg);            
            }
            else if (arg instanceof String)
            {
                cancelButton.setText((String)arg);
            }
            
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View pView)
                {
                    // Dialog.cancel() notifies the cancel listener before dismissing, unlike a
                    // plain dismiss().
                    pDialog.cancel();
                }
            });
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
        }
        
        // These defaults apply when a key is absent: no hint, no image (0), an empty item list and
        // no empty-input message.
        Object inputHint = null;
        int inputItemImage = 0;
        List<Item> items = new ArrayList<Item>();
        String emptyErrorMessage = null;
        
        if (getArguments().containsKey(ARG_INPUT_ITEM_HINT))
        {
            inputHint = getArguments().get(ARG_INPUT_ITEM_HINT);
        }
    
        if (getArguments().containsKey(ARG_INPUT_ITEM_IMAGE_ID))
        {
            inputItemImage = getArguments().getInt(ARG_INPUT_ITEM_IMAGE_ID);
        }
        
        if (getArguments().containsKey(ARG_ITEMS))
        {
            // Arrays.asList gives a fixed-size view of the stored array. The adapter only reads
            // from it.
            items = Arrays.asList((Item[])getArguments().getSerializable(ARG_ITEMS));
        }
        
        if (getArguments().containsKey(ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE))
        {
            Object arg = getArguments().get(ARG_INPUT_ITEM_EMPTY_INPUT_MESSAGE);
            if (arg instanceof Integer)
            {
                // Resource ids are resolved to a String here because setError later needs the
                // text. This requires the fragment to be attached to an activity.
                emptyErrorMessage = (getActivity().getString((int)arg));            
            }
            else if (arg instanceof String)
            {
                emptyErrorMessage = ((String)arg);
            }
        }
        
        // Initialize list view
        mAdapter = new Adapter(getActivity(), items);
        // The footer is not an adapter item. Adapter positions 0 to count-1 therefore map directly
        // to items, and the footer handles its own clicks.
        mListView.setAdapter(mAdapter);
        // createFooterView also assigns mInputField, which the action button listener reads. It
        // must therefore run before any click can arrive.
        View footerView = createFooterView(inputItemImage, inputHint, emptyErrorMessage);
        mListView.addFooterView(footerView);
     
        if (getArguments().containsKey(ARG_ACTION_BUTTON_LABEL_1))
        {
            Object arg = getArguments().get(ARG_ACTION_BUTTON_LABEL_1);
            if (arg instanceof Integer)
            {
                actionButton.setText((int)arg);            
            }
            else if (arg instanceof String)
            {
                actionButton.setText((String)arg);
            }
            
            // The message is copied into a final local so the anonymous listener can capture it.
            final String emptyMessage = emptyErrorMessage;
            actionButton.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick (View pView) 
                {
                    String inputText = mInputField.getText().toString();

                    // When no row is selected and the input is not focused, an event with
                    // SELECTED_INDEX_NULL is posted and the dialog closes.
                    if (!mAdapter.hasSelection() && !mInputField.hasFocus())
                    {
                        // Nothing chosen
                        postEventHideKeyBoardAndDismiss(ItemListDialogEvent.SELECTED_INDEX_NULL, null, null);
                    }
                    else
                    {
                        int selectedIndex = mAdapter.getSelectedIndex();
                        // Any earlier empty-input error is cleared before the input is checked
                        // again.
                        mInputField.setError(null);

                        // Gaining focus on the input resets the list selection, and itemClicked
                        // clears that focus. Focus on the input therefore means a new item is
                        // being entered.
                        if (mInputField.hasFocus())
                        {
                            // New item, extract input
                            if (!StringUtil.isBlank(inputText))
                            {
                                postEventHideKeyBoardAndDismiss(ItemListDialogEvent.SELECTED_INDEX_NEW_ITEM, inputText, null);
                            }
                            else if (!StringUtil.isBlank(emptyMessage))
                            {
                                mInputField.setError(emptyMessage);
                            }                                                
                        }
                        else
                        {
                            // Regular item chosen
                            postEventHideKeyBoardAndDismiss(selectedIndex, null, mAdapter.getItem(selectedIndex));
                        }
                    }
                }
            });
        }
        else
        {
            actionButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Creates the footer view, which will be added at the end of the list. 
     * It will display the option to enter an own item name instead of 
     * choosing one from the list.
     * 
     * @param pInputImageResId Resource-id of an image to be displayed next to the input field for new items.
     * @param pInputHint Text that will be used as a hint on the input field.
     * @param pEmptyErrorMessage Text that will be used as an error message on input.
     * @return View which should be appended to the item list.
     */
    private View createFooterView (int pInputImageResId, Object pInputHint, String pEmptyErrorMessage)
    {
        // Create a list item view 
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.aal_dialog_item_list_footer, null);
        // The footer is inflated without a parent, so it stands alone as the list footer row.
        final ImageView image = (ImageView)view.findViewById(R.id.sdk_ItemListDialog_List_Item_Image);
        final EditText text = (EditText)view.findViewById(R.id.sdk_ItemListDialog_List_Item_Text);
        mInputField = text;
        
        // Tapping anywhere on the footer row moves focus into the text field, which fires the
        // focus listener below.
        view.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick (View pView) 
            {
                text.requestFocus();
            }
        });
        
        // Set image if available, use or hide image slot
        if (pInputImageResId != 0)
        {
            image.setImageResource(pInputImageResId);
            image.setVisibility(View.VISIBLE);
        }
        else
        {
            image.setVisibility(View.GONE);
        }
        
        // Show the text slot and set the hint if available
        text.setVisibility(View.VISIBLE);
        if (pInputHint != null)
        {
            if (pInputHint instanceof Integer)
            {
                text.setHint((int)pInputHint);            
            }
            else if (pInputHint instanceof String)
            {
                text.setHint((String)pInputHint);
            }
        }        
        // Gaining focus shows the keyboard, clears the list selection and highlights the footer.
        // Losing focus only removes the highlight.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange (View pView, boolean pHasFocus)
            {
                if (pHasFocus)
                {
                    setKeyboardVisible(true);
                    // Clearing the selection keeps the list selection and the input focus mutually
                    // exclusive, which the action button relies on.
                    mAdapter.setSelectedIndex(SELECTION_NONE);
                    view.setBackgroundResource(R.drawable.aal_basic_list_highlight);
                    view.invalidate();
                }
                else
                {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.invalidate();
                }
            }
        });
        
        // DONE, or an Enter key-down, only toggles the soft input. No event is posted, so the
        // action button still has to be pressed to choose the typed item.
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() 
        {
            @Override
            public boolean onEditorAction (TextView pTextView, int pActionId, KeyEvent pKeyEvent) 
            {
                boolean handled = false;
                // Because of short-circuit evaluation, the key event is only examined when the
                // action id is not DONE.
                if (pActionId == EditorInfo.IME_ACTION_DONE ||
                        (pKeyEvent != null && pKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER &&                                 
                         pKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) 
                {
                    // Toggle input method
                    if (mInputMethodManager != null)
                    {
                        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                    // Returning true consumes the action so the default editor handling does not
                    // run as well.
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }
    
    @Override
    protected int getContentView ()
    {
        return R.layout.aal_dialog_item_list;
    }

    @Override
    protected AbstractDialogEvent getEventToBePosted (String pDialogTag, int pDialogAction)
    {
        return new ItemListDialogEvent(pDialogTag, pDialogAction, ItemListDialogEvent.SELECTED_INDEX_NULL, null, null);
    }
    
    @Override
    public Dialog onCreateDialog (Bundle pSavedInstanceState)
    {
       final Dialog dialog = super.onCreateDialog(pSavedInstanceState);
       // Enable keyboard input, so the user can type a custom item name.
       dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
       return dialog;
    }
   
    /**
     * Called when any item click's action is triggered.
     * Sends event, hides keyboard and dismisses dialog.
     * 
     * @param pSelectionIndex Selected index.
     * @param pInputText Custom text.
     * @param pSelectedItem Selected item.
     */
    private void postEventHideKeyBoardAndDismiss (int pSelectionIndex, String pInputText, Item pSelectedItem)
    {
        // Dialog action invoke: item selected
        EventManager.post(new ItemListDialogEvent(getDialogTag(), DIALOG_ACTION_INVOKE, 
                pSelectionIndex, pInputText, pSelectedItem));
        // The event is posted before dismiss, so it carries the dialog tag while the fragment is
        // still in place.
        dismiss();
    }
    
    /**
     * Manually toggles visibility of keyboard.
     * 
     * @param pIsVisible If true, will trigger keyboard to show up. Will hide it otherwise.
     */
    private void setKeyboardVisible (boolean pIsVisible)
    {
        // Without an input method manager this method does nothing.
        if (mInputMethodManager == null)
        {
            return;
        }
        
        // Check if a keyboard is already present
        boolean keyboardPresent = mInputMethodManager.isAcceptingText();
        
        // toggleSoftInput flips the current state. It is only called when the wanted state
        // differs, because an unconditional toggle would hide a keyboard that should stay visible.
        if ((pIsVisible && !keyboardPresent)    // Show keyboard: pIsVisible and no keyboard
                || (!pIsVisible && keyboardPresent))    // Hide keyboard: not pIsVisible and keyboard present
        {
            // Toggle soft input, will turn input on or off as appropriate
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    
    /**
     * Item within list.
     */
    public static class Item implements Serializable
    {
        /** Constant, representing the ID of an unspecified item. */
        public static final int NON_ID = 0;
        
        /** Id, defined by the user of the dialog. */
        private final int mId;

        /** Resource-id of a user-defined image. */
        private final int mImageResId;
        
        /** Text to be displayed. */
        private final String mText;
        
        /**
         * Public constructor.
         * 
         * @param pId User-defined ID, will be send back on events, unique to identify the item.
         * Must NOT be {@link Item#NON_ID} as this is reserved to represent undefined items.
         * @param pImageResId Resource-id of an image to be used as a preceeding icon of the item.
         * Use 0 for none.
         * @param pText Text to be displayed as part of the item. 
         * Provide appropriate null-ness, if you want to display an item without a text.
         */
        public Item (int pId, int pImageResId, String pText)
        {
            // No checks are made here: NON_ID, duplicate ids and a null text are all accepted. A
            // null text hides the item's text view.
            mId = pId;
            mImageResId = pImageResId;
            mText = pText;
        }
        
        /**
         * @return ID, defined by the user of the dialog.
         */
        public int getId ()
        {
            return mId;
        }
        
        /**
         * @return Resource-id of a user-defined image.
         */
        public int getImageResId ()
        {
            return mImageResId;
        }
        
        /**
         * @return Text to be displayed.
         */
        public String getText ()
        {
            return mText;
        }
    };
    
    /**
     * Adapter class responsible for managing the list of available items,
     * as well as detecting user selection.
     */
    class Adapter extends ArrayAdapter<Item>
    {
        /** User defined list of items provided on dialog creation. */
        private final List<Item> mItems;
        
        /** Currently selected item (index within the mItems list).
         *  Default of -1 represents no selection, first item selected 
         *  would be 0 etc. */
        private int mSelectedIndex = SELECTION_NONE;
        
        /**
         * Public constructor.
         * 
         * @param pContext Current context.
         * @param pItems List of items to be displayed in the list.
         */
        public Adapter (Context pContext, List<Item> pItems)
        {        
            // getItem, getCount and getView are overridden to use mItems. The list held by
            // ArrayAdapter itself stays empty and is never used.
            super(pContext, R.layout.aal_dialog_item_list_item, R.id.sdk_ItemListDialog_List_Item_Text);
            
            // The list is kept by reference, not copied.
            mItems = pItems;
        }

        @Override
        public View getView (int pPosition, View pConvertView, ViewGroup pParent)
        {
            View view;
            ViewHolder viewHolder;
            
            // Views are recycled. A new view gets a ViewHolder in its tag, and a recycled view
            // reuses the one already stored.
            if (pConvertView == null) 
            {
                // Create a list item view 
                view = LayoutInflater.from(getContext()).inflate(R.layout.aal_dialog_item_list_item, pParent, false);
                
                // Create a matching view holder
                viewHolder = new ViewHolder();
                
                view.setTag(viewHolder);
                
                // Save reference to image holder
                final ImageView image = (ImageView)view.findViewById(R.id.sdk_ItemListDialog_List_Item_Image);
                viewHolder.setImageView(image);
                
                // Save reference to text holder
                final TextView text = (TextView)view.findViewById(R.id.sdk_ItemListDialog_List_Item_Text);
                viewHolder.setTextView(text);
            }
            else 
            {
                viewHolder = (ViewHolder)pConvertView.getTag();
                view = pConvertView;
            }
            
            // Assign click listener to pass the click
            // to the right item
            final OnClickListener clickListener = new OnClickListener(pPosition);
            // The listener is rebuilt on every bind because a recycled view may now show a
            // different position. The position is fixed at bind time.
            view.setOnClickListener(clickListener);
            // The text view gets the same listener so that taps on the text reach the same handler
            // as taps on the row.
            viewHolder.getTextView().setOnClickListener(clickListener);
            
            // Mark selection, if this is the selected index (based on position)
            if (pPosition == mSelectedIndex)
            {
                view.setBackgroundResource(R.drawable.aal_basic_list_highlight);
            }
            else
            {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            
            Item item = getItem(pPosition);
            
            // Set image if available, use or hide image slot
            if (item.getImageResId() != 0)
            {
                viewHolder.getImageView().setImageResource(item.getImageResId());
                viewHolder.getImageView().setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.getImageView().setVisibility(View.GONE);
            }
            
            // Add text if available, use or hide text slot
            if (item.getText() != null)
            {
                viewHolder.getTextView().setText(item.getText());
                viewHolder.getTextView().setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.getTextView().setVisibility(View.GONE);
            }
            
            return view;
        }
        
        @Override
        public Item getItem (int pPosition)
        {
            return mItems.get(pPosition);
        }
        
        @Override
        public int getCount ()
        {
            return mItems.size();
        }
        
        /**
         * Sets the view with the given index as the selected one.
         * Will visualize it within the list.
         * 
         * @param pSelectedIndex Index to be marked as selected.
         */
        void setSelectedIndex (int pSelectedIndex)
        {
            // Check if selection actually changes
            if (mSelectedIndex != pSelectedIndex)
            {
                // notifyDataSetChanged rebinds the visible rows, which moves the highlight to the
                // new position.
                mSelectedIndex = pSelectedIndex;
                
                // Call notify to update the views
                notifyDataSetChanged();
            }
        }        
        
        /**
         * @return Currently selected views' index.
         * Will be -1 (meaning none), if nothing was clicked on yet.
         */
        int getSelectedIndex ()
        {
            return mSelectedIndex;
        }
        
        /**
         * @return True if something is selected, 
         * otherwise false.
         */
        boolean hasSelection ()
        {
            return mSelectedIndex != SELECTION_NONE;
        }

        /**
         * Called when any item click's action is triggered.
         * Updates corresponding view and selected index.
         * 
         * @param pPosition Position of the clicked item.
         */
        private void itemClicked (int pPosition)
        {
            // The keyboard is hidden and focus leaves the input, whose focus listener then removes
            // the footer highlight. Tapping the selected row again deselects it.
            setKeyboardVisible(false);
            mInputField.clearFocus();
            
            if (getSelectedIndex() == pPosition)
            {
                // clicked onto selected -> unselect
                setSelectedIndex(SELECTION_NONE);
            }
            else
            {
                // Changing selection
                setSelectedIndex(pPosition);
            }
        }

        /**
         * Click listener for items within list.
         */
        private class OnClickListener implements View.OnClickListener
        {
            /** Saves position of clicked object. */
            private final int mPosition;
            
            /**
             * Public constructor.
             * 
             * @param pPosition Index of item that this listener is to be used with.
             */
            public OnClickListener (int pPosition) 
            {
                mPosition = pPosition;
            }

            @Override
            public void onClick (View pView)
            {
                itemClicked(mPosition);
            }
        }
        
        /**
         * ViewHolder, collects all views.
         */
        private class ViewHolder
        {
            private ImageView mImageView;
            private TextView mTextView;

            private void setTextView (TextView pTextView)
            {
                mTextView = pTextView;
            }
            
            private TextView getTextView ()
            {
                return mTextView;
            }
            
            private void setImageView (ImageView pImageView)
            {
                mImageView = pImageView;
            }
            
            private ImageView getImageView ()
            {
                return mImageView;
            }
        }
    };
}

package com.bralator.sdk.ui.dialog;

import com.bralator.sdk.ui.dialog.fragment.InputDialog;

/**
 * The class used for holding configuration data used to show a {@link InputDialog}.
 */
public class InputDialogBuilder extends ActionDialogBuilder {
    /**
     * Each text exists as a String and as a string resource id, and setting one form never clears
     * the other. Unset Strings are null and unset ids are 0.
     */
    private String mHintAsString;
    private int mHintAsResourceId;
    private String mMessageAsString;
    private int mMessageAsResourceId;
    private String mEmptyInputMessageAsString;
    private int mEmptyInputMessageAsResourceId;

    /**
     * Base setters are overridden only to narrow the return type, so hint() and emptyMessage() can
     * follow them in a chain. Base setters not overridden here, such as actionButtonLabel2 and
     * dialogTag2, return the base type and end such a chain.
     */
    public InputDialogBuilder() {
    }

    /**
     * Create new {@link InputDialog}
     * @return Created dialog
     */
    @Override
    public InputDialog build() {
        // The builder itself is passed, and InputDialog reads its values through the getters
        // below.
        return new InputDialog(this);
    }

    /**
     * Set the title of dialog
     * @param pTitle The title as a String
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#title(String)
     */
    @Override
    public InputDialogBuilder title(String pTitle) {
        // The base class keeps the title, so this override changes only the return type.
        super.title(pTitle);
        return this;
    }

    /**
     * Set the title of dialog
     * @param pTitle The title as a id of string resource
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#title(int)
     */
    @Override
    public InputDialogBuilder title(int pTitle) {
        super.title(pTitle);
        return this;
    }

    /**
     * Set the first action button label
     * @param pActionButtonLabel1 The first button label as a String
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#actionButtonLabel1(String)
     */
    @Override
    public InputDialogBuilder actionButtonLabel1(String pActionButtonLabel1) {
        super.actionButtonLabel1(pActionButtonLabel1);
        return this;
    }

    /**
     * Set the first action button label
     * @param pActionButtonLabel1 The first button label as a id of string resource
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#actionButtonLabel1(int)
     */
    @Override
    public InputDialogBuilder actionButtonLabel1(int pActionButtonLabel1) {
        super.actionButtonLabel1(pActionButtonLabel1);
        return this;
    }

    /**
     * Set the cancel button label
     * @param pCancelButtonLabel Label for cancel button as a String
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#cancelButtonLabel(String)
     */
    @Override
    public InputDialogBuilder cancelButtonLabel(String pCancelButtonLabel) {
        super.cancelButtonLabel(pCancelButtonLabel);
        return this;
    }

    /**
     * Set the cancel button label
     * @param pCancelButtonLabel Label for cancel button as a id of string resource
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#cancelButtonLabel(int)
     */
    @Override
    public InputDialogBuilder cancelButtonLabel(int pCancelButtonLabel) {
        super.cancelButtonLabel(pCancelButtonLabel);
        return this;
    }

    /**
     * Set the dialog tag, used for searching dialog in {@link android.app.FragmentManager}
     * @param pDialogTag1 Dialog tag
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#dialogTag1(String)
     */
    @Override
    public InputDialogBuilder dialogTag1(String pDialogTag1) {
        super.dialogTag1(pDialogTag1);
        return this;
    }

    /**
     * Set the style of whole dialog
     * @param pStyleResourceId Id of style resource
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#styleResourceId(int)
     */
    @Override
    public InputDialogBuilder styleResourceId(int pStyleResourceId) {
        super.styleResourceId(pStyleResourceId);
        return this;
    }

    /**
     * Set the theme style of whole dialog
     * @param pThemeResourceId Id of theme resource
     * @return InputDialogBuilder instance
     * @see ActionDialogBuilder#themeResourceId(int)
     */
    @Override
    public InputDialogBuilder themeResourceId(int pThemeResourceId) {
        super.themeResourceId(pThemeResourceId);
        return this;
    }

    /**
     * Set the hint text of input field
     * @param pHint The hint text
     * @return InputDialogBuilder instance
     */
    public InputDialogBuilder hint(String pHint) {
        // The resource id form set by hint(int) is kept as it is.
        this.mHintAsString = pHint;
        return this;
    }

    /**
     * Set the hint text of input field
     * @param pHint The hint text as a id of string resource
     * @return InputDialogBuilder instance
     */
    public InputDialogBuilder hint(int pHint) {
        this.mHintAsResourceId = pHint;
        return this;
    }

    /**
     * Set the message text
     * @param pMessage The message text
     * @return InputDialogBuilder instance
     */
    @Override
    public InputDialogBuilder message(String pMessage) {
        // This is not forwarded to super, so the base class message stays unset. Callers must read
        // the value through getInputMessageAsString, not the base getter.
        this.mMessageAsString = pMessage;
        return this;
    }

    /**
     * Set the message text
     * @param pMessage The message text as a id of string resource
     * @return InputDialogBuilder instance
     */
    @Override
    public InputDialogBuilder message(int pMessage) {
        // Like message(String), this stores the id only here; it is read back through
        // getInputMessageAsResourceId.
        this.mMessageAsResourceId = pMessage;
        return this;
    }

    /**
     * Set the empty message text of input field
     * @param pEmptyInputMessage The empty message text as a String
     * @return InputDialogBuilder instance
     */
    public InputDialogBuilder emptyMessage(String pEmptyInputMessage) {
        this.mEmptyInputMessageAsString = pEmptyInputMessage;
        return this;
    }

    /**
     * Set the empty message text of input field
     * @param pEmptyInputMessage The empty message text as a id of string resource
     * @return InputDialogBuilder instance
     */
    public InputDialogBuilder emptyMessage(int pEmptyInputMessage) {
        this.mEmptyInputMessageAsResourceId = pEmptyInputMessage;
        return this;
    }

    /**
     * Get the hint text of input field
     * @return The hint text as a String
     */
    public String getHintAsString() {
        return mHintAsString;
    }

    /**
     * Get the hint text of input field
     * @return The hint text as a id of string resource
     */
    public int getHintAsResourceId() {
        return mHintAsResourceId;
    }

    /**
     * Get the message text
     * @return The message text as a String
     */
    public String getInputMessageAsString() {
        // The getter name differs from the setter name message.
        return mMessageAsString;
    }

    /**
     * Get the message text
     * @return The message text as a id of string resource
     */
    public int getInputMessageAsResourceId() {
        return mMessageAsResourceId;
    }

    /**
     * Get the empty message text of input field
     * @return The message text as a String
     */
    public String getEmptyInputMessageAsString() {
        return mEmptyInputMessageAsString;
    }

    /**
     * Get the empty message text of input field
     * @return The message text as a id of string resource
     */
    public int getEmptyInputMessageAsResourceId() {
        // This returns 0 when emptyMessage(int) was never called.
        return mEmptyInputMessageAsResourceId;
    }

}

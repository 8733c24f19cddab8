/*
 * Collects ActionDialog settings through chained setters, then passes itself to the ActionDialog
 * constructor in build. Title, message, both action labels and the cancel label each keep a String
 * field and an int field, set by separate overloads. Setting one form never clears the other, so
 * both can be set at once. The builder does not choose between them. Fields that are never set
 * stay null or 0.
 */
package com.bralator.sdk.ui.dialog;

import com.bralator.sdk.ui.dialog.fragment.ActionDialog;

/**<br>
 * Description: Builder class constructing an ActionDialog object.
 * [Text or Resource variants available also]
 *
 */
public class ActionDialogBuilder {
	
	private String mTitleAsString;
	/**
	 * Holds the int (resource) variant of the title; 0 means it was never set.
	 */
	private int mTitleAsInteger;
	
	private String mMessageAsString;
	private int mMessageAsInteger;
	
	private String mActionButtonLabel1AsString;
	private int mActionButtonLabel1AsInteger;
	
	private String mActionButtonLabel2AsString;
	private int mActionButtonLabel2AsInteger;
	
	private String mCancelButtonLabelAsString;
	private int mCancelButtonLabelAsInteger;

	/**
	 * The dialog tags have only a String form, unlike the text items above.
	 */
	private String mDialogTag1AsString;
	private String mDialogTag2AsString;
	
	/**
	 * Style and theme stay 0 unless their setters are called.
	 */
	private int mStyleResourceId;
	private int mThemeResourceId;
	
	
	public ActionDialogBuilder(){
		
	}
	
	/**
	 * Each setter overwrites its field and returns this for chaining, e.g. new
	 * ActionDialogBuilder().title("Delete").cancelButtonLabel("No").build().
	 */
	public ActionDialogBuilder title(String pTitle){
		mTitleAsString = pTitle;
		return this;
	}
	/**
	 * This leaves mTitleAsString as it was, so title("A").title(5) keeps both "A" and 5.
	 */
	public ActionDialogBuilder title(int pTitle){
		mTitleAsInteger = pTitle;
		return this;
	}
	
	public ActionDialogBuilder message(String pMessage){
		mMessageAsString = pMessage;
		return this;
		
	}
	public ActionDialogBuilder message(int pMessage){
		mMessageAsInteger = pMessage;
		return this;
	}
	
	public ActionDialogBuilder actionButtonLabel1(String pActionButtonLabel1){
		mActionButtonLabel1AsString = pActionButtonLabel1;
		return this;
	}
	public ActionDialogBuilder actionButtonLabel1(int pActionButtonLabel1){
		mActionButtonLabel1AsInteger = pActionButtonLabel1;
		return this;
	}
	
	public ActionDialogBuilder actionButtonLabel2(String pActionButtonLabel2){
		mActionButtonLabel2AsString = pActionButtonLabel2;
		return this;
	}
	public ActionDialogBuilder actionButtonLabel2(int pActionButtonLabel2){
		mActionButtonLabel2AsInteger = pActionButtonLabel2;
		return this;
	}
	
	public ActionDialogBuilder cancelButtonLabel(String pCancelButtonLabel){
		mCancelButtonLabelAsString = pCancelButtonLabel;
		return this;
	}
	public ActionDialogBuilder cancelButtonLabel(int pCancelButtonLabel){
		mCancelButtonLabelAsInteger = pCancelButtonLabel;
		return this;
	}

	public ActionDialogBuilder dialogTag1(String pDialogTag1){
		mDialogTag1AsString= pDialogTag1;
		return this;
	}
	public ActionDialogBuilder dialogTag2(String pDialogTag2){
		mDialogTag2AsString = pDialogTag2;
		return this;
	}
	
	public ActionDialogBuilder styleResourceId(int pStyleResourceId){
		mStyleResourceId  = pStyleResourceId;
		return this;
	}
	
	public ActionDialogBuilder themeResourceId(int pThemeResourceId){
		mThemeResourceId = pThemeResourceId;
		return this;
	}
	
	
	/**
	 * The getters let ActionDialog read the collected values.
	 */
	public String getTitleAsString(){
		return mTitleAsString;
	}
	
	public int getTitleAsInteger() {
		return mTitleAsInteger;
	}
	
	public String getMessageAsString() {
		return mMessageAsString;
	}
	
	public int getMessageAsInteger() {
		return mMessageAsInteger;
	}
	
	public String getActionButtonLabel1AsString() {
		return mActionButtonLabel1AsString;
	}
	
	public int getActionButtonLabel1AsInteger() {
		return mActionButtonLabel1AsInteger;
	}
	
	public String getActionButtonLabel2AsString() {
		return mActionButtonLabel2AsString;
	}
	
	public int getActionButtonLabel2AsInteger() {
		return mActionButtonLabel2AsInteger;
	}
	
	public String getCancelButtonLabelAsString() {
		return mCancelButtonLabelAsString;
	}
	
	public int getCancelButtonLabelAsInteger() {
		return mCancelButtonLabelAsInteger;
	}
	
	
	
	public String getDialogTag1AsString() {
		return mDialogTag1AsString;
	}

	public String getDialogTag2AsString() {
		return mDialogTag2AsString;
	}
	
	public int getStyleResourceId(){
		return mStyleResourceId;
	}
	
	public int getThemeResourceId(){
		return mThemeResourceId;
	}
	
	/**
	 * Nothing is validated or required here, so build works even when no setter was called.
	 */
	public ActionDialog build(){
		return new ActionDialog(this);
	}

}

package com.bralator.sdk.utility.media;

import android.graphics.drawable.Drawable;

/**
 * The Representation of a Media Object features.
 * 
 */

public class MediaObject {

    /**
     * Plain holder with no checks. Every field starts as null or false, and the setters notify no
     * one, so changes reach listeners only when the instance is passed to
     * MediaObjectManager.setMediaObject.
     */
    private String mTitle;
    private String mSubTitle;

    /**
     * Use {@link MediaObject#setCover(Drawable)} instead
     */
    private String mCoverUri;
    
    /**
     * Kept apart from mCoverUri; setting one never clears or fills the other.
     */
    private Drawable mCover;
    
    private boolean mControllable;
    
    private boolean mPlaying;
    private String mActivityToOpen;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String pSubTitle) {
        mSubTitle = pSubTitle;
    }

    /**
     * Caution: if you just want to set the cover use {@link MediaObject#setCover(Drawable)} instead.
     * Use this only if you know what you are doing.
     */
    public String getCoverUri() {
        return mCoverUri;
    }

    /**
     * Caution: if you just want to set the cover use {@link MediaObject#setCover(Drawable)} instead.
     * Use this only if you know what you are doing.
     */
    public void setCoverUri(String pCoverUri) {
        mCoverUri = pCoverUri;
    }
    
    public Drawable getCover() {
    	return mCover;
    }
    
    public void setCover(Drawable pCover) {
    	mCover = pCover;
    }
    
    public boolean isControllable() {
        return mControllable;
    }

    public void setControllable(boolean pControllable) {
        mControllable = pControllable;
    }
    
    public boolean isPlaying() {
    	return mPlaying;
    }
    
    public void setPlaying(boolean pPlaying) {
    	mPlaying = pPlaying;
    }
    
    public String getActivityToOpen() {
    	return mActivityToOpen;
    }
    
    public void setActivityToOpen(String pActivityToOpen) {
    	mActivityToOpen = pActivityToOpen;
    }
}

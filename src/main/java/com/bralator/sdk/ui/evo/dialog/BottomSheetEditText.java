/*
 * An EditText that passes each key event it gets before the input method does to an optional
 * KeyImeChange listener, set through setKeyImeChange.
 */
package com.bralator.sdk.ui.evo.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BottomSheetEditText extends EditText
{
    private KeyImeChange      mKeyImeChange;

    public BottomSheetEditText(final Context pContext)
    {
        super(pContext);
    }

    public BottomSheetEditText(final Context pContext, final AttributeSet pAttributeSet)
    {
        super(pContext, pAttributeSet);
    }

    public BottomSheetEditText(final Context pContext, final AttributeSet pAttributeSet, final int pDefStyleAttr)
    {
        super(pContext, pAttributeSet, pDefStyleAttr);
    }

    public void setKeyImeChange(KeyImeChange pKeyImeChange)
    {
        mKeyImeChange = pKeyImeChange;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (mKeyImeChange != null)
        {
            mKeyImeChange.onKeyIme(keyCode, event);
        }

        // Returning false leaves the event unconsumed, so the input method and default handling
        // still get it; the listener can watch events but cannot block them.
        return false;
    }

    public interface KeyImeChange
    {
        void onKeyIme(int keyCode, KeyEvent pEvent);
    }
}

/*
 * Layout inflater factory that creates TextView, EditText and AutoCompleteTextView with the bold
 * typeface from FontManager whenever their XML sets the platform textStyle attribute to bold. In
 * every other case it returns null, so the inflater falls back to its normal view creation.
 */
package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralator.sdk.ui.util.FontManager;
import com.bralator.sdk.utility.logger.L;

public class CustomViewFactory implements LayoutInflater.Factory {
	private final static String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

	@Override
	public View onCreateView(String pViewName, Context pContext, AttributeSet pAttrs) {

		// The attribute reads -1 when absent, and only the plain bold value matches, so bold
		// combined with italic is left to default inflation.
		if (pAttrs.getAttributeIntValue(ANDROID_NAMESPACE, "textStyle", -1) == Typeface.BOLD) {
			L.v("Trying to inflate a view with bold font: " + pViewName);

			// Names are compared exactly, so fully qualified names and subclasses are not
			// intercepted.
			if (pViewName.equals("TextView")) {
				L.v("Intercepted TextView");
				TextView view = new TextView(pContext, pAttrs);
				view.setTypeface(FontManager.getAudiBoldFont());
				return view;
			} else if (pViewName.equals("EditText")) {
				L.v("Intercepted EditText");
				EditText view = new EditText(pContext, pAttrs);
				view.setTypeface(FontManager.getAudiBoldFont());
				return view;
			} else if (pViewName.equals("AutoCompleteTextView")) {
				AutoCompleteTextView view = new AutoCompleteTextView(pContext, pAttrs);
				view.setTypeface(FontManager.getAudiBoldFont());
				return view;
			} else {
				L.w("Unhandled view type: " + pViewName + " - Bold text will not be displayed with the correct Font.");
			}
		}
		return null;
	}

}

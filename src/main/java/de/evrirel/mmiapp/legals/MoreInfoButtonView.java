/*
 * Compound view that inflates the "more information" layout into itself, shows or hides its label
 * from a boolean XML attribute, and opens the disclaimer screen when the view is tapped. Both
 * shorter constructors chain to the three-argument one, so init() runs exactly once for every
 * construction path.
 */
package de.evrirel.mmiapp.legals;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.evrirel.mmiapp.R;
import de.evrirel.mmiapp.legals.activity.LegalsDisclaimerActivity;

/**
 * View that provides a button to open webview for further legal info
 */
public class MoreInfoButtonView extends FrameLayout
{

	/**
	 * @param context
	 */
	public MoreInfoButtonView(final Context context)
	{
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public MoreInfoButtonView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MoreInfoButtonView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs)
	{
		final LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this frame makes the layout's views its children, which the findViewById
		// lookup below depends on.
		inflater.inflate(R.layout.disclaimer_more_information, this);

		// Defaults to true, so the label is shown when the layout omits the attribute.
		final boolean isVisible = readAttributesFromXml(context, attrs);

		final TextView txtMoreInformation = (TextView) findViewById(R.id.txtMoreInformation);
		// GONE rather than INVISIBLE, so a hidden label takes up no space in the frame.
		txtMoreInformation.setVisibility(isVisible ? View.VISIBLE : View.GONE);

		// The listener sits on the whole frame, not only on the label, so the view stays clickable
		// even when the label is gone.
		setOnClickListener(new MoreInfoClickListener(context));
	}

	private boolean readAttributesFromXml(final Context aContext, final AttributeSet aAttrs)
	{
		boolean isVisible = false;
		final TypedArray a =
				aContext.getTheme().obtainStyledAttributes(aAttrs, R.styleable.MoreInfoButtonView, 0, 0);

		try
		{
			// first attribute of the MoreInfoButtonView styleable: label visibility
			isVisible = a.getBoolean(0, true);
		}
		finally
		{
			// Recycling returns the TypedArray to the framework; it must not be read after this
			// point, which is why the value is copied out first.
			a.recycle();
		}
		return isVisible;
	}

	/**
	 * Opens the disclaimer screen on click.
	 */
	private class MoreInfoClickListener implements OnClickListener
	{

		private final Context mContext;

		/**
		 * @param aContext
		 */
		MoreInfoClickListener(final Context aContext)
		{
			mContext = aContext;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onClick(final View v)
		{
			final Intent intent = new Intent(mContext, LegalsDisclaimerActivity.class);
			// Launches through the context passed to the view's constructor.
			mContext.startActivity(intent);
		}
	}
}

/*
 * Inflates a layout holding a border image and a filling view into this LinearLayout, lets XML
 * attributes choose the border drawable, and sizes the filling through its layout weight. Each
 * constructor runs init() before applyCustomAttributes(), because the latter writes into the
 * border ImageView that init() looks up. The one-argument constructor skips the attributes, so the
 * border stays whatever the inflated layout defines.
 */
package de.evrirel.mmiapp.shareddata;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Oil Level View which has a defined border (custom drawable) with a shown filling state.
 */
public class VsrLevelIndicatorView extends LinearLayout {

  private TypedArray mTypedArray;
  private ImageView mVsrOilLevelBorderImage;
  private View mVsrOilLevelFilling;

  public VsrLevelIndicatorView(@NonNull Context context) {
    super(context);
    init();
  }

  public VsrLevelIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
    applyCustomAttributes(context, attrs);
  }

  public VsrLevelIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
    applyCustomAttributes(context, attrs);
  }

  private void init() {
    inflate(getContext(), R.layout.vsr_level_indicator_view, this);
    mVsrOilLevelFilling = findViewById(R.id.vsr_oil_level_filling);
    mVsrOilLevelBorderImage = (ImageView) findViewById(R.id.vsr_oil_level_border_image);
  }

  private void applyCustomAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    final Theme theme = context.getTheme();
    // attrs may be null; the TypedArray then holds no values and the default below applies.
    final TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.VsrOilLevelView, 0, 0);
    try {
      // Falls back to the standard oil-level border when the attribute is absent.
      final int drawableResId = a.getResourceId(R.styleable.VsrOilLevelView_vsrLevelIndicatorViewBorderImage,
          R.drawable.vsr_vehicle_data_oil_level_border);

      mVsrOilLevelBorderImage.setImageResource(drawableResId);
    } finally {
      // Recycled in finally so the TypedArray is released even if setting the image throws.
      a.recycle();
    }
    final View container = findViewById(R.id.vsr_oil_level_container);
    // Forces the container to redraw with the new border image.
    container.invalidate();
  }

  /**
   *
   * @param pOilLevel
   *          layout weight of the filling view
   */
  public void setOilLevel(float pOilLevel) {
    // will fail if no filling view can be found (findViewById(R.id.vsr_oil_level_filling) return null)
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);

    // The height is 0, so the weight alone decides the filling's height. For example, weight 40
    // beside 60 in other weighted children gives 40% of the free space.
    params.weight = pOilLevel;
    mVsrOilLevelFilling.setLayoutParams(params);
  }
}

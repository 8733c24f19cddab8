/*
 * Draws a fuel gauge by decoding a mutable border image and, for a positive level, painting a
 * capacity bitmap whose height is scaled to that level, bottom-aligned inside the border. Each
 * call decodes a fresh border, so an earlier fill never carries over into the next one.
 */
package de.evrirel.mmiapp.shareddata.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.evrirel.mmiapp.shareddata.R;

public class FuelLevelView extends ImageView {

  public static final float HUNDERD_PERCENT = 100.00f;
  public static final float ZERO_PERCENT = 0.00f;
  private final BitmapFactory.Options mBitmapFactoryOptions;

  /**
   * @param pContext
   *          - The {@link Context}
   * @param pAttrs
   *          - The {@link AttributeSet}
   */
  public FuelLevelView(Context pContext, AttributeSet pAttrs) {
    super(pContext, pAttrs);
    this.mBitmapFactoryOptions = new BitmapFactory.Options();
    // Mutable decoding lets a Canvas draw onto the border bitmap.
    this.mBitmapFactoryOptions.inMutable = true;
  }

  /**
   * <p>
   * Draws the fuel level as a filling into the fuel level border image and shows the result
   * </p>
   *
   * @param pLevelInPercent
   *          the fuel level in percent, capped at 100
   */
  public void setLevel(float pLevelInPercent) {
    final Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.vsr_vehicle_data_fuel_level_border_small, this.mBitmapFactoryOptions);

    // A zero or negative level shows the empty border only.
    if (pLevelInPercent > ZERO_PERCENT) {
      float level = pLevelInPercent > HUNDERD_PERCENT ? HUNDERD_PERCENT : pLevelInPercent;
      final Canvas canvas = new Canvas(decodedBitmap);

      final Bitmap levelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vsr_vehicle_data_fuel_level_capacity);

      // Example for a 200 px high border: gap 14, usable height 200 - 28 = 172, level 50 gives 86
      // px, drawn at y = 200 - 86 - 14 = 100. Integer division truncates, so a 99 px border gets a
      // gap of 6.
      final int bottomGapInHeight = decodedBitmap.getHeight() * 7 / 100; // 7%
      final int leftGapWidth = decodedBitmap.getWidth() * 2 / 10; // 20%
      float calculatedCapacityLevelHeight = (decodedBitmap.getHeight() - bottomGapInHeight * 2) * level / 100f;
      int levelHeight = Math.round(calculatedCapacityLevelHeight);

      // Very small levels can round to 0 px; creating a scaled bitmap with height 0 would throw,
      // so drawing is skipped.
      if (levelHeight > 0) {
        // Only the height is scaled; the width of the capacity image is kept.
        Bitmap resizedLevelBitmap = Bitmap.createScaledBitmap(levelBitmap, levelBitmap.getWidth(), levelHeight, false);
        canvas.drawBitmap(resizedLevelBitmap, leftGapWidth, decodedBitmap.getHeight() - levelHeight - bottomGapInHeight, new Paint());
        resizedLevelBitmap.recycle();
      }
    }

    setImageBitmap(decodedBitmap);
  }
}

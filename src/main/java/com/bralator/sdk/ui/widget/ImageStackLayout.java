package com.bralator.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bralator.sdk.ui.R;
import com.bralator.sdk.utility.util.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * ImageStackLayout is a {@link android.widget.FrameLayout} like container for images
 * and shows by default up to 5 images.<br>
 * <p/>
 * When ImageStackLayout.updateImageUris is called, then this view tries to load images from
 * the URIs through <a href="http://square.github.io/picasso/">Picasso</a>.
 */
public class ImageStackLayout extends FrameLayout {
    private static final float DEFAULT_IMG_DIF = 0.125f;
    private final FrameLayout.LayoutParams mImageLayoutParams;
    private final int mPlaceholderImageId;
    private final int mErrorImageId;
    private int mImageSideSize;
    private int mImageWidth;
    private int mImageHeight;
    private int mMaxShownImg;
    private int mDrawingChildIndex;
    private ImageUpdater mUpdateImagesRunnable;
    private Handler mHandler;
    private int mItemCount;
    private boolean mReverseOrder;

    public ImageStackLayout(Context context) {
        this(context, null);
    }

    public ImageStackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageStackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageStackLayout);
        // -1 marks an attribute as absent. A width and height pair takes precedence over
        // imageSideSize.
        mImageSideSize = -1;
        try {
            mImageSideSize = a.getDimensionPixelSize(R.styleable.ImageStackLayout_imageSideSize, -1);

            mImageHeight = a.getDimensionPixelSize(R.styleable.ImageStackLayout_imageHeight, -1);
            mImageWidth = a.getDimensionPixelSize(R.styleable.ImageStackLayout_imageWidth, -1);

            mPlaceholderImageId = a.getResourceId(R.styleable.ImageStackLayout_placeholderImage, -1);
            mErrorImageId = a.getResourceId(R.styleable.ImageStackLayout_errorImage, -1);
        } finally {
            a.recycle();
        }

        if (mImageHeight > 0 && mImageWidth > 0) {
            mImageLayoutParams = new FrameLayout.LayoutParams(mImageWidth, mImageHeight);
        } else {
            mImageLayoutParams = new FrameLayout.LayoutParams(mImageSideSize, mImageSideSize);
        }

        setMaxShownImg(5);

        // In the layout editor, validation is skipped and mHandler stays null. The update methods
        // therefore only work at runtime.
        if (!isInEditMode()) {
            if (mImageSideSize < 0 && (mImageHeight < 0 || mImageWidth < 0)) {
                throw new IllegalArgumentException("You should specify valid imageSideSize attribute for " + getClass().getSimpleName() + ".");
            }
            if (mPlaceholderImageId == -1) {
                throw new IllegalArgumentException("You should specify a placeholder image for " + getClass().getSimpleName() + " using placeholderImage attribute.");
            }
            if (mErrorImageId == -1) {
                throw new IllegalArgumentException("You should specify an error image for " + getClass().getSimpleName() + " using placeholderImage attribute.");
            }

            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float margin = 0;
        float step;
        int childCount = getChildCount();
        int conteinerWidth = getWidth();

        // Child 0 is drawn first, so it lies behind the others. Higher indices get smaller
        // offsets, and the last child sits leftmost. For example, with width 100, container 400
        // and 3 children: offset 50, so the margins are 250, 150 and 50.
        if (mImageLayoutParams.width * childCount <= conteinerWidth) {
            // all images fit side by side, centered
            float offset = (conteinerWidth - mImageLayoutParams.width * childCount) / 2;
            step = mImageLayoutParams.width;
            margin = ((childCount - 1) - indexOfChild(child)) * step + offset;
        } else {
            // images overlap evenly
            if (childCount > 1 && childCount <= mMaxShownImg) {
                // The step is integer division before widening. For example, with container 300,
                // width 100 and 5 children: step 50, margins 200, 150, 100, 50, 0.
                step = (conteinerWidth - mImageLayoutParams.width) / (childCount - 1);
                margin = step * ((childCount - 1) - indexOfChild(child));
            }
            // one stacked cover image behind the shown images
            if ((childCount - 1) == mMaxShownImg) {
                step = (conteinerWidth - mImageLayoutParams.width) / (childCount - 2 + DEFAULT_IMG_DIF);
                if (indexOfChild(child) == 0) {
                    margin = (childCount - 2) * step + DEFAULT_IMG_DIF * step;
                } else {
                    margin = step * ((childCount - 1) - indexOfChild(child));
                }
            }
            // two stacked cover images behind the shown images
            if ((childCount - 2) == mMaxShownImg) {
                // Two covers: with 7 children, step = 200 / 4.25 ≈ 47.1. Child 0 sits at 4.25 step
                // (200) and child 1 at 4.125 step, each peeking 0.125 step further. run() never
                // adds more than mMaxShownImg + 2 children.
                step = (conteinerWidth - mImageLayoutParams.width) / (childCount - 3 + 2 * DEFAULT_IMG_DIF);
                if (indexOfChild(child) != 0 && indexOfChild(child) != 1) {
                    margin = step * ((childCount - 1) - indexOfChild(child));
                } else {
                    margin = (childCount - 3) * step + DEFAULT_IMG_DIF * step * (2 - indexOfChild(child));
                }
            }
        }
        // The translation is confined to this child by save and restore.
        canvas.save();
        canvas.translate(margin, 0);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        mDrawingChildIndex++;
        // for the next pass through this method
        if (mDrawingChildIndex >= getChildCount()) {
            mDrawingChildIndex = 0;
        }
        return more;
    }

    public int getImageSideSize() {
        return mImageSideSize;
    }

    public void updateImageDrawables(List<Drawable> pImageDrawables, int pItemCount) {
        mItemCount = pItemCount;

        // Drops a still-pending update, so only the latest posted one runs. It runs later on the
        // main thread, not inside this call. This overload keeps mReverseOrder from the previous
        // call.
        mHandler.removeCallbacks(mUpdateImagesRunnable);
        mUpdateImagesRunnable = new DrawableUpdater(pImageDrawables);
        mHandler.post(mUpdateImagesRunnable);
    }

    /**
     * This method should be used to set this view with image Uris.
     *
     * @param pImageUris the URI's list with the images, which should be loaded into this view
     */
    public void updateImageUris(List<String> pImageUris, int pItemCount) {
        updateImageUris(pImageUris, pItemCount, false);
    }

    /**
     * This method should be used to set this view with image Uris.
     *
     * @param pImageUris the URI's list with the images, which should be loaded into this view
     */
    public void updateImageUris(List<String> pImageUris, int pItemCount, boolean pReverseOrder) {
        mItemCount = pItemCount;
        mReverseOrder = pReverseOrder;

        mHandler.removeCallbacks(mUpdateImagesRunnable);
        mUpdateImagesRunnable = new UriImageUpdater(pImageUris);
        mHandler.post(mUpdateImagesRunnable);
    }

    /**
     * This method should be used to set this view with image Bitmaps.
     *
     * @param pImageBitmaps The bitmaps, which should be loaded into this view
     */
    public void updateImageBitmaps(Bitmap[] pImageBitmaps, int pItemCount, boolean pReverseOrder) {
        // Arrays.asList gives a fixed-size list backed by the array.
        final List<Bitmap> images = Arrays.asList(pImageBitmaps);
        updateImageBitmaps(images, pItemCount, pReverseOrder);
    }

    /**
     * This method should be used to set this view with image Bitmaps.
     *
     * @param pImageBitmaps The bitmaps, which should be loaded into this view
     */
    public void updateImageBitmaps(List<Bitmap> pImageBitmaps, int pItemCount, boolean pReverseOrder) {
        mItemCount = pItemCount;
        mReverseOrder = pReverseOrder;

        mHandler.removeCallbacks(mUpdateImagesRunnable);
        mUpdateImagesRunnable = new BitmapUpdater(pImageBitmaps);
        mHandler.post(mUpdateImagesRunnable);
    }

    /**
     * This method should be used to set this view with {@link com.bralator.sdk.ui.widget.ImageStackLayout.ImageStackLayoutImage}.
     *
     * @param pImageStackLayoutImages The images, which should be loaded into this view
     */
    public void updateImageStackLayoutImages(List<ImageStackLayoutImage> pImageStackLayoutImages, int pItemCount, boolean pReverseOrder) {
        mItemCount = pItemCount;
        mReverseOrder = pReverseOrder;

        mHandler.removeCallbacks(mUpdateImagesRunnable);
        mUpdateImagesRunnable = new ImageStackLayoutImageUpdater(pImageStackLayoutImages);
        mHandler.post(mUpdateImagesRunnable);
    }

    public void setMaxShownImg(int pMaxShownImages) {
        mMaxShownImg = pMaxShownImages;
    }

    /**
     * The maximum amount of shown images in the view.
     *
     * @return number of maximum images shown on the view.
     */
    public int getMaxShownImg() {
        return mMaxShownImg;
    }

    /**
     * {@code ImageStackLayoutImage} is used to give an instance of an bitmap that is already downloaded.
     */
    public static class ImageStackLayoutImage {
        private final Bitmap mBitmap;
        private final String mImageUrl;

        /**
         * One of the parameters has to be defined.
         *
         * @param pBitmap   An optional {@link Bitmap} used as image to show. {@code NULL} if not present.
         * @param pImageUrl An optional imgUrl used to download image.
         */
        public ImageStackLayoutImage(Bitmap pBitmap, String pImageUrl) {
            mBitmap = pBitmap;
            mImageUrl = pImageUrl;
        }

        public boolean hasBitmap() {
            return mBitmap != null;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public boolean hasImageUrl() {
            return !StringUtil.isBlank(mImageUrl);
        }

        public String getImageUrl() {
            return mImageUrl;
        }
    }

    /**
     * {@code ImageUpdater} implements a simple type of template method pattern. It expects to clear the views,
     * add placeholder, and update the image views based on the set parameters.
     * <p/>
     */
    private abstract class ImageUpdater implements Runnable {

        @Override
        public void run() {
            // Clears the previous stack so repeated updates don't accumulate children. An empty or
            // null list shows a single placeholder.
            removeAllViews();

            if (getImagesCount() < 1) {
                ImageView coverView = createImageView();
                coverView.setImageResource(mPlaceholderImageId);
                addView(coverView);
            } else {
                // if we have images to download
                int i = 0;
                for (; i < getImagesCount() && i < mMaxShownImg; i++) {
                    ImageView imageView = createImageView();
                    // Reversing picks from the end of the whole list. For example, with 8 images
                    // and a maximum of 5, indices 7, 6, 5, 4, 3 are shown.
                    updateImageView(imageView, mReverseOrder ? getImagesCount() - 1 - i : i);
                    addView(imageView);
                }

                // mItemCount is given separately from the list. One item beyond the shown maximum
                // adds one cover, more add two. Covers are inserted at index 0 so they are drawn
                // behind the images.
                if (mMaxShownImg + 1 == mItemCount) {
                    ImageView coverView = createImageView();
                    coverView.setImageResource(R.drawable.aal_image_stack_default_drawable);
                    addView(coverView, 0);
                }
                if (mMaxShownImg + 1 < mItemCount) {
                    for (i = 0; i < 2; i++) {
                        ImageView coverView = createImageView();
                        coverView.setImageResource(R.drawable.aal_image_stack_default_drawable);
                        addView(coverView, i);
                    }
                }
            }
        }

        protected abstract int getImagesCount();

        protected void loadImageFromUrlWithPicasso(ImageView pImageView, String pImageUrl) {
            Picasso.with(getContext()).load(pImageUrl).placeholder(mPlaceholderImageId).error(mErrorImageId).into(pImageView);
        }

        protected abstract void updateImageView(ImageView pImageView, int i);

        /**
         * Every child shares mImageLayoutParams, the size drawChild uses for its offsets.
         */
        private ImageView createImageView() {
            ImageView coverView = new ImageView(getContext());
            coverView.setBackgroundResource(R.drawable.aal_image_stack_shadow);
            coverView.setAdjustViewBounds(true);
            coverView.setLayoutParams(mImageLayoutParams);
            return coverView;
        }
    }

    /**
     * {@code UriImageUpdater} implements template method pattern. The {@link ImageUpdater#run()} delegates to {@link #updateImageView(ImageView, int)},
     * and this class applies to the image views by loading them into views from Uri list.
     * <p/>
     */
    private class UriImageUpdater extends ImageUpdater {
        private final List<String> mImageUris;

        public UriImageUpdater(List<String> pImageUris) {
            mImageUris = pImageUris;
        }

        @Override
        protected int getImagesCount() {
            return mImageUris != null ? mImageUris.size() : 0;
        }

        @Override
        protected void updateImageView(ImageView pImageView, int i) {
            loadImageFromUrlWithPicasso(pImageView, mImageUris.get(i));
        }
    }

    /**
     * {@code BitmapUpdater} implements template method pattern. The {@link ImageUpdater#run()} delegates to {@link #updateImageView(ImageView, int)},
     * and this class applies to the image views by setting the bitmap references of list.
     * <p/>
     */
    private class BitmapUpdater extends ImageUpdater {
        private final List<Bitmap> mBitmaps;

        BitmapUpdater(List<Bitmap> bitmaps) {
            mBitmaps = bitmaps;
        }

        @Override
        protected int getImagesCount() {
            // Unlike the URI and ImageStackLayoutImage updaters, this list must be non-null.
            return mBitmaps.size();
        }

        @Override
        protected void updateImageView(ImageView pImageView, int i) {
            pImageView.setImageBitmap(mBitmaps.get(i));
        }
    }

    /**
     * {@code ImageStackLayoutImageUpdater} implements template method pattern. The {@link ImageUpdater#run()} delegates to {@link #updateImageView(ImageView, int)},
     * and this class applies to the image views by setting the bitmap of each list entry or, if it has none, loading its image url.
     * <p/>
     */
    private class ImageStackLayoutImageUpdater extends ImageUpdater {
        private final List<ImageStackLayoutImage> mImageStackLayoutImages;

        ImageStackLayoutImageUpdater(List<ImageStackLayoutImage> pImageStackLayoutImages) {
            mImageStackLayoutImages = pImageStackLayoutImages;
        }

        @Override
        protected int getImagesCount() {
            return mImageStackLayoutImages != null ? mImageStackLayoutImages.size() : 0;
        }

        @Override
        protected void updateImageView(ImageView pImageView, int i) {
            final ImageStackLayoutImage imageStackLayoutImage = mImageStackLayoutImages.get(i);
            // A present bitmap wins over the URL, and Picasso is used only when the bitmap is
            // null.
            if (imageStackLayoutImage.hasBitmap()) {
                pImageView.setImageBitmap(imageStackLayoutImage.getBitmap());
            } else {
                loadImageFromUrlWithPicasso(pImageView, imageStackLayoutImage.getImageUrl());
            }
        }
    }

    /**
     * {@code DrawableUpdater} implements template method pattern. The {@link ImageUpdater#run()} delegates to {@link #updateImageView(ImageView, int)},
     * and this class applies to the image views by setting the drawable references of list.
     * <p/>
     */
    private class DrawableUpdater extends ImageUpdater {
        private final List<Drawable> mDrawables;

        DrawableUpdater(List<Drawable> drawables) {
            mDrawables = drawables;
        }

        @Override
        protected int getImagesCount() {
            // The drawable list must be non-null.
            return mDrawables.size();
        }

        @Override
        protected void updateImageView(ImageView pImageView, int i) {
            pImageView.setImageDrawable(mDrawables.get(i));
        }
    }
}

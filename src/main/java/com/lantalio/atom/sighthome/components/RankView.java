/*
 * A rating bar view that draws a row of star images and turns a touch release into a rating with
 * half-star display precision. The constructor reads styled attributes, clamps the rating and
 * prescales the star drawable (every layer of a LayerDrawable separately) by screen width.
 * onMeasure computes the size, spreads the stars over the measured width by recomputing the gap,
 * and calls resetView to build one Rect per star; onDraw depends on those rects, so drawing needs
 * a prior measure. setRating clamps, notifies the listener and redraws, and the saved state
 * carries rating, step, star count, gap and the touch flag.
 */
package com.lantalio.atom.sighthome.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantalio.atom.sighthome.R;
import com.lantalio.atom.sighthome.SightApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义星星控件，支持设置半星
 */
public class RankView extends View {

    /**
     * Number of stars drawn; also the upper bound for mRating and the initial capacity of rects.
     */
    private int mNumStars;

    /**
     * Rating in stars, kept within 0..mNumStars by the constructor and setRating; onDraw rounds it
     * to the nearest half star.
     */
    private float mRating;

    private float mStepSize;

    /**
     * Gap in pixels between neighbouring stars; seeded from the padding attribute but overwritten
     * in onMeasure so the row fills the measured width.
     */
    private float mPadding;

    private Drawable mDrawable;

    /**
     * Set to the measured width in onMeasure; onTouchEvent divides the touch x by it.
     */
    private float totalWidth;

    private float totalHeight;

    /**
     * 1 means touches are ignored, 0 means accepted; kept as an int so it goes into the Parcel
     * unchanged.
     */
    private int mInvalidTouch;

    /**
     * Bounds of each star, rebuilt by resetView on every measure and indexed by star number in
     * onDraw.
     */
    private final List<Rect> rects;

    private OnRankChangeListener mOnRankChangeListener;

    public interface OnRankChangeListener {

        /**
         * Fired by setRating only when the value actually changes, with the already clamped
         * rating.
         */
        void onRankChanged(RankView ratingBar, int numStars, float rating);
    }

    public RankView(Context context) {

        this(context, null);
    }

    public RankView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public RankView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.atom_sighthome_RankView, defStyle, 0);

        //这里默认设置5颗星
        mNumStars = a.getInt(R.styleable.atom_sighthome_RankView_android_numStars, 5);

        //设定默认显示的星星。。
        mRating = a.getFloat(R.styleable.atom_sighthome_RankView_android_rating, 0);
        //步长
        mStepSize = a.getFloat(R.styleable.atom_sighthome_RankView_android_stepSize, 1);
        
        //对图片进行缩放处理
        Drawable tempDrawable = a.getDrawable(R.styleable.atom_sighthome_RankView_android_src);
        // Scaled once here, so the intrinsic sizes used by onMeasure and resetView are already
        // screen-scaled.
        mDrawable = zoomDrawable(tempDrawable);
        
        mPadding = a.getDimensionPixelSize(R.styleable.atom_sighthome_RankView_android_padding, 0);

        a.recycle();

        // Same clamp as setRating, applied directly because setRating is not used here.
        if (mRating > mNumStars)
            mRating = mNumStars;
        if (mRating < 0)
            mRating = 0;

        rects = new ArrayList<Rect>(mNumStars);

    }

    /**
     * 对图片进行缩放处理
     * @param drawable
     * @return
     */
    private Drawable zoomDrawable(Drawable drawable) {
        if (drawable != null) {
            // Each layer is scaled on its own and the new LayerDrawable gets the old ids back, so
            // onDraw can still look layers up by progress, secondaryProgress and background id.
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                int num = layerDrawable.getNumberOfLayers();
                Drawable[] drawableArr = new Drawable[num];
                int[] ids = new int[num];
                for (int i = 0; i < num; i++) {
                    Drawable d = layerDrawable.getDrawable(i);
                    ids[i] = layerDrawable.getId(i);
                    drawableArr[i] = zoomSingleDrawable(d);
                }
                LayerDrawable newLayerDrawable = new LayerDrawable(drawableArr);
                for (int i = 0; i < ids.length; i++) {
                    // setId takes a layer index; the new layers are in the original order, so
                    // index i matches ids[i].
                    newLayerDrawable.setId(i, ids[i]);
                }
                drawable = newLayerDrawable;
            } else {
                drawable = zoomSingleDrawable(drawable);
            }
        }
        return drawable;
    }
    
    /**
     * 单独进行图片缩放
     * @param drawable
     * @return
     */
    private Drawable zoomSingleDrawable(Drawable drawable) {

        // 图片宽度
        if (drawable != null) {
            // The factor is screenWidth / 360, e.g. a 720 px wide screen gives 2, turning a 30x30
            // star into 60x60.
            int width = drawable.getIntrinsicWidth();
            // 图片高度
            int height = drawable.getIntrinsicHeight();
            // 图片源
            Bitmap oldbmp = drawableToBitmap(drawable);
            // 创建操作图片用的matrix对象
            Matrix matrix = new Matrix();
            // 计算缩放比例
            float scaleWidth = ((float) SightApplication.screenWidth) / 360;
            // 设置缩放比例
            matrix.postScale(scaleWidth, scaleWidth);
            // 建立新的bitmap，其内容是对原bitmap的缩放后的图
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
                    matrix, true);
            // The result is bitmap-backed, so its intrinsic size is the scaled bitmap size.
            drawable = new BitmapDrawable(newbmp);
        }
        return drawable;
    }

    /**
     * 将Drawable转化为Bitmap
     * @param drawable
     * @return
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
         int width = drawable.getIntrinsicWidth();
         int height = drawable.getIntrinsicHeight();
         // ARGB_8888 keeps alpha for drawables that are not opaque; opaque ones use the smaller
         // RGB_565.
         Bitmap bitmap = Bitmap
                         .createBitmap(
                         width ,
                         height ,
                                         drawable.getOpacity() != PixelFormat.OPAQUE? Config.ARGB_8888: Config.RGB_565);
         Canvas canvas = new Canvas(bitmap);
                                 // Bounds equal the intrinsic size so the drawable fills the
                                 // bitmap exactly; this also changes the bounds of the passed
                                 // drawable.
                                 drawable.setBounds(0, 0, width, height);
                                 drawable.draw(canvas);
                                 return bitmap;
     }
    
    /**
     * 初始化View
     */
    private void resetView() {

        rects.clear();
        Rect rect = null;
        int left;
        int top;
        int right;
        int bottom;
        // Stars go left to right from the left padding, each one star width plus gap further:
        // width 40, gap 10, left padding 5 puts star i=2 at 105..145.
        for (int i = 0; i < mNumStars; i++) {
            left = (int) (i * (mDrawable.getIntrinsicWidth() + mPadding)) + getPaddingLeft();
            top = getPaddingTop();
            right = left + mDrawable.getIntrinsicWidth();
            bottom = top + mDrawable.getIntrinsicHeight();
            rect = new Rect(left, top, right, bottom);
            rects.add(rect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Relies on rects from the last resetView, which onMeasure calls.
        for (int i = 0; i < mNumStars; i++) {
            mDrawable.setBounds(rects.get(i));
            if (mDrawable instanceof LayerDrawable) {
              // Compares twice the rounded rating with twice the star index: rating 2.5 gives 5,
              // so stars 0 and 1 (5, 3) are full, star 2 (1) is half and star 3 (-1) is empty; 2.2
              // rounds to 4, leaving star 2 empty.
              if (1 < Math.round(mRating * 2) - i * 2) {
                  ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.progress).draw(canvas);
              } else if (1 > Math.round(mRating * 2) - i * 2) {
                  ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.background).draw(canvas);
              } else {
                  ((LayerDrawable) mDrawable).findDrawableByLayerId(android.R.id.secondaryProgress).draw(canvas);
              }
            } else {
              // A plain drawable shows every star the same, whatever the rating.
              mDrawable.draw(canvas);
        }
        }
    }

    /**
     * 测量View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // Natural width: all stars, the gaps between them and the view's own padding.
        totalWidth = (mDrawable.getIntrinsicWidth() * mNumStars + mPadding
                * (mNumStars - 1) + getPaddingLeft() + getPaddingRight());
 
        totalHeight = (mDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
 
        // resolveSize applies the parent's spec (exact, at most or unspecified) to the natural
        // size.
        int width = View.resolveSize((int) totalWidth, widthMeasureSpec);
        int height = View.resolveSize((int) totalHeight, heightMeasureSpec);
 
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
 
        totalWidth = width;
        // Leftover width is shared evenly among the mNumStars - 1 gaps: width 300, no padding, 5
        // stars of 40 gives (300 - 200) / 4 = 25.
        mPadding = (totalWidth - getPaddingLeft() - getPaddingRight() - mDrawable.getIntrinsicWidth()
                * mNumStars)
                / (mNumStars - 1);
        resetView();
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false leaves the gesture unconsumed, so it goes to the parent.
        if (invalidTouch()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                // DOWN still returns true below, which the view needs in order to receive the
                // matching UP.
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:

                    // Maps x linearly over the whole width, padding included: x 150 of 300 with 5
                    // stars gives 2.5.
                    setRating(event.getX() * mNumStars / totalWidth);
                    invalidate();
                    break;
            }
        }
        return true;
    }

    public float getPadding() {

        return mPadding;
    }

    public void setPadding(float padding) {

        this.mPadding = padding;
        requestLayout();
    }

    public float getRating() {
        // Rounds the rating up to the next step multiple, capped at mNumStars: 2.3 with step 0.5
        // gives ceil(4.6) * 0.5 = 2.5, with step 1 gives 3.
        return (float) Math.min(mNumStars, Math.ceil(mRating / mStepSize) * mStepSize);
    }
    //选取另外一种显示情况
    public float getProgressStartNum() {
        float progressRating;
        // Math.round returns a long, so (n - 1) / 2 is integer division: rating 2.5 gives 5 then 2
        // and returns 3 with step 1; rating 0.1 gives 0 then 0 and returns 0.
        double i = ((Math.round(mRating * 2) - 1) / 2);
        if(mRating < 0.25)
        progressRating = (float) (Math.floor(i) * mStepSize);
        else
        progressRating = (float) ((Math.floor(i) + 1.0) * mStepSize);
        
        return (float) Math.min(mNumStars, progressRating);
    }
    
    public void setRating(float rating) {

        // Exact float comparison; setting the same value skips the listener and the redraw.
        if (mRating != rating) {
            this.mRating = rating;
            if (mRating > mNumStars)
                mRating = mNumStars;
            if (mRating < 0)
                mRating = 0;
            if (null != mOnRankChangeListener)
                mOnRankChangeListener.onRankChanged(this, mNumStars, mRating);
            invalidate();
        }
    }

    public int getNumStars() {

        return mNumStars;
    }

    public Drawable getDrawable() {

        return mDrawable;
    }

    public void setNumStars(int numStars) {

        // The new count takes effect in the next measure, where rects are rebuilt.
        this.mNumStars = numStars;
        requestLayout();
    }

    public float getStepSize() {

        return mStepSize;
    }

    public void setStepSize(float stepSize) {

        // Checked against the current star count, so a restore must set the star count before the
        // step.
        if (stepSize > 0 && stepSize <= mNumStars) {
            mStepSize = stepSize;
        } else {
            throw new IllegalArgumentException("step size must between 0 and numStars");
        }
    }

    /**
     * Unlike the attribute drawable, this one is not passed through zoomDrawable.
     */
    public void setDrawable(Drawable drawable) {

        this.mDrawable = drawable;
        requestLayout();
    }

    public boolean invalidTouch() {

        return mInvalidTouch == 1 ? true : false;
    }

    public void setInvalidTouch(boolean invalidTouch) {

        this.mInvalidTouch = invalidTouch ? 1 : 0;
    }

    /**
     * Field order in the Parcel is rating, stepSize, max, padding, invalidTouch; reading and
     * writing must keep that order.
     */
    static class SavedState extends BaseSavedState {

        float rating;

        float stepSize;

        int max;

        float padding;

        int invalidTouch;

        SavedState(Parcelable superState) {

            super(superState);
        }

        private SavedState(Parcel in) {

            super(in);
            rating = in.readFloat();
            stepSize = in.readFloat();
            max = in.readInt();
            padding = in.readFloat();
            invalidTouch = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            super.writeToParcel(out, flags);
            out.writeFloat(rating);
            out.writeFloat(stepSize);
            out.writeInt(max);
            out.writeFloat(padding);
            out.writeInt(invalidTouch);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            public SavedState createFromParcel(Parcel in) {

                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {

                return new SavedState[size];
            }
        };
    }

    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.rating = mRating;
        ss.stepSize = mStepSize;
        ss.max = mNumStars;
        ss.padding = mPadding;
        ss.invalidTouch = mInvalidTouch;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Star count is restored first so setStepSize validates against it; setRating then clamps
        // and may notify the listener during restore.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setNumStars(ss.max);
        setStepSize(ss.stepSize);
        setRating(ss.rating);
        setPadding(ss.padding);
        setInvalidTouch(ss.invalidTouch == 1 ? true : false);
    }

    public OnRankChangeListener getOnRankChangeListener() {

        return mOnRankChangeListener;
    }

    public void setOnRankChangeListener(OnRankChangeListener onRankChangeListener) {

        this.mOnRankChangeListener = onRankChangeListener;
    }

}

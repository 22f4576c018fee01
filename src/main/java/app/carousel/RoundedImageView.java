/*
 * Image view that clips its drawable to a rounded rectangle the size of the view. Radii come from
 * XML attributes read in the constructor or from the setters. A nonzero uniform radius wins, and
 * the per-corner array applies only when that radius is zero. onSizeChanged keeps the clip bounds
 * matched to the view, and onDraw rebuilds the path on every draw before the base class paints
 * inside it.
 */
package app.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.welravex.baccts.R;

public final class RoundedImageView extends AppCompatImageView {
   /**
    * Uniform corner radius in pixels; zero switches drawing to the per-corner array.
    */
   public float radius;

   public float leftTopRadius;

   public float rightTopRadius;

   public float leftBottomRadius;

   public final Path clipPath = new Path();

   /**
    * Starts empty and is replaced with the view's full size on each size change.
    */
   public RectF bounds = new RectF();

   // x/y radius pairs: left-top, right-top, right-bottom, left-bottom
   public final float[] corners = new float[8];

   static {
      new Companion();
   }

   public RoundedImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.readAttributes(attrs);
   }

   @Override
   public void onDraw(Canvas canvas) {
      // With no drawable, the base class onDraw is skipped too.
      if (this.getDrawable() != null) {
         boolean noRadius;
         if (this.radius == 0.0F) {
            noRadius = true;
         } else {
            noRadius = false;
         }

         // Reset on every draw so that new radii or a new size take effect on the next frame.
         this.clipPath.reset();
         if (!noRadius) {
            this.clipPath.addRoundRect(this.bounds, this.radius, this.radius, Path.Direction.CW);
         } else {
            this.clipPath.addRoundRect(this.bounds, this.corners, Path.Direction.CW);
         }

         canvas.clipPath(this.clipPath);
         super.onDraw(canvas);
      }

   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.bounds = new RectF(0.0F, 0.0F, w, h);
   }

   public final void setRadius(float radius) {
      this.radius = radius;
   }

   public final void setLeftTopRadius(float leftTopRadius) {
      this.leftTopRadius = leftTopRadius;
      this.corners[0] = this.leftTopRadius;
      this.corners[1] = this.leftTopRadius;
   }

   public final void setRightTopRadius(float rightTopRadius) {
      this.rightTopRadius = rightTopRadius;
      this.corners[2] = this.rightTopRadius;
      this.corners[3] = this.rightTopRadius;
   }

   /**
    * Unlike the other corner setters, this one writes only the array.
    */
   public final void setRightBottomRadius(float rightBottomRadius) {
      this.corners[4] = rightBottomRadius;
      this.corners[5] = rightBottomRadius;
   }

   public final void setLeftBottomRadius(float leftBottomRadius) {
      this.leftBottomRadius = leftBottomRadius;
      this.corners[6] = this.leftBottomRadius;
      this.corners[7] = this.leftBottomRadius;
   }

   public final void readAttributes(AttributeSet attrs) {
      TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
      // Dimensions are read in pixels and default to 0 for any unset attribute. The corner setters
      // fill the array even when a uniform radius is also set.
      this.setRadius(array.getDimension(R.styleable.RoundedImageView_radius, 0.0F));
      this.setLeftTopRadius(array.getDimension(R.styleable.RoundedImageView_leftTopRadius, 0.0F));
      this.setRightTopRadius(array.getDimension(R.styleable.RoundedImageView_rightTopRadius, 0.0F));
      this.setLeftBottomRadius(array.getDimension(R.styleable.RoundedImageView_leftBottomRadius, 0.0F));
      this.setRightBottomRadius(array.getDimension(R.styleable.RoundedImageView_rightBottomRadius, 0.0F));
      array.recycle();
   }

   public static final class Companion {
      public Companion() {
      }
   }
}

/*
 * Inflates one carousel cell and implements the CarouselItem callbacks that the carousel drives.
 * setFocus swaps the highlight view's background between a focused and an unfocused drawable.
 * setUi shows a KeyValue's key as the cell title, with its leading part enlarged and bolded.
 */
package app.carousel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.task.api.KeyValue;
import com.welravex.baccts.R;
import app.attr.ToastCompat;
import app.main.common.view.grid.item.CarouselItem;
import app.main.common.strings.StringDecoder;

public final class CarouselItemView extends FrameLayout implements CarouselItem {
   /**
    * Set by initViews from the inflated layout; if the layout lacks this id it stays null, and
    * setFocus then does nothing.
    */
   public View highlightView;

   public TextView titleView;

   public CarouselItemView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews(context);
   }

   @Override
   public void setFocus(boolean focus) {
      Drawable background;
      View view;
      Context context;
      if (focus) {
         view = this.highlightView;
         if (view == null) {
            return;
         }

         context = this.getContext();
         background = context.getDrawable(R.drawable.carousel_focus_on);
         view.setBackground(background);
      } else {
         view = this.highlightView;
         if (view == null) {
            return;
         }

         context = this.getContext();
         background = context.getDrawable(R.drawable.carousel_focus_off);
         view.setBackground(background);
      }

   }

   @Override
   public void setUi(KeyValue kv) {
      String key = kv.getKey();
      SpannableString text = new SpannableString(key);
      Context context = this.getContext();
      // Both spans run from index 0 to the first occurrence of the decoded string in the key, at
      // 24 dp converted to pixels. The key must contain that string: indexOf returns -1 otherwise,
      // and setSpan rejects an end before the start.
      text.setSpan(new AbsoluteSizeSpan(ToastCompat.dpToPx(context, 24.0F)), 0, key.indexOf(StringDecoder.decode("")), 0);
      text.setSpan(new StyleSpan(Typeface.BOLD), 0, key.indexOf(StringDecoder.decode("")), 0);
      TextView title = this.titleView;
      // The styled text is built even when the title view is missing; it is simply not shown.
      if (title != null) {
         title.setText(text);
      }

   }

   /**
    * Called from the constructor, so both view fields are filled before the carousel first calls
    * setFocus or setUi.
    */
   public final void initViews(Context context) {
      inflate(context, R.layout.carousel_item, this);
      this.highlightView = this.findViewById(R.id.carousel_item_highlight);
      this.titleView = this.findViewById(R.id.carousel_item_title);
   }
}

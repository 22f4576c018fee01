/*
 * A compound view that inflates a task-row layout into itself and fills its icon, title,
 * description, button and container from XML attributes. The constructor reads the styled
 * attributes into fields, falling back to empty strings or default resources. applyAttributes then
 * copies each non-empty, non-zero value onto the matching child. Every child lookup goes through
 * findCachedView, which remembers views it has found by id. The public setters change the shown
 * views later without touching the fields, so calling applyAttributes again would bring back the
 * XML values.
 */
package app.carousel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.StringDecoders;
import app.ui.tabs.AttrIds;
import app.ui.tabs.DrawableIds;
import app.ui.tabs.LayoutIds;
import app.ui.tabs.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class TaskItemView extends FrameLayout {
    public int buttonBackgroundRes;

    public String desc;

    public int containerBackgroundRes;

    public String title;

    public String buttonText;

    public int buttonTextColor;

    public int iconRes;

    /**
     * Maps a view id to its child view; findCachedView fills it lazily.
     */
    public Map<Integer, View> viewCache;

    public TaskItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
    }

    public TaskItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));
        // The fields and the cache are set before inflating and applying, since applyAttributes
        // needs the cache and non-null strings.
        this.desc = "";
        this.title = "";
        this.buttonText = "";
        this.buttonBackgroundRes = 0;
        this.containerBackgroundRes = 0;
        this.buttonTextColor = 0;
        this.iconRes = 0;
        this.viewCache = new LinkedHashMap();
        // Inflation must come before applyAttributes, which looks up the children by id.
        inflate(context, LayoutIds.layoutTaskItem, this);
        TypedArray array = context.obtainStyledAttributes(attributeSet, AttrIds.attrTaskItemView);
        Intrinsics.checkNotNullExpressionValue(array, StringDecoders.decodeString(""));
        String titleText = array.getString(AttrIds.attrTitle);
        // A missing string attribute becomes "", so the length checks in applyAttributes need no
        // null checks.
        this.title = titleText == null ? "" : titleText;
        String descText = array.getString(AttrIds.attrDesc);
        this.desc = descText == null ? "" : descText;
        String buttonLabel = array.getString(AttrIds.attrButtonText);
        this.buttonText = buttonLabel == null ? "" : buttonLabel;
        // getResourceId and getColor return the given default when the attribute is absent from
        // the XML.
        this.buttonBackgroundRes = array.getResourceId(AttrIds.attrButtonBackground, DrawableIds.defaultButtonBackground);
        this.containerBackgroundRes = array.getResourceId(AttrIds.attrContainerBackground, DrawableIds.defaultContainerBackground);
        this.buttonTextColor = array.getColor(AttrIds.attrButtonTextColor, Color.parseColor(StringDecoders.decodeString("")));
        this.iconRes = array.getResourceId(AttrIds.attrIcon, DrawableIds.defaultIcon);
        // Releases the TypedArray once every value has been read; it must not be used after this
        // point.
        array.recycle();
        applyAttributes();
    }

    /**
     * Does nothing if no drawable is returned or the button view is missing. The
     * buttonBackgroundRes field keeps its old value either way.
     */
    public final void setItemBtnBackground(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            TextView textView = (TextView) findCachedView(ViewIds.viewButtonText);
            if (textView != null) {
                textView.setBackground(drawable);
            }
        }
    }

    /**
     * A null argument leaves the current button text unchanged; the description and title setters
     * below follow the same rule.
     */
    public final void setItemBtnText(SpannableString spannableString) {
        if (spannableString != null) {
            TextView textView = (TextView) findCachedView(ViewIds.viewButtonText);
            if (textView != null) {
                textView.setText(spannableString);
            }
        }
    }

    public final void setItemtaskDesc(SpannableString spannableString) {
        if (spannableString != null) {
            TextView textView = (TextView) findCachedView(ViewIds.viewDesc);
            if (textView != null) {
                textView.setText(spannableString);
            }
        }
    }

    public final void setItemtaskTitle(SpannableString spannableString) {
        if (spannableString != null) {
            TextView textView = (TextView) findCachedView(ViewIds.viewTitle);
            if (textView != null) {
                textView.setText(spannableString);
            }
        }
    }

    /**
     * Only views that are found get stored, so a missing id is searched again on every call and
     * gives null each time.
     */
    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                this.viewCache.put(id, view);
            } else {
                view = null;
            }
        }
        return view;
    }

    public final void applyAttributes() {
        // A zero resource or color counts as unset and leaves whatever the inflated layout already
        // shows.
        if (this.iconRes != 0) {
            ImageView imageView = (ImageView) findCachedView(ViewIds.viewIcon);
            if (imageView != null) {
                imageView.setImageResource(this.iconRes);
            }
        }
        // An empty string likewise leaves the layout's own text in place.
        if (this.title.length() > 0) {
            TextView textView = (TextView) findCachedView(ViewIds.viewTitle);
            if (textView != null) {
                textView.setText(this.title);
            }
        }
        if (this.desc.length() > 0) {
            TextView textView = (TextView) findCachedView(ViewIds.viewDesc);
            if (textView != null) {
                textView.setText(this.desc);
            }
        }
        if (this.buttonText.length() > 0) {
            // The button view is looked up three times in this method, but after the first lookup
            // the cache answers.
            TextView textView = (TextView) findCachedView(ViewIds.viewButtonText);
            if (textView != null) {
                textView.setText(this.buttonText);
            }
        }
        if (this.buttonBackgroundRes != 0) {
            TextView textView = (TextView) findCachedView(ViewIds.viewButtonText);
            if (textView != null) {
                textView.setBackground(ContextCompat.getDrawable(getContext(), this.buttonBackgroundRes));
            }
        }
        if (this.containerBackgroundRes != 0) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(ViewIds.viewContainer);
            if (constraintLayout != null) {
                constraintLayout.setBackground(ContextCompat.getDrawable(getContext(), this.containerBackgroundRes));
            }
        }
        // Zero is also fully transparent black, so that color can never be applied through this
        // attribute.
        if (this.buttonTextColor != 0) {
            TextView textView = (TextView) findCachedView(ViewIds.viewButtonText);
            if (textView != null) {
                textView.setTextColor(this.buttonTextColor);
            }
        }
    }
}

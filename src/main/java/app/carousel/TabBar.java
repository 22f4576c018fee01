/*
 * Shows a row of tabs built from TabItem data and keeps one of them styled as selected. setItems
 * inflates one child per item and calls bindClickListeners, which gives each child a click handler
 * carrying its index. A click goes through handleTabClick to selectTab, which notifies the
 * listener and then calls setCurrentItem. updateTabStyles repaints the old tab with its normal
 * icon and color and the new tab with its selected ones, reading currentItem as the old tab, so
 * currentItem may change only after it runs. Each child must be a ViewGroup whose child 0 is an
 * ImageView and child 1 is a TextView.
 */
package app.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewGroupKt;

import java.util.Iterator;
import java.util.LinkedHashMap;

import app.strings.StringDecoders;
import app.ui.tabs.LayoutIds;
import com.welravex.baccts.R;
import kotlin.jvm.internal.Intrinsics;

public final class TabBar extends LinearLayout {
    /**
     * Index of the selected tab. setItems resets it to 0 when it falls outside the new array.
     */
    public int currentItem;

    /**
     * Null until setItems is called; while it is null, updateTabStyles does nothing.
     */
    public TabItem[] items;

    /**
     * Tab点击监听回调
     */
    public OnTabSelectedListener selectedTabListener;

    public TabBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, StringDecoders.decodeString(""));

        new LinkedHashMap();
    }

    /**
     * Click target bound to each child. The clicked view is not needed because the index was
     * captured when the listener was bound.
     */
    public static final void handleTabClick(TabBar tabBar, int index, View view) {
        Intrinsics.checkNotNullParameter(tabBar, StringDecoders.decodeString(""));
        tabBar.selectTab(index);
    }

    public final int getCurrentItem() {
        return this.currentItem;
    }

    public final OnTabSelectedListener getSelectedTabListener() {
        return this.selectedTabListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds children declared in XML as well; their styling is skipped until setItems supplies
        // items.
        bindClickListeners();
    }

    /**
     * updateTabStyles must run before the assignment, because it uses the still-old currentItem to
     * find the tab to reset.
     */
    public final void setCurrentItem(int position) {
        updateTabStyles(position);
        this.currentItem = position;
    }

    public final void setItems(TabItem[] tabItemArr) {
        Intrinsics.checkNotNullParameter(tabItemArr, StringDecoders.decodeString(""));
        this.items = tabItemArr;
        // Removing the old children first keeps child indexes equal to array indexes, which
        // updateTabStyles relies on.
        removeAllViews();
        for (TabItem tabItem : tabItemArr) {
            // Inflated with attachToRoot false and added below, so each new tab starts with its
            // normal icon and color.
            View view = LayoutInflater.from(getContext()).inflate(LayoutIds.layoutTabItem, this, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
            TextView textView = (TextView) view.findViewById(R.id.tab_item_title);
            imageView.setImageResource(tabItem.normalIcon);
            textView.setText(tabItem.titleRes);
            textView.setTextColor(ContextCompat.getColor(getContext(), tabItem.normalColor));
            addView(view);
        }
        // Example: with currentItem 3 and a new two-item array, currentItem becomes 0. Without
        // this reset, updateTabStyles would fail on a missing child.
        if (this.currentItem >= tabItemArr.length) {
            this.currentItem = 0;
        }
        // Rebinds the new children. Since position equals currentItem here, only the selected
        // style is applied, to that one tab.
        bindClickListeners();
    }

    public final void setSelectedTabListener(OnTabSelectedListener onTabSelectedListener) {
        this.selectedTabListener = onTabSelectedListener;
    }

    public final void bindClickListeners() {
        // Each child reports its own position when clicked
        Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            // Copy of the loop counter, so each lambda keeps its own index while the counter
            // changes every turn.
            int position = index;
            iterator.next().setOnClickListener(view -> TabBar.handleTabClick(TabBar.this, position, view));
            index++;
        }
        updateTabStyles(this.currentItem);
    }

    /**
     * The listener is called even when position is already selected, and during that call
     * getCurrentItem still returns the previous index.
     */
    public final void selectTab(int position) {
        OnTabSelectedListener onTabSelectedListener = this.selectedTabListener;
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(position);
        }
        setCurrentItem(position);
    }

    public final void updateTabStyles(int position) {
        // Before setItems, or with no children, there is nothing to style.
        if (this.items == null || getChildCount() == 0) {
            return;
        }
        // An index outside the children makes getChildAt return null, which throws
        // NullPointerException here or below. An index past the items array throws
        // ArrayIndexOutOfBoundsException.
        View currentChild = getChildAt(this.currentItem);
        if (currentChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        ViewGroup currentTab = (ViewGroup) currentChild;
        View currentIconChild = currentTab.getChildAt(0);
        if (currentIconChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        ImageView currentIconView = (ImageView) currentIconChild;
        View currentTitleChild = currentTab.getChildAt(1);
        if (currentTitleChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        TextView currentTitleView = (TextView) currentTitleChild;
        View selectedChild = getChildAt(position);
        if (selectedChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        ViewGroup selectedTab = (ViewGroup) selectedChild;
        View selectedIconChild = selectedTab.getChildAt(0);
        if (selectedIconChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        ImageView selectedIconView = (ImageView) selectedIconChild;
        View selectedTitleChild = selectedTab.getChildAt(1);
        if (selectedTitleChild == null) {
            throw new NullPointerException(StringDecoders.decodeString(""));
        }
        TextView selectedTitleView = (TextView) selectedTitleChild;
        // When the same tab is chosen again the reset is skipped, since that tab receives the
        // selected style just below anyway.
        if (position != this.currentItem) {
            Intrinsics.checkNotNull(this.items);
            TabItem currentItemData = this.items[this.currentItem];
            currentIconView.setImageResource(currentItemData.normalIcon);
            currentTitleView.setTextColor(ContextCompat.getColor(getContext(), currentItemData.normalColor));
        }
        Intrinsics.checkNotNull(this.items);
        TabItem selectedItem = this.items[position];
        selectedIconView.setImageResource(selectedItem.selectedIcon);
        selectedTitleView.setTextColor(ContextCompat.getColor(getContext(), selectedItem.selectedColor));
    }

    /**
     * TabBar中的Item数据
     *
     * @param normalIcon    正常状态的Icon
     * @param selectedIcon  选中状态的Icon
     * @param normalColor   正常状态的字体颜色
     * @param selectedColor 选中状态的字体颜色
     */
    public static final class TabItem {
        public final int normalIcon;

        public final int normalColor;

        public final int selectedIcon;

        public final int selectedColor;

        public final int titleRes;

        /**
         * The argument order (normalIcon, selectedIcon, normalColor, selectedColor, titleRes)
         * differs from the field order. Icons are drawable resource ids, and colors are color
         * resource ids resolved through ContextCompat.getColor.
         */
        public TabItem(int normalIcon, int selectedIcon, int normalColor, int selectedColor, int titleRes) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
            this.titleRes = titleRes;
        }

        /**
         * Two items are equal only when all five resource ids match.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TabItem) {
                    TabItem tabItem = (TabItem) obj;
                    if (this.normalIcon == tabItem.normalIcon) {
                        if (this.selectedIcon == tabItem.selectedIcon) {
                            if (this.normalColor == tabItem.normalColor) {
                                if (this.selectedColor == tabItem.selectedColor) {
                                    if (this.titleRes == tabItem.titleRes) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        /**
         * Combines the fields with the multiplier 31; for example, all five fields set to 1 give
         * 954305. Large resource ids simply wrap around in int arithmetic.
         */
        public int hashCode() {
            return (((((((this.normalIcon * 31) + this.selectedIcon) * 31) + this.normalColor) * 31) + this.selectedColor) * 31) + this.titleRes;
        }

        /**
         * Joins the five values in the order normalIcon, selectedIcon, normalColor, selectedColor,
         * titleRes, followed by a closing parenthesis.
         */
        public String toString() {
            return StringDecoders.decodeString("") + this.normalIcon + StringDecoders.decodeString("") + this.selectedIcon + StringDecoders.decodeString("") + this.normalColor + StringDecoders.decodeString("") + this.selectedColor + StringDecoders.decodeString("") + this.titleRes + ")";
        }

        public final int getNormalIcon() {
            return this.normalIcon;
        }

        public final int getNormalColor() {
            return this.normalColor;
        }

        public final int getTitleRes() {
            return this.titleRes;
        }

        public final int getSelectedIcon() {
            return this.selectedIcon;
        }

        public final int getSelectedColor() {
            return this.selectedColor;
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnTabSelectedListener {
        /**
         * Called with the tapped index before the bar changes its styles or currentItem.
         */
        public void onTabSelected(int position);
    }
}

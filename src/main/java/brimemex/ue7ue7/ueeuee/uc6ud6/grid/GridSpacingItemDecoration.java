/*
 * Spaces out the items of a grid-style RecyclerView and, when dividerPaint is set, paints dividers
 * into those gaps. getItemOffsets gives each item a share of horizontalSpacing based on its
 * column, plus a bottom gap of verticalSpacing. onDraw passes through drawDividers, which paints a
 * strip below and to the right of each attached child. Both paths use getSpanCount for the column
 * count and isEdgeItem to decide whether a child sits at the trailing edge, where the bottom strip
 * collapses to zero height. Before the column math, positions are shifted by positionOffset so
 * that leading items do not change which column later items fall into.
 */
package brimemex.ue7ue7.ueeuee.uc6ud6.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * offset subtracted from adapter positions before the spacing is computed
     */
    public final int positionOffset;

    /**
     * when set, the last item gets no bottom spacing
     */
    public boolean includeEdge;

    /**
     * horizontal spacing
     */
    public int horizontalSpacing;

    /**
     * vertical spacing
     */
    public int verticalSpacing;

    /**
     * Not set by the constructor; while it is null, drawDividers computes the rectangles but draws
     * nothing.
     */
    public Paint dividerPaint;

    /**
     * Constructor
     *
     * @param horizontalSpacing horizontal spacing
     * @param verticalSpacing   vertical spacing
     * @param positionOffset    offset subtracted from adapter positions
     * @param includeEdge       when set, the last item gets no bottom spacing
     */
    public GridSpacingItemDecoration(
            int horizontalSpacing,
            int verticalSpacing,
            int positionOffset,
            boolean includeEdge
    ) {
        this.positionOffset = positionOffset;
        this.includeEdge = includeEdge;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state
    ) {
        // The default implementation zeroes outRect, so the early return below leaves that item
        // with no spacing at all.
        super.getItemOffsets(outRect, view, parent, state);

        // item position
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        // For example, with positionOffset 1 this is layout position 0, which receives no offsets.
        if (position == positionOffset - 1) {   // no offsets for the item at positionOffset - 1
            return;
        }

        // shift position by positionOffset
        position = position - positionOffset;

        int col = getSpanCount(parent); // column count
        int itemCount = parent.getAdapter().getItemCount();
        isEdgeItem(parent, position, col, itemCount);

        // compute left padding
        int left = (col - 1) * horizontalSpacing / col;

        // compute offset
        int leftOffset = (horizontalSpacing - left) * (position % col);
        // Each item gets left + right equal to left, so all cells lose the same width, and
        // neighbouring gaps add up to horizontalSpacing. Example: col 3, spacing 30 gives left 20;
        // columns 0, 1, 2 get leftOffset 0, 10, 20 and rightOffset 20, 10, 0.
        int rightOffset = left - leftOffset;

        int bottomOffset = verticalSpacing;

        // This compares the unshifted position, so only the adapter's last item loses its bottom
        // gap.
        if (includeEdge && itemCount - 1 == position + positionOffset) {
            bottomOffset = 0;
        }

        // set offsets
        outRect.set(leftOffset, 0, rightOffset, bottomOffset);
    }

    @Override
    public void onDraw(
            Canvas canvas,
            RecyclerView parent,
            RecyclerView.State state
    ) {
        super.onDraw(canvas, parent, state);
        // Drawing in onDraw rather than onDrawOver puts the dividers underneath the item views.
        drawDividers(canvas, parent);
    }

    /**
     * Returns -1 for any layout manager that is neither a GridLayoutManager nor a
     * StaggeredGridLayoutManager.
     */
    public final int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            return gridLayoutManager.getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            return staggeredGridLayoutManager.getSpanCount();
        }
        return -1;
    }

    /**
     * draw divider
     *
     * @param canvas Canvas
     * @param parent parent RecyclerView
     */
    public final void drawDividers(Canvas canvas, RecyclerView parent) {
        // Only the currently attached children are visited, so dividers are drawn just for the
        // items on screen.
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Here the raw layout position is passed, without subtracting positionOffset as
            // getItemOffsets does.
            boolean edgeItem = isEdgeItem(parent, params.getViewLayoutPosition(), getSpanCount(parent), parent.getAdapter().getItemCount());

            int left = child.getLeft(); // left
            int right = child.getRight(); // right
            // The bottom strip starts below the child's bottom margin and is verticalSpacing tall.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + verticalSpacing;

            if (edgeItem) {
                bottom = top;
            }

            if (null != dividerPaint) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }

            // The right strip runs from the child's top past the bottom gap, so it also fills the
            // corner where the two strips meet.
            top = child.getTop();
            bottom = child.getBottom() + verticalSpacing;
            left = child.getRight() + params.rightMargin;
            right = left + horizontalSpacing;
            if (edgeItem) {
                bottom = child.getBottom();
            }

            if (null != dividerPaint) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public final boolean isIncludeEdge() {
        return this.includeEdge;
    }

    /**
     * For a grid, the check asks whether the position's row is the last row over count items.
     * Example: 7 items and span 3 without includeEdge give tail 3, so only position 6 counts as an
     * edge. With includeEdge, count is 6 and tail is 2, so positions 3 to 5 are edges, and
     * position 6 is an edge through the first check.
     */
    public final boolean isEdgeItem(RecyclerView parent, int position, int spanCount, int itemCount) {
        int count;
        if (!this.includeEdge) {
            count = itemCount;
        } else {
            count = itemCount - 1;
        }

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (this.includeEdge && position == itemCount - 1) {
                return true;
            } else {
                int remainder = count % spanCount;
                int tail = remainder != 0 ? count / spanCount + 1 : count / spanCount;
                return tail == position / spanCount + 1;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // In a vertical staggered grid, the last remainder items, or the last spanCount items
            // when the count divides evenly, are edges. Example: 7 items and span 3 makes position
            // 6 the only edge.
            if (staggeredGridLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                int remainder = itemCount % spanCount;
                if (position >= itemCount - (remainder != 0 ? remainder : spanCount)) {
                    return true;
                }
            } else if ((position + 1) % spanCount == 0) {
                    return true;
                }
            return false;
        }
        return false;
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper's item type interface (the library is not served).
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

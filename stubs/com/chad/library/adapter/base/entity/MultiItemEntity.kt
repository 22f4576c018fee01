// Stand-in for BaseRecyclerViewAdapterHelper's item type interface (the library is not served).
// Kotlin interface as in BRVAH 3.x, so a Kotlin `override val itemType` implements it.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}

/*
 * Holds five integer fields for one incentive entry and renders them as text through a
 * hand-written toString.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep
import app.strings.StringDecoders

@Keep
data class IncentContentsItemBean(
    val total: Int,
    val expire: Int,
    val incentType: Int,
    val value: Int,
    val status: Int
) {
    override fun toString(): String {
        // Each decoded label comes before one field, in declaration order, and a literal
        // parenthesis closes the text.
        return "${StringDecoders.decodeString("")}$total${StringDecoders.decodeString("")}$expire${StringDecoders.decodeString("")}$incentType${StringDecoders.decodeString("")}$value${StringDecoders.decodeString("")}$status)"
    }
}

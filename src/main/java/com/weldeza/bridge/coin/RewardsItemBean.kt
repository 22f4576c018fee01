/*
 * Pairs an integer expire value with a string type, printed by a custom toString that ends with a
 * parenthesis.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep
import app.strings.StringDecoders

@Keep
data class RewardsItemBean(
    val expire: Int,
    val type: String
) {
    override fun toString(): String {
        return "${StringDecoders.decodeString("")}$expire${StringDecoders.decodeString("")}$type)"
    }
}

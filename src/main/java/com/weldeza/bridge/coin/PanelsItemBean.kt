/*
 * Holds a name, an integer type and a string value, and overrides toString to join decoded labels
 * with them.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep
import app.strings.StringDecoders

@Keep
data class PanelsItemBean(val name: String, val type: Int, val value: String) {
    override fun toString(): String {
        return "${StringDecoders.decodeString("")}$name${StringDecoders.decodeString("")}$type${StringDecoders.decodeString("")}$value)"
    }
}

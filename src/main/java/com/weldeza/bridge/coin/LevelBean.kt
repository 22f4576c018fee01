/*
 * Holds an integer id with name, description and url strings, printed by a custom toString.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep
import app.strings.StringDecoders

@Keep
data class LevelBean(val id: Int, val name: String, val desc: String, val url: String) {
    override fun toString(): String {
        // The labels are decoded again on every toString call rather than stored as constants.
        return "${StringDecoders.decodeString("")}$id${StringDecoders.decodeString("")}$name${StringDecoders.decodeString("")}$desc${StringDecoders.decodeString("")}$url)"
    }
}

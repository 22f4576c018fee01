/*
 * Carries a long timestamp, a doubling flag, a start hour kept as text, a wait in seconds and a
 * task name, with a hand-written toString.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep
import app.strings.StringDecoders

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class MakeMoneyItemBean(
    val nowTime: Long,
    val isDouble: Boolean,
    val startHour: String,
    val waitSeconds: Int,
    val taskName: String

) {
    override fun toString(): String {
        return "${StringDecoders.decodeString("")}$nowTime${StringDecoders.decodeString("")}$isDouble${StringDecoders.decodeString("")}$startHour${StringDecoders.decodeString("")}$waitSeconds${StringDecoders.decodeString("")}$taskName)"
    }
}

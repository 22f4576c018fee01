/*
 * Holds one promotion's values as an immutable data class: counters, reward items in
 * incentContents, reward and interval figures, server time and display text.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep

@Keep
data class SignPromotionBean(
    val total: Int,
    val today: String,
    val quota: Int,
    val count: Int,
    val completed: Int,
    val incentContents: ArrayList<IncentContentsItemBean>,
    val done: Int,
    val nextDate: Int,
    val hvcMultiple: Int,
    val type: Int,
    val title: String,
    val url: String,
    val doubleRewards: Double,
    val showInterval: Long,
    val doubleContent: String,
    val interval: Long,
    val showRewards: Boolean,
    val location: Int,
    val serverTime: Long,
    val id: Int
)

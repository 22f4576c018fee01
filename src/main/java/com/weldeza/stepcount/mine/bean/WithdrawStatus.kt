/*
 * Groups a rate, withdrawal info and a nullable map of withdrawn values keyed by strings.
 */
package com.weldeza.stepcount.mine.bean

import androidx.annotation.Keep

import com.weldeza.bridge.coin.WithdrawInfo

@Keep
data class WithdrawStatus(
    val rate: Int,
    val withdrawInfo: WithdrawInfo,
    val withdrawn: Map<String, Any>?,
)

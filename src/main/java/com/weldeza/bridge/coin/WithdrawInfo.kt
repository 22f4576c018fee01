/*
 * Groups the daily withdrawal entries as a list of WithdrawBean items.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep

@Keep
data class WithdrawInfo(
    val daily: ArrayList<WithdrawBean>
)

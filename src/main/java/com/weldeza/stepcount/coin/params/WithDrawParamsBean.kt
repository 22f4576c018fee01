/*
 * Holds the fields of one withdrawal request; withdrawType and btype default to 4 and 1 when
 * callers leave them out.
 */
package com.weldeza.stepcount.coin.params

import androidx.annotation.Keep

import app.strings.StringDecoders

@Keep
data class WithDrawParamsBean(
    val withdrawName: String,
    val withdrawLevel: String,
    val withdrawType: Int = 4,
    val withdrawMobile: String,
    val withdrawCurrency: String = StringDecoders.decode(""),
    val levelId: Int,
    val btype: Int = 1,
)

/*
 * Holds a user's account profile and currencies; the lookups pick gold as the entry with type 1
 * and balance as the entry with type 3.
 */
package com.weldeza.bridge.mine.bean

import androidx.annotation.Keep

@Keep
data class AccountInfo(
    val uid: String?,
    val supaNo: String?,
    val nickName: String?,
    val mobile: String?,
    val openId: String?,
    val upic: String?,
    val isCheat: Boolean,
    val currencies: MutableList<Currency>?,
) {
    /**
     * 是否绑定了微信
     */
    fun isBindWechat(): Boolean {
        // Both a null and an empty openId count as not bound.
        return !openId.isNullOrEmpty()
    }

    fun getGold(): Currency? {
        // The first matching entry wins; a null list or no match gives null.
        currencies?.forEach {
            if (it.type == 1) {
                return it
            }
        }
        return null
    }

    fun getBalance(): Currency? {
        currencies?.forEach {
            if (it.type == 3) {
                return it
            }
        }
        return null
    }
}

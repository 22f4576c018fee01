package com.weldeza.bridge.base.entity

import androidx.annotation.Keep

/** The back end's reply: a code (1 = OK), its message and the data. */
@Keep
data class Result<T>(val code: Int, val msg: String?, val data: T?)

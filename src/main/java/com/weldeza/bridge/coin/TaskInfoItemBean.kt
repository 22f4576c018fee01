/*
 * Groups TasksItemBean entries under one id and description.
 */
package com.weldeza.bridge.coin

import androidx.annotation.Keep

@Keep
data class TaskInfoItemBean(
    val id: Int,
    val tasks: ArrayList<TasksItemBean>,
    val desc: String
)

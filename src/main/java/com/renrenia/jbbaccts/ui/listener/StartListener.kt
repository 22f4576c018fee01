package com.renrenia.jbbaccts.ui.listener

import android.os.Bundle

/**
 * Told by the calorie page's Start button; [result] holds the computed target under "steps".
 */
interface StartListener {
    fun start(result: Bundle)
}

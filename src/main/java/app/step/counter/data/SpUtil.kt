package app.step.counter.data

import android.content.Context

/**
 * Small string settings of the step pages, kept in shared preferences.
 */
object SpUtil {
    private const val NAME = "step_counter"

    fun get(context: Context?, key: String): String? =
        context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)?.getString(key, null)

    fun put(context: Context?, key: String, value: String) {
        context?.getSharedPreferences(NAME, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }
}

/*
 * Example: position 0 gives scale 1 and alpha 1; ±0.5 gives 0.9 and 0.75; ±1 or beyond is clamped
 * to 0.8 and 0.5.
 */
package app.step.counter.ui.widget

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Shrinks and fades the pages beside the current medal.
 */
class MedalPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val distance = abs(position).coerceAtMost(1f)
        val scale = 1f - 0.2f * distance
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.5f * distance
    }
}

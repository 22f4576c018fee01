package feature

import androidx.fragment.app.Fragment

/**
 * The home's fragment factory: tab index -> fragment (written minimally here; the start issue sets it).
 */
object SpUtils {
    lateinit var fragmentFactory: (Int) -> Fragment
}

/*
 * Builds a named coroutine scope for launching work: each scope gets its own supervisor job and a
 * handler for uncaught exceptions.
 */
package analytics.events

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

public object ScopeFactory {
    public fun createScope(name: String, printStackTrace: Boolean = true): CoroutineScope {
        // Handles uncaught exceptions from coroutines launched in the scope; with printStackTrace
        // false they are dropped without output.
        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (printStackTrace) exception.printStackTrace()
            }
        }
        // SupervisorJob keeps one failing child from cancelling the scope or its siblings.
        return CoroutineScope(
            SupervisorJob() +
                    CoroutineName(name) +
                    handler
        )
    }
}

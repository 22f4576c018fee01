/*
 * ViewModel base that holds an injected TasksRepository and clears it when the ViewModel is
 * cleared.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import app.net.client.call.TasksRepository

open class BaseViewModel : ViewModel() {
    lateinit var source: TasksRepository

    /**
     * assignSource must run first; otherwise reading the lateinit source throws
     * UninitializedPropertyAccessException.
     */
    override fun onCleared() {
        source.clear()
    }

    fun assignSource(tasksRepository: TasksRepository) {
        source = tasksRepository
    }
}

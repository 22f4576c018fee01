package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net.client.call.TasksRepository
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    lateinit var source: TasksRepository

    override fun onCleared() {
        viewModelScope.launch { source.clear() }
    }

    fun assignSource(tasksRepository: TasksRepository) {
        source = tasksRepository
    }
}

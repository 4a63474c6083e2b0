/*
 * Loads the server list for display: fetchServers sets isLoading, fetches on the IO dispatcher,
 * and posts the servers and a cleared loading flag to LiveData observers. If the fetch throws,
 * CoroutineErrorHandler clears isLoading instead.
 */
package com.lanvano.free.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvano.free.manager.VpsManager
import com.lanvano.free.model.VpsModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerListViewModel : ViewModel() {

    /**
     * Registered under CoroutineExceptionHandler's key, so it receives the uncaught failure of the
     * launched coroutine.
     */
    class CoroutineErrorHandler(
        key: CoroutineContext.Key<*>,
        private val model: ServerListViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            model.isLoading.value = false
        }
    }

    val servers = MutableLiveData<List<VpsModel.Server>>()
    var isLoading = MutableLiveData<Boolean>()

    fun fetchServers() {
        viewModelScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler, this@ServerListViewModel)) {
            isLoading.value = true
            withContext(Dispatchers.IO) {
                val response = VpsManager.getServersFromNet()
                // A null response or null list leaves servers at its last value; only isLoading
                // changes.
                response?.servers?.let {
                    servers.postValue(it)
                }
                isLoading.postValue(false)
            }
        }
    }

}

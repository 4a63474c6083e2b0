package com.lanvano.free.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers

abstract class BaseViewModel : ViewModel() {
    @Suppress("unused")
    private val coroutineContext by lazy {
        // The context built on first access adds Dispatchers.IO to viewModelScope's context, whose
        // job is cancelled when the ViewModel is cleared.
        viewModelScope.coroutineContext.plus(Dispatchers.IO)
    }
}

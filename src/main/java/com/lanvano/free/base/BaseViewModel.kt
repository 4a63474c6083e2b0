package com.lanvano.free.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import m.a.f0

abstract class BaseViewModel : ViewModel() {
    @Suppress("unused")
    private val coroutineContext by lazy {
        // The context built on first access adds f0.b to viewModelScope's context, whose job is
        // cancelled when the ViewModel is cleared.
        viewModelScope.coroutineContext.plus(f0.b)
    }
}

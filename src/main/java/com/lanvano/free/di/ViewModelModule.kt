package com.lanvano.free.di

import com.lanvano.free.ui.clean.CleanViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Module uniquement pour les ViewModels
 */
val viewModelModule = module {
    // Scoped per ViewModel owner, so it survives configuration changes.
    viewModel { CleanViewModel(get()) }
}

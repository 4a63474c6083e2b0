package com.lanvano.free.di

import com.lanvano.free.repository.CleanRepository
import org.koin.dsl.module

/**
 * Module pour les dépôts de données
 */
val repositoryModule = module {
    // Built once, lazily, and shared by every consumer that injects it.
    single { CleanRepository(get()) }
}

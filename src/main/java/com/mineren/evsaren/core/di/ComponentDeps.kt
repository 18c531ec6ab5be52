package com.mineren.evsaren.core.di

import com.mineren.evsaren.domain.repository.UserBlockRepository
import com.mineren.evsaren.domain.repository.UserRepository
import com.mineren.evsaren.domain.repository.ZoneRepository
import com.mineren.evsaren.domain.usecase.SignOutUseCase
import com.mineren.evsaren.ui.snackbar.SnackbarService
import kotlin.coroutines.CoroutineContext

/**
 * What components read; mainContext is where their coroutines run.
 */
class ComponentDeps(
    val mainContext: CoroutineContext,
    val userRepository: UserRepository,
    val userBlockRepository: UserBlockRepository,
    val signOutUseCase: SignOutUseCase,
    val zoneRepository: ZoneRepository,
    val snackbarService: SnackbarService,
)

/*
 * Contract for publishing snackbar messages and observing them as a shared stream.
 */
package com.mineren.evsaren.ui.snackbar

import kotlinx.coroutines.flow.SharedFlow

interface SnackbarService {
    val messages: SharedFlow<SnackbarMessage>
    suspend fun show(message: SnackbarMessage)
}

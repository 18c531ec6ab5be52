/*
 * Broadcasts each shown message to whoever is collecting messages at that moment; with no replay,
 * a message emitted while nothing collects is dropped.
 */
package com.mineren.evsaren.ui.snackbar

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SnackbarServiceImpl : SnackbarService {
    /**
     * One spare buffer slot: emit suspends only once a slow collector leaves it full.
     */
    private val _messages = MutableSharedFlow<SnackbarMessage>(extraBufferCapacity = 1)
    override val messages: SharedFlow<SnackbarMessage> = _messages.asSharedFlow()

    override suspend fun show(message: SnackbarMessage) {
        _messages.emit(message)
    }
}

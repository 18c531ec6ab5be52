/*
 * Snackbar messages come in four severity variants, and each one passes its key and arguments up
 * to the base. Consumers can therefore read key and formatArgs without matching on the variant.
 */
package com.mineren.evsaren.ui.snackbar

/**
 * Arguments default to an empty list when the message takes none.
 */
sealed class SnackbarMessage(
    val key: SnackbarMessageKey,
    val formatArgs: List<Any> = emptyList()
) {
    data class Error(
        val messageKey: SnackbarMessageKey,
        val args: List<Any> = emptyList()
    ) : SnackbarMessage(messageKey, args)

    data class Success(
        val messageKey: SnackbarMessageKey,
        val args: List<Any> = emptyList()
    ) : SnackbarMessage(messageKey, args)

    data class Warning(
        val messageKey: SnackbarMessageKey,
        val args: List<Any> = emptyList()
    ) : SnackbarMessage(messageKey, args)

    data class Info(
        val messageKey: SnackbarMessageKey,
        val args: List<Any> = emptyList()
    ) : SnackbarMessage(messageKey, args)
}

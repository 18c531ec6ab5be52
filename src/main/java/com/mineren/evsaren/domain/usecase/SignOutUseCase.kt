/*
 * Signs the user out; it suspends and returns no outcome.
 */
package com.mineren.evsaren.domain.usecase

interface SignOutUseCase {
    suspend fun signOut()
}

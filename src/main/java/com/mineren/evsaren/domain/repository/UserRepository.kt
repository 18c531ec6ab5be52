/*
 * Deletes the account and reports the outcome as a Result.
 */
package com.mineren.evsaren.domain.repository

import com.mineren.evsaren.core.error.Result

interface UserRepository {
    suspend fun deleteUser(): Result<Unit>
}

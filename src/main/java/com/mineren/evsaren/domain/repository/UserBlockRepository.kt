/*
 * Exposes blocked user ids as a flow of whole sets.
 */
package com.mineren.evsaren.domain.repository

import kotlinx.coroutines.flow.Flow

interface UserBlockRepository {
    fun observeBlockedUserIds(): Flow<Set<String>>
}

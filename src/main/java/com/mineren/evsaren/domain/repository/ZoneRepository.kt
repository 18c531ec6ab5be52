/*
 * Leaves the zone with the given id and reports a Result.
 */
package com.mineren.evsaren.domain.repository

import com.mineren.evsaren.core.error.Result

interface ZoneRepository {
    suspend fun leaveZone(zoneId: String): Result<Unit>
}

/*
 * Stand-in for the app's backend and sign-in service: the session, blocked users and zone
 * membership, held in memory and taken from a seed.
 */
package com.mineren.evsaren.stubs

import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.repository.UserBlockRepository
import com.mineren.evsaren.domain.repository.UserRepository
import com.mineren.evsaren.domain.repository.ZoneRepository
import com.mineren.evsaren.domain.usecase.SignOutUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable

/**
 * The backend's state at the start: the signed-in user (or none), whom they block, and their zone.
 */
@Serializable
class BackendSeed(
    val user: String? = null,
    val blockedUserIds: Set<String> = emptySet(),
    val zone: ZoneSeed? = null,
)

/**
 * A zone the user is in, with its key in base64 and its places.
 */
@Serializable
class ZoneSeed(val id: String, val key: String, val pois: List<PoiSeed> = emptyList())

/**
 * One of a zone's places; its zoneId is the zone's id.
 */
@Serializable
class PoiSeed(val id: String, val name: String, val latitude: Double, val longitude: Double, val radiusMeters: Double)

class BackendStub(seed: BackendSeed) : UserRepository, UserBlockRepository, ZoneRepository, SignOutUseCase {
    private val session = MutableStateFlow(seed.user)
    private val blocked = MutableStateFlow(seed.blockedUserIds)
    private val zoneIds = listOfNotNull(seed.zone?.id).toMutableSet()

    /** The signed-in user's id; null once the session ends. */
    val signedInUser: StateFlow<String?> = session.asStateFlow()

    override fun observeBlockedUserIds(): Flow<Set<String>> = blocked

    /** The account goes with its zone memberships; the session ends with the sign-out that follows. */
    override suspend fun deleteUser(): Result<Unit> {
        if (session.value == null) return Result.Error(IllegalStateException("Not signed in"))
        zoneIds.clear()
        return Result.Success(Unit)
    }

    override suspend fun signOut() {
        session.value = null
    }

    override suspend fun leaveZone(zoneId: String): Result<Unit> = when {
        session.value == null -> Result.Error(IllegalStateException("Not signed in"))
        !zoneIds.remove(zoneId) -> Result.Error(IllegalStateException("Not a member of zone $zoneId"))
        else -> Result.Success(Unit)
    }
}

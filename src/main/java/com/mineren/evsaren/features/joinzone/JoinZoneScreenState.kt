/*
 * Holds the join-zone screen's values: typed inputs, a joining flag, error text and code, and the
 * current device and its key.
 */
package com.mineren.evsaren.features.joinzone

import com.mineren.evsaren.core.error.RpcErrorCode
import com.mineren.evsaren.domain.models.Device
import com.mineren.evsaren.domain.models.DeviceKey

data class JoinZoneScreenState(
    val inviteCode: String = "",
    val displayName: String = "",
    val isJoining: Boolean = false,
    val error: String? = null,
    val errorCode: RpcErrorCode? = null,
    val currentDevice: Device? = null,
    val currentDeviceKey: DeviceKey? = null,
)

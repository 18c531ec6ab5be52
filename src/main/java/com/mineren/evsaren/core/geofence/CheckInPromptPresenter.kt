package com.mineren.evsaren.core.geofence

/**
 * How long a check-in prompt stays valid.
 */
const val CHECK_IN_PROMPT_TTL_MILLIS = 4 * 60 * 60 * 1000L // 4 hours

/**
 * Tag used for the check-in notification of the given POI.
 */
fun checkInNotificationTag(poiId: String): String = "fz_checkin_$poiId"

/**
 * Prompts are identified by poiId alone, the same key checkInNotificationTag builds its tag from.
 */
interface CheckInPromptPresenter {
    fun present(prompt: CheckInPrompt)
    fun dismiss(poiId: String)
}

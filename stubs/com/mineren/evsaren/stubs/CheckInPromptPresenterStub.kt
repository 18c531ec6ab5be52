/*
 * Stand-in for the system notification that shows a check-in prompt: prints it and keeps it
 * until it is dismissed.
 */
package com.mineren.evsaren.stubs

import com.mineren.evsaren.core.geofence.CHECK_IN_PROMPT_TTL_MILLIS
import com.mineren.evsaren.core.geofence.CheckInPrompt
import com.mineren.evsaren.core.geofence.CheckInPromptPresenter
import com.mineren.evsaren.core.geofence.checkInNotificationTag
import kotlin.time.Duration.Companion.milliseconds

class CheckInPromptPresenterStub : CheckInPromptPresenter {
    private val shown = mutableMapOf<String, CheckInPrompt>()

    override fun present(prompt: CheckInPrompt) {
        shown[prompt.poiId] = prompt
        println(
            "notification ${checkInNotificationTag(prompt.poiId)}: check in at ${prompt.placeName}? " +
                "(lasts ${CHECK_IN_PROMPT_TTL_MILLIS.milliseconds})"
        )
    }

    override fun dismiss(poiId: String) {
        if (shown.remove(poiId) != null) println("notification ${checkInNotificationTag(poiId)} taken down")
    }
}

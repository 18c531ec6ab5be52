/*
 * Leaves the zone named by its key on the deps' main context. A Success result calls onZoneExited;
 * an Error shows the generic error snackbar and leaves the screen as it is.
 */
package com.mineren.evsaren.features.zone.settings

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.coroutines.coroutineScope
import com.mineren.evsaren.core.di.ComponentDeps
import com.mineren.evsaren.core.error.Result
import com.mineren.evsaren.domain.models.DecryptedZoneKey
import com.mineren.evsaren.ui.snackbar.SnackbarMessage
import com.mineren.evsaren.ui.snackbar.SnackbarMessageKey
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Default implementation of the zone settings component.
 * Leaving the zone exits it on success and shows a snackbar error on failure.
 */
class DefaultZoneSettingsComponent(
    componentContext: ComponentContext,
    private val zoneKey: DecryptedZoneKey,
    private val deps: ComponentDeps,
    private val onZoneExited: () -> Unit,
) : ZoneSettingsComponent, ComponentContext by componentContext {

    /**
     * SupervisorJob keeps one failed leave from cancelling the scope for later ones. Essenty's
     * coroutineScope cancels the scope when the lifecycle is destroyed.
     */
    private val componentScope = coroutineScope(deps.mainContext + SupervisorJob())

    /**
     * Returns at once. Each call launches its own leaveZone request, and nothing stops two
     * requests from running together.
     */
    override fun onLeaveZone() {
        componentScope.launch {
            when (deps.zoneRepository.leaveZone(zoneKey.zoneId)) {
                is Result.Success -> onZoneExited()
                is Result.Error -> deps.snackbarService.show(SnackbarMessage.Error(SnackbarMessageKey.GENERIC_ERROR))
            }
        }
    }
}

package com.mineren.evsaren.core.featureflags

/**
 * Feature flag contract for Android.
 */
interface FeatureFlags {
    /**
     * Check if a feature is enabled.
     * @param feature The feature to check
     * @return true if enabled
     */
    fun isEnabled(feature: Feature): Boolean
}

package com.mineren.evsaren.core.featureflags

private const val PLATFORM_IOS = "ios"

/**
 * Implementation of FeatureFlags that returns each feature's default value.
 */
class FeatureFlagsImpl : FeatureFlags {
    /**
     * No override source is consulted, so every feature always reports its declared default.
     */
    override fun isEnabled(feature: Feature): Boolean {
        return feature.defaultEnabled
    }
}

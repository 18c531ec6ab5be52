/*
 * Checks that a fresh FeatureFlagsImpl reports each Feature's default.
 */
package com.mineren.evsaren.core.featureflags

import kotlin.test.Test
import kotlin.test.assertEquals

class FeatureFlagsImplTest {
    @Test
    fun eachFeatureReportsItsDefault() {
        Feature.entries.forEach { assertEquals(it.defaultEnabled, FeatureFlagsImpl().isEnabled(it)) }
    }
}

/*
 * Checks that the generated plural resources pick the right text for counts 1 and 5 in each
 * language, and that Res.allPluralResources holds exactly the two plurals under their bare names.
 * German is expected to give the English texts.
 */
package evsaren.compose_ui.generated.resources

import kotlinx.coroutines.test.runTest
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ThemeQualifier
import org.jetbrains.compose.resources.getPluralString
import kotlin.test.Test
import kotlin.test.assertEquals

class PluralResourcesTest {
    // getSystemResourceEnvironment() needs skiko and a display; the constructor is public in bytecode.
    private fun environment(language: String) = ResourceEnvironment::class.java.constructors.single()
        .newInstance(LanguageQualifier(language), RegionQualifier(""), ThemeQualifier.LIGHT, DensityQualifier.MDPI)
        as ResourceEnvironment

    // The texts keep their %d: they are formatted by the caller, not by Compose's %1\$d args.
    @Test
    fun pluralsPickCategoryPerLanguage() = runTest {
        val expected = mapOf(
            "en" to listOf("%d hour ago", "%d minutes ago"),
            "es" to listOf("hace %d hora", "hace %d minutos"),
            "pt" to listOf("%d hora atrás", "%d minutos atrás"),
            "de" to listOf("%d hour ago", "%d minutes ago"),
        )
        expected.forEach { (language, texts) ->
            val env = environment(language)
            // In each of these languages, a count of 1 picks the singular form and 5 the plural
            // form.
            assertEquals(texts[0], getPluralString(env, Res.plurals.time_hours_ago, 1))
            assertEquals(texts[1], getPluralString(env, Res.plurals.time_minutes_ago, 5))
        }
        // Comparing the whole key set means no other plural may be collected.
        assertEquals(setOf("time_hours_ago", "time_minutes_ago"), Res.allPluralResources.keys)
    }
}

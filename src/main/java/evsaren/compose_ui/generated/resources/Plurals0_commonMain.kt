/*
 * Defines two plural string resources for relative times in hours and minutes. Each is built
 * lazily on first use and has Spanish, Portuguese and unqualified default variants. Both are
 * exposed as extensions on Res.plurals and can be registered by key into a map the caller
 * supplies.
 */
package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/evsaren.compose_ui.generated.resources/"

/**
 * Each ResourceItem pairs a set of language qualifiers with a file path, a byte offset and a
 * length. The empty qualifier set is the fallback when no language matches.
 */
private val timeHoursAgoResource: PluralStringResource by lazy {
      PluralStringResource(
  "plurals:time_hours_ago", "time_hours_ago",
    setOf(
      ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 10, 70),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 10, 74),
      ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 10, 66),
    )
  )
}

/**
 * Each variant starts one byte past the end of the matching hours entry. For example, the default
 * hours entry spans from offset 10 for 66 bytes and ends at 76, so this entry starts at 77.
 */
private val timeMinutesAgoResource: PluralStringResource by lazy {
      PluralStringResource(
  "plurals:time_minutes_ago", "time_minutes_ago",
    setOf(
      ResourceItem(setOf(LanguageQualifier("es")), "${MD}values-es/strings.commonMain.cvr", 81, 76),
      ResourceItem(setOf(LanguageQualifier("pt")), "${MD}values-pt/strings.commonMain.cvr", 85, 84),
      ResourceItem(emptySet(), "${MD}values/strings.commonMain.cvr", 77, 76),
    )
  )
}

internal val Res.plurals.time_hours_ago: PluralStringResource
  get() = timeHoursAgoResource

internal val Res.plurals.time_minutes_ago: PluralStringResource
  get() = timeMinutesAgoResource

@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  // The keys match the plain names, without the "plurals:" prefix. Calling put again with the same
  // key overwrites the earlier entry.
  map.put("time_hours_ago", Res.plurals.time_hours_ago)
  map.put("time_minutes_ago", Res.plurals.time_minutes_ago)
}

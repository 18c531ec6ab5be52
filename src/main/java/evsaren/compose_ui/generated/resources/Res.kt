package evsaren.compose_ui.generated.resources

import org.jetbrains.compose.resources.PluralStringResource

/**
 * Entry point of the generated resources; the plural accessors extend Res.plurals.
 */
internal object Res {
    object plurals
}

private val allPlurals: Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>().apply { _collectCommonMainPlurals0Resources(this) }
}

/**
 * Every plural resource by its bare name.
 */
internal val Res.allPluralResources: Map<String, PluralStringResource>
    get() = allPlurals

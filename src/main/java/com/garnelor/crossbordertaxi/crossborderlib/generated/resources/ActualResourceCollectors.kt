/*
 * Exposes, for each resource kind, a name-keyed map of every resource in Res through the actual
 * getAll functions, each backed by a private lazily built map that is assembled on first request
 * and then reused. Drawables come from populateDrawableMap followed by addDrawables, fonts come
 * from populateFontMap, and the string, string-array and plural maps are always empty. The maps
 * are built as mutable maps but handed out typed as read-only Map.
 */
package com.garnelor.crossbordertaxi.crossborderlib.generated.resources

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal fun Res.getAllDrawableResources(): Map<String, org.jetbrains.compose.resources.DrawableResource> = allDrawableResources

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal fun Res.getAllFontResources(): Map<String, org.jetbrains.compose.resources.FontResource> = allFontResources

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal fun Res.getAllPluralStringResources(): Map<String, org.jetbrains.compose.resources.PluralStringResource> = allPluralStringResources

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal fun Res.getAllStringArrayResources(): Map<String, org.jetbrains.compose.resources.StringArrayResource> = allStringArrayResources

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal fun Res.getAllStringResources(): Map<String, org.jetbrains.compose.resources.StringResource> = allStringResources

/**
 * Built on first access by the lazy delegate, which in Kotlin's default mode synchronizes
 * initialization, so concurrent first calls still share one map.
 */
private val allDrawableResources: Map<String, org.jetbrains.compose.resources.DrawableResource> by lazy { createDrawableResources() }

private val allStringResources: Map<String, org.jetbrains.compose.resources.StringResource> by lazy { createStringResources() }

private val allStringArrayResources: Map<String, org.jetbrains.compose.resources.StringArrayResource> by lazy { createStringArrayResources() }

private val allPluralStringResources: Map<String, org.jetbrains.compose.resources.PluralStringResource> by lazy { createPluralStringResources() }

private val allFontResources: Map<String, org.jetbrains.compose.resources.FontResource> by lazy { createFontResources() }

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createDrawableResources(): Map<String, org.jetbrains.compose.resources.DrawableResource> {
  val map = mutableMapOf<String, org.jetbrains.compose.resources.DrawableResource>()
  populateDrawableMap(map)
  _collectCommonMainDrawable0Resources(map)
  return map
}

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createStringResources(): Map<String, org.jetbrains.compose.resources.StringResource> {
  // No string entries are registered, so getAllStringResources always returns an empty map.
  return mutableMapOf<String, org.jetbrains.compose.resources.StringResource>()
}

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createStringArrayResources(): Map<String, org.jetbrains.compose.resources.StringArrayResource> {
  return mutableMapOf<String, org.jetbrains.compose.resources.StringArrayResource>()
}

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createPluralStringResources(): Map<String, org.jetbrains.compose.resources.PluralStringResource> {
  return mutableMapOf<String, org.jetbrains.compose.resources.PluralStringResource>()
}

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun createFontResources(): Map<String, org.jetbrains.compose.resources.FontResource> {
  // Keys are bare file names without the font: prefix; for example, roboto_bold maps to the
  // resource whose id is font:roboto_bold.
  val map = mutableMapOf<String, org.jetbrains.compose.resources.FontResource>()
  populateFontMap(map)
  return map
}

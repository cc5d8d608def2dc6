/*
 * Makes one language provider, taken from the current Koin scope, available to a composable
 * subtree, along with the localized strings for its current language. Reading the provider's
 * language state during composition ties recomposition to language changes, which refreshes the
 * remembered strings and publishes them again through the strings local.
 */
package com.garnelor.crossbordertaxi.shared.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.garnelor.crossbordertaxi.shared.utils.getLocalStrings
import org.koin.compose.currentKoinScope

val LocalLanguageState: ProvidableCompositionLocal<LanguageProviderImpl> =
        compositionLocalOf<LanguageProviderImpl> {
            // Reading LocalLanguageState outside a LanguageProvider throws an
            // IllegalStateException instead of returning a default.
            error("No LanguageProviderImpl provided")
        }

@Composable
fun LanguageProvider(content: @Composable () -> Unit) {
    // Get current Koin scope
    val scope = currentKoinScope()

    // Get LanguageProviderImpl from scope
    val languageProvider = remember(scope) { scope.get<LanguageProviderImpl>() }

    // Get current language state
    val currentLanguage by languageProvider.currentLanguage

    // Get localized strings based on current language
    val localizedStrings =
            remember(currentLanguage) {
                println("LanguageProvider: Getting strings for language $currentLanguage")
                // Read again only when currentLanguage changes; other recompositions reuse the
                // strings read last time.
                languageProvider.getLocalizedStrings()
            }

    // Provide both the language provider and the strings to the composition
    CompositionLocalProvider(
            LocalLanguageState provides languageProvider,
            getLocalStrings() provides localizedStrings
    ) { content() }
}

/*
 * Keeps the current UI language as Compose state and saves each choice in Settings under
 * "preferred_lang". Until loadSavedLanguage runs, reads return English. setLanguage updates the
 * state and the stored value together, and getLocalizedStrings turns the current value into its
 * string set.
 */
package com.garnelor.crossbordertaxi.shared.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.garnelor.crossbordertaxi.shared.platform.getSystemLanguage
import com.garnelor.crossbordertaxi.shared.utils.Language
import com.garnelor.crossbordertaxi.shared.utils.LocalizedStrings
import com.garnelor.crossbordertaxi.shared.utils.getChineseStrings
import com.garnelor.crossbordertaxi.shared.utils.getEnglishStrings
import com.russhwolf.settings.Settings
import org.koin.core.component.KoinComponent

public class LanguageProviderImpl(
  private val settings: Settings,
) : KoinComponent {
  /**
   * Only this class can write the value, and outside code sees it through the read-only
   * currentLanguage.
   */
  private val _currentLanguage: MutableState<Language> = mutableStateOf(Language.ENGLISH)

  public val currentLanguage: State<Language> = _currentLanguage

  public fun setLanguage(newLanguage: Language) {
    println("LanguageProviderImpl: Updating language to $newLanguage")
    _currentLanguage.value = newLanguage
    settings.putString("preferred_lang", newLanguage.code)
  }

  /**
   * The when must cover every Language value, so adding a language means adding a branch here.
   */
  public fun getLocalizedStrings(): LocalizedStrings = when(currentLanguage.value) {
    Language.ENGLISH ->
      getEnglishStrings()

    Language.CHINESE ->
      getChineseStrings()
  }

  public fun loadSavedLanguage() {
    val saved = settings.getStringOrNull("preferred_lang")
    // The fallback order is the saved code, then the system locale, then English: a code fromCode
    // can't map falls through to fromLocale, and a locale it can't map falls through to ENGLISH.
    val language = Language.fromCode(saved) ?: Language.fromLocale(getSystemLanguage()) ?:
        Language.ENGLISH
    _currentLanguage.value = language
    println("LanguageProviderImpl: Initialized with $language")
  }
}

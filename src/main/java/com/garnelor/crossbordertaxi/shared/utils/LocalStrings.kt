/*
 * The composition local that carries the current language's LocalizedStrings to every screen;
 * LanguageProvider provides it, and LocalStrings, LocalLocalizedStrings and getLocalStrings() all
 * name this one local.
 */
package com.garnelor.crossbordertaxi.shared.utils

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalStrings: ProvidableCompositionLocal<LocalizedStrings> =
    staticCompositionLocalOf { getEnglishStrings() }

val LocalLocalizedStrings: ProvidableCompositionLocal<LocalizedStrings> get() = LocalStrings

@JvmName("localStrings")
fun getLocalStrings(): ProvidableCompositionLocal<LocalizedStrings> = LocalStrings

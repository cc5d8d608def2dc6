/*
 * The languages the shared apps speak, each with the code stored in the settings; fromCode and
 * fromLocale map a stored code or the system language back to one (null when unknown).
 */
package com.garnelor.crossbordertaxi.shared.utils

enum class Language(val code: String) {
    ENGLISH("en"),
    CHINESE("zh");

    companion object {
        fun fromCode(code: String?): Language? = entries.firstOrNull { it.code == code }

        fun fromLocale(language: String?): Language? =
            entries.firstOrNull { language?.lowercase()?.startsWith(it.code) == true }
    }
}

/*
 * Declares five font resources, each a lazily created FontResource exposed through an extension
 * property on Res.font, and lists them by name in populateFontMap for the font collector. Every
 * resource carries a single ResourceItem with an empty qualifier set, so the same .ttf file is
 * picked for every locale, theme and density.
 */
package com.garnelor.crossbordertaxi.crossborderlib.generated.resources

import org.jetbrains.compose.resources.FontResource

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val robotoFont: FontResource by lazy {
      FontResource("font:roboto", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto.ttf", -1, -1),
      ))
    }

public val Res.font.roboto: FontResource
  get() = robotoFont

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val robotoBold: FontResource by lazy {
      FontResource("font:roboto_bold", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto_bold.ttf", -1, -1),
      ))
    }

public val Res.font.roboto_bold: FontResource
  get() = robotoBold

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val robotoItalic: FontResource by lazy {
      FontResource("font:roboto_italic", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto_italic.ttf", -1, -1),
      ))
    }

public val Res.font.roboto_italic: FontResource
  get() = robotoItalic

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val robotoMedium: FontResource by lazy {
      FontResource("font:roboto_medium", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto_medium.ttf", -1, -1),
      ))
    }

public val Res.font.roboto_medium: FontResource
  get() = robotoMedium

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val robotoReg: FontResource by lazy {
      FontResource("font:roboto_reg", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/roboto_reg.ttf", -1, -1),
      ))
    }

public val Res.font.roboto_reg: FontResource
  get() = robotoReg

@org.jetbrains.compose.resources.InternalResourceApi
internal fun populateFontMap(map: MutableMap<String, FontResource>) {
  map["roboto"] = Res.font.roboto
  map["roboto_bold"] = Res.font.roboto_bold
  map["roboto_italic"] = Res.font.roboto_italic
  map["roboto_medium"] = Res.font.roboto_medium
  map["roboto_reg"] = Res.font.roboto_reg
}

/**
 * Same prefix that Res.getUri and Res.readBytes prepend, so item paths and raw-path reads point
 * into one composeResources directory.
 */
private const val MD: String = "composeResources/com.garnelor.crossbordertaxi.crossborderlib.generated.resources/"

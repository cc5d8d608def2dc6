/*
 * Declares the drawable resources as lazily created DrawableResource values, reachable through
 * extension properties on Res.drawable, and registers them by name for the drawable collector.
 * Each resource has one ResourceItem with no qualifiers, and its path is MD plus drawable/ plus
 * the file name.
 */
package com.garnelor.crossbordertaxi.crossborderlib.generated.resources

import org.jetbrains.compose.resources.DrawableResource

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val icWhatsappGreen: DrawableResource by lazy {
      DrawableResource("drawable:ic_whatsapp_green", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/ic_whatsapp_green.png", -1, -1),
      ))
    }

public val Res.drawable.ic_whatsapp_green: DrawableResource
  get() = icWhatsappGreen

@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private val kumcharterIntro: DrawableResource by lazy {
      DrawableResource("drawable:kumcharter_intro", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/kumcharter_intro.png", -1, -1),
      ))
    }

public val Res.drawable.kumcharter_intro: DrawableResource
  get() = kumcharterIntro

@org.jetbrains.compose.resources.InternalResourceApi
internal fun populateDrawableMap(map: MutableMap<String, DrawableResource>) {
  map["ic_whatsapp_green"] = Res.drawable.ic_whatsapp_green
  map["kumcharter_intro"] = Res.drawable.kumcharter_intro
}

private const val MD: String = "composeResources/com.garnelor.crossbordertaxi.crossborderlib.generated.resources/"

/*
 * Epoxy carousel view for chat, generated as a full-width, wrap-height model that saves its view
 * state.
 */
package com.garnelor.manjago.directchat.modelview

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelView

@ModelView(saveViewState = true, autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class ChatCarousel @JvmOverloads constructor(context: Context) : Carousel(context)

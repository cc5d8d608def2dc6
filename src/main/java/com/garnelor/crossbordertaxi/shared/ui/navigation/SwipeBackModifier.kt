/*
 * Wraps screen content in a box that slides right as the user drags, and goes back one step when a
 * drag ends far enough right. SwipeBackContainer keeps the drag offset and a dragging flag in
 * remembered state. The drag handler grows the offset, and the end handler clears the flag and
 * checks the distance. A LaunchedEffect keyed on the flag then resets the offset. handleBackPress
 * pops the navigator when more than one screen is stacked, otherwise it closes the activity. The
 * enabled flag only changes drawing: the offset, the fading and the background layer.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import com.garnelor.crossbordertaxi.shared.platform.closeActivity
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlin.math.roundToInt

/**
 * Composable qui enveloppe le contenu avec gestion du swipe-back
 */
@Composable
fun SwipeBackContainer(
    navigator: Navigator?,
    enabled: Boolean = false,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val offsetX = remember { mutableStateOf(0f) }
    val isDragging = remember { mutableStateOf(false) }
    val animatedOffsetX = remember { Animatable(0f) }

    // Animation de retour à la position 0 quand le drag se termine
    LaunchedEffect(isDragging.value) {
        if (!isDragging.value) {
            // This also runs on first composition, since isDragging starts false; the 300 ms tween
            // starts from the current offsetX and writes each frame back to it.
            animatedOffsetX.snapTo(offsetX.value)
            animatedOffsetX.animateTo(0f, animationSpec = tween(300)) { offsetX.value = value }
            offsetX.value = 0f
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Écran de fond (avec effet parallaxe)
        if (enabled && isDragging.value && offsetX.value > 0) {
            // This layer moves at a fifth of the drag distance, so an offset of 100 px shifts it
            // by 20 px.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset { IntOffset((offsetX.value * 0.2f).roundToInt(), 0) }
                    .alpha(0.8f)
                    .background(Color(0xFFFFFFFF))
            )
        }

        // Écran actuel
        Box(
            modifier = Modifier
                .fillMaxSize()
                .offset { if (enabled) IntOffset(offsetX.value.roundToInt(), 0) else IntOffset.Zero }
                .alpha(if (enabled && isDragging.value) 0.95f else 1f)
                .pointerInput(Unit) {
                    // With the Unit key this block is installed once and not restarted on
                    // recomposition; the handlers read offsetX and isDragging through
                    // MutableState, so they see current values.
                    detectDragGestures(
                        onDragStart = {
                            log("SwipeBackModifier", "🔍 DEBUG: Drag started at $it")
                            isDragging.value = true
                        },
                        onDragEnd = {
                            log("SwipeBackModifier", "🔍 DEBUG: Drag ended")
                            isDragging.value = false

                            val screenWidth = with(density) { 400.dp.toPx() }
                            val triggerThreshold = screenWidth * 0.15f

                            if (offsetX.value > triggerThreshold) {
                                // The width is fixed at 400 dp whatever the real screen is, so the
                                // trigger is 60 dp; at density 2.0 the offset must exceed 120 px.
                                log("SwipeBackModifier", "🔴 DEBUG: Swipe gesture detected! Offset: ${offsetX.value}")
                                handleBackPress(navigator)
                            }
                        },
                        onDragCancel = {
                            isDragging.value = false
                        },
                        onDrag = { change, _ ->
                            // Seuls les déplacements vers la droite accumulent le décalage
                            if (change.position.x > change.previousPosition.x) {
                                // Leftward moves are ignored rather than subtracted, so a drag of
                                // 50 px right and then 20 px left leaves the offset at 50.
                                val delta = change.position.x - change.previousPosition.x
                                offsetX.value += delta
                                log("SwipeBackModifier", "🔍 DEBUG: Drag detected - offset: ${offsetX.value}")
                            }
                        }
                    )
                }
        ) { content() }
    }
}

/**
 * Gère la navigation arrière
 */
private fun handleBackPress(navigator: Navigator?) {
    log("SwipeBackModifier", "🔍 DEBUG: Navigator items size: ${navigator?.items?.size}")
    navigator?.let {
        // A single remaining screen closes the activity instead of popping an empty stack; a null
        // navigator only logs.
        if (it.items.size > 1) {
            log("SwipeBackModifier", "🔍 DEBUG: Popping navigation stack")
            it.pop()
        } else {
            log("SwipeBackModifier", "🔍 DEBUG: Finishing activity")
            closeActivity()
        }
    } ?: log("SwipeBackModifier", "⚠️ DEBUG: Navigator is null!")
}

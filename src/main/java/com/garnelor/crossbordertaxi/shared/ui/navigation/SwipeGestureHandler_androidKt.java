/*
 * Android side of the swipe handler. It logs the navigator, caches a back callback tied to the
 * navigator, registers that callback with AndroidX BackHandler, and remembers one GestureHandler
 * for the composition. No swipe detection is installed. Back presses go through
 * onBackPressed$lambda$0 to popOrFinish, which pops the stack when more than one screen remains
 * and closes the activity otherwise. The returned GestureHandler is the same instance across
 * recompositions.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import cafe.adriel.voyager.core.screen.Screen;
import cafe.adriel.voyager.navigator.Navigator;

import com.garnelor.crossbordertaxi.shared.platform.Platform_androidKt;
import com.garnelor.crossbordertaxi.shared.utils.LoggerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SwipeGestureHandler_androidKt {
    @Composable
    @NotNull
    public static final ISwipeGestureHandler createSwipeGestureHandler(@Nullable final Navigator navigator, @Nullable Composer composer, final int i) {
        composer.F(-1001300731);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1001300731, i, -1, "com.garnelor.crossbordertaxi.shared.ui.navigation.createSwipeGestureHandler (SwipeGestureHandler.android.kt:14)");
        }
        LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: createSwipeGestureHandler called with navigator: " + navigator);
        List<Screen> items;
        Integer itemCount;
        if (navigator != null && (items = navigator.getItems()) != null) {
            itemCount = items.size();
        } else {
            itemCount = null;
        }
        LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Navigator items size: " + itemCount);
        composer.F(5004770);
        // Uses the same change test as createBackHandler. A new navigator forces a fresh callback,
        // so back presses act on the current stack rather than on an old captured one.
        boolean navigatorChanged = (((i & 14) ^ 6) > 4 && composer.l0(navigator)) || (i & 6) == 4;
        Object onBack = composer.j0();
        if (navigatorChanged || onBack == Composer.Companion.getEmpty()) {
            onBack = (Function0<Unit>) () -> onBackPressed$lambda$0(navigator);
            composer.Z(onBack);
        }
        final Function0 function0 = (Function0) onBack;
        composer.B();
        BackHandlerKt.BackHandler(false, function0, composer, 0, 1);
        composer.F(1849434622);
        Object remembered = composer.j0();
        // A local class, so the remembered instance is the only one ever built. Its dispose only
        // logs and releases nothing.
        final class GestureHandler implements ISwipeGestureHandler {
            GestureHandler() {
            }

            @Override
            public void dispose() {
                LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: SwipeGestureHandler disposed");
            }
        }
        // A new instance is built only when the value read back equals
        // Composer.Companion.getEmpty(); otherwise the earlier one is reused. Unlike onBack, it is
        // not tied to navigator.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new GestureHandler();
            composer.Z(remembered);
        }
        GestureHandler gestureHandler = (GestureHandler) remembered;
        composer.B();
        LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Gesture detector setup complete - BackHandler only (swipe gestures disabled)");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.B();
        return gestureHandler;
    }

    private static final Unit onBackPressed$lambda$0(Navigator navigator) {
        LoggerKt.logDebug("SwipeGestureHandler", "🔴 DEBUG: BackHandler callback triggered!");
        popOrFinish(navigator);
        return Unit.INSTANCE;
    }

    /**
     * Counts the stack for the log first, then decides what to do. For example, 3 screens pops to
     * 2, 1 screen closes the activity, and a null navigator only logs a warning, so the back press
     * does nothing.
     */
    private static final void popOrFinish(Navigator navigator) {
        List<Screen> items;
        Integer itemCount;
        if (navigator != null && (items = navigator.getItems()) != null) {
            itemCount = items.size();
        } else {
            itemCount = null;
        }
        LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Navigator items size: " + itemCount);
        if (navigator != null) {
            // Needs at least two entries, so the last screen is never popped; with one left, the
            // activity is closed instead.
            if (navigator.getItems().size() > 1) {
                LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Popping navigation stack");
                navigator.pop();
            } else {
                LoggerKt.logDebug("SwipeGestureHandler", "🔍 DEBUG: Finishing activity");
                Platform_androidKt.closeActivity();
            }
        } else {
            LoggerKt.logDebug("SwipeGestureHandler", "⚠️ DEBUG: Navigator is null!");
        }
    }
}

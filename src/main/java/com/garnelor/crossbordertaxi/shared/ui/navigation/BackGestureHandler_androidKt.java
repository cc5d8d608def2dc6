/*
 * Registers an AndroidX BackHandler whose callback pops the Voyager Navigator, or closes the
 * activity through Platform_androidKt when only one screen is left. The callback is cached in the
 * composition and tied to the navigator. An empty BackHandler object is returned for callers that
 * expect something to dispose.
 */
package com.garnelor.crossbordertaxi.shared.ui.navigation;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import cafe.adriel.voyager.navigator.Navigator;

import com.garnelor.crossbordertaxi.shared.platform.Platform_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BackGestureHandler_androidKt {
    @Composable
    @NotNull
    public static final BackHandler createBackHandler(@Nullable final Navigator navigator, @Nullable Composer composer, final int i) {
        composer.F(1841092459);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1841092459, i, -1, "com.garnelor.crossbordertaxi.shared.ui.navigation.createBackHandler (BackGestureHandler.android.kt:12)");
        }
        composer.F(5004770);
        // Computed from the navigator bits of i and, when those do not settle it, from the
        // composer check on navigator. A true result rebuilds the cached callback, so back presses
        // never act on an old navigator.
        boolean navigatorChanged = (((i & 14) ^ 6) > 4 && composer.l0(navigator)) || (i & 6) == 4;
        Object onBack = composer.j0();
        if (navigatorChanged || onBack == Composer.Companion.getEmpty()) {
            onBack = (Function0<Unit>) () -> createBackHandler$lambda$0$0(navigator);
            composer.Z(onBack);
        }
        final Function0 function0 = (Function0) onBack;
        composer.B();
        BackHandlerKt.BackHandler(false, function0, composer, 0, 1);
        // dispose does nothing here. The callback goes away when the BackHandler call leaves
        // composition, not through this object.
        final BackHandler backHandler = new BackHandler() {
            @Override
            public void dispose() {
            }
        };
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.B();
        return backHandler;
    }

    // Pops the navigation stack, or closes the activity when only one screen is left.
    private static final Unit createBackHandler$lambda$0$0(Navigator navigator) {
        if (navigator != null) {
            if (navigator.getItems().size() > 1) {
                navigator.pop();
            } else {
                Platform_androidKt.closeActivity();
            }
        }
        return Unit.INSTANCE;
    }
}

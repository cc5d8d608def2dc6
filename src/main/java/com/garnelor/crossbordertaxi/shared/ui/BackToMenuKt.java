/*
 * Holds the composition local through which composed content can reach a back-to-menu callback.
 * Its default supplier returns null, so content composed where nothing is provided sees no back
 * action and must handle that case.
 */
package com.garnelor.crossbordertaxi.shared.ui;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class BackToMenuKt {
    // Defaults to no back action when nothing is provided.
    @NotNull
    private static final ProvidableCompositionLocal<Function0<Unit>> LocalBackToMenu
            = CompositionLocalKt.k(null, new Function0() {
        public final Function0 invoke() {
            return null;
        }
    }, 1, null);

    @NotNull
    public static final ProvidableCompositionLocal<Function0<Unit>> getLocalBackToMenu() {
        return LocalBackToMenu;
    }
}

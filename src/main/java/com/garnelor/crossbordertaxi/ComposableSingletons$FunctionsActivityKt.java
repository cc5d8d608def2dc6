/*
 * Holds the single composable lambda for the functions screen. The key, the tracking flag set to
 * false and the body object are wrapped once when the class loads, and callers reach the wrapper
 * through getFunctionsLambda.
 */
package com.garnelor.crossbordertaxi;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$FunctionsActivityKt {
    @NotNull
    public static final ComposableSingletons$FunctionsActivityKt INSTANCE =
            new ComposableSingletons$FunctionsActivityKt();

    @NotNull
    private static Function2<Composer, Integer, Unit> functionsLambda =
            (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
                    1138441663,
                    false,
                    ComposableSingletons$FunctionsActivityKt$lambda$1138441663$1.INSTANCE
            );

    public final @NotNull Function2<Composer, Integer, Unit> getFunctionsLambda() {
        return functionsLambda;
    }
}

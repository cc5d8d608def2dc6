/*
 * Shows a driver avatar: an outer Box whose modifier combines the caller's modifier with a size, a
 * RoundedCornerShapeKt.k() shape and a fixed background colour, and which holds either a photo or
 * a placeholder text. A null or blank imageUrl takes the placeholder path, a nested Box whose text
 * size follows the avatar size. Any other URL yields a Painter through Remember_extKt.e, which is
 * drawn as an image. Bit masks in $changed and $default pick the defaults and decide whether the
 * body reruns, and recomposeDriverAvatar re-enters the function with the same arguments.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.components;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import com.seiko.imageloader.Remember_extKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class DriverAvatarKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void driverAvatar(@Nullable String imageUrl, float size, @Nullable Modifier modifier, @Nullable Composer $composer, final int $changed, final int $default) {
        // $dirty starts from $changed and keeps three bits per parameter: mask 6 for imageUrl, 48
        // for size and 384 for modifier. A defaulted parameter sets its whole mask, while an
        // unflagged one gets one of two bits from the composer's comparison, for example 4 or 2
        // for imageUrl.
        int $dirty = $changed;
        Composer $composer2 = $composer.S(-788324508);
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 6) == 0) {
            $dirty |= $composer2.E(imageUrl) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 48) == 0) {
            $dirty |= $composer2.J(size) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer2.E(modifier) ? 256 : 128;
        }
        float size2 = size;
        Modifier modifier2 = modifier;
        // 147 is 1+2+16+128 and 146 is 2+16+128, so the body is skipped only when bit 0 is clear,
        // every parameter carries the second bit of its group, and e() also returns true. For
        // instance, 148, where imageUrl compared as 4 instead of 2, masks to 144 and reruns the
        // body.
        if (($dirty & 147) != 146 || !$composer2.e()) {
            // Defaults apply only when the body runs: an omitted size becomes Dp.g(40) and an
            // omitted modifier becomes Modifier.Companion. On the skip path, size2 and modifier2
            // keep the raw arguments for the restart lambda.
            size2 = ($default & 2) != 0 ? Dp.g(40) : size;
            modifier2 = ($default & 4) != 0 ? Modifier.Companion : modifier;
            if (ComposerKt.H()) {
                ComposerKt.R(-788324508, $dirty, -1, "com.garnelor.crossbordertaxi.feature.crossborder.ui.components.DriverAvatar (DriverAvatar.kt:29)");
            }
            // The caller's modifier comes first, so the SizeKt, ClipKt and BackgroundKt calls are
            // appended after anything the caller already set.
            Modifier avatarModifier = BackgroundKt.d(ClipKt.a(SizeKt.w(modifier2, size2), RoundedCornerShapeKt.k()), ColorKt.d(4292927712L), null, 2, null);
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy measurePolicy = BoxKt.k(alignment.C(), false);
            // The outer node follows a fixed sequence: the hash key, local map and composed
            // modifier are read first, then the composer is given the factory, and each value is
            // written through Updater with its companion key. The placeholder branch repeats the
            // same sequence for its inner Box.
            int hashKeyRoot = Long.hashCode(ComposablesKt.l($composer2, 0));
            CompositionLocalMap localMap = $composer2.l();
            Modifier modifier3 = ComposedModifierKt.n($composer2, avatarModifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> factory = companion.b();
            if ($composer2.T() == null) {
                ComposablesKt.r();
            }
            $composer2.r();
            if ($composer2.Q()) {
                $composer2.r0(factory);
            } else {
                $composer2.m();
            }
            Composer $composer3 = Updater.d($composer2);
            Updater.o($composer3, measurePolicy, companion.f());
            Updater.o($composer3, localMap, companion.h());
            Updater.i($composer3, hashKeyRoot, companion.c());
            Updater.l($composer3, companion.a());
            Updater.o($composer3, modifier3, companion.g());
            // isBlank sends null, empty and whitespace-only URLs to the placeholder, so
            // Remember_extKt.e only receives a URL with a non-space character.
            if (imageUrl == null || StringsKt.isBlank(imageUrl)) {
                // No photo: show an emoji centered in the avatar
                $composer2.F(60486377);
                Modifier placeholderModifier = SizeKt.f(Modifier.Companion, 0.0f, 1, null);
                MeasurePolicy placeholderPolicy = BoxKt.k(alignment.i(), false);
                int hashKeyRoot2 = Long.hashCode(ComposablesKt.l($composer2, 0));
                CompositionLocalMap localMap2 = $composer2.l();
                Modifier modifier4 = ComposedModifierKt.n($composer2, placeholderModifier);
                Function0<ComposeUiNode> factory2 = companion.b();
                if ($composer2.T() == null) {
                    ComposablesKt.r();
                }
                $composer2.r();
                if ($composer2.Q()) {
                    $composer2.r0(factory2);
                } else {
                    $composer2.m();
                }
                Composer $composer4 = Updater.d($composer2);
                Updater.o($composer4, placeholderPolicy, companion.f());
                Updater.o($composer4, localMap2, companion.h());
                Updater.i($composer4, hashKeyRoot2, companion.c());
                Updater.l($composer4, companion.a());
                Updater.o($composer4, modifier4, companion.g());
                // The text size is size2 × 0.6, so the default 40 gives 24 and a 50 avatar gives
                // 30.
                TextKt.t("\uD83D\uDC68\u200D\uD83D\uDCBC", null, 0L, null, TextUnitKt.l(size2 * 0.6f), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer2, 6, 0, 262126);
                $composer2.p();
                $composer2.B();
            } else {
                // Each branch passes its own key to F (60486377 for the placeholder, 60115431
                // here) and closes with B; keep that pair balanced when editing either branch.
                $composer2.F(60115431);
                // $dirty & 14 passes on only imageUrl's flag bits, the ones computed from mask 6
                // above.
                Painter painter = Remember_extKt.e(imageUrl, null, 0, null, null, $composer2, $dirty & 14, 30);
                ContentScale contentScale = ContentScale.Companion.a();
                // Built from a fresh Modifier.Companion rather than modifier2, so the caller's
                // modifier reaches only the outer Box; the image repeats size2 and the shape, with
                // a Color.Companion.m() background.
                Modifier avatarPhotoModifier = BackgroundKt.d(ClipKt.a(SizeKt.w(Modifier.Companion, size2), RoundedCornerShapeKt.k()), Color.Companion.m(), null, 2, null);
                ImageKt.d(painter, "Driver Profile Photo", avatarPhotoModifier, null, contentScale, 0.0f, null, $composer2, Painter.$stable | 24624, 104);
                $composer2.B();
            }
            $composer2.p();
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        } else {
            $composer2.v();
        }
        ScopeUpdateScope endRestartGroup = $composer2.U();
        if (endRestartGroup != null) {
            float finalSize = size2;
            Modifier finalModifier = modifier2;
            endRestartGroup.a((nextComposer, force) -> recomposeDriverAvatar(imageUrl, finalSize, finalModifier, $changed, $default, nextComposer, force));
        }
    }

    /**
     * Re-enters driverAvatar with bit 0 of $changed set before RecomposeScopeImplKt.a; while that
     * bit is kept, ($dirty & 147) cannot equal 146, so the body runs again.
     */
    private static final Unit recomposeDriverAvatar(String $imageUrl, float $size, Modifier $modifier, int $changed, int $default, Composer $composer, int $force) {
        driverAvatar($imageUrl, $size, $modifier, $composer, RecomposeScopeImplKt.a($changed | 1), $default);
        return Unit.INSTANCE;
    }
}

/*
 * Draws a placeholder layout for a trip-details screen while its data is not yet shown. The layout
 * is a column padded by 15 dp that holds five bordered cards and then a row of two rounded boxes.
 * showTripDetailsLoadingSkeleton is the public entry point and forwards to the private composable.
 * That composable opens the column node, opens the row node inside it, then closes both. After the
 * body, it registers reRenderTripDetailsLoadingSkeleton as the callback that runs the same
 * function again with the original $changed value.
 */
package com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.BorderStrokeKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardDefaults;
import androidx.compose.material3.CardKt;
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
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import com.garnelor.crossbordertaxi.feature.crossborder.utils.CrossBorderAppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TripDetailsScreenKt {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final void tripDetailsLoadingSkeleton(Composer $composer, final int $changed) {
        // The integer key here is the same one passed to ComposerKt.R in the trace call below, so
        // both refer to this function's group.
        Composer restartComposer = $composer.S(1339648364);
        // When $changed is zero and restartComposer.e() also returns true, the whole layout is
        // bypassed and only restartComposer.v() runs. The restart callback below is still
        // registered on this path.
        if ($changed == 0 && restartComposer.e()) {
            restartComposer.v();
        } else {
            // The trace label names the source function and position. It is written only when
            // ComposerKt.H() is true, and the ComposerKt.Q() call near the end runs under the same
            // condition.
            if (ComposerKt.H()) {
                ComposerKt.R(1339648364, $changed, -1, "com.garnelor.crossbordertaxi.feature.crossborder.ui.tripdetails.TripDetailsLoadingSkeleton (TripDetailsScreen.kt:1304)");
            }

            // The outer column gets 15 dp of padding on its modifier, and its measure policy
            // spaces children 12 dp apart.
            Modifier modifier = PaddingKt.r(Modifier.Companion, Dp.g((float) 15));
            MeasurePolicy measurePolicy = ColumnKt.b(Arrangement.INSTANCE.G(Dp.g(12)), Alignment.Companion.u(), restartComposer, 6);
            // The key hash, the locals and the materialized modifier are read before the node
            // opens, because the updater block below writes each of them into the new node.
            int compositeKeyHash = Long.hashCode(ComposablesKt.l(restartComposer, 0));
            CompositionLocalMap localMap = restartComposer.l();
            Modifier materializedModifier = ComposedModifierKt.n(restartComposer, modifier);
            ComposeUiNode.Companion companion = ComposeUiNode.Companion;
            Function0 factory = companion.b();
            if (restartComposer.T() == null) {
                ComposablesKt.r();
            }

            // The same opening sequence is used again for the row, whether it takes the r0 branch
            // with a factory or the m() branch. The two p() calls at the end close these nodes
            // innermost first. Moving either call outside its pair changes which node the
            // following children land in.
            restartComposer.r();
            if (restartComposer.Q()) {
                restartComposer.r0((Function0) factory);
            } else {
                restartComposer.m();
            }

            // Five updater writes copy the measure policy, the locals, the key hash and the
            // modifier into the column node. Each value is paired with its own companion accessor,
            // and one call, l with companion.a(), takes no value.
            Composer columnUpdater = Updater.d(restartComposer);
            Updater.o(columnUpdater, measurePolicy, companion.f());
            Updater.o(columnUpdater, localMap, companion.h());
            Updater.i(columnUpdater, compositeKeyHash, companion.c());
            Updater.l(columnUpdater, companion.a());
            Updater.o(columnUpdater, materializedModifier, companion.g());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier modifierCompanion = Modifier.Companion;
            // fullWidthModifier, cardShape, cardColors and cardBorder are used only by the first
            // card. The four cards after it rebuild identical values inline, so a style change has
            // to be made in all five calls.
            Modifier fullWidthModifier = SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null);
            RoundedCornerShape cardShape = RoundedCornerShapeKt.h(Dp.g(12));
            CardDefaults cardDefaults = CardDefaults.INSTANCE;
            long containerColor = Color.Companion.w();
            int cardDefaultsStable = CardDefaults.$stable;
            CardColors cardColors = cardDefaults.b(containerColor, 0L, 0L, 0L, restartComposer, 6 | cardDefaultsStable << 12, 14);
            BorderStroke cardBorder = BorderStrokeKt.a(Dp.g(1), CrossBorderAppColors.INSTANCE.h());
            // The five cards differ only in their content, taken from
            // ComposableSingletons$TripDetailsScreenKt.INSTANCE in the order d, c, a, g, i. That
            // order sets their top-to-bottom position in the column.
            CardKt.g(fullWidthModifier, cardShape, cardColors, null, cardBorder, ComposableSingletons$TripDetailsScreenKt.INSTANCE.d(), restartComposer, 221190, 8);
            CardKt.g(SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null), RoundedCornerShapeKt.h(Dp.g(12)), cardDefaults.b(Color.Companion.w(), 0L, 0L, 0L, restartComposer, 6 | cardDefaultsStable << 12, 14), null, BorderStrokeKt.a(Dp.g(1), CrossBorderAppColors.INSTANCE.h()), ComposableSingletons$TripDetailsScreenKt.INSTANCE.c(), restartComposer, 221190, 8);
            CardKt.g(SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null), RoundedCornerShapeKt.h(Dp.g(12)), cardDefaults.b(Color.Companion.w(), 0L, 0L, 0L, restartComposer, 6 | cardDefaultsStable << 12, 14), null, BorderStrokeKt.a(Dp.g(1), CrossBorderAppColors.INSTANCE.h()), ComposableSingletons$TripDetailsScreenKt.INSTANCE.a(), restartComposer, 221190, 8);
            CardKt.g(SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null), RoundedCornerShapeKt.h(Dp.g(12)), cardDefaults.b(Color.Companion.w(), 0L, 0L, 0L, restartComposer, 6 | cardDefaultsStable << 12, 14), null, BorderStrokeKt.a(Dp.g(1), CrossBorderAppColors.INSTANCE.h()), ComposableSingletons$TripDetailsScreenKt.INSTANCE.g(), restartComposer, 221190, 8);
            CardKt.g(SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null), RoundedCornerShapeKt.h(Dp.g(12)), cardDefaults.b(Color.Companion.w(), 0L, 0L, 0L, restartComposer, 6 | cardDefaultsStable << 12, 14), null, BorderStrokeKt.a(Dp.g(1), CrossBorderAppColors.INSTANCE.h()), ComposableSingletons$TripDetailsScreenKt.INSTANCE.i(), restartComposer, 221190, 8);
            // fullWidthModifier is rebuilt here for the row, which spaces its children 12 dp
            // apart, the same gap as the cards use.
            fullWidthModifier = SizeKt.h(modifierCompanion, 0.0F, 1, (Object) null);
            MeasurePolicy rowMeasurePolicy = RowKt.e(Arrangement.INSTANCE.G(Dp.g(12)), Alignment.Companion.w(), restartComposer, 6);
            int rowCompositeKeyHash = Long.hashCode(ComposablesKt.l(restartComposer, 0));
            CompositionLocalMap rowLocalMap = restartComposer.l();
            Modifier rowModifier = ComposedModifierKt.n(restartComposer, fullWidthModifier);
            Function0 rowFactory = companion.b();
            if (restartComposer.T() == null) {
                ComposablesKt.r();
            }

            restartComposer.r();
            if (restartComposer.Q()) {
                restartComposer.r0((Function0) rowFactory);
            } else {
                restartComposer.m();
            }

            Composer rowUpdater = Updater.d(restartComposer);
            Updater.o(rowUpdater, rowMeasurePolicy, companion.f());
            Updater.o(rowUpdater, rowLocalMap, companion.h());
            Updater.i(rowUpdater, rowCompositeKeyHash, companion.c());
            Updater.l(rowUpdater, companion.a());
            Updater.o(rowUpdater, rowModifier, companion.g());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // Both boxes are built from identical arguments: the same 1.0F factor, 48 dp, colour
            // and 10 dp corners. This keeps the two placeholders matched in size.
            BoxKt.b(BackgroundKt.c(SizeKt.i(RowScope.q(rowScope, Modifier.Companion, 1.0F, false, 2, (Object) null), Dp.g(48)), CrossBorderAppColors.INSTANCE.l(), RoundedCornerShapeKt.h(Dp.g(10))), restartComposer, 0);
            BoxKt.b(BackgroundKt.c(SizeKt.i(RowScope.q(rowScope, Modifier.Companion, 1.0F, false, 2, (Object) null), Dp.g(48)), CrossBorderAppColors.INSTANCE.l(), RoundedCornerShapeKt.h(Dp.g(10))), restartComposer, 0);
            // The row is closed first and then the column, mirroring the order in which they were
            // opened above.
            restartComposer.p();
            restartComposer.p();
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        }

        // If updateScope is null, no restart callback is registered, and this function only runs
        // again when its caller runs it.
        ScopeUpdateScope updateScope = restartComposer.U();
        if (updateScope != null) {
            updateScope.a((recomposer, force) -> {
                return reRenderTripDetailsLoadingSkeleton($changed, recomposer, (int) force);
            });
        }
    }

    /**
     * The restart callback ignores force and calls the composable again with changed | 1 passed
     * through RecomposeScopeImplKt.a. For example, a changed of 0 becomes 1 before that call.
     */
    private static final Unit reRenderTripDetailsLoadingSkeleton(int changed, Composer composer, int force) {
        tripDetailsLoadingSkeleton(composer, RecomposeScopeImplKt.a(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * This public wrapper adds no logic and passes both arguments straight through to the private
     * composable.
     */
    public static final void showTripDetailsLoadingSkeleton(Composer $composer, int $changed) {
        tripDetailsLoadingSkeleton($composer, $changed);
    }
}

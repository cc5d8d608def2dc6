/*
 * Defines the crash-reporting port that shared code calls: a user ID and custom keys set ahead of
 * time, plus non-fatal errors and log lines. DefaultImpls.recordNonFatal lets Java callers leave
 * out arguments by passing a bit mask. It fills each omitted argument with a default and forwards
 * to the three-argument method.
 */
package com.garnelor.crossbordertaxi.shared.reporter;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Port de crash / journalisation pour le code partagé.
 */
public interface CrashReporter {

    /**
     * Associe (ou efface si null) l'ID utilisateur.
     */
    void setUserId(@Nullable String userId);

    /**
     * Définit des clés personnalisées attachées aux futurs rapports de crash.
     */
    void setCustomKeys(@NotNull Map<String, ? extends Object> keys);

    /**
     * Enregistre une erreur non-fatale avec un message optionnel et des clés personnalisées.
     */
    void recordNonFatal(@Nullable Throwable throwable,
                        @Nullable String message,
                        @NotNull Map<String, ? extends Object> keys);

    /**
     * Ajoute une ligne de log dans le rapport de crash courant.
     */
    void log(@NotNull String message);

    // ── Interop Java ─────────────────────────────────────────────────────────────

    final class DefaultImpls {
        /**
         * Each set bit in mask replaces one argument: 1 nulls throwable, 2 nulls message and 4
         * supplies an empty map. For example, mask 6 with a throwable records it with no message
         * and no keys. A non-null last argument always throws before anything is recorded.
         */
        public static void recordNonFatal(CrashReporter $this, Throwable throwable, String message,
                                          Map keys, int mask, Object ignored) {
            if (ignored != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: recordNonFatal");
            if ((mask & 1) != 0) throwable = null;
            if ((mask & 2) != 0) message = null;
            if ((mask & 4) != 0) keys = kotlin.collections.MapsKt.emptyMap();
            $this.recordNonFatal(throwable, message, keys);
        }
    }
}

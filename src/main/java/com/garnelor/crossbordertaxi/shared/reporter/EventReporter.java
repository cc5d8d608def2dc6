/*
 * Defines the event-tracking port for shared code: named events with a parameter map, and a user
 * ID plus user properties set one at a time or in bulk. DefaultImpls.logEvent lets Java callers
 * drop the params argument through a bit mask, then forwards to the two-argument method.
 */
package com.garnelor.crossbordertaxi.shared.reporter;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Port de suivi d'événements pour le code partagé.
 */
public interface EventReporter {

    /**
     * Enregistre un événement de suivi avec un dictionnaire de paramètres.
     *
     * @param name   identifiant de l'événement
     * @param params dictionnaire de paramètres — passer une map vide si inutilisé
     */
    void logEvent(@NotNull String name, @NotNull Map<String, ? extends Object> params);

    /**
     * Associe (ou efface si null) l'ID utilisateur.
     */
    void setUserId(@Nullable String userId);

    /**
     * Définit une seule propriété utilisateur.
     */
    void setUserProperty(@NotNull String key, @Nullable String value);

    /**
     * Définit plusieurs propriétés utilisateur.
     */
    void setUserProperties(@NotNull Map<String, String> properties);

    // ── Interop Java ─────────────────────────────────────────────────────────────

    final class DefaultImpls {
        /**
         * Only bit 2 of mask is read, and it replaces params with an empty map. Bit 1 is ignored,
         * so name always passes through unchanged. A non-null ignored argument throws before any
         * event is sent.
         */
        public static void logEvent(EventReporter $this, String name, Map params,
                                    int mask, Object ignored) {
            if (ignored != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: logEvent");
            if ((mask & 2) != 0) params = kotlin.collections.MapsKt.emptyMap();
            $this.logEvent(name, params);
        }
    }
}

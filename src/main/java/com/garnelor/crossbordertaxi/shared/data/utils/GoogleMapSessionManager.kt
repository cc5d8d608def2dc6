/*
 * Hands out one shared session token for Google Maps API calls and keeps the same token for 30
 * minutes from when it was issued. After that it replaces the token with a fresh UUID. The token
 * and its start time are only read or written while holding a single coroutine Mutex, so
 * concurrent callers always see a matching pair. getSessionToken renews the token only when it has
 * expired, startNewSession and clearSession reset it on demand, and isSessionValid and
 * getSessionInfo only report on it.
 */
package com.garnelor.crossbordertaxi.shared.data.utils

import com.garnelor.crossbordertaxi.shared.platform.generateUuid
import com.garnelor.crossbordertaxi.shared.utils.currentTimeMillis
import com.garnelor.crossbordertaxi.shared.utils.log
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max

/**
 * Gère les sessions pour les appels API Google Maps
 * Les sessions durent 30 minutes
 */

class GoogleMapSessionManager {

    private val mutex = Mutex()
    private var currentSessionToken: String? = null
    /**
     * A value of 0 only ever occurs together with a null token, and every validity check tests the
     * token first.
     */
    private var sessionStartTime: Long = 0L
    /**
     * Equals 1,800,000 ms.
     */
    private val sessionDurationMs: Long = 30 * 60 * 1000 // 30 minutes

    /**
     * Obtient un token de session valide
     * Réutilise le token existant s'il est encore valide, sinon en crée un nouveau
     */
    suspend fun getSessionToken(): String = mutex.withLock {
        // Example: a token issued at 1,000,000 ms is reused through 2,799,999 ms, and at 2,800,000
        // ms the strict comparison fails, so a new token is created.
        val currentTime = currentTimeMillis()

        // Vérifier si le token actuel est encore valide
        if (currentSessionToken != null &&
            (currentTime - sessionStartTime) < sessionDurationMs) {

            // Only the first 10 characters of the token are logged.
            log("GoogleMapSessionManager", "Using existing session: ${currentSessionToken?.take(10)}...")
            return currentSessionToken!!
        }

        // Créer un nouveau token
        val newToken = generateUuid()
        currentSessionToken = newToken
        sessionStartTime = currentTime

        log("GoogleMapSessionManager", "Created new session: ${newToken.take(10)}...")

        return newToken
    }

    /**
     * Force la création d'un nouveau token de session
     */
    suspend fun startNewSession(): String = mutex.withLock {
        val newToken = generateUuid()
        currentSessionToken = newToken
        sessionStartTime = currentTimeMillis()

        log("GoogleMapSessionManager", "Force started new session: ${newToken.take(10)}...")

        return newToken
    }

    /**
     * Termine la session actuelle
     */
    suspend fun clearSession() = mutex.withLock {
        log("GoogleMapSessionManager", "Clearing session: ${currentSessionToken?.take(10)}...")

        currentSessionToken = null
        sessionStartTime = 0L
    }

    /**
     * Vérifie si la session actuelle est encore valide
     */
    suspend fun isSessionValid(): Boolean = mutex.withLock {
        val currentTime = currentTimeMillis()
        return currentSessionToken != null &&
                (currentTime - sessionStartTime) < sessionDurationMs
    }

    /**
     * Informations sur la session
     */
    suspend fun getSessionInfo(): SessionInfo = mutex.withLock {
        val currentTime = currentTimeMillis()
        val remainingTimeMs = if (currentSessionToken != null) {
            // Clamped at zero once the session has expired, so after 40 minutes this gives 0
            // rather than -600,000.
            max(0L, sessionDurationMs - (currentTime - sessionStartTime))
        } else {
            0L
        }

        // Le mutex n'est pas réentrant : la validité est calculée ici sans appeler isSessionValid()
        return SessionInfo(
            sessionToken = currentSessionToken,
            isActive = currentSessionToken != null &&
                    (currentTimeMillis() - sessionStartTime) < sessionDurationMs,
            timeRemainingMs = remainingTimeMs,
            sessionStartTime = sessionStartTime
        )
    }
}

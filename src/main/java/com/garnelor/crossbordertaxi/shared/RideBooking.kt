/*
 * Holds one process-wide RideBookingConfig snapshot and hands its values to callers. Every setter,
 * updateConfig and reset build a whole new snapshot with copy or the constructor and swap it into
 * a single field, so no snapshot is ever modified in place. Getters read the field on every
 * access, so they always reflect the latest swap. publicTransportPath is the one getter that
 * reshapes its value instead of passing it through.
 */
package com.garnelor.crossbordertaxi.shared

object RideBooking {

    /**
     * Marked volatile so a snapshot written on one thread becomes visible to readers on other
     * threads.
     */
    @Volatile
    private var _config: RideBookingConfig = RideBookingConfig()

    fun setConfig(config: RideBookingConfig) {
        _config = config
    }

    /**
     * The returned object keeps its values; later setters swap in a new snapshot and leave this
     * one unchanged.
     */
    fun getConfig(): RideBookingConfig = _config

    val config: RideBookingConfig
        @JvmName("currentConfig") get() = _config

    fun getAppFlavor(): String = _config.flavor

    fun reset() {
        // A fresh default runs BookingFlowHelper.generateBookingId() again, so reset also replaces
        // sessionId.
        _config = RideBookingConfig()
    }

    // --- Convenience helpers ---

    val userId: String get() = _config.userId
    val deviceId: String get() = _config.deviceId

    val keycloakId: String get() = _config.keycloakId

    val clientVersion: Int get() = _config.clientVersion

    val sessionId: String get() = _config.sessionId

    val flavor: String get() = _config.flavor

    val appId: String get() = _config.appId

    val osType: String get() = _config.osType

    val osVersion: String get() = _config.osVersion

    // Normalized to a single leading slash and no trailing slash; empty when unset.
    val publicTransportPath: String
        get() {
            val raw = _config.publicTransportPath.orEmpty()
            // Null and empty both give "". "public-transport-sdu/" becomes
            // "/public-transport-sdu", and "/" becomes "/" and then "" once the suffix is removed.
            return if (raw.isEmpty()) "" else "/${raw.removePrefix("/")}".removeSuffix("/")
        }

    // Stores the given key as the X API key.
    fun setPublicTransportXApiKey(apiKey: String) {
        _config = _config.copy(publicTransportXApiKey = apiKey)
    }

    val publicTransportSduApiKey: String get() = _config.publicTransportSduApiKey

    val publicTransportXApiKey: String
        get() = _config.publicTransportXApiKey

    /**
     * Update all config in one place.
     */
    fun updateConfig(
        userId: String,
        deviceId: String,
        keycloakId: String,
        clientVersion: Int,
        sessionId: String,
        flavor: String,
        appId: String,
        osType: String,
        osVersion: String,
        pushToken: String,

        publicTransportProtocol: String,
        publicTransportUrl: String,
        publicTransportPort: Int?,
        publicTransportPath: String?,
        publicTransportXApiKey: String,
        publicTransportSduApiKey: String,

        isDebug: Boolean = true,
        showLog: Boolean = false
    ) {
        // Every field is passed except that a blank pushToken falls back to the current one, so
        // all other earlier values are overwritten; isDebug becomes true when the caller omits it,
        // and a null path later reads back as "".
        _config = _config.copy(
            userId = userId,
            deviceId = deviceId,
            keycloakId = keycloakId,
            clientVersion = clientVersion,
            sessionId = sessionId,
            flavor = flavor,
            appId = appId,
            osType = osType,
            osVersion = osVersion,
            // A blank pushToken keeps the existing token.
            pushToken = pushToken.takeIf { it.isNotBlank() } ?: _config.pushToken,

            publicTransportProtocol = publicTransportProtocol,
            publicTransportUrl = publicTransportUrl,
            publicTransportPort = publicTransportPort,
            publicTransportPath = publicTransportPath,
            publicTransportXApiKey = publicTransportXApiKey,
            publicTransportSduApiKey = publicTransportSduApiKey,

            isDebug = isDebug,
            showLog = showLog
        )
    }

    // -----------------------------
    // Fine-grained setters
    // -----------------------------

    fun setDeviceId(deviceId: String) {
        // Each of these setters replaces only the named field through copy and keeps all others.
        _config = _config.copy(deviceId = deviceId)
    }

    fun setFlavor(flavor: String) {
        _config = _config.copy(flavor = flavor)
    }

    fun setDebug(isDebug: Boolean) {
        _config = _config.copy(isDebug = isDebug)
    }

    fun setKeycloakId(keycloakId: String) {
        _config = _config.copy(keycloakId = keycloakId)
    }

    fun setPublicTransportUrl(url: String) {
        _config = _config.copy(publicTransportUrl = url)
    }

    fun setPushToken(pushToken: String) {
        // Unlike updateConfig, this stores blank tokens as given.
        _config = _config.copy(pushToken = pushToken)
    }

    // The host hands over each new push token; it is kept in the config like setPushToken does.
    fun updatePushToken(pushToken: String) = setPushToken(pushToken)

    // Points every back end at one server: the job-request and phone-auth APIs take
    // serverUrl + their host name, and the public-transport backend is reached the same way.
    fun setServerUrl(serverUrl: String) {
        val url = io.ktor.http.Url(serverUrl)
        _config = _config.copy(
            serverUrl = serverUrl,
            publicTransportProtocol = url.protocol.name,
            publicTransportUrl = url.host,
            publicTransportPort = url.specifiedPort.takeIf { it > 0 },
            publicTransportPath = url.encodedPath.trimEnd('/') + "/public-transport-uat.example/public-transport-sdu"
        )
    }

    fun setSessionId(sessionId: String) {
        _config = _config.copy(sessionId = sessionId)
    }

    fun setShowLog(showLog: Boolean) {
        _config = _config.copy(showLog = showLog)
    }
}

/*
 * Keeps a most-recent-first list of chosen locations as one JSON string in key-value Settings.
 * Every public call rereads and decodes the stored list, so there is no in-memory cache and no
 * required call order. Saving drops any earlier copy, puts the new entry first, keeps at most ten
 * and writes the whole list back. Failures are logged and swallowed, so callers get an empty list
 * or an unchanged store instead of an exception.
 */
package com.garnelor.crossbordertaxi.feature.kumcharter.ui.locationselection

import com.garnelor.crossbordertaxi.shared.utils.LOG
import com.russhwolf.settings.Settings
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Maximum number of recent locations kept in storage.
 */
private const val MAX_RECENT_LOCATIONS = 10

/**
 * Recent Location Manager for Cross Border Taxi.
 *
 * Manages storage and retrieval of recently selected locations.
 * Uses multiplatform-settings for cross-platform persistence.
 */
class RecentLocationManager : KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so a Settings binding must exist before any method
     * runs.
     */
    private val settings: Settings by inject()
    /**
     * Ignoring unknown keys lets stored lists with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    companion object {
        private const val RECENT_LOCATIONS_KEY = "kumcharter_recent_locations"
    }

    /**
     * A missing key and undecodable JSON both yield an empty list; the bad value stays stored
     * until the next save overwrites it.
     */
    private fun loadLocations(): List<RecentLocationEntry> {
        return try {
            val raw = settings.getStringOrNull(RECENT_LOCATIONS_KEY)
            if (raw != null) json.decodeFromString<List<RecentLocationEntry>>(raw) else emptyList()
        } catch (e: Exception) {
            LOG("RecentLocationManager", "Error loading recent locations: ${e.message}")
            emptyList()
        }
    }

    private fun KumCharterLocationOption.matchesOption(other: RecentLocationEntry): Boolean {
        return other.id == this.id
    }

    private fun KumCharterLocationOption.matchesOptionAndSubtitle(
        displayName: String?,
        other: RecentLocationEntry
    ): Boolean {
        return other.id == this.id && other.displayName == displayName
    }

    fun getRecentLocations(): List<RecentLocationEntry> = loadLocations()

    fun getRecentLocationOptions(): List<KumCharterLocationOption> =
        loadLocations().map { it.toLocationOption() }

    /**
     * Both fields must match exactly, so a null displayName matches only entries saved with a null
     * displayName.
     */
    fun findRecentLocation(locationId: String, displayName: String?): RecentLocationEntry? =
        loadLocations().find { it.id == locationId && it.displayName == displayName }

    fun saveRecentLocation(
        location: KumCharterLocationOption,
        subtitle: String? = null,
        displayName: String? = null,
        details: AddressDetails? = null
    ) {
        try {
            val existing = loadLocations().toMutableList()

            // Address-input options can appear once per displayName, while other options keep one
            // entry per identifier.
            if (location.needsAddressInput) {
                existing.removeAll { location.matchesOptionAndSubtitle(displayName, it) }
            } else {
                existing.removeAll { location.matchesOption(it) }
            }

            val entry = RecentLocationEntry(
                id = location.id,
                name = location.name,
                iconName = location.icon.name,
                description = location.description,
                hints = location.hints,
                lat = location.lat,
                lng = location.lng,
                needsAddressInput = location.needsAddressInput,
                enterAddress = location.enterAddress,
                selectDoor = location.selectDoor,
                selectedDoorLabel = subtitle,
                displayName = displayName,
                addressBuildingUnitFloor = details?.buildingUnitFloor,
                addressStreetAddress = details?.streetAddress,
                addressCity = details?.city,
                addressStateArea = details?.stateArea,
                addressPostcode = details?.postcode
            )

            // With ten stored, saving a new identifier grows the list to eleven and take drops the
            // oldest; re-saving an existing one just moves it first and keeps ten.
            existing.add(0, entry)
            val trimmed = existing.take(MAX_RECENT_LOCATIONS)
            val encoded = json.encodeToString<List<RecentLocationEntry>>(trimmed)
            settings.putString(RECENT_LOCATIONS_KEY, encoded)

            LOG("RecentLocationManager", "Saved recent location: ${location.name}, total=${trimmed.size}")
        } catch (e: Exception) {
            LOG("RecentLocationManager", "Error saving recent location: ${e.message}")
        }
    }
}

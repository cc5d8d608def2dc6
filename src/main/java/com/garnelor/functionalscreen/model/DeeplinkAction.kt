/*
 * Models a deeplink action read from JSON by Jackson, extending Action with navigation and
 * web-view settings. Each optional setting arrives in a nullable private constructor property. A
 * public property then substitutes a default when the JSON left that setting out. clone rebuilds
 * the object by passing those resolved values back into the constructor. equals and hashCode
 * compare the same resolved values, so an omitted field and one set explicitly to its default
 * compare equal.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.HashMap

/**
 * Unknown JSON keys are skipped instead of failing deserialization. The underscore-prefixed
 * properties hold the raw, possibly null JSON values, so callers should read the matching
 * unprefixed properties instead.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DeeplinkAction @JsonCreator constructor(
    @JsonProperty("deeplinkURL")
    val deeplinkURL: String,
    @JsonProperty("animation")
    private val _animation: String? = null,
    @JsonProperty("putOnBackStack")
    private val _putOnBackStack: Boolean? = null,
    @JsonProperty("clearBackStack")
    private val _clearBackStack: Boolean? = null,
    @JsonProperty("inputReturned")
    private val _inputReturned: Boolean? = null,
    @JsonProperty("params")
    val params: HashMap<String, Any?>?,
    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?,
    @JsonProperty("returnFromWeb")
    val returnFromWeb: ReturnFromWeb? = null,
    @JsonProperty("webTitle")
    private val _webTitle: Boolean? = null,
    @JsonProperty("webShare")
    private val _webShare: Boolean? = null,
    @JsonProperty("webActionBar")
    private val _webActionBar: Boolean? = null,
    @JsonProperty("webZoom")
    private val _webZoom: Boolean? = null,
    @JsonProperty("loadingScreen")
    val loadingScreen: LinearLayoutField? = null,
    @JsonProperty("loadingScreenActionBar")
    val loadingScreenActionBar: ActionBar? = null,
    @JsonProperty("placeholderId")
    val placeholderId: String? = null,
    @JsonProperty("launchScriptAndroid")
    private val _launchScriptAndroid: String? = null,
    @JsonProperty("launchScriptIOS")
    private val _launchScriptIOS: String? = null,
    @JsonProperty("pageTitle")
    private val _pageTitle: String? = null,
    @JsonProperty("pageTitleColor")
    private val _pageTitleColor: String? = null,
    @JsonProperty("pageTitleSize")
    private val _pageTitleSize: Double? = null,
    @JsonProperty("webClearCache")
    private val _webClearCache: Boolean? = null
) : Action(id, type, version, nextAction) {

    // Each default is resolved once, at construction; for example, JSON without an animation key
    // leaves _animation null, so animation becomes leftToRight. These derived properties are
    // marked @JsonIgnore so Jackson does not bind them as JSON properties of their own.
    @JsonIgnore
    val animation = _animation ?: "leftToRight"
    @JsonIgnore
    val putOnBackStack = _putOnBackStack ?: true
    @JsonIgnore
    val clearBackStack = _clearBackStack ?: false
    @JsonIgnore
    val inputReturned = _inputReturned ?: false
    @JsonIgnore
    val webTitle = _webTitle ?: true
    @JsonIgnore
    val webShare = _webShare ?: true
    @JsonIgnore
    val webActionBar = _webActionBar ?: true
    @JsonIgnore
    val webZoom = _webZoom ?: true
    @JsonIgnore
    val launchScriptAndroid = _launchScriptAndroid ?: ""
    @JsonIgnore
    val launchScriptIOS = _launchScriptIOS ?: ""
    @JsonIgnore
    val pageTitle = _pageTitle ?: ""
    @JsonIgnore
    val pageTitleColor = _pageTitleColor ?: "#ffffff"
    @JsonIgnore
    val pageTitleSize = _pageTitleSize ?: 14.0
    @JsonIgnore
    val webClearCache  = _webClearCache ?: false

    companion object {
        const val typeValue = "action:deeplink"
    }

    // super.clone supplies the base Action fields, and nextAction is passed on exactly as that
    // copy returns it.
    override fun clone(): DeeplinkAction {
        val action = super.clone()
        // HashMap's copy constructor duplicates the map, so adding or removing entries in the
        // clone's params leaves the original untouched, but the values themselves are shared
        // references.
        val newParams = if(params != null) HashMap(params) else null
        // Resolved values go back in as the raw constructor arguments, so every optional setting
        // on the clone is non-null. The nested returnFromWeb, loadingScreen and
        // loadingScreenActionBar objects are cloned, while null ones stay null.
        return DeeplinkAction(
            deeplinkURL = deeplinkURL,
            _animation = animation,
            _putOnBackStack = putOnBackStack,
            _clearBackStack = clearBackStack,
            _inputReturned = inputReturned,
            params = newParams,
            id = action.id,
            type = action.type,
            version = action.version,
            nextAction = action.nextAction,
            returnFromWeb = returnFromWeb?.clone(),
            _webTitle = webTitle,
            _webShare = webShare,
            _webActionBar = webActionBar,
            _webZoom = webZoom,
            loadingScreen = loadingScreen?.clone(),
            loadingScreenActionBar = loadingScreenActionBar?.clone(),
            placeholderId = placeholderId,
            _pageTitle = pageTitle,
            _pageTitleColor= pageTitleColor,
            _pageTitleSize = pageTitleSize,
            _webClearCache=webClearCache,
            _launchScriptAndroid = launchScriptAndroid,
            _launchScriptIOS = launchScriptIOS
        )
    }


    // Checks the subclass fields first and returns false at the first mismatch, then defers to
    // Action.equals for the shared base fields. Any object that isn't a DeeplinkAction, including
    // null, is unequal.
    override fun equals(other: Any?): Boolean {
        if (other is DeeplinkAction) {
            if (deeplinkURL != other.deeplinkURL) {
                return false
            }
            if (animation != other.animation) {
                return false
            }
            if (putOnBackStack != other.putOnBackStack) {
                return false
            }
            if (clearBackStack != other.clearBackStack) {
                return false
            }
            if (inputReturned != other.inputReturned) {
                return false
            }
            // params compares by map contents, so two separately built maps with equal entries
            // match, and two null maps match as well.
            if (params != other.params) {
                return false
            }
            if (returnFromWeb != other.returnFromWeb) {
                return false
            }
            if (webTitle != other.webTitle) {
                return false
            }
            if (webShare != other.webShare) {
                return false
            }
            if (webActionBar != other.webActionBar) {
                return false
            }
            if (webZoom != other.webZoom) {
                return false
            }
            if (loadingScreen != other.loadingScreen) {
                return false
            }
            if (loadingScreenActionBar != other.loadingScreenActionBar) {
                return false
            }
            if (placeholderId != other.placeholderId) {
                return false
            }
            if (pageTitle != other.pageTitle) {
                return false
            }
            if (pageTitleColor != other.pageTitleColor) {
                return false
            }
            if (pageTitleSize != other.pageTitleSize) {
                return false
            }
            if (webClearCache != other.webClearCache) {
                return false
            }
            if (launchScriptAndroid != other.launchScriptAndroid) {
                return false
            }
            if (launchScriptIOS != other.launchScriptIOS) {
                return false
            }
            // Reached only when every subclass field matched, so the base class settles the
            // remaining comparison.
            return super.equals(other)
        } else {
            return false
        }
    }

    // Folds Action's hash together with the same fields that equals checks, using the usual
    // multiply-by-31 step, so the order of the lines changes the result. Nullable fields
    // contribute 0 when null, which keeps equal objects hashing alike.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + deeplinkURL.hashCode()
        result = 31 * result + animation.hashCode()
        result = 31 * result + putOnBackStack.hashCode()
        result = 31 * result + clearBackStack.hashCode()
        result = 31 * result + inputReturned.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (returnFromWeb?.hashCode() ?: 0)
        result = 31 * result + webTitle.hashCode()
        result = 31 * result + webShare.hashCode()
        result = 31 * result + webActionBar.hashCode()
        result = 31 * result + webZoom.hashCode()
        result = 31 * result + (loadingScreen?.hashCode() ?: 0)
        result = 31 * result + (loadingScreenActionBar?.hashCode()?:0)
        result = 31 * result + (placeholderId?.hashCode() ?: 0)
        result = 31 * result + pageTitle.hashCode()
        result = 31 * result + pageTitleColor.hashCode()
        result = 31 * result + pageTitleSize.hashCode()
        result = 31 * result + webClearCache.hashCode()
        result = 31 * result + launchScriptAndroid.hashCode()
        result = 31 * result + launchScriptIOS.hashCode()
        return result
    }
}

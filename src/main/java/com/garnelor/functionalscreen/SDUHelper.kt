/*
 * Keeps shared state and helpers for server-driven screens in one process-wide singleton. Maps
 * keyed by screen name hold image-input view models, entered input values, and loading screens
 * with their action bars, alongside one pending back-navigation action and its params. Screens
 * register rows and values with the put and save methods, read them back with the getters, and
 * drop them with the clear and remove calls when the screen goes away. The loading-screen getters
 * remove their entry on read, so each stored value is handed out once. The other helpers fetch a
 * device location with retries, load bitmaps through Glide, turn a view's declared events into
 * listener calls plus haptic feedback, and build query strings; all maps are plain HashMaps with
 * no synchronization.
 */
package com.garnelor.functionalscreen

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.garnelor.functionalscreen.base.FusedLocationCallback
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.BaseMapItem
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.CheckBoxField
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.HapticFeedback
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.OnChangeEvent
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.OnFocusEvent
import com.garnelor.functionalscreen.model.OnIdleEvent
import com.garnelor.functionalscreen.model.OnKeyEvent
import com.garnelor.functionalscreen.model.OnLoseFocusEvent
import com.garnelor.functionalscreen.model.OnSetImageEvent
import com.garnelor.functionalscreen.model.RangeSliderField
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.model.RichContentField
import com.garnelor.functionalscreen.model.RichOptionField
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.TabField
import com.garnelor.functionalscreen.model.ToggleField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.ValueSliderField
import com.garnelor.functionalscreen.modelview.listener.EventListener
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnMapChangeListener
import com.garnelor.functionalscreen.modelview.listener.OnMapIdleListener
import com.garnelor.functionalscreen.modelview.listener.OnSetImageListener
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel
import com.garnelor.functionalscreen.viewmodel.ImageOutputQuality
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object SDUHelper {

    /**
     * Two-level map from screen name to row id to the view model built from that row. The put
     * methods fill it, getImageInputRowViewModel reads it, and clearImageInputRows drops a whole
     * screen. A second put for the same screen and row id replaces the earlier view model.
     */
    private val imageInputRowMap: HashMap<String, HashMap<String, ImageInputRowViewModel>> = HashMap()

    /**
     * Building up map of input values by screen to retrieve later on, in order to replace input value placeholders.
     * Structure: <Screen <ViewID, Value>>
     */
    private val inputData: HashMap<String, HashMap<String, Any>> = HashMap()

    private val TAG = "SDUHelper"

    /**
     * A place to save a navigation action to read back later on
     */
    private var navigateBackAction: Action? = null

    /**
     * A place to save a map of navigation params to read back later on
     */
    private var navigateBackParams: HashMap<String, Any>? = null

    /**
     * Deeplink loading screens by screen, removed when read
     */
    private val deeplinkLoadingScreens: HashMap<String, LinearLayoutField> = HashMap()

    /**
     * Action bars paired with deeplinkLoadingScreens and keyed by the same screen name. A value
     * may be null, and a stored null reads back the same as a missing key.
     */
    private val deeplinkLoadingScreenActionBars: HashMap<String, ActionBar?> = HashMap()

    /**
     * Loading screens registered for screen-params navigation. They are kept apart from the
     * deeplink ones, so the two flows never pick up each other's screen, and they are likewise
     * removed when read.
     */
    private val screenParamsLoadingScreens: HashMap<String, LinearLayoutField> = HashMap()

    /**
     * Action bars paired with screenParamsLoadingScreens; they follow the same read-once rule and
     * the same null handling as the deeplink action bars.
     */
    private val screenParamsLoadingScreenActionBars: HashMap<String, ActionBar?> = HashMap()


    /**
     * Chooses single-file or multi-file upload for a registered row. The two single-image row
     * types map to FILE, and the multi-image and file rows map to FILES. Any other row class, a
     * null rowValue, or no view model at all for the screen and row pair falls through to FILES
     * with a warning logged, so callers always get a value and never null.
     */
    fun getFileUploadType(screen: String, rowId: String): SubmitFileAction.UploadType {
        Log.i(TAG, "getFileUploadType - screen: $screen, rowId: $rowId")

        val imageInputRowViewModel = getImageInputRowViewModel(screen, rowId)

        if (imageInputRowViewModel != null) {
            val row = imageInputRowViewModel.row
            if (row != null) {
                val rowClass = row.javaClass.simpleName
                val rowType = row.type

                Log.i(TAG, "getFileUploadType - found row: $rowClass, type: $rowType")

                return when (row) {
                    is ImageInputRow -> SubmitFileAction.UploadType.FILE
                    is ImageInputRowV2 -> SubmitFileAction.UploadType.FILE
                    is ImagesInputRow -> SubmitFileAction.UploadType.FILES
                    is ImagesInputRowV2 -> SubmitFileAction.UploadType.FILES
                    is FilesInputRow -> SubmitFileAction.UploadType.FILES
                    else -> {
                        Log.w(
                            TAG,
                            "getFileUploadType: row is not ImageInputRow, ImageInputRowV2, ImagesInputRow, ImagesInputRowV2 or FilesInputRow - row class: $rowClass, type: $rowType"
                        )
                        SubmitFileAction.UploadType.FILES
                    }
                }
            }
        }

        Log.w(
            TAG,
            "getFileUploadType: ImageInputRowViewModel is null for screen: $screen, rowId: $rowId"
        )
        return SubmitFileAction.UploadType.FILES
    }

    /**
     * Returns null when the screen never registered a row, has been cleared, or has no row with
     * this id.
     */
    fun getImageInputRowViewModel(
        screen: String,
        rowId: String
    ): ImageInputRowViewModel? {
        return imageInputRowMap[screen]?.get(rowId)
    }

    /**
     * When the screen has stored values, the live map itself is returned, so changes the caller
     * makes write through to the store. Otherwise a fresh empty map is returned that is never
     * stored, so writes to it are lost.
     */
    fun getInputData(screen: String): HashMap<String, Any> {
        return inputData[screen] ?: HashMap()
    }

    /**
     * A missing screen and a missing id both give null. Stored values are typed as non-null Any,
     * so null always means absent, never a stored null.
     */
    fun getInputValue(screen: String, id: String): Any? {
        if (inputData.containsKey(screen) && inputData[screen]?.containsKey(id) == true) {
            return inputData[screen]?.get(id)
        }

        return null
    }

    /**
     * A compression size on the view model wins: it is converted with toInt() and returned as a
     * COMPRESSION_SIZE target. Otherwise the result is IMAGE_QUALITY, taken from the view model,
     * or 100 when the view model or its quality value is missing. For example, an unknown row id
     * yields IMAGE_QUALITY 100.
     */
    fun getImageOutputQuality(screen: String, rowId: String): ImageOutputQuality {
        val imageInputRowViewModel = getImageInputRowViewModel(screen, rowId)

        imageInputRowViewModel?.compressSize?.let { compressSizeValue ->
            return ImageOutputQuality(
                type = ImageOutputQuality.Type.COMPRESSION_SIZE,
                value = compressSizeValue.toInt(),
            )
        }

        return ImageOutputQuality(
            type = ImageOutputQuality.Type.IMAGE_QUALITY,
            value = imageInputRowViewModel?.imageQuality ?: 100,
        )
    }

    /**
     * The back-navigation params and the back-navigation action live in separate slots. Clearing
     * one leaves the other untouched, and each setter overwrites any earlier value, so only the
     * latest pending back navigation is kept.
     */
    fun clearNavigateBackParams() {
        navigateBackParams = null
    }

    fun setNavigateBackParams(navigateBackParams: HashMap<String, Any>?) {
        SDUHelper.navigateBackParams = navigateBackParams
    }

    fun getNavigateBackParams(): HashMap<String, Any>? {
        return navigateBackParams
    }

    fun setNavigateBackAction(action: Action) {
        navigateBackAction = action
    }

    fun getNavigateBackAction(): Action? {
        return navigateBackAction
    }

    @JvmStatic
    fun clearNavigateBackAction() {
        navigateBackAction = null
    }

    /**
     * A later set for the same screen replaces a loading screen that has not been read yet.
     */
    fun setDeeplinkLoadingScreen(screen: String, loadingScreen: LinearLayoutField) {
        deeplinkLoadingScreens[screen] = loadingScreen
    }

    /**
     * Read-once: the entry is removed before returning, so a second call for the same screen
     * returns null until the screen is set again.
     */
    fun getDeeplinkLoadingScreen(screen: String): LinearLayoutField? {
        val loadingScreen = deeplinkLoadingScreens[screen]
        deeplinkLoadingScreens.remove(screen)
        return loadingScreen
    }

    fun setDeeplinkLoadingScreenActionBar(screen: String, actionBar: ActionBar?) {
        deeplinkLoadingScreenActionBars[screen] = actionBar
    }

    /**
     * The entry is removed whether or not a value was present. A stored null and a missing key
     * both return null.
     */
    fun getDeeplinkLoadingScreenActionBar(screen: String): ActionBar? {
        val actionBar = deeplinkLoadingScreenActionBars[screen]
        deeplinkLoadingScreenActionBars.remove(screen)
        return actionBar
    }

    fun setScreenParamsLoadingScreen(screen: String, loadingScreen: LinearLayoutField) {
        screenParamsLoadingScreens[screen] = loadingScreen
    }

    /**
     * Same read-once rule as getDeeplinkLoadingScreen, but applied to the separate screen-params
     * store.
     */
    fun getScreenParamsLoadingScreen(screen: String): LinearLayoutField? {
        val loadingScreen = screenParamsLoadingScreens[screen]
        screenParamsLoadingScreens.remove(screen)
        return loadingScreen
    }

    fun setScreenParamsLoadingScreenActionBar(screen: String, actionBar: ActionBar?) {
        screenParamsLoadingScreenActionBars[screen] = actionBar
    }

    fun getScreenParamsLoadingScreenActionBar(screen: String): ActionBar? {
        val actionBar = screenParamsLoadingScreenActionBars[screen]
        screenParamsLoadingScreenActionBars.remove(screen)
        return actionBar
    }


    /**
     * Wraps the row in a view model through fromImageInputRow and files it under screen and row
     * id. The screen's inner map is created on the first row for that screen. Other rows already
     * registered for the screen keep their entries, while a row with the same id is replaced.
     */
    fun putImageInputRow(screen: String, row: ImageInputRow) {
        if (imageInputRowMap.containsKey(screen)) {
            imageInputRowMap[screen]?.set(
                row.id,
                ImageInputRowViewModel.fromImageInputRow(row)
            ) ?: run {
                val map = HashMap<String, ImageInputRowViewModel>()
                map[row.id] = ImageInputRowViewModel.fromImageInputRow(row)

                imageInputRowMap[screen] = map
            }
        } else {
            val value = HashMap<String, ImageInputRowViewModel>()
            value[row.id] = ImageInputRowViewModel.fromImageInputRow(row)

            imageInputRowMap[screen] = value
        }
    }

    /**
     * Same filing rules as putImageInputRow, but the view model comes from fromImageInputRowV2,
     * and getFileUploadType later maps this row to FILE.
     */
    fun putImageInputRowV2(screen: String, row: ImageInputRowV2) {
        if (imageInputRowMap.containsKey(screen)) {
            imageInputRowMap[screen]?.set(
                row.id,
                ImageInputRowViewModel.fromImageInputRowV2(row)
            ) ?: run {
                val map = HashMap<String, ImageInputRowViewModel>()
                map[row.id] = ImageInputRowViewModel.fromImageInputRowV2(row)

                imageInputRowMap[screen] = map
            }
        } else {
            val map = HashMap<String, ImageInputRowViewModel>()
            map[row.id] = ImageInputRowViewModel.fromImageInputRowV2(row)

            imageInputRowMap[screen] = map
        }
    }


    /**
     * Same filing rules as putImageInputRow with the fromImagesInputRow factory. getFileUploadType
     * maps this multi-image row to FILES.
     */
    fun putImagesInputRow(screen: String, row: ImagesInputRow) {
        if (imageInputRowMap.containsKey(screen)) {
            imageInputRowMap[screen]?.set(
                row.id,
                ImageInputRowViewModel.fromImagesInputRow(row)
            ) ?: run {
                val map = HashMap<String, ImageInputRowViewModel>()
                map[row.id] = ImageInputRowViewModel.fromImagesInputRow(row)

                imageInputRowMap[screen] = map
            }
        } else {
            val map = HashMap<String, ImageInputRowViewModel>()
            map[row.id] = ImageInputRowViewModel.fromImagesInputRow(row)

            imageInputRowMap[screen] = map
        }
    }


    /**
     * Same filing rules as putImageInputRow with the fromImagesInputRowV2 factory.
     * getFileUploadType maps this row to FILES.
     */
    fun putImagesInputRowV2(screen: String, row: ImagesInputRowV2) {
        if (imageInputRowMap.containsKey(screen)) {
            imageInputRowMap[screen]?.set(
                row.id,
                ImageInputRowViewModel.fromImagesInputRowV2(row)
            ) ?: run {
                val map = HashMap<String, ImageInputRowViewModel>()
                map[row.id] = ImageInputRowViewModel.fromImagesInputRowV2(row)

                imageInputRowMap[screen] = map
            }
        } else {
            val map = HashMap<String, ImageInputRowViewModel>()
            map[row.id] = ImageInputRowViewModel.fromImagesInputRowV2(row)

            imageInputRowMap[screen] = map
        }
    }

    /**
     * Drops every image-row view model of the screen at once. Afterwards getFileUploadType falls
     * back to FILES for those rows, and getImageOutputQuality falls back to quality 100.
     */
    fun clearImageInputRows(screen: String) {
        imageInputRowMap.remove(screen)
    }

    /**
     * Turns Glide's callback-based load into a suspend function. The coroutine suspends until
     * onResourceReady delivers the decoded bitmap, then resumes with it, or with null when the
     * load fails. DiskCacheStrategy.ALL
     * lets Glide keep both source and transformed data on disk, so repeated loads of the same URI
     * can skip fetching it again.
     */
    suspend fun loadBitmap(
        context: Context,
        imageUri: String
    ) = suspendCoroutine<Bitmap?> { continuation ->
        Glide.with(context)
            .asBitmap()
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .load(imageUri)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    continuation.resume(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    continuation.resume(null)
                }

                // CustomTarget requires this override. The bitmap goes straight to the
                // continuation and is not held by this target, so there is nothing here to
                // release.
                override fun onLoadCleared(
                    placeholder: Drawable?
                ) {
                }

            })
    }

    /**
     * Removes one value and ignores unknown screens or ids. The screen's map stays even when it
     * becomes empty. The !! cannot throw here, because the key was just checked and the map holds
     * no null values.
     */
    fun removeInputValue(screen: String, id: String) {
        if (this.inputData.containsKey(screen)) {
            if (this.inputData[screen]!!.containsKey(id)) {
                Log.d(TAG, "removeInputValue: screen: $screen | id: $id")

                this.inputData[screen]!!.remove(id)
            }
        }
    }


    /**
     * Drops all values of the screen at once, so a later getInputData for it returns a fresh empty
     * map.
     */
    fun removeInputValues(screen: String) {
        if (this.inputData.containsKey(screen)) {
            Log.d(TAG, "removeInputValue: $screen")

            this.inputData.remove(screen)
        }
    }

    /**
     * Stores or overwrites the value under screen and view id, and creates the screen's map on the
     * first save. getInputValue reads single values back, and getInputData returns the screen's
     * whole map.
     */
    fun saveInputValue(
        screen: String,
        id: String,
        value: Any,
    ) {
        if (inputData.containsKey(screen)) {
            inputData[screen]?.set(id, value)
        } else {
            val value1 = HashMap<String, Any>()
            value1[id] = value
            inputData[screen] = value1
        }

        var inputData = ""
        this.inputData.forEach { (screenId, screenValues) ->
            inputData += screenId
            screenValues.forEach { (viewId, viewValue) ->
                inputData += "[$viewId : $viewValue]"
            }
        }
    }

    /**
     * Returns null for null, empty or non-numeric text instead of throwing. For example, "42"
     * gives 42, while "4.2", "abc" and "3000000000" give null: parseInt accepts only an optional
     * sign and decimal digits, and the last value overflows Int.
     */
    fun parseIntOrNull(value: String?): Int? {
        return try {
            if (value == null || value.isEmpty()) null else Integer.parseInt(value)
        } catch (nfe: NumberFormatException) {
            null
        }
    }

    /**
     * Asks the fused provider for its cached last location first. A non-null result goes straight
     * to the callback, while null leads to a live request in onLocationReceived. retryCount bounds
     * how often that live request may restart the whole sequence: with the default 3 there are up
     * to four live attempts before onError. Permission is not checked here, hence the lint
     * suppression, so the caller must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    fun getLocationWithFusedlocation(
        context: Context,
        callback: FusedLocationCallback,
        retryCount: Int = 3 // number of retries left
    ) {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)

        // A failed task goes straight to reportLocationFailure with no retry. Only a null location
        // leads to a retry.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                onLocationReceived(callback, fusedLocationClient, retryCount, context, location)
            }
            .addOnFailureListener { exception ->
                reportLocationFailure(callback, exception)
            }
    }

    /**
     * Processes the received location and triggers a location update if necessary.
     */
    @SuppressLint("MissingPermission")
    private fun onLocationReceived(
        callback: FusedLocationCallback,
        fusedLocationClient: FusedLocationProviderClient,
        retryCount: Int,
        context: Context,
        location: Location?
    ) {
        if (location != null) {
            callback.onLocationChanged(location)
        } else {
            // Requests high-accuracy updates every 5000 ms, at most every 2000 ms. The callback
            // unregisters itself on its first result or unavailability report, so in effect this
            // waits for a single fix.
            val locationRequest = LocationRequest.create().apply {
                interval = 5000
                fastestInterval = 2000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                object : LocationCallback() {
                    // A location result, or a report that location is unavailable, removes the
                    // updates. A null fix
                    // then restarts from lastLocation with one fewer retry, or reports an error
                    // once retryCount has reached 0. For example, a call started with 1 retries
                    // once and then calls onError.
                    override fun onLocationResult(locationResult: LocationResult) {
                        fusedLocationClient.removeLocationUpdates(this)
                        val location = locationResult?.lastLocation
                        if (location != null) {
                            callback.onLocationChanged(location)
                        } else {
                            if (retryCount > 0) {
                                getLocationWithFusedlocation(
                                    context,
                                    callback,
                                    retryCount - 1
                                ) // Retry with reduced retryCount
                            } else {
                                callback.onError("Unable to retrieve location after retries. Please try again.")
                            }
                        }
                    }

                    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                        // Unavailable location uses up one retry, just like a null fix, but gives
                        // its own error message once no retries remain.
                        if (!locationAvailability.isLocationAvailable) {
                            fusedLocationClient.removeLocationUpdates(this)
                            if (retryCount > 0) {
                                getLocationWithFusedlocation(
                                    context,
                                    callback,
                                    retryCount - 1
                                ) // Retry with reduced retryCount
                            } else {
                                callback.onError("Location services are unavailable. Please check your settings.")
                            }
                        }
                    }
                },
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Reports a location failure to the callback.
     */
    private fun reportLocationFailure(callback: FusedLocationCallback, exception: Exception) {
        // Passes the exception's localized message through, or a generic text when the exception
        // has none.
        callback.onError(exception.localizedMessage ?: "Unknown error occurred")
    }

    /**
     * Reads cached fixes from the platform LocationManager without asking for new ones, so the
     * result may be old or null. The early return fires only when GPS is enabled and neither fine
     * nor coarse location permission has been granted.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(mContext: Context): Location? {
        val locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Get GPS and network status
        val isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // Ensure permissions are granted
        if (isGPSEnabled && ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null // Permissions not granted
        }

        // Try to fetch GPS location
        val gpsLocation: Location? = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        // Try to fetch Network location
        val networkLocation = if (isNetworkEnabled) {
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        } else {
            null
        }

        // Determine the best available location
        return when {
            // Accuracy is a radius in meters, so a smaller value is better. With GPS at 12 m and
            // network at 40 m the GPS fix is returned; with GPS at 50 m and network at 20 m the
            // network fix is returned. On a tie, GPS is kept.
            gpsLocation != null && networkLocation != null -> {
                // Return the more accurate location
                if (gpsLocation.accuracy > networkLocation.accuracy) networkLocation else gpsLocation
            }

            gpsLocation != null -> gpsLocation
            networkLocation != null -> networkLocation
            else -> null // No location available
        }
    }

    /**
     * With htmlEnabled, HtmlCompat parses the text in compact mode: tags become spans, and block
     * elements are separated by single line breaks. Otherwise the raw description is returned, and
     * any markup shows up as literal text.
     */
    fun getLabelText(labelfield: LabelField): CharSequence {
        if (labelfield.htmlEnabled) {
            return HtmlCompat.fromHtml(labelfield.text.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        } else {
            return labelfield.text.description
        }
    }

    /**
     * Handles every event declared on the view, in list order. Each event goes to the matching
     * listener method only when the listener implements that interface, so event types the
     * listener does not support are skipped without error. Haptic feedback is applied to every
     * event, whether or not a listener handled it. A null or empty events list does nothing.
     */
    @JvmStatic
    fun dispatchViewEvents(field: BaseView, listener: EventListener, context: Context?) {
        field.events?.forEach { event ->
            if (event is OnClickEvent) {
                // The tracking description prefers the view's visible text. Labelled controls use
                // their label text and fall back to the view id when the label or its text is
                // null; labels and rich content use their own text; any other view type uses the
                // id.
                val trackClickEvent = TrackClickEvent()
                trackClickEvent.baseViewId = field.id
                trackClickEvent.baseViewType = field.type
                when (field) {
                    is LabelField -> {
                        trackClickEvent.baseViewDescription = field.text.description
                    }
                    is ButtonField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is RichContentField -> {
                        trackClickEvent.baseViewDescription = field.description.text.description
                    }
                    is CheckBoxField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is ToggleField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is RichOptionField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is ValueSliderField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is RangeSliderField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    is RatingField -> {
                        trackClickEvent.baseViewDescription = field.label?.text?.description ?: field.id
                    }
                    else -> {
                        trackClickEvent.baseViewDescription = field.id
                    }
                }

                if (listener is OnClickListener) {
                    listener.onClick(field.id, event.action, trackClickEvent, (event as OnClickEvent).tracking)
                }
            } else if (event is OnKeyEvent) {
                if (listener is OnKeyListener) {
                    listener.onEventTextChange(field.id, event.action)
                }
            } else if (event is OnFocusEvent) {
                if (listener is OnFocusListener) {
                    listener.onEventFocusChanged(field.id, event.action)
                }
            } else if (event is OnChangeEvent) {
                if (listener is OnMapChangeListener) {
                    listener.onMapChanged(field.id, event)
                }
            } else if (event is OnIdleEvent) {
                if (listener is OnMapIdleListener) {
                    listener.onMapIdle(field.id, event)
                }
            } else if (event is OnSetImageEvent) {
                if (listener is OnSetImageListener) {
                    listener.onSetImage(field.id, event.action)
                }
            } else if (event is OnLoseFocusEvent) {
                if (listener is OnLoseFocusListener) {
                    listener.onEventLoseFocusChanged(field.id, event.action)
                }
            }

            // Runs after the listener call has returned. With a null context,
            // performHapticFeedback does nothing.
            event.hapticFeedback?.let {
                performHapticFeedback(context, it)
            }
        }
    }

    /**
     * Same dispatch as dispatchViewEvents, but for map items. The click tracking description is
     * always the item id, never a text.
     */
    @JvmStatic
    fun dispatchMapItemEvents(field: BaseMapItem, listener: EventListener, context: Context?) {
        field.events?.forEach { event ->
            if (event is OnClickEvent) {
                val trackClickEvent = TrackClickEvent()
                trackClickEvent.baseViewId = field.id
                trackClickEvent.baseViewType = field.type
                trackClickEvent.baseViewDescription = field.id
                if (listener is OnClickListener) {
                    listener.onClick(field.id, event.action, trackClickEvent, event.tracking)
                }
            } else if (event is OnKeyEvent) {
                if (listener is OnKeyListener) {
                    listener.onEventTextChange(field.id, event.action)
                }
            } else if (event is OnFocusEvent) {
                if (listener is OnFocusListener) {
                    listener.onEventFocusChanged(field.id, event.action)
                }
            } else if (event is OnChangeEvent) {
                if (listener is OnMapChangeListener) {
                    listener.onMapChanged(field.id, event)
                }
            } else if (event is OnIdleEvent) {
                if (listener is OnMapIdleListener) {
                    listener.onMapIdle(field.id, event)
                }
            } else if (event is OnSetImageEvent) {
                if (listener is OnSetImageListener) {
                    listener.onSetImage(field.id, event.action)
                }
            } else if (event is OnLoseFocusEvent) {
                if (listener is OnLoseFocusListener) {
                    listener.onEventLoseFocusChanged(field.id, event.action)
                }
            }

            event.hapticFeedback?.let {
                performHapticFeedback(context, it)
            }
        }
    }

    /**
     * Gets the vibrator through VibratorManager on API 31 (S) and later, and through the older
     * VIBRATOR_SERVICE below that. A null context means no vibration and no logging.
     */
    fun performHapticFeedback(context: Context?, hapticFeedback: HapticFeedback) {
        context?.let {
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibratorManager.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            }

            // Durations below 1 ms fall back to 50 ms. For example, 0 becomes 50, while 120 stays
            // 120.
            val duration = if (hapticFeedback.duration < 1) 50L else hapticFeedback.duration // ms
            // amplitude is needed for Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            val amplitude = when {
                // Amplitude is clamped to what createOneShot accepts. Values below 1 become
                // DEFAULT_AMPLITUDE, which leaves the strength to the device, and values above 255
                // become 255. For example, 300 gives 255, 0 gives the default, and 128 stays 128.
                hapticFeedback.amplitude < 1 -> VibrationEffect.DEFAULT_AMPLITUDE
                hapticFeedback.amplitude > 255 -> 255
                else -> hapticFeedback.amplitude
            }

            // check if the device supports vibration control with a specific amplitude (Android 8.0+)
            if (vibrator.hasAmplitudeControl()) {
                val vibrationEffect = VibrationEffect.createOneShot(duration, amplitude)
                vibrator.vibrate(vibrationEffect)
                Log.d(TAG, "getHapticFeedback: duration[$duration] amplitude[$amplitude]")
            } else {
                // Without amplitude control, only the duration is used, through the older
                // vibrate(long) overload.
                @Suppress("DEPRECATION")
                vibrator.vibrate(duration)
                Log.d(TAG, "getHapticFeedback: duration[$duration]")
            }
        }
    }

    /**
     * Tabs dispatch only click events, with the tab id as the tracking description. Other event
     * types on a tab reach no listener, but their haptic feedback still runs.
     */
    fun dispatchTabEvents(field: TabField, listener: EventListener, context: Context?) {
        field.events?.forEach { event ->
            if (event is OnClickEvent) {
                val trackClickEvent = TrackClickEvent()
                trackClickEvent.baseViewId = field.id
                trackClickEvent.baseViewType = field.type
                trackClickEvent.baseViewDescription = field.id
                if (listener is OnClickListener) {
                    listener.onClick(field.id, event.action, trackClickEvent, event.tracking)
                }
            }

            event.hapticFeedback?.let {
                performHapticFeedback(context, it)
            }
        }
    }

    /**
     * Stops all label timers of a screen in two stores: count-down timers are cancelled, and
     * count-up subscriptions are disposed. Each screen entry is then removed, so a later call for
     * the same screen only logs that nothing is held. Call this when the screen is torn down, so
     * no timer keeps running for views that are gone.
     */
    fun cancelLabelTimers(screen: String) {
        val labelCountDownTimersMap = com.garnelor.functionalscreen.labelCountDownTimersMap
        if (labelCountDownTimersMap.containsKey(screen)) {
            val screenTimers = labelCountDownTimersMap.get(screen)
            screenTimers?.forEach { (labelId, timer) ->
                timer.cancel()
                Log.d(TAG, "labelCountDownTimersMap cancel timer - screen: $screen - id: $labelId")
            }
            labelCountDownTimersMap.remove(screen)
            Log.d(TAG, "labelCountDownTimersMap remove $screen")
        } else {
            Log.d(TAG, "labelCountDownTimersMap not contains $screen")
        }

        val labelCountUpTimersMap = com.garnelor.functionalscreen.labelCountUpTimersMap
        if (labelCountUpTimersMap.containsKey(screen)) {
            val screenTimers = labelCountUpTimersMap.get(screen)
            screenTimers?.forEach { (labelId, disposable) ->
                disposable.dispose()
                Log.d(TAG, "labelCountUpTimersMap dispose countup disposable - screen: $screen - id: $labelId")
            }
            labelCountUpTimersMap.remove(screen)
            Log.d(TAG, "labelCountUpTimersMap remove $screen")
        } else {
            Log.d(TAG, "labelCountUpTimersMap not contains $screen")
        }
    }

    /**
     * Appends params to a Uri builder, skipping keys contained in [paramsInUrl]. Nested maps are appended recursively.
     */
    @JvmStatic
    /**
     * A polyline's path may hold several encoded polylines, one after another separated by commas
     * (the encoding itself never uses a comma); an empty or missing path gives none.
     */
    fun splitPolyline(path: String?): List<String> =
        path?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()

    @JvmStatic
    fun appendParamsToUri(builder: Uri.Builder, map: HashMap<String, out Any?>, paramsInUrl: Set<String>) {
        // Nested maps are flattened: their keys become top-level query parameters with no prefix,
        // and the same skip set applies. For example, {"a":"1","n":{"b":2}} with an empty skip set
        // yields a=1&b=2. A key that appears at two levels is appended twice, and the parameter
        // order follows HashMap iteration, which is unspecified.
        for (param in map) {
            if (param.value is String) {
                if (!paramsInUrl.contains(param.key)) {
                    builder.appendQueryParameter(param.key, param.value as String)
                }
            } else if (param.value is HashMap<*, *>) {
                @Suppress("UNCHECKED_CAST")
                appendParamsToUri(builder, param.value as HashMap<String, Any>, paramsInUrl)
            } else {
                // Values that are neither strings nor maps are written with toString(). For
                // example, a Boolean true becomes "true", and a list appears in its bracketed
                // toString form.
                if (!paramsInUrl.contains(param.key)) {
                    builder.appendQueryParameter(param.key, param.value.toString())
                }
            }
        }
    }
}

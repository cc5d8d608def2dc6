/*
 * Hosts a Google Maps fragment inside a ConstraintLayout and draws the content of a MapContent
 * model onto it: markers with loaded and scaled icons, encoded polylines and polygons, a camera
 * bound or zoom, and padding and margins. setup stores the listener, the location and the content,
 * then adds the fragment. When the fragment reports that it is ready, onMapInitialized wires the
 * move, marker and cluster listeners and runs applyMapContent; later changes come in through
 * updateMapContent or the per-feature action methods. Bitmap loading and polyline diffing run on
 * Dispatchers.Default coroutines, and map mutations are switched back to Dispatchers.Main. Camera
 * state captured when a move ends feeds getMapBoundData and setZoom.
 */
package com.garnelor.functionalscreen.view

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SDUHelper
import com.garnelor.functionalscreen.base.FusedLocationCallback
import com.garnelor.functionalscreen.model.Bound
import com.garnelor.functionalscreen.model.BoundMapAction
import com.garnelor.functionalscreen.model.Dimension
import com.garnelor.functionalscreen.model.LoadMarkersAction
import com.garnelor.functionalscreen.model.LoadPolygonAction
import com.garnelor.functionalscreen.model.LoadPolylinesAction
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.MapMarker
import com.garnelor.functionalscreen.model.MapPolygon
import com.garnelor.functionalscreen.model.MapPolyline
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.Zoom
import com.garnelor.functionalscreen.modelview.listener.OnFloatingButtonChangeListener
import com.garnelor.functionalscreen.modelview.listener.OnMapChangeListener
import com.garnelor.functionalscreen.modelview.listener.OnMapIdleListener
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.view.map.GoogleMapFragment
import com.garnelor.functionalscreen.view.map.GoogleMapMarker
import com.garnelor.functionalscreen.view.map.GoogleMapPolyline
import com.garnelor.functionalscreen.view.map.MapHelper
import com.garnelor.functionalscreen.view.map.Polyline
import com.garnelor.functionalscreen.view.map.listener.OnClusterMarkerClickListener
import com.garnelor.functionalscreen.view.map.listener.OnMapInitializedListener
import com.garnelor.functionalscreen.view.map.listener.OnMapMoveListener
import com.garnelor.functionalscreen.view.map.model.LatLng
import com.garnelor.functionalscreen.view.map.model.MapSettings
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.view.map.model.PolylineValues
import kotlin.jvm.internal.Ref

class FunctionalScreenMapView : ConstraintLayout, OnMapInitializedListener {
    val TAG = "SduMap"

    /**
     * Set in setup; the init callback and the click and listener wiring dereference it, so setup
     * must run first.
     */
    internal lateinit var mListener: Listener
    /**
     * Read by createMapFragment and applyMapContent, so it must be assigned before the fragment is
     * created; requestCurrentLocation checks isInitialized before using it.
     */
    private lateinit var mMapContent: MapContent
    internal var mMapFragment: GoogleMapFragment? = null
    /**
     * Gate for applyMapContent: content given before the fragment is ready is stored only, and it
     * is applied from onMapInitialized.
     */
    private var mIsMapInitialized = false
    /**
     * True between onCameraMove and onCameraIdle, so callers can tell whether a camera move is in
     * progress.
     */
    var mapMovedByUser = false
    /**
     * 18.7 is also the default level that setZoom compares against and animates to when no zoom is
     * given.
     */
    private var mCurrentZoomLevel = 18.7
    private var mCurrentBound: Bound? = null
    private var mCurrentTilt: Double = 0.0
    /**
     * Defaults to 0,0 rather than null, so the location fallbacks in setZoom always have a
     * coordinate, even before any fix arrives.
     */
    private var mCenterLatLng: LatLng = LatLng(0.0, 0.0)
    private var mCurrentLocation: LatLng = LatLng(0.0, 0.0)

    /**
     * Set only at the end of applyMapContent, so the first setZoom call (inside that method) still
     * sees false and takes the initial-camera branch.
     */
    private var mIsMapContentSet = false

    /**
     * Single callback the host implements: map change and idle events, clicks, floating-button
     * changes, marker and cluster-marker clicks, plus a readiness signal sent after the first
     * applyMapContent.
     */
    interface Listener :
        OnMapChangeListener,
        OnMapIdleListener,
        com.garnelor.functionalscreen.modelview.listener.OnClickListener,
        OnFloatingButtonChangeListener,
        GoogleMap.OnMarkerClickListener,
        OnClusterMarkerClickListener {
        fun onMapInitialized()
    }

    // drawn polylines and polygons, and scaled marker bitmaps
    private var mPolylines: MutableList<Polyline> = mutableListOf()
    /**
     * Only polygons added through addEncodedPolygon and addPolygonWithHoles are tracked here, so
     * clearPolygons removes exactly those.
     */
    private var mPolygons: MutableList<Polygon> = mutableListOf()
    /**
     * Keyed by url plus requested width and height, so the same icon at two sizes is stored twice;
     * failed loads are not cached and are retried.
     */
    private val markerBitmapCache = HashMap<String, Bitmap>()


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // attachToRoot is true, so the inflated children become direct children of this
        // ConstraintLayout, including the R.id.mapView container used by createMapFragment.
        LayoutInflater.from(context).inflate(R.layout.functional_screen_map, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.functional_screen_map, this, true)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.functional_screen_map, this, true)
    }

    /**
     * Entry point; the fragment is created here but only reports readiness later, so content is
     * applied from onMapInitialized rather than from this call.
     */
    fun setup(
        childFragmentManager: FragmentManager,
        map: MapContent,
        location: Location?,
        listener: Listener
    ) {
        mListener = listener
        // A null location keeps the previous value, 0,0 by default, which then becomes the
        // fragment's initial camera target.
        if (location != null) {
            mCurrentLocation = LatLng(location.latitude, location.longitude)
        }
        mMapContent = map
        // Must come after mMapContent is assigned, because createMapFragment reads its flags.
        createMapFragment(childFragmentManager)
    }

    /**
     * Only stores the coordinate; the camera does not move until setZoom falls back to it.
     */
    fun updateCurrentLocation(lat: Double, lng: Double) {
        mCurrentLocation = LatLng(lat, lng)
    }

    /**
     * Before initialization the new content is only stored, because applyMapContent returns early.
     */
    fun updateMapContent(map: MapContent) {
        mMapContent = map
        applyMapContent()
    }

    /**
     * A bound wins over a zoom when both are present, which matches the order used in
     * applyMapContent.
     */
    fun applyBoundMapAction(action: BoundMapAction) {
        if (action.bound != null) {
            setBound(action.bound, action.animate)
        } else {
            setZoom(action.zoom, action.animate)
        }
    }

    /**
     * @return a HashMap containing current map bound
     */
    fun getMapBoundData(): HashMap<String, Any> {
        return hashMapOf(
            "northEast" to ((mCurrentBound?.northEast ?: "") as Any),
            "southWest" to ((mCurrentBound?.southWest ?: "") as Any),
            "zoomLevel" to (mCurrentZoomLevel as Any)
        )
    }

    /**
     * Resolves the icon from the nested icon object first and from the flat fields second; when
     * selected, each selected value falls back to the unselected one. A marker with no url, or a
     * dimension lacking width or height, is never added.
     */
    fun createMarker(mapMarker: MapMarker, selected: Boolean) {
        var markerUrl: String? = mapMarker.icon?.url ?: mapMarker.iconUrl
        var markerDimension: Dimension? = mapMarker.icon?.dimension ?: mapMarker.dimension

        if (selected) {
            markerUrl = mapMarker.selectedIcon?.url ?: mapMarker.selectedIconUrl ?: markerUrl
            markerDimension =
                mapMarker.selectedIcon?.dimension ?: mapMarker.selectedDimension ?: markerDimension
        }

        markerUrl?.let {
            // Loading and scaling can block, so it runs off the main thread; addMarker is called
            // back on Main and may receive a null bitmap if loading failed.
            CoroutineScope(Dispatchers.Default).launch {
                createMarkerIcon(markerDimension, it, mapMarker, selected, markerUrl)
            }
        }
    }

    /**
     * decodes a path in the encoded polyline format
     */
    fun decodePolyline(encoded: String): ArrayList<LatLng>? {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        while (index < len) {
            try {
                var b: Int
                var shift = 0
                var result = 0
                do {
                    // Subtracting 63 restores the chunk; bit 0x20 means more chunks follow, and
                    // the low five bits are placed at increasing shifts.
                    b = encoded[index++].code - 63
                    result = result or (b and 0x1f shl shift)
                    shift += 5
                } while (b >= 0x20)
                // Zig-zag decode: odd values are negative. For example, result 3 gives (3 shr
                // 1).inv() = -2, and result 4 gives 2.
                val dlat = if ((result and 1) != 0) (result shr 1).inv() else result shr 1
                // Values are deltas from the previous point, so lat and lng are running sums
                // across the whole string.
                lat += dlat

                shift = 0
                result = 0
                do {
                    b = encoded[index++].code - 63
                    result = result or (b and 0x1f shl shift)
                    shift += 5
                } while (b >= 0x20)
                val dlng = if ((result and 1) != 0) (result shr 1).inv() else result shr 1
                lng += dlng

                // Dividing by 1E5 gives degrees; for example, an accumulated lat of 3850000
                // becomes 38.5.
                val p = LatLng(
                    (lat.toDouble() / 1E5),
                    (lng.toDouble() / 1E5)
                )
                poly.add(p)
            } catch (e: Exception) {
                break
            }
        }
        return poly
    }

    fun findGoogleMapMarker(marker: Marker): GoogleMapMarker? {
        return mMapFragment?.findMarker(marker)
    }

    fun isMapReady(): Boolean {
        return mMapFragment?.isMapReady() ?: false
    }

    /**
     * Append mode keeps existing markers and replaces only those in the action; replace mode
     * removes markers missing from the list, and an empty list clears the map. A null list does
     * nothing in either mode. The given marker, if any, is drawn as selected.
     */
    fun loadMarkers(action: LoadMarkersAction, marker: GoogleMapMarker?) {
        mMapFragment?.run {
            if (action.appendMarkers) {
                action.markers?.let {
                    if (it.isNotEmpty()) {
                        removeUpdatedMarkers(it)
                        createMarkers(it, marker)
                    }
                }
            } else {
                action.markers?.let {
                    if (it.isEmpty()) {
                        clearMap()
                    } else {
                        removeOutdatedMarkers(it)
                        createMarkers(it, marker)
                    }
                }
            }
        }
    }

    fun setTiltAngle(angle: Double) {
        mCurrentTilt = angle
        mMapFragment?.setMaxZoom(mCurrentTilt)
    }

    /**
     * Taking the marker out of its cluster keeps it visible on its own while the rest of the
     * markers stay clustered.
     */
    fun selectMarker(marker: Marker) {
        mMapFragment?.removeFromCluster(marker)
    }

    /**
     * Polygons are cleared before loading only when the action asks for it; otherwise new ones are
     * added on top of the tracked ones.
     */
    fun handlePolygonAction(action: LoadPolygonAction) {
        mMapFragment?.let {
            if (action.clearPolygons) {
                clearPolygons()
            }
            action.polygons?.let { p -> loadPolygons(p) }
        }
    }

    /**
     * Unlike applyMapContent, polylines are not cleared first, so loadPolylines' diffing keeps
     * lines that have not changed and redraws only the new ones.
     */
    fun handlePolylinesAction(action: LoadPolylinesAction) {
        mMapFragment?.let {
            action.polylines?.let { p ->
                loadPolylines(p)
            }
        }
    }

    fun setTrafficEnabled(enabled: Boolean) {
        mMapFragment?.setScrollEnabled(enabled)
    }

    /**
     * Does nothing before setup has supplied content. Errors from the location provider are
     * ignored; a fix updates mCurrentLocation even when no permission check passes.
     */
    fun requestCurrentLocation() {
        if (this::mMapContent.isInitialized) {
            SDUHelper.getLocationWithFusedlocation(context, object :
                FusedLocationCallback {
                override fun onError(errDesc: String) {
                }

                override fun onLocationChanged(location: Location) {
                    mCurrentLocation = LatLng(location.latitude, location.longitude)
                    // Enabling the my-location layer without either location permission throws a
                    // SecurityException in the Maps SDK, so it is set only after one of the two
                    // checks passes.
                    if (ContextCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                            context,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        mMapFragment?.map?.isMyLocationEnabled =
                            mMapContent.showCurrentLocation ?: true
                    }
                }
            })
        }
    }

    /**
     * Keeps the current zoom level and always animates; the !! throws if setup has not created the
     * fragment.
     */
    fun moveMap(lat: Double, lng: Double) {
        mCenterLatLng = LatLng(lat, lng)
        mMapFragment!!.animateCamera(
            mCenterLatLng,
            mCurrentZoomLevel,
            true,
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                }

                override fun onCancel() {
                }
            }
        )
    }

    fun showMarker(marker: GoogleMapMarker) {
        mMapFragment?.setMarkers(listOf(marker))
    }

    /**
     * Called by the fragment once the map is ready, after createMapFragment registered this view.
     * Listeners are wired before applyMapContent so markers and polygons drawn there are already
     * clickable, and the host is told only after content is applied.
     */
    override fun onMapInitialized() {
        mIsMapInitialized = true
        val timerMapMoving = Ref.ObjectRef<Timer>().apply { element = Timer() }
        val timerMapIdle = Ref.ObjectRef<Timer>().apply { element = Timer() }

        mMapFragment!!.setOnClickListener(mListener)
        mMapFragment!!.setOnMapMoveListener(object : OnMapMoveListener {
            override fun onMapMoveEnd() {
                // Captures the camera state after every completed move; these fields are what
                // getMapBoundData returns and what setZoom compares against.
                mCurrentZoomLevel = mMapFragment!!.currentLongitude
                mCenterLatLng = mMapFragment!!.cameraCenter
                val bounds = mMapFragment!!.visibleBounds
                // The Bound is rebuilt from the visible region with null padding, so
                // getMapBoundData reports what is actually on screen rather than the last
                // requested bound.
                mCurrentBound = Bound(
                    com.garnelor.functionalscreen.model.LatLng(
                        bounds.northeast.latitude,
                        bounds.northeast.longitude
                    ),
                    com.garnelor.functionalscreen.model.LatLng(
                        bounds.southwest.latitude,
                        bounds.southwest.longitude
                    ),
                    null
                )
                mCurrentTilt = mMapFragment!!.currentZoom
                // Passes the content's view events to the helper after each completed move, with a
                // callback that resets the idle timer.
                SDUHelper.dispatchViewEvents(
                    mMapContent,
                    MapMoveEndIdleListener(timerMapIdle, this@FunctionalScreenMapView),
                    context
                )
                // Clusters are recomputed for the new zoom and region once movement ends rather
                // than on every frame.
                mMapFragment?.refreshClusters()
            }

            override fun onCameraMove() {
                mapMovedByUser = true
            }

            override fun onCameraIdle() {
                mapMovedByUser = false
            }

            override fun onMapMoving() {
                // Fires repeatedly during a move, dispatching the same content events with a
                // callback that resets the moving timer.
                SDUHelper.dispatchViewEvents(
                    mMapContent,
                    MapMovingListener(this@FunctionalScreenMapView, timerMapMoving),
                    context
                )
            }
        })

        mMapFragment!!.setOnMarkerClickListener(mListener)
        mMapFragment!!.setOnClusterMarkerClickListener(mListener)
        applyMapContent()
        mListener.onMapInitialized()
    }

    /**
     * Padding is used only when at least four values are given, in left, top, right, bottom order,
     * converted from dp to px. The bound is stored even if the camera cannot move yet, and the
     * camera moves only once the view has a non-zero size, because fitting bounds needs a measured
     * map.
     */
    private fun setBound(bound: Bound?, animate: Boolean) {
        bound?.let {
            var padding = Rect(0, 0, 0, 0)
            val boundPadding = it.padding
            if (boundPadding != null && boundPadding.size > 3) {
                padding = Rect(
                    BitmapUtils.dpToPx(boundPadding[0].toFloat(), context),
                    BitmapUtils.dpToPx(boundPadding[1].toFloat(), context),
                    BitmapUtils.dpToPx(boundPadding[2].toFloat(), context),
                    BitmapUtils.dpToPx(boundPadding[3].toFloat(), context)
                )
            }
            mCurrentBound = it
            if (width > 0 && height > 0) {
                mMapFragment?.let { mapFragment ->
                    val boundsList = mutableListOf<LatLng>()
                    // The two corners are enough for zoomToBounds to compute the enclosing
                    // rectangle.
                    boundsList.add(LatLng(it.northEast.lat, it.northEast.lng))
                    boundsList.add(LatLng(it.southWest.lat, it.southWest.lng))
                    mapFragment.zoomToBounds(boundsList, padding, animate)
                }
            }
        }
    }

    /**
     * Runs as a diff: drawn lines absent from the new list are removed, new entries already drawn
     * are dropped, and only the rest are drawn. Identity is id plus path plus color, so changing
     * only width, zIndex or tag does not trigger a redraw.
     */
    private fun loadPolylines(polyLines: List<MapPolyline>) {
        CoroutineScope(Dispatchers.Default).launch {
            val polylinesToLoad = polyLines.toMutableList()
            removeNonExistPolylines(polylinesToLoad)
            cleanPolylines(polylinesToLoad)
            polylinesToLoad.forEach { polyline ->
                setPolylines(
                    SDUHelper.splitPolyline(polyline.path),
                    polyline.color ?: "#525252",
                    polyline.id,
                    polyline.thickness,
                    polyline.zIndex,
                    polyline.style ?: "solid"
                )
            }
        }
    }

    /**
     * Locks on this view, because drawn results are appended from Main-context blocks started by
     * separate Default coroutines.
     */
    @Synchronized
    private fun addPolylines(polylines: MutableList<Polyline>) {
        mPolylines.addAll(polylines)
    }

    /**
     * Mutates the caller's list in place: every entry matching a drawn GoogleMapPolyline on id,
     * path and color is removed, so it is not drawn again. Other Polyline types are ignored.
     */
    private fun cleanPolylines(polyLines: MutableList<MapPolyline>) {
        val polyLinesToRemove = mutableListOf<MapPolyline>()
        // Iterates over a snapshot so the loop does not walk the live list while other coroutines
        // add to it.
        val loadedPolylines = synchronized(this) { ArrayList(mPolylines) }
        for (drawnPolyline in loadedPolylines) {
            if (drawnPolyline is GoogleMapPolyline) {
                val drawnPolylineValues = drawnPolyline.getPolylineValues()
                val polyline = polyLines.find {
                    it.id == drawnPolylineValues.id
                            && it.path == drawnPolylineValues.path
                            && it.color == drawnPolylineValues.color
                }
                if (polyline != null) {
                    polyLinesToRemove.add(polyline)
                }
            }
        }
        polyLines.removeAll(polyLinesToRemove)
    }

    /**
     * Each element of paths produces one drawPolyline call, whose points are that element
     * decoded; the element itself is passed as the last argument. Only results the
     * fragment actually returns are tracked for later removal.
     */
    private suspend fun setPolylines(
        paths: List<String>,
        color: String,
        id: String,
        width: Double?,
        zIndex: Int,
        tag: String
    ) {
        paths.forEach { path ->
            val newPolylines = mutableListOf<LatLng>()
            listOf(path).forEach { polyline ->
                val decoded = decodePolyline(polyline)
                if (decoded != null) {
                    newPolylines.addAll(decoded)
                }
            }
            withContext(Dispatchers.Main) {
                mMapFragment?.drawPolyline(
                    ArrayList(newPolylines),
                    parseColorWithAlpha(color, true),
                    id,
                    width ?: 3.0,
                    zIndex,
                    tag,
                    PolylineValues(id, path, color)
                )?.let {
                    addPolylines(mutableListOf(it))
                }
            }
        }
    }

    /**
     * Map objects must be removed on the main thread; tracking entries are dropped only after all
     * removals finish.
     */
    private suspend fun removePolylines(
        polyLines: MutableList<Polyline>
    ) {
        polyLines.forEach { polyLine ->
            withContext(Dispatchers.Main) {
                polyLine.remove()
            }
        }
        synchronized(this) { mPolylines.removeAll(polyLines) }
    }

    /**
     * Drawn GoogleMapPolylines whose id, path and color match nothing in the new list are erased
     * from the map and from tracking; the incoming list itself is not changed.
     */
    private suspend fun removeNonExistPolylines(polyLines: MutableList<MapPolyline>) {
        val toRemove = mutableListOf<Polyline>()
        val current = synchronized(this) { mPolylines.toMutableList() }
        for (currentPolyline in current) {
            if (currentPolyline is GoogleMapPolyline) {
                val currentPolylineValues = currentPolyline.getPolylineValues()
                val polylineExist = polyLines.find {
                    it.id == currentPolylineValues.id
                            && it.path == currentPolylineValues.path
                            && it.color == currentPolylineValues.color
                }
                if (polylineExist == null) {
                    toRemove.add(currentPolyline)
                }
            }
        }
        removePolylines(toRemove)
    }

    /**
     * Synchronous and unconditional; applyMapContent calls it before loadPolylines, so a full
     * content update redraws every line.
     */
    @Synchronized
    private fun clearPolylines() {
        mPolylines.forEach {
            it.remove()
        }
        mPolylines.clear()
    }

    private fun clearPolygons() {
        mPolygons.forEach {
            it.remove()
        }
        mPolygons.clear()
    }

    /**
     * Used when the polygon has a single encoded path; the module's LatLng is converted to the
     * Maps SDK type. A null path still calls addPolygon, with an empty point list. Stroke width is
     * converted from dp to px.
     */
    private fun addEncodedPolygon(polygon: MapPolygon, clickable: Boolean) {
        val pathEncoded = mutableListOf<com.google.android.gms.maps.model.LatLng>()
        polygon.polygonPath?.let {
            decodePolyline(it)?.forEach { googleLatLng ->
                pathEncoded.add(
                    com.google.android.gms.maps.model.LatLng(
                        googleLatLng.latitude,
                        googleLatLng.longitude
                    )
                )
            }
        }
        mMapFragment?.addPolygon(
            pathEncoded,
            polygon.strokeColor,
            BitmapUtils.dpToPx(
                polygon.strokeWidth.toFloat(),
                context
            ).toDouble(),
            polygon.fillColor,
            polygon.zIndex,
            polygon.id,
            clickable
        )?.let {
            mPolygons.add(it)
        }
    }

    /**
     * Used when polygonPath is empty; path is decoded as the perimeter and each hole string as its
     * own ring. A hole that fails to decode is added as an empty ring.
     */
    private fun addPolygonWithHoles(polygon: MapPolygon, clickable: Boolean) {
        //first path is the perimeter
        val path = mutableListOf<com.google.android.gms.maps.model.LatLng>()
        polygon.path?.let {
            decodePolyline(it)?.forEach { googleLatLng ->
                path.add(
                    com.google.android.gms.maps.model.LatLng(
                        googleLatLng.latitude,
                        googleLatLng.longitude
                    )
                )
            }
        }

        val holes = mutableListOf<List<com.google.android.gms.maps.model.LatLng>>()
        polygon.holes?.forEach { hole ->
            val h = mutableListOf<com.google.android.gms.maps.model.LatLng>()
            decodePolyline(hole)?.forEach { googleLatLng ->
                h.add(
                    com.google.android.gms.maps.model.LatLng(
                        googleLatLng.latitude,
                        googleLatLng.longitude
                    )
                )
            }
            holes.add(h)
        }
        mMapFragment?.addPolygonWithHoles(
            path,
            holes,
            polygon.strokeColor,
            BitmapUtils.dpToPx(
                polygon.strokeWidth.toFloat(),
                context
            ).toDouble(),
            polygon.fillColor,
            polygon.zIndex,
            polygon.id,
            clickable
        )?.let {
            mPolygons.add(it)
        }
    }

    /**
     * Clickability is decided once for the whole list: if any polygon has an OnClickEvent, every
     * polygon in the call is added as clickable, and the list is also passed to drawPolygons with
     * the listener.
     */
    private fun loadPolygons(polygons: List<MapPolygon>) {
        val clickable = hasClickablePolygon(polygons)
        if (polygons.isNotEmpty()) {
            polygons.forEach { p ->
                if (p.polygonPath.isNullOrEmpty()) {
                    //this means the polygon is drawn with both a perimeter and holes
                    addPolygonWithHoles(p, clickable)
                } else {
                    addEncodedPolygon(p, clickable)
                }
            }
        }
        //only when at least one polygon is clickable
        if (clickable) {
            mMapFragment?.drawPolygons(polygons, mListener, context)
        }
    }

    /**
     * Returns true as soon as one polygon has an OnClickEvent among its events; an empty list or
     * polygons with null or empty events give false.
     */
    private fun hasClickablePolygon(polygons: List<MapPolygon>): Boolean {
        if (polygons.isEmpty()) return false
        var clickable = false
        for (polygon in polygons) {
            val events = polygon.events
            if (!events.isNullOrEmpty()) {
                for (event in events) {
                    if (event is OnClickEvent) {
                        clickable = true
                        // Leaves only the inner loop; the outer loop keeps scanning, but the
                        // result stays true.
                        break
                    }
                }
            }
        }
        return clickable
    }

    /**
     * Despite the parameter names, the values are the marker dimensions in dp: they are converted
     * to pixels and the loaded bitmap is scaled to exactly that size, with filtering. For example,
     * 24 by 32 dp on a density-2 screen gives 48 by 64 px.
     */
    internal suspend fun getScaledMarkerBitmap(
        url: String,
        scaleFactorWidth: Float,
        scaleFactorHeight: Float
    ): Bitmap? {
        // The key uses the dp values, so the same icon requested at another size gets its own
        // cache entry.
        val key = "$url:$scaleFactorWidth:$scaleFactorHeight"
        markerBitmapCache[key]?.let {
            return it
        }

        val width = BitmapUtils.dpToPx(scaleFactorWidth, context)
        val height = BitmapUtils.dpToPx(scaleFactorHeight, context)
        // A failed load returns null without caching, so the next request for the same key tries
        // again.
        val bitmap: Bitmap = SDUHelper.loadBitmap(context, url) ?: return null

        val result = Bitmap.createScaledBitmap(bitmap, width, height, true)
        markerBitmapCache[key] = result
        return result
    }

    /**
     * Duplicates are dropped by id and ids already on the map are skipped, so repeated loads do
     * not stack markers. Only the entry whose id equals the given marker's id is drawn selected.
     */
    private fun createMarkers(markers: List<MapMarker>, marker: GoogleMapMarker?) {
        val cleanList = markers.removeDuplicate()
        cleanList.forEach {
            mMapFragment?.let { mapFragment ->
                if (!mapFragment.hasMarker(it.id)) {
                    if (marker != null && marker.id == it.id) {
                        createMarker(it, true)
                    } else {
                        createMarker(it, false)
                    }
                }
            }
        }
    }

    /**
     * Keeps the first occurrence of each id in its original order; for example, ids a, b, a, c
     * give a, b, c.
     */
    private fun List<MapMarker>.removeDuplicate(): List<MapMarker> {
        val seen = hashSetOf<String>()
        val result = mutableListOf<MapMarker>()

        for (item in this) {
            if (item.id !in seen) {
                result.add(item)
                seen.add(item.id)
            }
        }

        return result.toList()
    }

    /**
     * Runs only once per view; later calls keep the existing fragment. Each missing flag defaults
     * to true, except tilt and traffic, which default to false.
     */
    private fun createMapFragment(childFragmentManager: FragmentManager) {
        if (mMapFragment == null) {
            val latLng = mCurrentLocation
            val showCurrentLocation = mMapContent.showCurrentLocation ?: true
            val showCurrentLocationButton = mMapContent.showCurrentLocationButton ?: true
            val showCompassButton = mMapContent.showCompassButton ?: true
            val allowZoom = mMapContent.allowZoom ?: true
            val allowPinch = mMapContent.allowPinch ?: true
            val allowRotate = mMapContent.allowRotate ?: true
            val allowScroll = mMapContent.allowScroll ?: true
            val allowTilt = mMapContent.allowTilt ?: false
            val showTraffic = mMapContent.showTraffic ?: false
            val clustering = mMapContent.cluster

            val settings = MapSettings(
                showCurrentLocation,
                showCurrentLocationButton,
                showCompassButton,
                allowZoom,
                allowPinch,
                allowRotate,
                allowScroll,
                allowTilt,
                showTraffic,
                clustering
            )

            mMapFragment = if (latLng == null) {
                MapHelper.newMapFragment(settings)
            } else {
                // The camera opens at the stored location, 0,0 when no location was supplied to
                // setup.
                MapHelper.newMapFragmentAt(latLng, MapHelper.getDefaultZoom(context), settings)
            }

            mMapFragment?.let {
                // commit is asynchronous, so the fragment attaches later; the listener set right
                // after is in place before the map can report readiness.
                childFragmentManager.beginTransaction().replace(R.id.mapView, it)
                    .commit()
            }
            mMapFragment!!.setOnMapInitializedListener(this)
        }
    }

    /**
     * Applies the whole content in a fixed order: padding, margins, camera, markers, polylines,
     * polygons, floating buttons. Does nothing until the map is initialized. The camera step runs
     * before mIsMapContentSet becomes true, which changes how setZoom behaves on the first call.
     */
    private fun applyMapContent() {
        if (!mIsMapInitialized) return

        mMapContent.padding?.let {
            // Fewer than four padding values leave the current padding unchanged, while margins in
            // the same situation are reset to zero.
            if (it.size >= 4) {
                mMapFragment!!.setPadding(
                    Rect(
                        BitmapUtils.dpToPx(it[0].toFloat(), context),
                        BitmapUtils.dpToPx(it[1].toFloat(), context),
                        BitmapUtils.dpToPx(it[2].toFloat(), context),
                        BitmapUtils.dpToPx(it[3].toFloat(), context)
                    )
                )

            }
        }

        mMapContent.margin?.let {
            if (it.size >= 4) {
                (this.layoutParams as LayoutParams).setMargins(
                    BitmapUtils.dpToPx(it[0].toFloat(), context),
                    BitmapUtils.dpToPx(it[1].toFloat(), context),
                    BitmapUtils.dpToPx(it[2].toFloat(), context),
                    BitmapUtils.dpToPx(it[3].toFloat(), context)
                )
            } else {
                resetMapMargin()
            }
        } ?: run {
            resetMapMargin()
        }

        val animate = mMapContent.animate
        // The camera is never animated here, whatever the content's animate flag says.
        if (mMapContent.bound != null) {
            setBound(mMapContent.bound, false)
        } else {
            setZoom(mMapContent.zoom, false)
        }
        // A null or empty marker list clears the map; otherwise markers missing from the list are
        // removed before new ones are added, with none selected.
        if (mMapContent.markers != null && !mMapContent.markers.isNullOrEmpty()) {
            mMapContent.markers?.let {
                mMapFragment!!.removeOutdatedMarkers(it)
                createMarkers(it, null)
            }
        } else {
            mMapFragment!!.clearMap()
        }
        //clear already existing polylines
        clearPolylines()
        mMapContent.polylines?.let { polylines -> loadPolylines(polylines) }
        //clear already existing polygons
        clearPolygons()
        mMapContent.polygons?.let { polygons -> loadPolygons(polygons) }

        // The visibility flag passed is true when the content has no floating buttons, alongside
        // the button list itself (empty when null).
        mListener.onFloatingButtonChanged(
            ViewModelFloatingButtons(
                mMapContent.floatingButtons ?: mutableListOf(),
                mMapContent.floatingButtons.isNullOrEmpty()
            )
        )
        mIsMapContentSet = true
    }

    private fun resetMapMargin() {
        (this.layoutParams as LayoutParams).setMargins(0, 0, 0, 0)
    }

    /**
     * Three cases. If content was already applied and the current level equals the requested level
     * (18.7 when absent), only the center changes, with no zoom change. Otherwise a given zoom
     * animates to its center and level, and its center must be non-null. With no zoom, the camera
     * goes to the current location at 18.7 only on the first application. For example, a current
     * level of 15.0 with a null zoom after content is set changes nothing.
     */
    private fun setZoom(zoom: Zoom?, animate: Boolean) {
        if (mIsMapContentSet && (mCurrentZoomLevel) == (zoom?.zoomLevel ?: 18.7)) {
            mCenterLatLng = zoom?.center?.let { coord ->
                LatLng(coord.lat, coord.lng)
            } ?: mCurrentLocation
            // The fallback is the last known location, so a zoom without a center recenters on the
            // user.
            mMapFragment!!.moveCamera(mCenterLatLng)
        } else {
            if (zoom != null) {
                mCenterLatLng = LatLng(zoom.center!!.lat, zoom.center!!.lng)
                mMapFragment!!.animateCamera(
                    mCenterLatLng,
                    zoom.zoomLevel.toDouble(),
                    animate,
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            // The stored level changes only when the animation finishes; a
                            // cancelled animation leaves the old value, which the equality check
                            // above then compares against.
                            mCurrentZoomLevel = zoom.zoomLevel.toDouble()
                        }

                        override fun onCancel() {
                        }
                    })
            } else if (!mIsMapContentSet) {
                mCenterLatLng = mCurrentLocation
                mMapFragment!!.animateCamera(
                    mCenterLatLng,
                    18.7,
                    animate,
                    object : GoogleMap.CancelableCallback {
                        override fun onFinish() {
                            mCurrentZoomLevel = 18.7
                        }

                        override fun onCancel() {
                        }
                    }
                )
            }
        }
    }
}

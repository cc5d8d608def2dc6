/*
 * Renders one public-transport route row in an Epoxy list from the untyped `row.values` map, keyed
 * by the companion constants. `bind` calls `bindRowData`, which reads every value with safe casts
 * and passes each piece to a helper. The helpers cover card corners, the route title and name
 * pills, the click deeplink, the overflow menu sheet, the head sign, the live ETA chips and the
 * bus or carpool action area. Nested structures such as actions, menu items and ETAs arrive as
 * loose maps or lists. They are turned into typed models by a Gson JSON round trip using the
 * TypeToken classes. All outgoing clicks go through the shared `onClickListener` as deeplink or
 * submit actions.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.getViewBorderCornerRadius
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.model.Text
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.extensions.createTypeface
import com.garnelor.functionalscreen.util.BitmapUtils as ScreenBitmapUtils
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.model.RouteAction
import com.garnelor.manjago.functionalscreen.model.RouteEta
import com.garnelor.manjago.functionalscreen.model.RouteMenuItem
import com.garnelor.manjago.utils.BitmapUtils

/**
 * Epoxy model whose holder views are bound from `functional_screen_row_service_eta`; every bind
 * fully re-applies visibility, so recycled rows do not keep stale state from a previous route.
 */
@EpoxyModelClass
abstract class PublicTransportServiceEtaRowModel : BaseRowModel<PublicTransportServiceEtaRowModel.RowHolder>() {
    /**
     * Source of all displayed data; `row.values` holds the per-route entries, `row.id` seeds the
     * menu event ids, and `row.visibility` and `row.drag` feed `bind` and `hasContent`.
     */
    @EpoxyAttribute lateinit var row: CustomRow
    @EpoxyAttribute lateinit var screenName: String
    /**
     * Receives every click this row emits, as an id string plus a DeeplinkAction or SubmitAction
     * and Tracking.
     */
    @EpoxyAttribute lateinit var onClickListener: OnClickListener
    /**
     * Log tag used by the loading-image callbacks in `populateLiveEtas`.
     */
    val TAG = javaClass.simpleName

    /**
     * Keys looked up in `row.values`; a missing key or a value of the wrong type becomes null
     * through the `as?` casts in `bindRowData`.
     */
    companion object {
        const val BUS = "bus"
        const val CARPOOL = "carpool"
        const val INDEX = "index"
        const val ROUTES_SIZE = "routesSize"
        const val ROUTE_VIEW_TYPE = "routeViewType"
        const val ROUTE_ICON = "routeIcon"
        const val ROUTE_NAME = "routeName"
        const val ROUTE_DESC = "routeDesc"
        const val ROUTE_COLOR = "routeColor"
        const val ROUTE_TEXT_COLOR = "routeTextColor"
        const val ROUTE_ACTION = "routeAction"
        const val ROUTE_TITLE = "routeTitle"
        const val ROUTE_TITLE_COLOR = "routeTitleColor"
        const val ROUTE_TITLE_TEXT_COLOR = "routeTitleTextColor"
        const val CARPOOL_INFO_ACTION = "carpoolInfoAction"
        const val CARPOOL_BOOKING_ACTION = "carpoolBookingAction"
        const val EV_RIDE = "evRide"
        const val MENU_ITEMS = "menuItems"
        const val HEAD_SIGN = "headSign"
        const val LIVE_ETA = "liveEta"
        const val NOT_OPERATING_MESSAGE = "notOperatingMessage"
        const val FREQUENCY_HEADWAY = "frequencyHeadway"
    }

    /**
     * Converts a loosely typed value, typically a map, into a RouteAction by serializing it to
     * JSON and parsing it back with the RouteAction type. Null input, or any Gson failure, returns
     * null, so callers simply skip wiring the click.
     */
    private fun parseRouteAction(value: Any?): RouteAction? {
        return try {
            value?.let {
                val gson = Gson()
                val json = gson.toJson(it)
                gson.fromJson(json, RouteActionTypeToken().type)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rounds the card background by the row's position in its group. It returns without touching
     * the background when either position value is missing.
     */
    private fun applyCornerRadii(index: Int?, routesSize: Int?, holder: RowHolder) {
        if (index == null || routesSize == null) return

        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.WHITE)
        }

        val radius = BitmapUtils.dpToPx(4f, holder.row.context).toFloat()
        // Four values mean top-left, top-right, bottom-right and bottom-left. For example, index 0
        // of 3 rounds only the top, index 2 of 3 only the bottom, and index 0 of 1 all corners.
        // Middle rows, and any index that matches no case, take `getViewBorderCornerRadius()`.
        val cornerRadius = when {
            index + 1 == routesSize && routesSize == 1 ->
                floatArrayOf(radius, radius, radius, radius)

            index == 0 && routesSize > 1 ->
                floatArrayOf(radius, radius, 0f, 0f)

            index + 1 == routesSize && routesSize > 1 ->
                floatArrayOf(0f, 0f, radius, radius)

            else ->
                getViewBorderCornerRadius()
        }

        // GradientDrawable needs eight values, an x and y radius per corner, so each corner value
        // is duplicated.
        drawable.cornerRadii = floatArrayOf(
            cornerRadius[0], cornerRadius[0],
            cornerRadius[1], cornerRadius[1],
            cornerRadius[2], cornerRadius[2],
            cornerRadius[3], cornerRadius[3]
        )


        holder.row.background = drawable
    }

    /**
     * Chooses the action strip contents. A true `bus` flag wins over `carpool`. With neither flag
     * true, only the spacer shows. Only the carpool branch wires clicks, and only for actions that
     * parse.
     */
    private fun updateActionVisibility(
        holder: RowHolder,
        bus: Boolean?,
        carpool: Boolean?,
        bookingAction: Any?,
        infoAction: Any?
    ) {
        when {
            bus == true -> {
                listOf(
                    holder.clCarpoolInfoLayout,
                    holder.tvCarpoolBookNow,
                    holder.spaceView
                ).forEach { it.visibility = View.GONE }
                holder.clLocationLayout.visibility = View.VISIBLE
            }

            carpool == true -> {
                listOf(holder.clCarpoolInfoLayout, holder.tvCarpoolBookNow).forEach {
                    it.visibility = View.VISIBLE
                }
                listOf(holder.clLocationLayout, holder.spaceView).forEach { it.visibility = View.GONE }

                // Each action goes on its own view, so the route deeplink set earlier in
                // `bindRowData` stays on the row.
                parseRouteAction(infoAction)?.let { action ->
                    holder.clCarpoolInfoLayout.setOnClickListener { view ->
                        dispatchCarpoolInfoClick(action, view)
                    }
                }

                parseRouteAction(bookingAction)?.let { action ->
                    holder.tvCarpoolBookNow.setOnClickListener { view ->
                        dispatchCarpoolBookingClick(action, view)
                    }
                }
            }

            else -> {
                listOf(
                    holder.clCarpoolInfoLayout,
                    holder.tvCarpoolBookNow,
                    holder.clLocationLayout
                ).forEach { it.visibility = View.GONE }
                holder.spaceView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Forwards the carpool info action as a version 1 deeplink with fixed event ids, copying its
     * URL, params and tracking fields.
     */
    private fun dispatchCarpoolInfoClick(action: RouteAction, view: View) {
        onClickListener.onClick(
            "carpoolInfoAction-click-action:id",
            DeeplinkAction(
                deeplinkURL = action.deeplinkUrl,
                params = HashMap<String, Any?>(action.params),
                id = "carpoolInfoAction-deeplink-action:id",
                type = "action:deeplink",
                version = 1,
                nextAction = null
            ),
            null,
            Tracking(
                screen = action.trackingScreen,
                eventName = action.trackingEventName,
                params = action.trackingParams
            )
        )
    }

    /**
     * Same shape as the info dispatch, but with the booking event ids.
     */
    private fun dispatchCarpoolBookingClick(action: RouteAction, view: View) {
        onClickListener.onClick(
            "carpoolBookingAction-click-action:id",
            DeeplinkAction(
                deeplinkURL = action.deeplinkUrl,
                params = HashMap<String, Any?>(action.params),
                id = "carpoolBookingAction-deeplink-action:id",
                type = "action:deeplink",
                version = 1,
                nextAction = null
            ),
            null,
            Tracking(
                screen = action.trackingScreen,
                eventName = action.trackingEventName,
                params = action.trackingParams
            )
        )
    }

    /**
     * Rebuilds the horizontal row of ETA chips from a loosely typed list. Each element becomes one
     * inflated `item_live_eta` view, chained start-to-end.
     */
    private fun populateLiveEtas(layout: ConstraintLayout, data: List<*>?) {
        // Hidden first, so null data, an empty list or a parse failure leaves the area hidden.
        layout.visibility = View.GONE

        if (data == null) return

        try {
            val gson = Gson()
            val json = gson.toJson(data)
            val liveEta: List<RouteEta> = gson.fromJson(json, RouteEtaListTypeToken().type)

            // Clears chips from a previous bind, because the holder is recycled.
            layout.removeAllViews()

            if (liveEta.isNotEmpty()) {
                layout.visibility = View.VISIBLE
            }

            var lastViewId: Int? = null
            for (item in liveEta) {
                val inflater = LayoutInflater.from(layout.context)
                val itemView = inflater.inflate(R.layout.item_live_eta, layout, false).apply {
                    // A fresh id is needed, since every chip comes from the same layout and the
                    // ConstraintSet connections refer to views by id.
                    id = View.generateViewId()
                }

                val etaText = itemView.findViewById<TextView>(R.id.tvEta)
                val minText = itemView.findViewById<TextView>(R.id.tvMin)
                val realtimeIcon = itemView.findViewById<ImageView>(R.id.ivLiveEta)
                val seatInfo = itemView.findViewById<MaterialCardView>(R.id.cvSeatAvailability)
                val wheelchairIcon = itemView.findViewById<ImageView>(R.id.ivWheelchair)
                val noEtaText = itemView.findViewById<TextView>(R.id.tvEtaDash)
                val loadingImage = itemView.findViewById<ImageView>(R.id.ivLoading)

                // While the first load is in progress, every ETA element is hidden and only the
                // animated loading image is shown.
                if (item.initialLoad == true) {
                    listOf(
                        etaText,
                        minText,
                        realtimeIcon,
                        seatInfo,
                        wheelchairIcon,
                        noEtaText
                    ).forEach { it.visibility = View.GONE }

                    loadingImage.visibility = View.VISIBLE
                    val loadingGifUrl =
                        "http://static-uat.example/public-transport-sdu/static/ic_loading.gif"

                    BitmapUtils.displayImageOrGif(
                        loadingImage,
                        loadingGifUrl,
                        object : BitmapUtils.LoadImageListener {
                            override fun onImageLoaded(bitmap: Bitmap) {
                                Log.d(TAG, "onImageLoaded: $loadingGifUrl")
                            }

                            override fun onLoadImageFailed() {
                                Log.d(TAG, "onLoadImageFailed: $loadingGifUrl")
                                // If the loading image fails, the bundled no-image drawable is
                                // shown instead. The cast assumes that resource decodes to a
                                // BitmapDrawable.
                                val noImageDrawable = ResourcesCompat.getDrawable(
                                    itemView.context.resources,
                                    R.drawable.img_no_image,
                                    null
                                ) as BitmapDrawable
                                val noImageBitmap = BitmapUtils.compressBitmap(
                                    itemView.context,
                                    noImageDrawable.bitmap
                                )
                                loadingImage.setImageBitmap(noImageBitmap)
                            }
                        })
                } else {
                    loadingImage.visibility = View.GONE

                    // A null ETA and a literal "-" both take the dash-only layout that follows.
                    val etaValue = item.etaMinutes ?: "-"

                    if ( etaValue == "-") {
                        listOf(
                            etaText,
                            minText,
                            realtimeIcon,
                            seatInfo,
                            wheelchairIcon
                        ).forEach { it.visibility = View.GONE }
                        noEtaText.visibility = View.VISIBLE
                        noEtaText.text = etaValue
                    } else {
                        etaText.visibility = View.VISIBLE
                        etaText.text = etaValue
                        noEtaText.visibility = View.GONE

                        val intMin = item.etaMinutes?.toIntOrNull()
                        // The "min" label appears only for whole numbers from 1 to 59. For
                        // example, "5" shows it, while "0", "75" and non-numeric text such as
                        // "Now" hide it.
                        if (intMin != null && intMin in 1..59) {
                            minText.visibility = View.VISIBLE
                            minText.text = "min"
                        } else {
                            minText.visibility = View.GONE
                        }

                        if (item.realTime == true) {
                            realtimeIcon.visibility = View.VISIBLE
                            realtimeIcon.setImageResource(R.drawable.ic_stop_signal)
                        } else {
                            realtimeIcon.visibility = View.GONE
                        }

                        seatInfo.visibility = if (!item.loadColor.isNullOrEmpty()) View.VISIBLE else View.GONE
                        // White is used as the card color when no load color is given. The card is
                        // hidden in that case anyway.
                        seatInfo.setCardBackgroundColor(parseColorWithAlpha(item.loadColor ?: "#FFFFFF", false))

                        wheelchairIcon.visibility = if (item.wad == true) View.VISIBLE else View.GONE
                        if (wheelchairIcon.visibility == View.VISIBLE) {
                            wheelchairIcon.setImageResource(R.drawable.ic_stop_wheelchair)
                        }
                    }
                }

                layout.addView(itemView)
                // The set is cloned after `addView`, so it includes the new chip's constraints
                // before they are edited and applied.
                val set = ConstraintSet().apply { clone(layout) }

                // The first chip is pinned to the parent start. Each later chip starts 10 dp after
                // the previous chip's end, and every chip is pinned to the parent top.
                if (lastViewId == null) {
                    set.connect(itemView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                } else {
                    set.connect(
                        itemView.id, ConstraintSet.START,
                        lastViewId, ConstraintSet.END,
                        BitmapUtils.dpToPx(10f, layout.context)
                    )
                }
                set.connect(itemView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                lastViewId = itemView.id
                set.applyTo(layout)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Builds the overflow bottom sheet with one text entry per menu item, and makes the menu icon
     * open it. When data is null or fails to parse, no sheet is built and the icon keeps no
     * listener from an earlier bind.
     */
    private fun setupRouteMenu(menuIconView: ImageView, data: List<*>?) {
        menuIconView.setOnClickListener(null)
        try {
            data?.let {
                val gson = Gson()
                val json = gson.toJson(it)
                val menuItems: List<RouteMenuItem> =
                    gson.fromJson(json, RouteMenuItemListTypeToken().type)

                val dialog = BottomSheetDialog(menuIconView.context)
                val container = LinearLayout(menuIconView.context).apply {
                    orientation = LinearLayout.VERTICAL
                    // These values are raw pixels, while the item padding below goes through
                    // `dpToPx`.
                    setPadding(16, 16, 16, 16)
                }

                for (item in menuItems) {
                    val textView = TextView(menuIconView.context).apply {
                        text = item.name
                        setPadding(
                            BitmapUtils.dpToPx(15f, menuIconView.context),
                            BitmapUtils.dpToPx(12f, menuIconView.context),
                            BitmapUtils.dpToPx(15f, menuIconView.context),
                            BitmapUtils.dpToPx(12f, menuIconView.context)
                        )
                        textSize = 14f
                        setTextColor(Color.parseColor("#d9000000"))
                        setOnClickListener { view ->
                            onMenuItemClick(item, dialog, view)
                        }
                    }
                    container.addView(textView)
                }

                dialog.setContentView(container)

                // The dialog is created at bind time and reused on every tap until the next bind.
                menuIconView.setOnClickListener { view ->
                    showMenuDialog(dialog, view)
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Runs one menu entry. A non-empty `deeplinkUrl` takes precedence over `submitForm`. Event ids
     * join `row.id` and the trimmed item name; for example, row "r1" with name " Save " gives
     * "r1-Save-click-deeplink-action:id".
     */
    private fun onMenuItemClick(
        item: RouteMenuItem,
        dialog: BottomSheetDialog,
        view: View
    ) {
        if (!item.deeplinkUrl.isNullOrEmpty()) {
            onClickListener.onClick(
                "${row.id}-${item.name.trim()}-click-deeplink-action:id",
                DeeplinkAction(
                    deeplinkURL = item.deeplinkUrl,
                    params = HashMap<String, Any?>(item.params),
                    id = "${row.id}-${item.name.trim()}-deeplink-action:id",
                    type = "action:deeplink",
                    version = 1,
                    nextAction = null
                ),
                null,
                Tracking(
                    screen = item.trackingScreen,
                    eventName = item.trackingEventName
                )
            )
        } else if (!item.submitForm.isNullOrEmpty()) {
            onClickListener.onClick(
                "${row.id}-${item.name.trim()}-click-submit-action:id",
                SubmitAction(
                    form = item.submitForm,
                    inputValue = null,
                    params = item.params,
                    id = "${row.id}-${item.name.trim()}-submit-action:id",
                    type = "action:submit",
                    version = 1,
                    nextAction = null
                ),
                null,
                Tracking(
                    screen = item.trackingScreen,
                    eventName = item.trackingEventName
                )
            )
        }
        // The sheet closes after any tap, including one on an entry that has neither a deeplink
        // nor a submit URL.
        dialog.dismiss()
    }

    /**
     * Shows the sheet that `setupRouteMenu` built.
     */
    private fun showMenuDialog(dialog: BottomSheetDialog, view: View) {
        dialog.show()
    }

    /**
     * Styles the route label, which `bindRowData` passes as `tvRouteName` with the route name.
     * `binding` is the description view, whose top padding follows the label style.
     */
    private fun styleRouteTitle(
        textView: TextView,
        routeTitle: String?,
        backgroundColor: String?,
        textColor: String?,
        binding: TextView
    ) {
        textView.text = routeTitle

        // Pure white, compared case-insensitively, counts as no background. It gets the plain 14
        // sp medium style but still receives a white rounded background below.
        val hasBackgroundColor = backgroundColor != null && backgroundColor.lowercase() != "#ffffff"

        if (hasBackgroundColor) {
            textView.apply {
                minimumWidth = ScreenBitmapUtils.dpToPx(35f, context)
                textSize = 12f
                typeface = createTypeface(
                    Text.SDUTextTypeFace.NORMAL.value,
                    Text.SDUTextFontFamily.ROBOTO.value,
                    context.assets
                )
            }
            // The extra 5 dp keeps the description aligned with the taller pill-style label.
            binding.setPadding(0, BitmapUtils.dpToPx(5f, binding.context), 0, 0)
        } else {
            textView.apply {
                textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                setPadding(0, 0, 0, 0)
                minimumWidth = ScreenBitmapUtils.dpToPx(0f, context)
                textSize = 14f
                typeface = createTypeface(
                    Text.SDUTextTypeFace.MEDIUM.value,
                    Text.SDUTextFontFamily.ROBOTO.value,
                    context.assets
                )
            }
            binding.setPadding(0, 0, 0, 0)
        }

        if (textColor != null) {
            textView.setTextColor(parseColorWithAlpha(textColor, true))
        }

        backgroundColor?.let {
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // `Color.parseColor` throws on text it cannot parse. Nothing here catches it, so
                // the error propagates out of `bind`.
                setColor(Color.parseColor(it))
                val radius = ScreenBitmapUtils.dpToPx(3F, textView.context).toFloat()
                cornerRadii = floatArrayOf(
                    radius, radius, radius, radius,
                    radius, radius, radius, radius
                )
                textView.background = this
            }
        }
    }

    /**
     * Fills the platform view (`tvPlatform`) with the route title and hides it when the title is
     * empty. Background and text color are applied only when `index` is 0.
     */
    private fun styleRouteName(
        textView: TextView,
        routeName: String?,
        backgroundColor: String?,
        textColor: String?,
        index: Int?
    ) {
        if (routeName.isNullOrEmpty()) {
            textView.visibility = View.GONE
            return
        }

        textView.apply {
            visibility = View.VISIBLE
            text = routeName
        }

        if (index != null && index == 0) {
            val radius = BitmapUtils.dpToPx(4F, textView.context).toFloat()
            // First item: only top corners are rounded, bottom corners are sharp
            val cornerRadius = floatArrayOf(radius, radius, 0f, 0f)

            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                backgroundColor?.let { setColor(parseColorWithAlpha(it, true)) }
                setCornerRadii(floatArrayOf(
                    cornerRadius[0], cornerRadius[0],
                    cornerRadius[1], cornerRadius[1],
                    cornerRadius[2], cornerRadius[2],
                    cornerRadius[3], cornerRadius[3]
                ))
                textView.background = this
            }

            textColor?.let { textView.setTextColor(parseColorWithAlpha(it, true)) }
        }
    }

    /**
     * Reads every entry from `row.values` and applies it to the holder. Wrong-typed entries become
     * null and fall into each section's empty branch.
     */
    private fun bindRowData(holder: RowHolder) = with(holder) {
        val routeViewType = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_VIEW_TYPE] as? String
        val routeIcon = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_ICON] as? String
        val routeName = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_NAME] as? String
        val routeDesc = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_DESC] as? String
        val routeColor = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_COLOR] as? String
        val routeTextColor = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_TEXT_COLOR] as? String
        val routeAction = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_ACTION]
        val routeTitle = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_TITLE] as? String
        val routeTitleColor = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_TITLE_COLOR] as? String
        val routeTitleTextColor = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTE_TITLE_TEXT_COLOR] as? String
        val carPoolInfoAction = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.CARPOOL_INFO_ACTION]
        val carpoolBookingAction = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.CARPOOL_BOOKING_ACTION]
        val isEvRide = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.EV_RIDE] as? Boolean
        val menuItemData = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.MENU_ITEMS] as? List<*>
        val headSignData = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.HEAD_SIGN] as? String
        val liveEtaData = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.LIVE_ETA] as? List<*>
        val notOperatingMessageData = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.NOT_OPERATING_MESSAGE] as? String
        val frequencyData = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.FREQUENCY_HEADWAY] as? String
        val index = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.INDEX] as? Int
        val routesSize = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.ROUTES_SIZE] as? Int
        val isBus = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.BUS] as? Boolean
        val isCarpool = this@PublicTransportServiceEtaRowModel.row.values[PublicTransportServiceEtaRowModel.CARPOOL] as? Boolean

        // "BusLocationView" changes three things: card margins, a hidden menu icon, and a hidden
        // action strip with the spacer shown.
        val isBusLocationView = routeViewType == "BusLocationView"

        // Handle margins for BusLocationView
        if (isBusLocationView) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.marginStart = BitmapUtils.dpToPx(15f, row.context)
            layoutParams.marginEnd = BitmapUtils.dpToPx(15f, row.context)
            layoutParams.bottomMargin = BitmapUtils.dpToPx(15f, row.context)
            // The row gets new ConstraintLayout params with 15 dp start, end and bottom margins,
            // replacing its existing params.
            row.layoutParams = layoutParams
        }
        // Called after the margin change; it does nothing unless both index and size are present.
        applyCornerRadii(index, routesSize, holder)

        // Bind route icon
        if (!routeIcon.isNullOrEmpty()) {
            BitmapUtils.displayImage(ivServiceIcon, routeIcon)
        }

        // Bind route name
        if (!routeName.isNullOrEmpty()) {
            styleRouteTitle(tvRouteName, routeName, routeColor, routeTextColor, tvRouteDesc)
        }

        // Bind route description
        if (!routeDesc.isNullOrEmpty()) {
            tvRouteDesc.text = routeDesc
        }

        val deeplinkAction = parseRouteAction(routeAction)
        if (deeplinkAction != null) {
            // The route action becomes a version 1 deeplink. When no action parses, no listener is
            // set here.
            row.setOnClickListener { view ->
                onClickListener.onClick(
                    "routeAction-click-action:id",
                    DeeplinkAction(
                        deeplinkURL = deeplinkAction.deeplinkUrl,
                        params = HashMap<String, Any?>(deeplinkAction.params),
                        id = "routeAction-deeplink-action:id",
                        type = "action:deeplink",
                        version = 1,
                        nextAction = null
                    ),
                    null,
                    Tracking(
                        screen = deeplinkAction.trackingScreen,
                        eventName = deeplinkAction.trackingEventName,
                        params = deeplinkAction.trackingParams
                    )
                )
            }
        }

        styleRouteName(
            tvPlatform, routeTitle,
            routeTitleColor,
            routeTitleTextColor,
            index,
        )

        // Handle EV ride
        if (isEvRide == true) {
            ivEvIcon.setImageResource(R.drawable.ic_ev)
            ivEvIcon.visibility = View.VISIBLE
        } else {
            ivEvIcon.visibility = View.GONE
        }

        // Handle menu items
        if (isBusLocationView) {
            ivMenuIcon.visibility = View.GONE
        } else {
            ivMenuIcon.visibility = View.VISIBLE
            ivMenuIcon.setImageResource(R.drawable.ic_stop_more)
            // The icon is shown even when `menuItemData` is null. In that case `setupRouteMenu`
            // attaches no sheet.
            setupRouteMenu(ivMenuIcon, menuItemData)
        }

        // Handle headSign
        if (!headSignData.isNullOrEmpty()) {
            clHeadSignLayout.visibility = View.VISIBLE
            tvHeadSign.text = HtmlCompat.fromHtml(
                headSignData,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // Carpool rows show an hourglass at 10.5×15 dp with 2 dp top padding. Other rows show
            // an arrow at 8×12 dp with 5 dp top padding.
            if (isCarpool == true) {
                // Update layout params
                ivHeadSign.layoutParams = ivHeadSign.layoutParams.apply {
                    width = BitmapUtils.dpToPx(10.5f, ivHeadSign.context)
                    height = BitmapUtils.dpToPx(15f, ivHeadSign.context)
                }
                ivHeadSign.setPadding(
                    0, BitmapUtils.dpToPx(2f, ivHeadSign.context),
                    0, 0
                )
                ivHeadSign.setImageResource(R.drawable.ic_hourglass)
            } else {
                // Update layout params
                ivHeadSign.layoutParams = ivHeadSign.layoutParams.apply {
                    width = BitmapUtils.dpToPx(8f, ivHeadSign.context)
                    height = BitmapUtils.dpToPx(12f, ivHeadSign.context)
                }
                ivHeadSign.setPadding(
                    0, BitmapUtils.dpToPx(5f, ivHeadSign.context),
                    0, 0
                )
                ivHeadSign.setImageResource(R.drawable.ic_stop_arrow)
            }
        } else {
            clHeadSignLayout.visibility = View.GONE
        }

        // Handle live ETA
        populateLiveEtas(clLiveEtaLayout, liveEtaData)

        // Check if route is not operating
        if (!notOperatingMessageData.isNullOrEmpty()) {
            tvNotOperation.apply {
                visibility = View.VISIBLE
                text = notOperatingMessageData
            }
        } else {
            tvNotOperation.visibility = View.GONE
        }

        // Check if frequency headway
        if (!frequencyData.isNullOrEmpty()) {
            tvFrequencyHeadway.apply {
                visibility = View.VISIBLE
                text = HtmlCompat.fromHtml(
                    frequencyData,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
        } else {
            tvFrequencyHeadway.visibility = View.GONE
        }

        // Handle action buttons
        if (isBusLocationView) {
            // Bus-location rows skip `updateActionVisibility` entirely and keep only the spacer.
            clActionLayout.visibility = View.GONE
            spaceView.visibility = View.VISIBLE
        } else {
            clActionLayout.visibility = View.VISIBLE
            updateActionVisibility(holder, isBus, isCarpool, carpoolBookingAction, carPoolInfoAction)
        }

        // Only the last row in its group hides the divider; for example, index 2 with size 3 gives
        // GONE. When position data is missing, the divider stays visible.
        dividerView.visibility = if (index != null &&
            routesSize != null &&
            index+1 == routesSize) {
            View.GONE
        } else {
            View.VISIBLE
        }

        ivLocation.setImageResource(R.drawable.ic_view_location)
        ivCarpoolInfo.setImageResource(R.drawable.ic_info)
    }

    /**
     * Clears the highlight and touch listener before the holder is reused for another row.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }

    /**
     * Uses the row id as the model label.
     */
    override fun getLabel(): String {
        return row.id
    }

    /**
     * Binds all data first, then hides the row when its visibility flag is false. The `!!`
     * requires that flag to be non-null.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        bindRowData(holder)
        if (!row.visibility!!) holder.row.visibility = View.GONE
    }

    /**
     * The layout that supplies every id bound in RowHolder.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_row_service_eta
    }

    /**
     * Reports content based on the row's drag flag.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Views found by id in the service ETA layout, shared by all the helpers above.
     */
    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.serviceEtaRow)
        /**
         * This field is bound to the `tvRouteTitle` view and shows the ROUTE_TITLE value through
         * `styleRouteName`.
         */
        val tvPlatform: TextView by bindView(R.id.tvRouteTitle)
        val ivServiceIcon:ImageView by bindView(R.id.ivServiceIcon)
        val tvRouteName: TextView by bindView(R.id.tvRouteName)
        val tvRouteDesc: TextView by bindView(R.id.tvRouteDesc)
        val ivEvIcon:ImageView by bindView(R.id.ivEvIcon)
        val ivMenuIcon:ImageView by bindView(R.id.ivMenuIcon)
        val clHeadSignLayout: ConstraintLayout by bindView(R.id.clHeadSignLayout)
        val ivHeadSign: ImageView by bindView(R.id.ivHeadSign)
        val tvHeadSign:TextView by bindView(R.id.tvHeadSign)
        val clLiveEtaLayout: ConstraintLayout by bindView(R.id.clLiveEtaLayout)
        val tvFrequencyHeadway:TextView by bindView(R.id.tvFrequencyHeadway)
        val tvNotOperation:TextView by bindView(R.id.tvNotOperation)
        val clActionLayout: ConstraintLayout by bindView(R.id.clActionLayout)
        val clLocationLayout: ConstraintLayout by bindView(R.id.clLocationLayout)
        val ivLocation: ImageView by bindView(R.id.ivLocation)
        val clCarpoolInfoLayout: ConstraintLayout by bindView(R.id.clCarpoolInfoLayout)
        val ivCarpoolInfo: ImageView by bindView(R.id.ivCarpoolInfo)
        val tvCarpoolBookNow:TextView by bindView(R.id.tvCarpoolBookNow)
        val spaceView: View by bindView(R.id.spaceView)
        val dividerView: View by bindView(R.id.dividerView)
    }
}

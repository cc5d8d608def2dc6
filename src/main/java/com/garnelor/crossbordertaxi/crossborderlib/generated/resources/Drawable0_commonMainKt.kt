/*
 * Registers one hundred drawable images with the Compose Multiplatform resource library, so shared
 * UI code can refer to them as typed properties instead of path strings. Each image has a private
 * Lazy that builds a DrawableResource on first use. That resource pairs an id of the form
 * drawable:name with a single ResourceItem whose path is MD followed by drawable/ and the file
 * name. A public extension property on Res.drawable delegates to that Lazy, so every read after
 * the first returns the same object. _collectCommonMainDrawable0Resources walks the same names in
 * the same order and copies each property into a caller's map keyed by the bare name, which forces
 * every Lazy to build.
 */
package com.garnelor.crossbordertaxi.crossborderlib.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared prefix for every file path below. Each ResourceItem path is this string followed by
 * drawable/ and a file name, so ic_car resolves to this prefix plus drawable/ic_car.png. Changing
 * it moves the lookup location of all one hundred images at once. It must keep its trailing slash
 * because the path templates add no separator of their own.
 */
private const val MD: String = "composeResources/com.garnelor.crossbordertaxi.crossborderlib.generated.resources/"

/**
 * Backing holder for the compose_multiplatform drawable. Kotlin's lazy without a mode argument is
 * synchronized, so if two threads read the property for the first time together, only one
 * DrawableResource is built and both receive it. Nothing is constructed when the file loads; the
 * block runs on the first read of the extension property or during the collect function.
 */
private val composeMultiplatformLazy: Lazy<DrawableResource> = lazy {
      // The first argument is the resource id, always the literal drawable: followed by the same
      // name used for the extension property and the map key. The second is the set of file
      // entries for that id, which here and everywhere below holds exactly one ResourceItem.
      DrawableResource(
        "drawable:compose_multiplatform",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1),
        )
      )
    }

/**
 * Extension property on Res.drawable with no backing field of its own; the by clause routes its
 * getter to composeMultiplatformLazy. Callers write Res.drawable.compose_multiplatform and always
 * get the one shared instance. This entry and ic_launcher_background are the only two whose file
 * ends in .xml rather than .png.
 */
public val Res.drawable.compose_multiplatform: DrawableResource
  by composeMultiplatformLazy

/**
 * From here on the holder names are camel-cased forms of the resource names, for example
 * ic_10_seater_van becomes ic10SeaterVanLazy. Only the private holder name changes; the id, the
 * path and the public property all keep the underscored spelling.
 */
private val ic10SeaterVanLazy: Lazy<DrawableResource> = lazy {
      // The single ResourceItem carries an empty qualifier set, so there is no variant for another
      // locale, theme or density to choose between. Every request for this drawable therefore
      // resolves to the same png file.
      DrawableResource(
        "drawable:ic_10_seater_van",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_10_seater_van.png", -1, -1),
        )
      )
    }

/**
 * Kotlin accepts the digits right after ic_ because the identifier still starts with a letter. The
 * same holds for the 18, 31 and 44 seater entries below, so none of these names needs backticks.
 */
public val Res.drawable.ic_10_seater_van: DrawableResource
  by ic10SeaterVanLazy

/**
 * Same template as the entry above. The only values that differ between any two entries in this
 * file are the name inside the id, the file name in the path and the holder name.
 */
private val ic18SeaterVanLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_18_seater_van",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_18_seater_van.png", -1, -1),
        )
      )
    }

/**
 * As with every property here, the getter has no logic of its own. Swapping in a different image
 * means changing the file name in the Lazy block, not this line.
 */
public val Res.drawable.ic_18_seater_van: DrawableResource
  by ic18SeaterVanLazy

/**
 * The digits and separators of ic_24_7_service collapse into ic247ServiceLazy, so the holder name
 * alone cannot be turned back into the resource name. The id string inside the block is the one to
 * trust.
 */
private val ic247ServiceLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_24_7_service",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_24_7_service.png", -1, -1),
        )
      )
    }

/**
 * Read as Res.drawable.ic_24_7_service. The first read triggers the Lazy above, and later reads
 * return the cached object without rebuilding it.
 */
public val Res.drawable.ic_24_7_service: DrawableResource
  by ic247ServiceLazy

private val ic31SeaterVanLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_31_seater_van",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_31_seater_van.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_31_seater_van: DrawableResource
  by ic31SeaterVanLazy

/**
 * Each holder is private to this file, so outside code can only reach the resource through the
 * public extension property. That property, along with the collect function, is therefore the only
 * path that ever runs the Lazy block.
 */
private val ic44SeaterVanLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_44_seater_van",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_44_seater_van.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_44_seater_van: DrawableResource
  by ic44SeaterVanLazy

/**
 * The Lazy block only calls the DrawableResource constructor with string, number and set arguments
 * written in place. MD is the only other value from this file that feeds into it.
 */
private val icAddressLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_address",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_address.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_address: DrawableResource
  by icAddressLazy

/**
 * The id is built from literal text, not from the property name. Renaming the property alone would
 * leave the id drawable:ic_airplane and the map key unchanged, so all three must be edited
 * together.
 */
private val icAirplaneLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_airplane",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_airplane.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_airplane: DrawableResource
  by icAirplaneLazy

private val icAlertLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_alert",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_alert.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_alert: DrawableResource
  by icAlertLazy

private val icAlertInfoLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_alert_info",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_alert_info.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_alert_info: DrawableResource
  by icAlertInfoLazy

private val icAlightLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_alight",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_alight.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_alight: DrawableResource
  by icAlightLazy

private val icAlightedLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_alighted",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_alighted.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_alighted: DrawableResource
  by icAlightedLazy

/**
 * Colour variants such as _white are separate files registered as separate resources, not one
 * resource with several qualified items. Each of them keeps an empty qualifier set.
 */
private val icArrowLeftWhiteLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_arrow_left_white",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_arrow_left_white.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_arrow_left_white: DrawableResource
  by icArrowLeftWhiteLazy

private val icArrowRightLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_arrow_right",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_arrow_right.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_arrow_right: DrawableResource
  by icArrowRightLazy

private val icArrowRightWhiteLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_arrow_right_white",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_arrow_right_white.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_arrow_right_white: DrawableResource
  by icArrowRightWhiteLazy

/**
 * ic_back, ic_navigate_back and ic_floating_back_button are three independent entries with three
 * separate files. Replacing one image does not affect the other two.
 */
private val icBackLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_back",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_back.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_back: DrawableResource
  by icBackLazy

private val icBuildingLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_building",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_building.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_building: DrawableResource
  by icBuildingLazy

private val icCalendarLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_calendar",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_calendar.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_calendar: DrawableResource
  by icCalendarLazy

private val icCarLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_car",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_car.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_car: DrawableResource
  by icCarLazy

private val icCarWhiteLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_car_white",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_car_white.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_car_white: DrawableResource
  by icCarWhiteLazy

private val icCashPaymentLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_cash_payment",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_cash_payment.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_cash_payment: DrawableResource
  by icCashPaymentLazy

/**
 * The name is used as it stands. No qualifier ties this item to any locale, so it loads the same
 * file in every configuration, just like ic_eng further down.
 */
private val icChnLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_chn",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_chn.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_chn: DrawableResource
  by icChnLazy

private val icCloseLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_close",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_close.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_close: DrawableResource
  by icCloseLazy

private val icContactUsLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_contact_us",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_contact_us.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_contact_us: DrawableResource
  by icContactUsLazy

private val icControlcenterLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_controlcenter",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_controlcenter.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_controlcenter: DrawableResource
  by icControlcenterLazy

/**
 * ic_cross_border_intro and ic_intro_cross_broder_taxi are distinct resources with distinct files
 * and distinct map keys, even though their names overlap.
 */
private val icCrossBorderIntroLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_cross_border_intro",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_cross_border_intro.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_cross_border_intro: DrawableResource
  by icCrossBorderIntroLazy

private val icCustomerserviceLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_customerservice",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_customerservice.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_customerservice: DrawableResource
  by icCustomerserviceLazy

private val icDateLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_date",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_date.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_date: DrawableResource
  by icDateLazy

private val icDestinationLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_destination",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_destination.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_destination: DrawableResource
  by icDestinationLazy

private val icDrawerLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_drawer",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_drawer.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_drawer: DrawableResource
  by icDrawerLazy

/**
 * ic_drop, ic_drop_down and ic_dropoff_point are three unrelated entries. Prefix matching plays no
 * part in lookup; each is found only by its exact name.
 */
private val icDropLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_drop",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_drop.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_drop: DrawableResource
  by icDropLazy

private val icDropDownLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_drop_down",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_drop_down.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_drop_down: DrawableResource
  by icDropDownLazy

private val icDropoffPointLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_dropoff_point",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_dropoff_point.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_dropoff_point: DrawableResource
  by icDropoffPointLazy

private val icEditLeaveLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_edit_leave",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_edit_leave.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_edit_leave: DrawableResource
  by icEditLeaveLazy

private val icEditProfileLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_edit_profile",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_edit_profile.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_edit_profile: DrawableResource
  by icEditProfileLazy

private val icEmailLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_email",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_email.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_email: DrawableResource
  by icEmailLazy

/**
 * A trailing digit is simply part of the name. ic_email and ic_email_2 are unrelated entries, and
 * the holder name icEmail2Lazy drops the underscore before the digit.
 */
private val icEmail2Lazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_email_2",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_email_2.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_email_2: DrawableResource
  by icEmail2Lazy

/**
 * Like ic_chn, this has a single unqualified item. Resolving it never depends on the active
 * language or any other configuration value.
 */
private val icEngLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_eng",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_eng.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_eng: DrawableResource
  by icEngLazy

private val icExclusiveLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_exclusive",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_exclusive.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_exclusive: DrawableResource
  by icExclusiveLazy

/**
 * ic_eye and ic_eye_activate are two separate files. Nothing here switches between them; the
 * caller reads whichever property it needs.
 */
private val icEyeLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_eye",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_eye.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_eye: DrawableResource
  by icEyeLazy

private val icEyeActivateLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_eye_activate",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_eye_activate.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_eye_activate: DrawableResource
  by icEyeActivateLazy

private val icFilterLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_filter",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_filter.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_filter: DrawableResource
  by icFilterLazy

private val icFixedPriceLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_fixed_price",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_fixed_price.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_fixed_price: DrawableResource
  by icFixedPriceLazy

private val icFloatingBackButtonLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_floating_back_button",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_floating_back_button.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_floating_back_button: DrawableResource
  by icFloatingBackButtonLazy

private val icIndicatorLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_indicator",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_indicator.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_indicator: DrawableResource
  by icIndicatorLazy

private val icInfoLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_info",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_info.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_info: DrawableResource
  by icInfoLazy

/**
 * The id, file path, property and map key all use the spelling ic_intro_cross_broder_taxi.
 * Changing any one of them alone breaks the link; for example, a file renamed on disk would no
 * longer match the path built here.
 */
private val icIntroCrossBroderTaxiLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_intro_cross_broder_taxi",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_intro_cross_broder_taxi.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_intro_cross_broder_taxi: DrawableResource
  by icIntroCrossBroderTaxiLazy

private val icIntroTickLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_intro_tick",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_intro_tick.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_intro_tick: DrawableResource
  by icIntroTickLazy

private val icJobHistoryLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_job_history",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_job_history.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_job_history: DrawableResource
  by icJobHistoryLazy

private val icKumcharterLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_kumcharter",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_kumcharter.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_kumcharter: DrawableResource
  by icKumcharterLazy

/**
 * This item points at an .xml file while its neighbours point at .png. The extension is part of
 * the path string, so the stored file must keep exactly this name and extension.
 */
private val icLauncherBackgroundLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_launcher_background",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_launcher_background.xml", -1, -1),
        )
      )
    }

public val Res.drawable.ic_launcher_background: DrawableResource
  by icLauncherBackgroundLazy

private val icLeaveLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_leave",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_leave.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_leave: DrawableResource
  by icLeaveLazy

private val icLeaveListLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_leave_list",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_leave_list.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_leave_list: DrawableResource
  by icLeaveListLazy

private val icLoadingLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_loading",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_loading.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_loading: DrawableResource
  by icLoadingLazy

/**
 * The five ic_location entries differ only by suffix. Each points at its own png, so they can be
 * replaced independently of one another.
 */
private val icLocationLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_location",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_location.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_location: DrawableResource
  by icLocationLazy

private val icLocationAirportLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_location_airport",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_location_airport.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_location_airport: DrawableResource
  by icLocationAirportLazy

private val icLocationBuildingLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_location_building",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_location_building.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_location_building: DrawableResource
  by icLocationBuildingLazy

private val icLocationFocusLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_location_focus",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_location_focus.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_location_focus: DrawableResource
  by icLocationFocusLazy

private val icLocationPlaceLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_location_place",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_location_place.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_location_place: DrawableResource
  by icLocationPlaceLazy

private val icLogoutLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_logout",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_logout.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_logout: DrawableResource
  by icLogoutLazy

private val icMapDestinationLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_map_destination",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_map_destination.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_map_destination: DrawableResource
  by icMapDestinationLazy

private val icMapHomeLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_map_home",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_map_home.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_map_home: DrawableResource
  by icMapHomeLazy

private val icMapSchoolBusLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_map_school_bus",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_map_school_bus.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_map_school_bus: DrawableResource
  by icMapSchoolBusLazy

private val icNavigateBackLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_navigate_back",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_navigate_back.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_navigate_back: DrawableResource
  by icNavigateBackLazy

private val icNoTripsFoundLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_no_trips_found",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_no_trips_found.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_no_trips_found: DrawableResource
  by icNoTripsFoundLazy

private val icNotificationLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_notification",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_notification.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_notification: DrawableResource
  by icNotificationLazy

/**
 * The _selected entries, here and for the return trip and radio drawables, are independent
 * resources. Choosing between a plain and a selected image is left to the caller, not to any
 * qualifier.
 */
private val icOneWayTripLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_one_way_trip",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_one_way_trip.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_one_way_trip: DrawableResource
  by icOneWayTripLazy

private val icOneWayTripSelectedLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_one_way_trip_selected",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_one_way_trip_selected.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_one_way_trip_selected: DrawableResource
  by icOneWayTripSelectedLazy

private val icOriginLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_origin",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_origin.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_origin: DrawableResource
  by icOriginLazy

/**
 * ic_pax, ic_pax_only and ic_pax_with_luggage follow the same single-item template. Each has its
 * own holder, property and map key, in alphabetical position.
 */
private val icPaxLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_pax",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_pax.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_pax: DrawableResource
  by icPaxLazy

private val icPaxOnlyLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_pax_only",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_pax_only.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_pax_only: DrawableResource
  by icPaxOnlyLazy

private val icPaxWithLuggageLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_pax_with_luggage",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_pax_with_luggage.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_pax_with_luggage: DrawableResource
  by icPaxWithLuggageLazy

private val icPhoneLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_phone",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_phone.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_phone: DrawableResource
  by icPhoneLazy

private val icPhoneVerificationLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_phone_verification",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_phone_verification.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_phone_verification: DrawableResource
  by icPhoneVerificationLazy

private val icPhotoLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_photo",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_photo.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_photo: DrawableResource
  by icPhotoLazy

private val icPickupPointLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_pickup_point",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_pickup_point.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_pickup_point: DrawableResource
  by icPickupPointLazy

private val icProfileLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_profile",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_profile.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_profile: DrawableResource
  by icProfileLazy

private val icQrLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_qr",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_qr.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_qr: DrawableResource
  by icQrLazy

/**
 * ic_radio and ic_radio_selected are built by separate Lazy blocks, so reading one never builds
 * the other.
 */
private val icRadioLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_radio",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_radio.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_radio: DrawableResource
  by icRadioLazy

private val icRadioSelectedLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_radio_selected",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_radio_selected.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_radio_selected: DrawableResource
  by icRadioSelectedLazy

private val icRefreshLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_refresh",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_refresh.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_refresh: DrawableResource
  by icRefreshLazy

private val icReportLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_report",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_report.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_report: DrawableResource
  by icReportLazy

private val icReturnTripLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_return_trip",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_return_trip.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_return_trip: DrawableResource
  by icReturnTripLazy

private val icReturnTripSelectedLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_return_trip_selected",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_return_trip_selected.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_return_trip_selected: DrawableResource
  by icReturnTripSelectedLazy

private val icRoundTripLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_round_trip",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_round_trip.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_round_trip: DrawableResource
  by icRoundTripLazy

private val icSafeSecureLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_safe_secure",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_safe_secure.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_safe_secure: DrawableResource
  by icSafeSecureLazy

private val icScheduleLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_schedule",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_schedule.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_schedule: DrawableResource
  by icScheduleLazy

private val icSearchLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_search",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_search.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_search: DrawableResource
  by icSearchLazy

private val icSingleTripLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_single_trip",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_single_trip.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_single_trip: DrawableResource
  by icSingleTripLazy

private val icSlideArrowLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_slide_arrow",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_slide_arrow.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_slide_arrow: DrawableResource
  by icSlideArrowLazy

private val icSmartPhoneLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_smart_phone",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_smart_phone.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_smart_phone: DrawableResource
  by icSmartPhoneLazy

private val icSosLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_sos",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_sos.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_sos: DrawableResource
  by icSosLazy

private val icStudentdetailLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_studentdetail",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_studentdetail.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_studentdetail: DrawableResource
  by icStudentdetailLazy

private val icSupportLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_support",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_support.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_support: DrawableResource
  by icSupportLazy

private val icTickLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_tick",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_tick.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_tick: DrawableResource
  by icTickLazy

private val icTimeLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_time",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_time.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_time: DrawableResource
  by icTimeLazy

/**
 * ic_time_dark is a separate resource rather than a dark-theme qualifier on ic_time. Because both
 * qualifier sets are empty, resolving ic_time always yields its own single file, and the caller
 * decides which of the two to read.
 */
private val icTimeDarkLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_time_dark",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_time_dark.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_time_dark: DrawableResource
  by icTimeDarkLazy

private val icToggleLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_toggle",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_toggle.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_toggle: DrawableResource
  by icToggleLazy

private val icTripsLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_trips",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_trips.png", -1, -1),
        )
      )
    }

public val Res.drawable.ic_trips: DrawableResource
  by icTripsLazy

/**
 * This is the last of the one hundred holders. Entries are ordered alphabetically by resource
 * name, matching the order of the map insertions below.
 */
private val icWhatsappLazy: Lazy<DrawableResource> = lazy {
      DrawableResource(
        "drawable:ic_whatsapp",
        setOf(
          ResourceItem(setOf(), "${MD}drawable/ic_whatsapp.png", -1, -1),
        )
      )
    }

/**
 * A drawable added after this point needs all three parts: a holder, a property and a put line in
 * the function below. Without the put line it works as a property but is missing from the
 * collected map.
 */
public val Res.drawable.ic_whatsapp: DrawableResource
  by icWhatsappLazy

/**
 * Opt-in marker from the resource library. Any code that calls this function must itself opt in to
 * InternalResourceApi.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.compose_multiplatform forces its Lazy, so after this call every
  // DrawableResource in the file has been built. The values stored are the same cached instances
  // the properties return.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("ic_10_seater_van", Res.drawable.ic_10_seater_van)
  map.put("ic_18_seater_van", Res.drawable.ic_18_seater_van)
  // The key string, the property name and the id inside the Lazy minus its drawable: prefix must
  // all match. For this entry that is ic_24_7_service on all three sides.
  map.put("ic_24_7_service", Res.drawable.ic_24_7_service)
  map.put("ic_31_seater_van", Res.drawable.ic_31_seater_van)
  map.put("ic_44_seater_van", Res.drawable.ic_44_seater_van)
  map.put("ic_address", Res.drawable.ic_address)
  map.put("ic_airplane", Res.drawable.ic_airplane)
  map.put("ic_alert", Res.drawable.ic_alert)
  map.put("ic_alert_info", Res.drawable.ic_alert_info)
  map.put("ic_alight", Res.drawable.ic_alight)
  map.put("ic_alighted", Res.drawable.ic_alighted)
  map.put("ic_arrow_left_white", Res.drawable.ic_arrow_left_white)
  map.put("ic_arrow_right", Res.drawable.ic_arrow_right)
  map.put("ic_arrow_right_white", Res.drawable.ic_arrow_right_white)
  map.put("ic_back", Res.drawable.ic_back)
  map.put("ic_building", Res.drawable.ic_building)
  map.put("ic_calendar", Res.drawable.ic_calendar)
  map.put("ic_car", Res.drawable.ic_car)
  map.put("ic_car_white", Res.drawable.ic_car_white)
  map.put("ic_cash_payment", Res.drawable.ic_cash_payment)
  map.put("ic_chn", Res.drawable.ic_chn)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_contact_us", Res.drawable.ic_contact_us)
  map.put("ic_controlcenter", Res.drawable.ic_controlcenter)
  // Keys are plain strings with no compile-time check. A typo here would only show up as a failed
  // map lookup, while the property on the right would still compile.
  map.put("ic_cross_border_intro", Res.drawable.ic_cross_border_intro)
  map.put("ic_customerservice", Res.drawable.ic_customerservice)
  map.put("ic_date", Res.drawable.ic_date)
  map.put("ic_destination", Res.drawable.ic_destination)
  map.put("ic_drawer", Res.drawable.ic_drawer)
  map.put("ic_drop", Res.drawable.ic_drop)
  map.put("ic_drop_down", Res.drawable.ic_drop_down)
  map.put("ic_dropoff_point", Res.drawable.ic_dropoff_point)
  map.put("ic_edit_leave", Res.drawable.ic_edit_leave)
  map.put("ic_edit_profile", Res.drawable.ic_edit_profile)
  map.put("ic_email", Res.drawable.ic_email)
  map.put("ic_email_2", Res.drawable.ic_email_2)
  map.put("ic_eng", Res.drawable.ic_eng)
  map.put("ic_exclusive", Res.drawable.ic_exclusive)
  map.put("ic_eye", Res.drawable.ic_eye)
  map.put("ic_eye_activate", Res.drawable.ic_eye_activate)
  map.put("ic_filter", Res.drawable.ic_filter)
  map.put("ic_fixed_price", Res.drawable.ic_fixed_price)
  map.put("ic_floating_back_button", Res.drawable.ic_floating_back_button)
  map.put("ic_indicator", Res.drawable.ic_indicator)
  map.put("ic_info", Res.drawable.ic_info)
  // The key is spelled exactly as the resource, ic_intro_cross_broder_taxi. A lookup by any other
  // spelling finds nothing in the map.
  map.put("ic_intro_cross_broder_taxi", Res.drawable.ic_intro_cross_broder_taxi)
  map.put("ic_intro_tick", Res.drawable.ic_intro_tick)
  map.put("ic_job_history", Res.drawable.ic_job_history)
  map.put("ic_kumcharter", Res.drawable.ic_kumcharter)
  // The .xml launcher background goes into the same map as the png images. The value type is
  // DrawableResource for both, so the file format does not change how an entry is registered.
  map.put("ic_launcher_background", Res.drawable.ic_launcher_background)
  map.put("ic_leave", Res.drawable.ic_leave)
  map.put("ic_leave_list", Res.drawable.ic_leave_list)
  map.put("ic_loading", Res.drawable.ic_loading)
  map.put("ic_location", Res.drawable.ic_location)
  map.put("ic_location_airport", Res.drawable.ic_location_airport)
  map.put("ic_location_building", Res.drawable.ic_location_building)
  map.put("ic_location_focus", Res.drawable.ic_location_focus)
  map.put("ic_location_place", Res.drawable.ic_location_place)
  map.put("ic_logout", Res.drawable.ic_logout)
  map.put("ic_map_destination", Res.drawable.ic_map_destination)
  map.put("ic_map_home", Res.drawable.ic_map_home)
  map.put("ic_map_school_bus", Res.drawable.ic_map_school_bus)
  map.put("ic_navigate_back", Res.drawable.ic_navigate_back)
  map.put("ic_no_trips_found", Res.drawable.ic_no_trips_found)
  map.put("ic_notification", Res.drawable.ic_notification)
  map.put("ic_one_way_trip", Res.drawable.ic_one_way_trip)
  // Plain and _selected variants get separate keys, so a map lookup for ic_one_way_trip never
  // returns the selected image.
  map.put("ic_one_way_trip_selected", Res.drawable.ic_one_way_trip_selected)
  map.put("ic_origin", Res.drawable.ic_origin)
  map.put("ic_pax", Res.drawable.ic_pax)
  map.put("ic_pax_only", Res.drawable.ic_pax_only)
  map.put("ic_pax_with_luggage", Res.drawable.ic_pax_with_luggage)
  map.put("ic_phone", Res.drawable.ic_phone)
  map.put("ic_phone_verification", Res.drawable.ic_phone_verification)
  map.put("ic_photo", Res.drawable.ic_photo)
  map.put("ic_pickup_point", Res.drawable.ic_pickup_point)
  map.put("ic_profile", Res.drawable.ic_profile)
  map.put("ic_qr", Res.drawable.ic_qr)
  map.put("ic_radio", Res.drawable.ic_radio)
  map.put("ic_radio_selected", Res.drawable.ic_radio_selected)
  map.put("ic_refresh", Res.drawable.ic_refresh)
  map.put("ic_report", Res.drawable.ic_report)
  map.put("ic_return_trip", Res.drawable.ic_return_trip)
  map.put("ic_return_trip_selected", Res.drawable.ic_return_trip_selected)
  map.put("ic_round_trip", Res.drawable.ic_round_trip)
  map.put("ic_safe_secure", Res.drawable.ic_safe_secure)
  map.put("ic_schedule", Res.drawable.ic_schedule)
  map.put("ic_search", Res.drawable.ic_search)
  map.put("ic_single_trip", Res.drawable.ic_single_trip)
  map.put("ic_slide_arrow", Res.drawable.ic_slide_arrow)
  map.put("ic_smart_phone", Res.drawable.ic_smart_phone)
  map.put("ic_sos", Res.drawable.ic_sos)
  map.put("ic_studentdetail", Res.drawable.ic_studentdetail)
  map.put("ic_support", Res.drawable.ic_support)
  map.put("ic_tick", Res.drawable.ic_tick)
  map.put("ic_time", Res.drawable.ic_time)
  map.put("ic_time_dark", Res.drawable.ic_time_dark)
  map.put("ic_toggle", Res.drawable.ic_toggle)
  map.put("ic_trips", Res.drawable.ic_trips)
  // This is the last insertion, and the order of puts has no effect because every key is distinct.
  // Starting from an empty map, the map now holds exactly one hundred entries.
  map.put("ic_whatsapp", Res.drawable.ic_whatsapp)
}

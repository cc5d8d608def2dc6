/*
 * Provides the Android versions of the shared platform functions: starting other apps and screens
 * through intents, supplying fonts and drawables to Compose, persisting settings, hiding the
 * keyboard, and showing a date picker or toast. Most functions take their context from
 * AppContext.getActivityContext() at the moment they run, so they act on whichever activity that
 * returns. sendEmail and createSettings use AppContext.getContext() instead, which is why the
 * email intents add FLAG_ACTIVITY_NEW_TASK before starting. The functions keep no state of their
 * own between calls.
 */
package com.garnelor.crossbordertaxi.shared.platform

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.garnelor.crossbordertaxi.AppContext
import com.garnelor.crossbordertaxi.InAppWebViewActivity
import com.garnelor.crossbordertaxi.R
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings

import java.util.Locale
import java.util.UUID

import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * ACTION_DIAL only opens the dialer with the number filled in and leaves the user to place the
 * call. The number goes into the tel: URI exactly as given.
 */
fun dialPhone(phoneNumber: String) {
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }
    AppContext.getActivityContext().startActivity(intent)
}

/**
 * Gives the language code alone, without region, so both zh-CN and zh-TW yield "zh". The JVM
 * default locale is read on every call.
 */
fun getSystemLanguage(): String {
    return Locale.getDefault().language
}

/**
 * Four faces are registered. Compose matches any other weight or style request, such as SemiBold
 * or bold italic, against these four.
 */
@Composable
fun getAppFontFamily(): FontFamily {
    return FontFamily(
        Font(R.font.roboto_reg, FontWeight.Normal, FontStyle.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium, FontStyle.Normal),
        Font(R.font.roboto_bold, FontWeight.Bold, FontStyle.Normal),
        Font(R.font.roboto_italic, FontWeight.Normal, FontStyle.Italic),
    )
}

/**
 * Each call builds a new AndroidPlatform and keeps no cached instance.
 */
fun createPlatform(): Platform {
    return AndroidPlatform()
}

/**
 * Reads the system-wide Resources rather than an activity's, so it needs no context and works
 * outside composition. The value is in dp and follows the current orientation.
 */
fun getScreenHeightDp(): Int {
    return Resources.getSystem().configuration.screenHeightDp
}

/**
 * Comes from the same system configuration as getScreenHeightDp, so width and height swap when the
 * device rotates.
 */
fun getScreenWidthDp(): Int {
    return Resources.getSystem().configuration.screenWidthDp
}

fun isBackKeyPressed(event: KeyEvent): Boolean {
    println("Checking if back key is pressed: ${event.keyCode} ${event.action}")
    return event.keyCode == KeyEvent.KEYCODE_DEL
}

/**
 * Tries a mailto: intent first and falls back to a generic send through a chooser. Only subject
 * and body are URI-encoded, so a subject of "Hi there" becomes "Hi%20there". The recipient is
 * inserted as it stands.
 */
fun sendEmail(recipient: String, subject: String, body: String) {
    val context = AppContext.getContext()
    val uriString =
        "mailto:$recipient?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}"
    val uri = Uri.parse(uriString)
    println("URI = $uriString")

    // Try ACTION_SENDTO
    val intent1 = Intent(Intent.ACTION_SENDTO, uri)
    // The context here comes from getContext() rather than an activity, so starting from it needs
    // a new task.
    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A null result means no installed app accepts a mailto: ACTION_SENDTO.
    val resolved = intent1.resolveActivity(context.packageManager)
    println("Resolved ACTION_SENDTO activity: ${resolved?.packageName}")

    // Returning here ensures that only one app is launched when the direct route works.
    if (resolved != null) {
        context.startActivity(intent1)
        return
    }

    // Fallback: generic ACTION_SEND with chooser
    val intent2 = Intent(Intent.ACTION_SEND).apply {
        // The message/rfc822 type narrows the chooser to apps that claim to handle email messages.
        type = "message/rfc822"
        // EXTRA_EMAIL has to be a String array, even when there is a single recipient.
        putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // If neither intent resolves, the function returns without starting anything and without
    // reporting to the caller.
    val resolved2 = intent2.resolveActivity(context.packageManager)
    println("Resolved ACTION_SEND activity: ${resolved2?.packageName}")

    if (resolved2 != null) {
        // createChooser wraps intent2 in a new intent, so the NEW_TASK flag has to be added to the
        // chooser as well.
        val chooser = Intent.createChooser(intent2, "Choose email app")
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}

/**
 * ACTION_VIEW lets the system pick a handler for the URI's scheme, usually a browser for http(s).
 * Any exception from startActivity is not caught here.
 */
fun openUrl(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    AppContext.getActivityContext().startActivity(intent)
}

/**
 * Opens InAppWebViewActivity. If starting it throws, the same URL is handed to openUrl instead, so
 * the page still opens outside the app.
 */
fun openInAppWebView(url: String, webTitle: String = "", scriptName: String = "") {
    val context: Context = AppContext.getActivityContext()
    try {
        val intent = Intent(context, InAppWebViewActivity::class.java).apply {
            // The extra keys are plain strings, and InAppWebViewActivity must read them under
            // exactly the same names.
            putExtra("extra_url", url)
            putExtra("extra_title", webTitle)
            putExtra("extra_script_name", scriptName)
        }
        context.startActivity(intent)
    } catch (e: Exception) {
        println("Error opening URL in app: ${e.message}")
        openUrl(url)
    }
}

/**
 * Offers the text to the apps that take shared text (the system's share sheet).
 */
fun shareText(text: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }
    AppContext.getActivityContext().startActivity(Intent.createChooser(intent, null))
}

fun openWhatsApp(phoneNumber: String) {
    val url = "https://wa.me/${phoneNumber.replace("+", "")}"
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    AppContext.getActivityContext().startActivity(intent)
}

/**
 * The when expression is exhaustive over AppDrawable, so a new enum constant without a branch here
 * fails to compile. painterResource must run inside composition.
 */
@Composable
fun painterFor(drawable: AppDrawable) : Painter {
    return painterResource(
        when (drawable) {
            AppDrawable.IC_MAP_HOME -> R.drawable.ic_map_home
            AppDrawable.IC_DRAWER -> R.drawable.ic_drawer
            AppDrawable.IC_BACK -> R.drawable.ic_navigate_back
            AppDrawable.IC_LOADING -> R.drawable.ic_loading
            AppDrawable.IC_ORIGIN -> R.drawable.ic_origin
            AppDrawable.IC_DESTINATION -> R.drawable.ic_destination
            AppDrawable.IC_INDICATOR -> R.drawable.ic_indicator
            AppDrawable.IC_TIME -> R.drawable.ic_time
            AppDrawable.IC_PAX -> R.drawable.ic_pax
            AppDrawable.IC_FILTER -> R.drawable.ic_filter
            AppDrawable.IC_REFRESH -> R.drawable.ic_refresh
            AppDrawable.IC_ALERT -> R.drawable.ic_alert
            AppDrawable.IC_CUSTOMER_SERVICE -> R.drawable.ic_customerservice
            AppDrawable.IC_STUDENT_DETAIL -> R.drawable.ic_studentdetail
            AppDrawable.IC_CHN -> R.drawable.ic_chn
            AppDrawable.IC_ENG -> R.drawable.ic_eng
            AppDrawable.IC_DROP -> R.drawable.ic_drop
            AppDrawable.IC_DROP_DOWN -> R.drawable.ic_drop_down
            AppDrawable.IC_NOTIFICATION -> R.drawable.ic_notification
            AppDrawable.IC_PROFILE -> R.drawable.ic_profile
            AppDrawable.IC_JOB_HISTORY -> R.drawable.ic_job_history
            AppDrawable.IC_LEAVE -> R.drawable.ic_leave
            AppDrawable.IC_CONTROL_CENTER -> R.drawable.ic_controlcenter
            AppDrawable.IC_LOGOUT -> R.drawable.ic_logout
            AppDrawable.IC_TRIPS -> R.drawable.ic_trips
            AppDrawable.IC_SOS -> R.drawable.ic_sos
            AppDrawable.IC_QR -> R.drawable.ic_qr
            AppDrawable.IC_SLIDE_ARROW -> R.drawable.ic_slide_arrow
            AppDrawable.IC_TICK -> R.drawable.ic_tick
            AppDrawable.IC_ALIGHTED -> R.drawable.ic_alighted
            AppDrawable.IC_ALIGHT -> R.drawable.ic_alight
            AppDrawable.IC_WHATSAPP -> R.drawable.ic_whatsapp
            AppDrawable.IC_EDIT_PROFILE -> R.drawable.ic_edit_profile
            AppDrawable.IC_LEAVE_LIST -> R.drawable.ic_leave_list
            AppDrawable.IC_EDIT_LEAVE -> R.drawable.ic_edit_leave
            AppDrawable.IC_ADDRESS -> R.drawable.ic_address
            AppDrawable.IC_EMAIL -> R.drawable.ic_email
            AppDrawable.IC_EMAIL_2 -> R.drawable.ic_email_2
            AppDrawable.IC_PHOTO -> R.drawable.ic_photo
            AppDrawable.IC_SEARCH -> R.drawable.ic_search
            AppDrawable.IC_REPORT -> R.drawable.ic_report
            AppDrawable.IC_CLOSE -> R.drawable.ic_close
            AppDrawable.IC_CONTACT_US -> R.drawable.ic_contact_us
            AppDrawable.IC_PHONE -> R.drawable.ic_phone
            AppDrawable.IC_SCHEDULE -> R.drawable.ic_schedule
            AppDrawable.IC_EYE -> R.drawable.ic_eye
            AppDrawable.IC_EYE_ACTIVATE -> R.drawable.ic_eye_activate
            AppDrawable.IC_CROSS_BORDER_INTRO -> R.drawable.ic_cross_border_intro
            AppDrawable.IC_SAFE_SECURE -> R.drawable.ic_safe_secure
            AppDrawable.IC_24_7_SERVICE -> R.drawable.ic_24_7_service
            AppDrawable.IC_AIRPLANE -> R.drawable.ic_airplane
            AppDrawable.IC_LOCATION -> R.drawable.ic_location
            AppDrawable.IC_ARROW_RIGHT_WHITE -> R.drawable.ic_arrow_right_white
            AppDrawable.IC_ARROW_LEFT_WHITE -> R.drawable.ic_arrow_left_white
            AppDrawable.IC_AIRPORT -> R.drawable.ic_airplane
            AppDrawable.IC_BUILDING -> R.drawable.ic_building
            AppDrawable.IC_CAR -> R.drawable.ic_car
            AppDrawable.IC_CAR_WHITE -> R.drawable.ic_car_white
            AppDrawable.IC_INFO -> R.drawable.ic_info
            AppDrawable.IC_INTRO_CROSS_BORDER_TAXI -> R.drawable.ic_intro_cross_broder_taxi
            AppDrawable.IC_INTRO_TICK -> R.drawable.ic_intro_tick
            AppDrawable.IC_PICKUP -> R.drawable.ic_pickup_point
            AppDrawable.IC_DROPOFF -> R.drawable.ic_dropoff_point
            AppDrawable.IC_CASH_PAYMENT -> R.drawable.ic_cash_payment
            AppDrawable.IC_TOGGLE -> R.drawable.ic_toggle
            AppDrawable.IC_SINGLE_TRIP -> R.drawable.ic_single_trip
            AppDrawable.IC_ROUND_TRIP -> R.drawable.ic_round_trip
            AppDrawable.IC_ALERT_INFO -> R.drawable.ic_alert_info
            AppDrawable.IC_PHONE_VERIFICATION -> R.drawable.ic_phone_verification
            AppDrawable.IC_SMARTPHONE -> R.drawable.ic_smart_phone
            AppDrawable.IC_CALENDAR -> R.drawable.ic_calendar
            AppDrawable.IC_WHATSAPP_GREEN -> R.drawable.ic_whatsapp_green
            AppDrawable.KUMCHARTER_INTRO -> R.drawable.kumcharter_intro
            AppDrawable.IC_KUMCHARTER -> R.drawable.ic_kumcharter
            AppDrawable.IC_RETURN_TRIP -> R.drawable.ic_return_trip
            AppDrawable.IC_ONE_WAY_TRIP -> R.drawable.ic_one_way_trip
            AppDrawable.IC_FLOATING_BACK_BUTTON -> R.drawable.ic_floating_back_button
            AppDrawable.IC_TIME_DARK -> R.drawable.ic_time_dark
            AppDrawable.IC_DATE -> R.drawable.ic_date
            AppDrawable.IC_ONE_WAY_TRIP_SELECTED -> R.drawable.ic_one_way_trip_selected
            AppDrawable.IC_RETURN_TRIP_SELECTED -> R.drawable.ic_return_trip_selected
            AppDrawable.IC_RADIO -> R.drawable.ic_radio
            AppDrawable.IC_RADIO_SELECTED -> R.drawable.ic_radio_selected
            AppDrawable.IC_VAN_10_SEATER -> R.drawable.ic_10_seater_van
            AppDrawable.IC_VAN_18_SEATER -> R.drawable.ic_18_seater_van
            AppDrawable.IC_VAN_31_SEATER -> R.drawable.ic_31_seater_van
            AppDrawable.IC_VAN_44_SEATER -> R.drawable.ic_44_seater_van
            AppDrawable.IC_SUPPORT -> R.drawable.ic_support
            AppDrawable.IC_FIXED_PRICE -> R.drawable.ic_fixed_price
            AppDrawable.IC_EXCLUSIVE -> R.drawable.ic_exclusive
            AppDrawable.IC_PAX_ONLY -> R.drawable.ic_pax_only
            AppDrawable.IC_PAX_WITH_LUGGAGE -> R.drawable.ic_pax_with_luggage
            AppDrawable.IC_NO_TRIPS_FOUND -> R.drawable.ic_no_trips_found
            AppDrawable.IC_LOCATION_AIRPORT -> R.drawable.ic_location_airport
            AppDrawable.IC_LOCATION_BUILDING -> R.drawable.ic_location_building
            AppDrawable.IC_LOCATION_PLACE -> R.drawable.ic_location_place
            AppDrawable.IC_MAP_DESTINATION -> R.drawable.ic_map_destination
            AppDrawable.IC_LOCATION_FOCUS -> R.drawable.ic_location_focus
            AppDrawable.IC_ARROW_RIGHT -> R.drawable.ic_arrow_right
            AppDrawable.IC_CLOCK_GRAY -> R.drawable.ic_time
        }
    )
}

/**
 * Each call wraps the same private "app_prefs" file. Separate Settings instances therefore read
 * and write the same stored values.
 */
fun createSettings(): Settings {
    val sharedPreferences = AppContext.getContext()
        .getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    return SharedPreferencesSettings(sharedPreferences)
}

/**
 * remember has no keys, so the controller keeps the context and view captured on first composition
 * for as long as it stays in the composition.
 */
@Composable
fun rememberKeyboardController(): KeyboardController {
    val context = LocalContext.current
    val view = LocalView.current

    return remember {
        object : KeyboardController {
            override fun hideKeyboard() {
                // With the safe cast, a missing InputMethodManager makes hideKeyboard do nothing
                // instead of throwing.
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                // Hides whatever soft input is attached to the window holding this view. The flag
                // 0 requests no special hide behaviour.
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}

/**
 * Shows a dialog pre-set to the given date. A null date means today in the device's time zone.
 */
fun showDatePicker(
    date: LocalDate?,
    onDateSelected: (LocalDate) -> Unit
) {
    val initialDate =
        date ?: Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

    // DatePickerDialog months run from 0 to 11 while kotlinx monthNumber runs from 1 to 12. March,
    // monthNumber 3, is therefore passed as 2, and picking month 2 gives back LocalDate month 3.
    val datePickerDialog = DatePickerDialog(
        /* context = */ AppContext.getActivityContext(),
        /* themeResId = */ R.style.MyDatePickerDialogTheme,
        /* listener = */ DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val selectedDate = LocalDate(year, month + 1, dayOfMonth)
            // This runs only when the user confirms a date, so cancelling the dialog never calls
            // onDateSelected.
            onDateSelected(selectedDate)
        },
        /* year = */ initialDate.year,
        /* month = */ initialDate.monthNumber - 1,
        /* dayOfMonth = */ initialDate.dayOfMonth
    )
    // The call returns immediately, and the selection arrives later through the listener.
    datePickerDialog.show()
}

fun showToast(message: String) {
    // Uses the activity context and the short display duration.
    Toast.makeText(AppContext.getActivityContext(), message, Toast.LENGTH_SHORT).show()
}

fun generateUuid(): String {
    // Returns a random (version 4) UUID as a 36-character hyphenated string, for example
    // "123e4567-e89b-42d3-a456-426614174000".
    return UUID.randomUUID().toString()
}

fun closeActivity() {
    // Finishes only the activity that getActivityContext() returns at call time.
    AppContext.getActivityContext().finish()
}

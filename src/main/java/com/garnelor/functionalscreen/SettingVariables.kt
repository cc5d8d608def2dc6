/*
 * Holds the program's global appearance and text defaults as mutable values in one companion
 * object: font asset paths, colours, sizes, padding and button labels for dialogs, border and
 * cursor colours for input fields, and Firebase connection strings. There is no instance state and
 * no logic; other code reads these values wherever it builds views, so an assignment affects only
 * reads made after it. Colours are kept as hex strings rather than parsed ints, and Java callers
 * reach each value differently depending on its annotation.
 */
package com.garnelor.functionalscreen

class SettingVariables {

    /**
     * A companion object gives one copy of every setting per loaded class. Nothing here is
     * volatile or synchronized, so writes from one thread are not guaranteed visible to another.
     */
    companion object {

        /**
         * Nullable with a null default, so every reader must handle the case where nothing
         * assigned it.
         */
        @JvmField
        var clientVersion: String? = null

        var customTabActionBarBackgroundColor: String? = null

        @JvmField
        var enableNetworkStateSnackbar = false

        @JvmField
        var appName: String = "App"

        /**
         * Font families
         */

        var textViewFontFamilyDefault: String = "fonts/roboto/roboto_regular.ttf"
        /**
         * Each weight and style maps to a relative font path, and several names share one file:
         * Black and Heavy, ExtraBold and Bold, Semibold and Medium, and Book and Light all point to
         * the same asset.
         */
        var textViewFontFamilyBlack: String = "fonts/roboto/roboto_black.ttf"
        var textViewFontFamilyHeavy: String = "fonts/roboto/roboto_black.ttf"
        var textViewFontFamilyExtraBold: String = "fonts/roboto/roboto_bold.ttf"
        var textViewFontFamilyBold: String = "fonts/roboto/roboto_bold.ttf"
        var textViewFontFamilySemibold: String = "fonts/roboto/roboto_medium.ttf"
        var textViewFontFamilyMedium: String = "fonts/roboto/roboto_medium.ttf"
        var textViewFontFamilyNormal: String = "fonts/roboto/roboto_regular.ttf"
        var textViewFontFamilyBook: String = "fonts/roboto/roboto_light.ttf"
        var textViewFontFamilyLight: String = "fonts/roboto/roboto_light.ttf"
        var textViewFontFamilyExtraLight: String = "fonts/roboto/roboto_thin.ttf"
        var textViewFontFamilyThin: String = "fonts/roboto/roboto_thin.ttf"
        var textViewFontFamilyBlackItalic: String = "fonts/roboto/roboto_black_italic.ttf"
        var textViewFontFamilyHeavyItalic: String = "fonts/roboto/roboto_black_italic.ttf"
        var textViewFontFamilyExtraBoldItalic: String = "fonts/roboto/roboto_bold_italic.ttf"
        var textViewFontFamilyBoldItalic: String = "fonts/roboto/roboto_bold_italic.ttf"
        var textViewFontFamilySemiboldItalic: String = "fonts/roboto/roboto_medium_italic.ttf"
        var textViewFontFamilyMediumItalic: String = "fonts/roboto/roboto_medium_italic.ttf"
        var textViewFontFamilyItalic: String = "fonts/roboto/roboto_italic.ttf"
        var textViewFontFamilyBookItalic: String = "fonts/roboto/roboto_light_italic.ttf"
        var textViewFontFamilyLightItalic: String = "fonts/roboto/roboto_light_italic.ttf"
        var textViewFontFamilyExtraLightItalic: String = "fonts/roboto/roboto_thin_italic.ttf"
        var textViewFontFamilyThinItalic: String = "fonts/roboto/roboto_thin_italic.ttf"


        /**
         * P-dialogs
         */

        @JvmField
        var pDialogTitleBackgroundColor: String = "#7d3985"
        var pDialogTitleTextColor: String = "#ffffff"
        var pDialogTitleTextSize: Float = 15.0f //Default is 15
        var pDialogTitleTextTypeFace: String = "fonts/roboto/roboto_bold.ttf"
        var pDialogTitleTextAlignment: Int = 5
        /**
         * An IntArray of four values. Reassigning the property replaces the array, but writing
         * into an element changes the one array that every reader shares.
         */
        var pDialogTitlePaddingDp: IntArray = intArrayOf(10, 14, 10, 14)
        var pDialogPositiveButtonTextColor: String = "#8eab10"
        /**
         * Eight-digit colours carry an alpha byte before the red, green and blue bytes; six-digit
         * ones such as the title colour have none.
         */
        var pDialogNegativeButtonTextColor: String = "#62000000"

        var pDialogMessageBackgroundColor: String = "#ffffff"
        var pDialogMessageTextColor: String = "#a6000000"
        var pDialogMessageTextSize: Float = 14.0f //Default is 14
        var pDialogMessageTextTypeFace: String = "fonts/roboto/roboto_regular.ttf"
        var pDialogMessageTextAlignment: Int = 5
        var pDialogMessagePaddingDp: IntArray = intArrayOf(10, 10, 10, 10)

        // Location
        var pDialogLocationTitleText: String = "TURN ON LOCATION"
        var pDialogLocationMessageText: String = "wants to turn on Location for this device."
        var pDialogLocationPositiveButtonText: String = "ALLOW"
        var pDialogLocationNegativeButtonText: String = "DENY"

        // Bluetooth
        var pDialogBluetoothTitleText: String = "TURN ON BLUETOOTH"
        var pDialogBluetoothMessageText: String = "wants to turn on Bluetooth for this device."
        var pDialogBluetoothPositiveButtonText: String = "ALLOW"
        var pDialogBluetoothNegativeButtonText: String = "DENY"

        // NFC
        var pDialogNfcTitleText: String = "TURN ON NFC"
        var pDialogNfcMessageText: String = "wants to turn on NFC for this device."
        var pDialogNfcPositiveButtonText: String = "SETTINGS"
        var pDialogNfcNegativeButtonText: String = "CANCEL"

        // Read storage
        var pDialogReadStorageTitleText: String = "READ STORAGE"
        var pDialogReadStorageMessageText: String = "wants to read storage."
        var pDialogReadStoragePositiveButtonText: String = "ALLOW"
        var pDialogReadStorageNegativeButtonText: String = "DENY"

        // Camera
        var pDialogCameraTitleText: String = "CAMERA"
        var pDialogCameraMessageText: String = "wants to open Camera."
        var pDialogCameraPositiveButtonText: String = "ALLOW"
        var pDialogCameraNegativeButtonText: String = "DENY"


        /**
         * Text & Input fields
         */

        // InputTextPassword color
        var inputPasswordBorderNomalColor: String = "#e1e4e8"
        /**
         * The password colours are separate variables from the plain text-field colours below,
         * though the defaults match, so the two can be themed independently.
         */
        var inputPasswordBorderValidColor: String = "#7ed321"
        var inputPasswordBorderInvalidColor: String = "#ff0000"
        var inputPasswordBorderFocusColor: String = "#7d3985"
        var inputPasswordCursorColor: String = "#7d3985"

        // InputText color
        var inputTextBorderNomalColor: String = "#e1e4e8"
        var inputTextBorderValidColor: String = "#7ed321"
        var inputTextBorderInvalidColor: String = "#ff0000"
        @JvmStatic
        var inputTextBorderFocusColor: String = "#7d3985"
        @JvmStatic
        var inputTextCursorColor: String = "#7d3985"

        // InputDateTime color
        var inputDateTimeBorderNomalColor: String = "#dddddd"
        /**
         * The date-time set has only normal, valid and invalid border colours; it has no focus or
         * cursor entries.
         */
        var inputDateTimeBorderValidColor: String = "#7ed321"
        var inputDateTimeBorderInvalidColor: String = "#ff0000"

        // Phone color
        @JvmField
        var inputPhoneCursorColor: String = "#7d3985"


        /**
         * The progress-dialog, swipe-refresh and checkbox colours default to the same value as the
         * input focus colours, but each is assigned separately.
         */
        @JvmField
        var progressDialogColor: String = "#7d3985"
        @JvmField
        var swipeRefreshLayoutProgressColor: String = "#7d3985"

        @JvmField
        var checkboxTintColor: String = "#7d3985"


        /**
         * Firebase
         */

        @JvmField
        var firebaseAppKey: String = ""
        @JvmField
        var firebaseAppId: String = ""
        /**
         * Each Firebase value is a plain String assigned at runtime; nothing here checks its form
         * before other code reads it.
         */
        @JvmField
        var firebaseDbUrl: String = ""
        @JvmField
        var firebaseApiKey: String = ""


        ////////////////////
        //For LoadingScreen

        var loadingScreenActionBarFontFamily: String = "fonts/roboto/roboto_bold.ttf"

    }

}

/*
 * Answers device-capability questions for the screen layer. It turns Bluetooth, camera, location
 * and NFC state, together with the app's runtime permissions, into a Permission.PermissionLevel.
 * It also measures the screen and system-bar sizes, controls the soft keyboard and shows
 * snackbars. The companion object lazily caches a shared DisplayMetrics and a shared Jackson
 * ObjectMapper, which are built on first request and then returned unchanged. The location check
 * relies on NetworkUtils.isLocationEnabled, and getScreenSize uses getStatusBarHeight and
 * getNavigationBarHeight to correct the usable height.
 */
package com.garnelor.functionalscreen.utils

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.nfc.NfcManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.google.android.material.snackbar.Snackbar
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.CoreActionMixin
import com.garnelor.functionalscreen.model.Permission

class MiscUtils {

    companion object {
        /**
         * Null until getConfiguredObjectMapper first runs; nothing here resets it afterwards.
         */
        private var mObjectMapper: ObjectMapper? = null
        /**
         * Public and mutable, so any caller can replace or clear it. getOrCreateDisplayMetrics
         * refills it only when it is null, so the metrics are those read on that first call and
         * are not refreshed later.
         */
        var mDisplayMetrics: DisplayMetrics? = null

        /**
         * No adapter gives NOT_SUPPORTED. Otherwise a granted permission gives ENABLED_ALLOW or
         * DISABLED_ALLOW, and a denied one gives ENABLED_DENY or DISABLED_DENY, depending on
         * isEnabled. Any check result other than granted or denied keeps NOT_SUPPORTED. context is
         * force-unwrapped, so it must be non-null whenever an adapter exists.
         */
        @JvmStatic
        fun getBluetoothPermissionLevel(context: Context?): Permission.PermissionLevel {
            var permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter != null) {
                val bluetoothPermisson: Int
                // From API 31 Bluetooth access depends on the BLUETOOTH_CONNECT runtime
                // permission; older levels check the BLUETOOTH permission instead.
                bluetoothPermisson = if (Build.VERSION.SDK_INT >= 31) {
                    ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH_CONNECT)
                } else {
                    ContextCompat.checkSelfPermission(context!!, Manifest.permission.BLUETOOTH)
                }
                if (bluetoothPermisson != PermissionChecker.PERMISSION_DENIED) {
                    if (bluetoothPermisson == PermissionChecker.PERMISSION_GRANTED) {
                        permissionLevel = if (bluetoothAdapter.isEnabled) {
                            Permission.PermissionLevel.ENABLED_ALLOW
                        } else {
                            Permission.PermissionLevel.DISABLED_ALLOW
                        }
                    }
                } else {
                    permissionLevel = if (bluetoothAdapter.isEnabled) {
                        Permission.PermissionLevel.ENABLED_DENY
                    } else {
                        Permission.PermissionLevel.DISABLED_DENY
                    }
                }
            }
            return permissionLevel
        }

        /**
         * Camera presence is not checked, so the result is only ENABLED_ALLOW when CAMERA is
         * granted and ENABLED_DENY otherwise. NOT_SUPPORTED and the DISABLED levels never come
         * from here.
         */
        @JvmStatic
        fun getCameraPermissionLevel(context: Context): Permission.PermissionLevel {
            var permissionLevel: Permission.PermissionLevel =
                Permission.PermissionLevel.ENABLED_DENY
            val cameraPermisson: Int = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            if (cameraPermisson == PermissionChecker.PERMISSION_GRANTED) {
                permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW
            }
            return permissionLevel
        }

        /** Reading files: ENABLED_ALLOW when READ_EXTERNAL_STORAGE is granted, else ENABLED_DENY. */
        @JvmStatic
        fun getReadFileAccessPermissionLevel(context: Context): Permission.PermissionLevel =
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED)
                Permission.PermissionLevel.ENABLED_ALLOW else Permission.PermissionLevel.ENABLED_DENY

        /**
         * Returns the width and usable height in pixels. getMetrics gives the app window's size
         * and getRealMetrics gives the full display, and delta is the height the window leaves
         * out. When delta is 0, or equals the navigation bar height (e.g. 2400 − 2274 = 126 with a
         * 126 px bar), the status bar height is also subtracted. With a 63 px status bar the
         * second case yields 2274 − 63 = 2211. Any other delta keeps the window height.
         */
        @JvmStatic
        fun getScreenSize(context: Context): Point {
            val size = Point()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            size.x = metrics.widthPixels
            size.y = metrics.heightPixels
            // getRealMetrics overwrites the same metrics object, so the window width and height
            // must already be copied into size before this call.
            display.getRealMetrics(metrics)
            val realHeight = metrics.heightPixels
            val res: Resources = context.getResources()
            val statusBarHeight: Int = getStatusBarHeight(res)
            val navigationBarHeight = getNavigationBarHeight(context)
            val delta: Int = realHeight - size.y
            if (delta == 0 || (delta == navigationBarHeight)) {
                size.y -= statusBarHeight
            }
            return size
        }

        /**
         * Reads the default display only on the first call; later calls ignore context. The
         * returned object is the shared cached instance, so a caller that mutates it changes what
         * every other caller sees.
         */
        @JvmStatic
        fun getOrCreateDisplayMetrics(context: Context): DisplayMetrics {
            if (mDisplayMetrics == null) {
                mDisplayMetrics = DisplayMetrics()
                val windowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics)
            }
            return mDisplayMetrics!!
        }

        /**
         * Builds the shared mapper once before returning it. Scalar coercion is turned off, so a
         * JSON value of the wrong scalar type, such as a string where a number is expected, fails
         * instead of converting. The Kotlin module treats explicit nulls as missing so constructor
         * defaults apply. CoreActionMixin's annotations are applied to Action.
         */
        @JvmStatic
        fun getConfiguredObjectMapper(): ObjectMapper {
            if (mObjectMapper == null) {
                mObjectMapper = ObjectMapper().apply {
                    disable(MapperFeature.ALLOW_COERCION_OF_SCALARS)
                }
                mObjectMapper!!.registerModule(
                    KotlinModule.Builder()
                        .configure(KotlinFeature.NullIsSameAsDefault, true)
                        .build()
                )
                mObjectMapper!!.addMixIn(
                    Action::class.java,
                    CoreActionMixin::class.java
                )
            }
            return mObjectMapper!!
        }

        /**
         * From API 29 a granted background location permission gives ENABLED_ALLOW or
         * DISABLED_ALLOW. If background location is denied, fine location decides: granted gives
         * ENABLED_WHILE_USING_APP or DISABLED_WHILE_USING_APP, and denied gives ENABLED_DENY or
         * DISABLED_DENY. Below API 29 only fine location is read, mapping to the ALLOW or DENY
         * pair. Other check results keep NOT_SUPPORTED, and context must be non-null.
         */
        @JvmStatic
        fun getLocationPermissionLevel(context: Context?): Permission.PermissionLevel {
            var permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED
            if (Build.VERSION.SDK_INT >= 29) {
                val backgroundLocPermisson: Int = ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                // The system location switch chooses between the ENABLED_ and DISABLED_ variants
                // of each level.
                if (NetworkUtils.isLocationEnabled(context)) {
                    if (backgroundLocPermisson != PermissionChecker.PERMISSION_DENIED) {
                        if (backgroundLocPermisson == PermissionChecker.PERMISSION_GRANTED) {
                            permissionLevel =
                                Permission.PermissionLevel.ENABLED_ALLOW
                        }
                    } else {
                        val locationPermission: Int = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        if (locationPermission != PermissionChecker.PERMISSION_DENIED) {
                            if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
                                permissionLevel =
                                    Permission.PermissionLevel.ENABLED_WHILE_USING_APP
                            }
                        } else {
                            permissionLevel =
                                Permission.PermissionLevel.ENABLED_DENY
                        }
                    }
                } else {
                    if (backgroundLocPermisson != PermissionChecker.PERMISSION_DENIED) {
                        if (backgroundLocPermisson == PermissionChecker.PERMISSION_GRANTED) {
                            permissionLevel =
                                Permission.PermissionLevel.DISABLED_ALLOW
                        }
                    } else {
                        val locationPermission: Int = ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        if (locationPermission != PermissionChecker.PERMISSION_DENIED) {
                            if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
                                permissionLevel =
                                    Permission.PermissionLevel.DISABLED_WHILE_USING_APP
                            }
                        } else {
                            permissionLevel =
                                Permission.PermissionLevel.DISABLED_DENY
                        }
                    }
                }
            } else {
                val locationPermission: Int = ContextCompat.checkSelfPermission(
                    context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                if (NetworkUtils.isLocationEnabled(context)) {
                    if (locationPermission != PermissionChecker.PERMISSION_DENIED) {
                        if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
                            permissionLevel =
                                Permission.PermissionLevel.ENABLED_ALLOW
                        }
                    } else {
                        permissionLevel =
                            Permission.PermissionLevel.ENABLED_DENY
                    }
                } else {
                    if (locationPermission != PermissionChecker.PERMISSION_DENIED) {
                        if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
                            permissionLevel =
                                Permission.PermissionLevel.DISABLED_ALLOW
                        }
                    } else {
                        permissionLevel =
                            Permission.PermissionLevel.DISABLED_DENY
                    }
                }
            }
            return permissionLevel
        }

        /**
         * Looks up the platform navigation_bar_height dimension by name. An id of 0 means the
         * dimension was not found, so 0 px is returned. The value is the configured dimension, not
         * evidence that a bar is showing.
         */
        fun getNavigationBarHeight(context: Context): Int {
            val resources: Resources = context.getResources()
            val resourceId: Int =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }

        /**
         * No runtime permission is checked here, so only hardware and the enabled switch matter:
         * no adapter gives NOT_SUPPORTED, otherwise ENABLED_ALLOW or DISABLED_ALLOW.
         */
        @JvmStatic
        fun getNfcPermissionLevel(context: Context): Permission.PermissionLevel {
            val manager =
                context.getSystemService(Context.NFC_SERVICE) as NfcManager
            val adapter = manager.getDefaultAdapter()
            val permissionLevel: Permission.PermissionLevel
            if (adapter == null) {
                permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED
            } else if (adapter.isEnabled()) {
                permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW
            } else {
                permissionLevel = Permission.PermissionLevel.DISABLED_ALLOW
            }
            return permissionLevel
        }

        /**
         * Ignores context and always returns ENABLED_ALLOW. This gives features that need no check
         * a result of the same type as the other level getters.
         */
        @JvmStatic
        fun getAlwaysEnabledPermissionLevel(context: Context): Permission.PermissionLevel {
            return Permission.PermissionLevel.ENABLED_ALLOW
        }

        /**
         * Uses the same name-based lookup as getNavigationBarHeight, for status_bar_height, and
         * returns 0 when the dimension is absent.
         */
        @JvmStatic
        fun getStatusBarHeight(r: Resources): Int {
            val resourceId: Int = r.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                r.getDimensionPixelSize(resourceId)
            } else 0
        }

        /**
         * Hides the keyboard through the focused view's window token only when a view has focus.
         * Setting SOFT_INPUT_STATE_ALWAYS_HIDDEN applies even when no view has focus, and it keeps
         * the keyboard hidden when the window regains focus.
         */
        @JvmStatic
        fun hideKeyboardForActivity(activity: Activity) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(
                    activity.getCurrentFocus()!!.getWindowToken(),
                    0
                )
            }
            activity.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        /**
         * Uses this view's window token, so the view must be attached to a window for the request
         * to reach it.
         */
        @JvmStatic
        fun hideKeyboardForView(view: View) {
            val imm: InputMethodManager =
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }

        /**
         * True only when the fragment is added, is neither removing nor detached, and has both an
         * activity and a view, so its UI can be reached without null results.
         */
        fun isFragmentReady(frag: Fragment): Boolean {
            return !(frag.isRemoving() ||
                    frag.getActivity() == null ||
                    frag.isDetached() ||
                    !frag.isAdded() ||
                    frag.getView() == null)
        }

        /**
         * A span from 0 to the builder's length colors the whole message white. view is
         * force-unwrapped, so it must not be null, and the snackbar shows for LENGTH_SHORT.
         */
        @JvmStatic
        fun showSnackbar(view: View?, message: String?) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(message)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.WHITE),
                0,
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            Snackbar.make(view!!, spannableStringBuilder, Snackbar.LENGTH_SHORT).show()
        }

        /**
         * Passes the focused view's window token with SHOW_FORCED; when no view has focus nothing
         * happens.
         */
        @JvmStatic
        fun toggleKeyboard(activity: Activity) {
            val imm: InputMethodManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // Only when a view has focus
            if (activity.getCurrentFocus() != null) {
                imm.toggleSoftInputFromWindow(
                    activity.getCurrentFocus()!!.getWindowToken(),
                    InputMethodManager.SHOW_FORCED,
                    0
                )
            }
        }

        /**
         * Asks the input method to show for this view with no flags; unlike toggleKeyboard it
         * never hides the keyboard.
         */
        @JvmStatic
        fun showKeyboard(view: View) {
            val imm: InputMethodManager =
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }
}

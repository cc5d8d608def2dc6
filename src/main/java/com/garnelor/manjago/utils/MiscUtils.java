/*
 * Static helpers shared across the app's screens: screen and bar measurements, keyboard and touch
 * handling, toasts, snackbars and loading dialogs, URL and query parsing, styled text, Base64, and
 * probes that turn location, Bluetooth and NFC state into a Permission.PermissionLevel. Most
 * methods are independent and can be called in any order. getDensityBucket reads the
 * DisplayMetrics cached by getDisplayMetrics2, and getScreenSize builds on the status bar and
 * navigation bar lookups. Shared state is limited to static caches (display metrics, the JSON
 * ObjectMapper, a time formatter) that are filled on first use and then reused by every caller.
 */
package com.garnelor.manjago.utils;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinFeature;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.google.android.material.snackbar.Snackbar;
import com.garnelor.crossbordertaxi.shared.RideBooking;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.manjago.R;
import com.garnelor.manjago.functionalscreen.model.AllActionMixin;
import com.garnelor.manjago.functionalscreen.model.AllRowsMixin;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;
import com.garnelor.manjago.settings.UserSettings;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MiscUtils {

    /**
     * Radius in metres within which two points count as the same place, since Location.distanceTo
     * reports metres; read by isWithinDistanceThreshold and isPlaceNearLocation.
     */
    private static int DISTANCE_THRESHOLD_FOR_LOCATION = 50;
    /**
     * 24-hour clock pattern that formatTimeAgo uses once an hour or more has passed; it is built
     * with the default locale and shared by all calls.
     */
    private static final SimpleDateFormat TIME_FORMAT_MORE_THAN_1_HOUR = new SimpleDateFormat("HH:mm");

    /**
     * Filled once by getDisplayMetrics2 and returned to every later caller, whichever Context they
     * pass.
     */
    public static DisplayMetrics mDisplayMetrics;
    /**
     * Built lazily by getObjectMapper with the app's mixins and Kotlin settings; every caller
     * shares this one instance.
     */
    private static ObjectMapper mObjectMapper;

    public static boolean sDisableFragmentAnimations = false;

    /**
     * Resolves the theme's actionBarSize attribute and converts its complex dimension to pixels
     * with the current display metrics; returns 0 when the theme does not define the attribute.
     */
    public static int getActionBarHeight(final Context c) {
        final TypedValue tv = new TypedValue();
        if (c.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, c.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Maps a calling code given without the plus sign to a two-letter region: "65" gives "SG", and
     * every other code, unknown ones included, gives "MY". A null argument throws
     * NullPointerException from the string switch.
     */
    public static String getRegionFromCountryCode(String callingCode) {

        String region;

        switch (callingCode) {
            case "65":
                region = "SG";
                break;
            default:
                region = "MY";
                break;
        }

        return region;
    }

    /**
     * True only when a work address is saved and that address carries a description; a saved
     * address with a null description returns false.
     */
    public static boolean hasWorkPlaceDescription() {
        return UserSettings.getInstance().getWorkAddress() != null && UserSettings.getInstance().getWorkAddress().getDescription() != null;
    }

    /**
     * Same test as hasWorkPlaceDescription, applied to the saved home address.
     */
    public static boolean hasHomePlaceDescription() {
        return UserSettings.getInstance().getHomeAddress() != null && UserSettings.getInstance().getHomeAddress().getDescription() != null;
    }

    /**
     * Returns the usable width, and a height with the status bar removed when it is still counted.
     * getMetrics gives the app area and getRealMetrics the full panel, so the gap between their
     * heights shows what the system already excluded. If that gap is 0 or exactly the navigation
     * bar height, the status bar is still inside the height and is subtracted. Example: real 2400,
     * app 2274, navigation bar 126 and status bar 63 give a gap of 126, so the height becomes
     * 2211.
     */
    @NonNull
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        display.getRealMetrics(displayMetrics);
        int currentScreenHeight = displayMetrics.heightPixels;

        int statusBarHeight = getStatusBarHeight(context.getResources());
        int navKeyHeight = getNavigationBarHeight(context);

        int differentInRealHeight = currentScreenHeight - screenHeight;
        if(differentInRealHeight == 0 || differentInRealHeight == navKeyHeight) {
            screenHeight -= statusBarHeight;
        }

        return new Point(screenWidth, screenHeight);
    }

    /**
     * Either fine or coarse location is enough for true.
     */
    public static boolean hasLocationPermission(Context context) {
        return (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Buckets the cached densityDpi by upper bounds: up to 160 is mdpi, 240 hdpi, 320 xhdpi, 480
     * xxhdpi and 640 xxxhdpi. A 420 dpi device exceeds 320 but not 480, so it gets "xxhdpi";
     * anything above 640 falls through to "mdpi".
     */
    public static String getDensityBucket(Context context) {
        int density = MiscUtils.getDisplayMetrics2(context).densityDpi;

        if (density <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (density <= 240) {
            return "hdpi";
        } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (density <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        } else if (density <= DisplayMetrics.DENSITY_XXXHIGH) {
            return "xxxhdpi";
        }

        return "mdpi";
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name and returns it in pixels, or
     * 0 when the resource is absent; getScreenSize compares this value with the measured height
     * gap.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // Return 0 if not found
    public static int getStatusBarHeight(Resources resources) {
        // getIdentifier returns 0 for an unknown name, so result stays 0 in that case;
        // getScreenSize subtracts whatever this method returns.
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Wraps the bitmap in a BitmapDrawable built without Resources and installs it as the view
     * background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public static void setBackgroundBitmap(final Context context, final Resources res, final View view, final Bitmap bitmap) {
        view.setBackground(new BitmapDrawable(bitmap));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundDrawable(final Context context, final Resources res, final View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Loads the drawable through the Resources-only getDrawable, so no theme is applied, and sets
     * it as the background.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    public static void setBackgroundResource(final Resources res, final View view, final int resId) {
        view.setBackground(res.getDrawable(resId));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Walks the view tree depth-first and gives every view that is not an EditText a touch
     * listener that hides the keyboard. EditTexts are skipped so that tapping a field still lets
     * it take input. Only children present at call time are covered, and any touch listener
     * already set on a view is replaced.
     */
    public static void setHideKeyboardOnTouch(final View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MiscUtils.hideKeyboard(view);
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // scroll handling still runs.
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setHideKeyboardOnTouch(innerView);
            }
        }
    }

    /**
     * Same walk as setHideKeyboardOnTouch, but each listener hides the keyboard through the
     * activity's focused view and also sets the window's soft input mode to hidden.
     */
    public static void setHideKeyboardOnTouchForActivity(View view, final Activity activity) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    MiscUtils.hideKeyboardForActivity(activity);
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setHideKeyboardOnTouchForActivity(innerView, activity);
            }
        }
    }

    public static void showSnackbar(View view, String message) {
        SpannableStringBuilder snackBarText = new SpannableStringBuilder();
        snackBarText.append(message);
        // Colours the whole message white, from index 0 to its length, before the short snackbar
        // is shown.
        snackBarText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, snackBarText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Snackbar.make(view, snackBarText, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Asks the input method service to hide the keyboard for the window that holds this view;
     * nothing happens if the service is unavailable.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard for the focused view, if there is one. The window's soft input mode is
     * then set to SOFT_INPUT_STATE_ALWAYS_HIDDEN even when nothing had focus, and that mode
     * remains on the window after this call.
     */
    public static void hideKeyboardForActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Flips keyboard visibility with SHOW_FORCED; does nothing when no view in the activity has
     * focus.
     */
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null) {
            imm.toggleSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Short toast anchored to the bottom edge and lifted by 50 dp, which BitmapUtils.dpToPx
     * converts to pixels.
     */
    public static void showBottomToast(Context context, String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, BitmapUtils.dpToPx(50, context));
        toast.show();
    }

    /**
     * When centring is requested, the toast's default view is treated as a LinearLayout whose
     * first child is the message TextView, and that text is centred both ways. When getView
     * returns null or the layout has no children, the toast is shown unchanged. With false, the
     * call defers to showBottomToast.
     */
    public static void showBottomToastWithAlignment(Context context, String message, boolean isTextAlignCenter) {
        if (isTextAlignCenter) {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, BitmapUtils.dpToPx(50, context));

            ViewGroup lt = (LinearLayout) toast.getView();
            if (lt != null && lt.getChildCount() > 0) {
                TextView textview = (TextView) lt.getChildAt(0);
                textview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }

            toast.show();
        } else {
            showBottomToast(context, message);
        }
    }

    public static void showCenterToast(Context context, String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Centre-of-screen counterpart of showBottomToastWithAlignment, with the same handling of the
     * toast's default view.
     */
    public static void showCenterToastWithAlignment(Context context, String message, boolean isTextAlignCenter) {
        if (isTextAlignCenter) {
            final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            ViewGroup lt = (LinearLayout) toast.getView();
            if (lt != null && lt.getChildCount() > 0) {
                TextView textView = (TextView) lt.getChildAt(0);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }

            toast.show();
        } else {
            showCenterToast(context, message);
        }
    }

    public static void setPushToken(String pushToken) {
        RideBooking.INSTANCE.updatePushToken(pushToken);
    }

    /**
     * Builds, but does not start, an animator that steps the view's layout height from start to
     * end. The view must already have LayoutParams. The start height is written into them at once,
     * but it only reaches the view at the first update, when setLayoutParams requests a new
     * layout; every frame reuses the same LayoutParams object.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = start;

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Compares the straight-line distance in metres with DISTANCE_THRESHOLD_FOR_LOCATION: points
     * 50 m apart count as within the threshold, and points 50.1 m apart do not.
     */
    public static boolean isWithinDistanceThreshold( Location location1, Location location2) {
        return location1.distanceTo(location2) <= DISTANCE_THRESHOLD_FOR_LOCATION;
    }

    /**
     * Shows the dialog first, then places the app's loading layout on a transparent,
     * non-cancelable window. A BadTokenException from show, raised when the context's window
     * cannot host a dialog, is caught so the setup below still runs; the caller owns the returned
     * dialog and must dismiss it.
     */
    public static ProgressDialog createLoadingDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_loading_kumpool_bar);
        return progressDialog;
    }

    /**
     * Same sequence as createLoadingDialog; only the layout placed in the dialog differs.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);

        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_progress_bar);

        return progressDialog;
    }

    /**
     * Percent-decodes the input, then rebuilds it with the multi-argument URI constructor, which
     * quotes characters that are illegal in each component. Example: a path of a%20b with query
     * q=x y decodes to "a b" and "x y", and both come back quoted as a%20b and q=x%20y. A plus
     * sign is also decoded to a space. Any parse or syntax failure is printed, and the method
     * returns an empty string.
     */
    public static String normalizeUrl(String urlString){
        try {
            String encodedUrl = URLDecoder.decode(urlString, "UTF-8");
            URL url = new URL(encodedUrl);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();

            return url.toString();
        } catch(Exception e){
            e.printStackTrace();
        }

        // Error happened
        return "";
    }

    /**
     * Grows the view's tap target by delegating touches from its parent. The work is posted to the
     * parent's queue so that getHitRect runs after layout has given the view its bounds.
     * increaseDp is added to the pixel rectangle as given, and each compound assignment narrows
     * the float result back to int. A parent holds a single TouchDelegate, so calling this for two
     * children of one parent leaves only the last one expanded.
     */
    public static void expandTouchArea(final View bigView, final float increaseDp) {
        final View parent = (View) bigView.getParent();
        parent.post( new Runnable() {
            public void run() {
                final Rect bounds = new Rect();
                bigView.getHitRect(bounds);
                bounds.top -= increaseDp;
                bounds.left -= increaseDp;
                bounds.right += increaseDp;
                bounds.bottom += increaseDp;

                parent.setTouchDelegate(new TouchDelegate(bounds, bigView));
            }
        });
    }

    /**
     * Builds a Location from the place's Latitude and Longitude and applies the same 50 m test as
     * isWithinDistanceThreshold.
     */
    public static boolean isPlaceNearLocation(PlaceModel place, Location currentLocation) {
        Location placeLocation = new Location("");
        placeLocation.setLatitude(place.Latitude);
        placeLocation.setLongitude(place.Longitude);

        float distanceFromCurrentLocation = placeLocation.distanceTo(currentLocation);

        return distanceFromCurrentLocation <= DISTANCE_THRESHOLD_FOR_LOCATION;
    }

    /*
     * Replace {0} and {1} patterns with the given texts and apply a text appearance style to each
     */
    public static SpannableString createStyledText(final Context context,
                                                   String completeText,
                                                   String clickableText,
                                                   int clickableTextStyleId,
                                                   String nonClickableText,
                                                   int nonClickableTextStyleId) {
        // The {0} index is taken before any replacement, and {1} is found after {0} has been
        // filled in, so both indexes match the final text only when {0} comes before {1}. Example:
        // "Tap {0} to {1}" with "here" and "go" puts {0} at 4, then gives "Tap here to {1}" with
        // {1} at 12, so the spans cover 4-8 and 12-14 of "Tap here to go". completeText must
        // contain {0}, because setSpan rejects an index of -1.
        int clickablePlaceholderStartIndex = completeText.indexOf("{0}");
        completeText = completeText.replace("{0}", clickableText);

        int nonClickablePlaceholderStartIndex = completeText.indexOf("{1}");
        // With a null or empty nonClickableText, the literal {1} stays in the text and gets no
        // span.
        if (nonClickableText != null && !nonClickableText.equals("")) {
            completeText = completeText.replace("{1}", nonClickableText);
        }

        SpannableString completeTextSpan = new SpannableString(completeText);

        completeTextSpan.setSpan(new TextAppearanceSpan(context, clickableTextStyleId),
                clickablePlaceholderStartIndex, clickablePlaceholderStartIndex + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (nonClickableText != null && !nonClickableText.equals("")) {
            completeTextSpan.setSpan(new TextAppearanceSpan(context, nonClickableTextStyleId),
                    nonClickablePlaceholderStartIndex, nonClickablePlaceholderStartIndex + nonClickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return completeTextSpan;
    }

    /**
     * Encodes the string's bytes in the platform default charset as Base64 without line breaks;
     * base64Decode reverses this with the same charset.
     */
    public static String base64Encode(final String plainString) {
        return Base64.encodeToString(plainString.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static String base64Decode(final String encodedString) {
        byte[] byteArr = Base64.decode(encodedString, Base64.NO_WRAP);
        return new String(byteArr);
    }

    /**
     * Combines whether device location is switched on with the granted permissions;
     * NetworkUtils.isLocationEnabled picks the ENABLED_ or DISABLED_ prefix. From Android 10, a
     * granted background permission gives _ALLOW; otherwise a granted fine permission gives
     * _WHILE_USING_APP and a denied one gives _DENY. Below Android 10 only fine location is
     * checked, giving _ALLOW or _DENY. Coarse location alone is not consulted, and a check result
     * other than granted or denied leaves NOT_SUPPORTED.
     */
    public static Permission.PermissionLevel getLocationPermissionLevel4(Context context) {
        Permission.PermissionLevel permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int locationBackgroundPermissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if (NetworkUtils.isLocationEnabled(context)) {
                switch (locationBackgroundPermissionCheckResult) {
                    case PackageManager.PERMISSION_GRANTED:
                        permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW;
                        break;
                    case PackageManager.PERMISSION_DENIED:
                        int locationForegroundPermissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                        if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                            // Enabled while running the app
                            permissionLevel = Permission.PermissionLevel.ENABLED_WHILE_USING_APP;

                        } else if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_DENIED) {
                            permissionLevel = Permission.PermissionLevel.ENABLED_DENY;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (locationBackgroundPermissionCheckResult) {
                    case PackageManager.PERMISSION_GRANTED:
                        permissionLevel = Permission.PermissionLevel.DISABLED_ALLOW;
                        break;
                    case PackageManager.PERMISSION_DENIED:
                        int locationForegroundPermissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

                        if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                            // Enabled while running the app
                            permissionLevel = Permission.PermissionLevel.DISABLED_WHILE_USING_APP;

                        } else if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_DENIED) {
                            permissionLevel = Permission.PermissionLevel.DISABLED_DENY;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            int locationForegroundPermissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (NetworkUtils.isLocationEnabled(context)) {
                if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                    permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW;

                } else if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_DENIED) {
                    permissionLevel = Permission.PermissionLevel.ENABLED_DENY;
                }
            } else {
                if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                    permissionLevel = Permission.PermissionLevel.DISABLED_ALLOW;

                } else if (locationForegroundPermissionCheckResult == PackageManager.PERMISSION_DENIED) {
                    permissionLevel = Permission.PermissionLevel.DISABLED_DENY;
                }
            }
        }
        new StringBuilder().append("PermissionLevel - getLocationPermissionLevel() - ").append(permissionLevel.getValue()).append(" - ").append(permissionLevel.toString());
        return permissionLevel;
    }

    /**
     * Returns NOT_SUPPORTED when the device has no Bluetooth adapter. Otherwise the adapter's
     * on/off state picks ENABLED_ or DISABLED_, and the BLUETOOTH permission picks _ALLOW or
     * _DENY; for example, an adapter that is off with the permission granted yields
     * DISABLED_ALLOW.
     */
    public static Permission.PermissionLevel getBluetoothPermissionLevel4(Context context) {
        Permission.PermissionLevel permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            int bluetoothPermissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);

            switch (bluetoothPermissionCheckResult) {
                case PackageManager.PERMISSION_GRANTED:

                    if (bluetoothAdapter.isEnabled()) {
                        // Bluetooth on
                        permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW;

                    } else {
                        // Bluetooth off
                        permissionLevel = Permission.PermissionLevel.DISABLED_ALLOW;
                    }
                    break;

                case PackageManager.PERMISSION_DENIED:

                    if (bluetoothAdapter.isEnabled()) {
                        // Bluetooth on
                        permissionLevel = Permission.PermissionLevel.ENABLED_DENY;

                    } else {
                        // Bluetooth off
                        permissionLevel = Permission.PermissionLevel.DISABLED_DENY;
                    }
                    break;
                default:
                    break;
            }
        }

        new StringBuilder().append("PermissionLevel - getBluetoothPermissionLevel() - ").append(permissionLevel.getValue()).append(" - ").append(permissionLevel.toString());
        return permissionLevel;
    }

    /**
     * No runtime permission is checked for NFC. An absent NFC service or adapter gives
     * NOT_SUPPORTED, and an existing adapter gives ENABLED_ALLOW or DISABLED_ALLOW by its on/off
     * state.
     */
    public static Permission.PermissionLevel getNfcPermissionLevel4(Context context) {
        Permission.PermissionLevel permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED;
        NfcManager nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter nfcAdapter = null;
        if (nfcManager != null) {
            nfcAdapter = nfcManager.getDefaultAdapter();
        }

        if (nfcAdapter == null) {
            permissionLevel = Permission.PermissionLevel.NOT_SUPPORTED;

        } else {
            if (nfcAdapter.isEnabled()) {
                permissionLevel = Permission.PermissionLevel.ENABLED_ALLOW;

            } else {
                permissionLevel = Permission.PermissionLevel.DISABLED_ALLOW;
            }
        }

        new StringBuilder().append("PermissionLevel - getNfcPermissionLevel() - ").append(permissionLevel.getValue()).append(" - ").append(permissionLevel.toString());
        return permissionLevel;
    }

    /**
     * Returns only the language code of the default Locale, such as "en", without the country.
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Builds an android.resource URI from the resource's package, type and entry names and returns
     * only its path. The package is the URI authority, so a drawable entry named icon yields
     * "/drawable/icon".
     */
    public static String getResourceUri(Context context, int resourceId) {
        Resources resources = context.getResources();

        return Uri.parse("android.resource://" + resources.getResourcePackageName(resourceId)
                + "/" + resources.getResourceTypeName(resourceId)
                + "/" + resources.getResourceEntryName(resourceId)).getPath();
    }

    /**
     * Measures the default display on the first call and caches the result in mDisplayMetrics.
     * Later calls return that same object whatever Context is passed, so the values reflect the
     * display as it was on the first call.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context) {
        if (mDisplayMetrics == null) {
            mDisplayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        }

        return mDisplayMetrics;
    }

    /**
     * Builds the shared mapper on first use. Scalar coercion is off, so a JSON string such as "12"
     * is not coerced into a numeric or boolean field. The Kotlin module runs with
     * NullIsSameAsDefault, so a JSON null for a Kotlin parameter that has a default takes the
     * default. Mixins attach AllActionMixin to Action and AllRowsMixin to Row. Every caller
     * receives this one configured instance.
     */
    public static ObjectMapper getObjectMapper() {
        if (mObjectMapper == null) {
            mObjectMapper = new ObjectMapper();
            mObjectMapper.configure(MapperFeature.ALLOW_COERCION_OF_SCALARS, false);
            KotlinModule kotlinModule = new KotlinModule.Builder()
                    .configure(KotlinFeature.NullIsSameAsDefault, true)
                    .build();
            mObjectMapper.registerModule(kotlinModule);
            mObjectMapper.addMixIn(Action.class, AllActionMixin.class);
            mObjectMapper.addMixIn(Row.class, AllRowsMixin.class);
        }

        return mObjectMapper;
    }

    public static String getEditTextValue(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Expects a query string of the form a=1&b=2 and splits it on & and then on =. Only values are
     * URL-decoded; keys are kept raw. A pair without = maps to "", and a later duplicate key
     * overwrites the earlier one. In "k=a=b" everything after the second = is dropped, so k maps
     * to "a".
     */
    public static Map<String, String> parseQuery(String url) throws Exception {
        final Map<String, String> query_pairs = new HashMap<>();
        final String[] pairs = url.split("&");
        for (String pair : pairs) {
            final String[] kayValuePairs = pair.split("=");
            query_pairs.put(kayValuePairs[0], kayValuePairs.length > 1 ? URLDecoder.decode(kayValuePairs[1], "UTF-8") : "");
        }
        return query_pairs;
    }

    /**
     * Counts whole minutes since timeStamp, given in epoch milliseconds, with truncation. Zero
     * minutes or a future time gives "JUST NOW", 1 gives "1 MIN AGO" and 5 gives "5 MINS AGO".
     * From 60 minutes on, the result is the timestamp's own clock time in HH:mm, not the elapsed
     * time.
     */
    public static String formatTimeAgo(long timeStamp) {
        long mins =  ((System.currentTimeMillis() - timeStamp) / 1000) / 60;

        String timeAgo = "JUST NOW";

        if (mins <= 0) {
            timeAgo = "JUST NOW";

        } else if (mins < 60) {
            timeAgo = mins + " MIN" + (mins > 1 ? "S" : "") + " AGO";

        } else {
            Date date = new Date(timeStamp);
            timeAgo = TIME_FORMAT_MORE_THAN_1_HOUR.format(date);
        }

        return timeAgo;
    }
}

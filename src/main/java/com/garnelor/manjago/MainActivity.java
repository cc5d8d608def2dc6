/*
 * Acts as the app's main screen host: it receives launch intents, sets up the dashboard fragment
 * and routes callbacks from the many hosted fragments to navigation, permission prompts, mail and
 * share intents, and chat updates. Launch actions go through handleIntent, which may open bots,
 * deeplinks, messages or channel settings. Its boolean result tells onCreate whether to add the
 * dashboard. Server-driven actions from clicks and feedback submissions meet in handleAction,
 * which turns each Action subtype into a deeplink, a web page, a permission flow or a feedback
 * dialog. Rx subscriptions share disposableBags, and a Kotlin Job is kept in submitDataJob, so
 * onDestroy can release both. Results from other screens come back through onActivityResult and
 * through a pending ReturnInputsData that onResume delivers to the ChatFragment.
 */
package com.garnelor.manjago;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.functionalscreen.ExtensionsKt;
import com.garnelor.functionalscreen.ForegroundServiceActivityProvider;
import com.garnelor.functionalscreen.SettingVariables;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.AnimationType;
import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.functionalscreen.model.EmptyAction;
import com.garnelor.functionalscreen.model.Permission;
import com.garnelor.functionalscreen.model.RatingFeedbackAction;
import com.garnelor.functionalscreen.model.RecommendFeedbackAction;
import com.garnelor.functionalscreen.model.RequestPermissionAction;
import com.garnelor.functionalscreen.model.TrackClickEvent;
import com.garnelor.functionalscreen.model.Tracking;
import com.garnelor.functionalscreen.utils.MiscUtils;
import com.garnelor.hugo.user.utils.CommonUtil;
import com.garnelor.manjago.base.BackStackChanged;
import com.garnelor.manjago.base.BaseActivity;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.CancelTextResultTextFormatCallback;
import com.garnelor.manjago.base.OnBackPressed;
import com.garnelor.manjago.base.OnNavigateUpPressed;
import com.garnelor.manjago.base.OnSnackMenuShare;
import com.garnelor.manjago.base.OnToolbarMenuClickListener;
import com.garnelor.manjago.dashboard.DashboardFragment;
import com.garnelor.manjago.dashboard.FeedbackTypeDialogFragment;
import com.garnelor.manjago.directchat.ChatMenuDialogFragment;
import com.garnelor.manjago.directchat.DatePickerFragment;
import com.garnelor.manjago.directchat.DirectChatActivity;
import com.garnelor.manjago.directchat.DirectChatFragment;
import com.garnelor.manjago.directchat.TimePickerFragment;
import com.garnelor.manjago.directchat.model.ChatContentActionViewModel;
import com.garnelor.manjago.directchat.model.ChatDateTimeValues;
import com.garnelor.manjago.directchat.model.ChatMessagePickerItemViewModel;
import com.garnelor.manjago.directchat.model.ViewModelWebDeeplink;
import com.garnelor.manjago.directchat.modelview.base.PickerType;
import com.garnelor.manjago.functionalscreen.TripFeedbackDialog;
import com.garnelor.manjago.functionalscreen.WebViewFragment;
import com.garnelor.manjago.functionalscreen.base.FunctionalActionResultCallBack;
import com.garnelor.manjago.functionalscreen.model.MyFunctionalScreenSubmitDataBody;
import com.garnelor.manjago.functionalscreen.model.ReturnInputsData;
import com.garnelor.manjago.messaging.MediaViewActivity;
import com.garnelor.manjago.messaging.MessageChannelFragment;
import com.garnelor.manjago.messaging.QuickRepliesDetailFragment;
import com.garnelor.manjago.messaging.TimelineFragment;
import com.garnelor.manjago.messaging.api.model.ActionPayLoadEmail;
import com.garnelor.manjago.messaging.api.model.Bot;
import com.garnelor.manjago.messaging.api.model.Channel;
import com.garnelor.manjago.messaging.api.model.FollowState;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.assistant.AssistantFragment;
import com.garnelor.manjago.messaging.assistant.ChatContract;
import com.garnelor.manjago.messaging.assistant.ChatFragment;
import com.garnelor.manjago.messaging.journeyhistory.JourneyHistoryFragment;
import com.garnelor.manjago.messaging.livefeed.AddShortcutDialog;
import com.garnelor.manjago.messaging.livefeed.LivefeedFragment;
import com.garnelor.manjago.messaging.messagedetail.MessageDetailFragment;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.repository.BotRepository;
import com.garnelor.manjago.messaging.repository.MessageRepository;
import com.garnelor.manjago.messaging.settings.BotListFragment;
import com.garnelor.manjago.messaging.settings.ChannelSettingDialogFragment;
import com.garnelor.manjago.messaging.settings.ChannelSettingsFragment;
import com.garnelor.manjago.messaging.settings.ConfigureBotsDoneChatListener;
import com.garnelor.manjago.messaging.settings.ConfigureBotsDoneDashboardListener;
import com.garnelor.manjago.messaging.story.ViewStoryFragment;
import com.garnelor.manjago.messaging.viewModel.MessageType;
import com.garnelor.manjago.placesearch.PlaceListFragment;
import com.garnelor.manjago.placesearch.PlaceSearchActivity;
import com.garnelor.manjago.plantrip.PlanTripActivity;
import com.garnelor.manjago.preference.PreferenceActivity;
import com.garnelor.manjago.preference.PreferenceFragmentType;
import com.garnelor.manjago.preference.PreferencePlaceFragment;
import com.garnelor.manjago.preference.PreferenceSnackMenuFragment;
import com.garnelor.manjago.preference.PreferenceTopicFragment;
import com.garnelor.manjago.publictransport.PublicTransportActivity;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.BitmapUtils;
import com.garnelor.manjago.utils.DeepLinkUtils;
import com.garnelor.manjago.utils.MiscUtilsKx;
import com.garnelor.manjago.utils.SduUtils;
import com.garnelor.manjago.wallet.ManjalinkActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MainActivity extends BaseActivity implements LivefeedFragment.Listener
        , FeedbackTypeDialogFragment.Listener
        , ProviderInstaller.ProviderInstallListener
        , TimelineFragment.Listener
        , MessageDetailFragment.Listener
        , DashboardFragment.Listener
        , ChannelSettingsFragment.Listener
        , ChannelSettingDialogFragment.Listener
        , ViewStoryFragment.Listener
        , ActivityCompat.OnRequestPermissionsResultCallback
        , BotListFragment.Listener
        , QuickRepliesDetailFragment.Listener
        , FragmentManager.OnBackStackChangedListener
        , MessageChannelFragment.Listener
        , PreferenceSnackMenuFragment.Listener
        , AssistantFragment.Listener
        , ChatFragment.Listener
        , ChatMenuDialogFragment.Listener
        , DatePickerFragment.Listener
        , TimePickerFragment.Listener
        , WebViewFragment.Listener
        , FunctionalActionResultCallBack {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request code passed with the Play Services error dialog in onProviderInstallFailed; a result
     * with this code sets mRetryProviderInstall.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    /**
     * Request code given to the Play Services availability dialog shown from onResume.
     */
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 10002;
    /**
     * Default request code for location permission requests from requestPermissionByType and
     * onLocationPermissionRequested.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 10003;
    /**
     * Also 10007, the same number requestCameraPermission uses, but this one goes through
     * startActivityForResult in enableBluetooth, so its result arrives in onActivityResult rather
     * than onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 10007;
    /**
     * Request code for the mail intents from sendFeedbackEmail and sendEmailFromAction;
     * onActivityResult has no case for it, so the mail result is ignored.
     */
    private static final int REQUEST_SEND_EMAIL = 1288;
    /**
     * Result code checked in onActivityResult: RESULT_OK calls requestLocationUpdates, anything
     * else sets mDenyLocationPermission.
     */
    private static final int REQUEST_CODE_CHECK_LOCATION_SETTINGS = 10001;
    /**
     * Set in onActivityResult when the provider-install error dialog returns; onPostResume reads
     * it once, retries ProviderInstaller.installIfNeededAsync and clears it.
     */
    private boolean mRetryProviderInstall;
    /**
     * The R.id.container view from onCreate, used as the anchor for snackbars in showSnackMessage.
     */
    private View mFragmentContainer;
    /**
     * Kept across recreation by onSaveInstanceState and onRestoreInstanceState under the key
     * "isDenyLocationPermission".
     */
    private boolean mDenyLocationPermission = false;
    // Composite disposable for RxJava use
    private CompositeDisposable disposableBags;
    /**
     * Only read by popToDashboard, which resets it to false and calls markTunedIn on the dashboard
     * once.
     */
    private boolean mIsTunedIn = false;
    /**
     * Text to echo into the ChatFragment when a place search ends with RESULT_CANCELED; set by
     * onPlaceSearchRequested or the handleDeeplink callback and cleared after request code 100 is
     * handled.
     */
    private String cancelText = null;
    /**
     * Format string handed to showLocationMessage when a place search returns RESULT_OK; it has
     * the same lifetime as cancelText.
     */
    private String returnTextFormat = null;

    /**
     * Job returned by SduUtils.submitData in onTripFeedbackReturned; only the latest one is kept,
     * and onDestroy passes it a CancellationException.
     */
    private Job submitDataJob;

    /**
     * Error handler for the local message lookup in openMessageDetail; the original throwable is
     * recorded as is, with its own stack trace.
     */
    private static void logRecordError(Throwable err) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(err);
    }

    /**
     * Shows a settings prompt only when the device has an NFC adapter and it is off; with no
     * adapter or NFC already on, nothing happens.
     */
    private void showNfcDisabledDialog() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        // The dialog title and message views come from createTitleView and createMessageView, so
        // their styling follows SettingVariables; the message is the app name followed by the
        // configured NFC text.
        if (adapter != null && !adapter.isEnabled()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogNfcTitleText()));
            alert.setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogNfcMessageText()));
            alert.setCancelable(false);
            alert.setPositiveButton(SettingVariables.Companion.getPDialogNfcPositiveButtonText(), (dialogInterface, i) -> this.openNfcSettings(dialogInterface, i));
            alert.setNegativeButton(SettingVariables.Companion.getPDialogNfcNegativeButtonText(), (dialogInterface, i) -> MainActivity.dismissNfcDialog(dialogInterface, i));
            AlertDialog nfcEnableDialog = alert.create();
            nfcEnableDialog.show();
            // Button colors can only be applied after show(); the null checks skip recoloring when
            // n returns nothing for a button constant.
            if (nfcEnableDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                nfcEnableDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
            }
            if (nfcEnableDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                nfcEnableDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
            }
        }
    }

    /**
     * Timer callback from openMessagesDelayed; the tick value is ignored, and tab index 2 is
     * selected only if the dashboard is still the current fragment when the timer fires.
     */
    private void selectDashboardTab(Long it) throws Exception {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof DashboardFragment) {
            ((DashboardFragment) currentFragment).selectTab(2);
        }
    }

    /**
     * Maps an Android permission name to the matching request flow: both location permissions
     * share one flow and code 10003, NFC only prompts to turn the radio on, and both storage
     * permissions use the read-file flow. A name it does not know leads to no request.
     */
    private void requestPermissionByType(String permissionType) {

        if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionType) ||
                Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissionType)) {
            requestLocationPermission(permissionType, REQUEST_CODE_LOCATION_PERMISSION);
        } else if (Manifest.permission.BLUETOOTH.equals(permissionType)) {
            requestBluetoothPermission(permissionType);
        } else if (Manifest.permission.NFC.equals(permissionType)) {
            showNfcDisabledDialog();
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionType)) {
            requestReadFileAccess(permissionType);
        } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissionType)) {
            requestReadFileAccess(permissionType);
        } else if (Manifest.permission.CAMERA.equals(permissionType)) {
            requestCameraPermission(permissionType);
        } else {
            new StringBuilder().append("setupPermissions - Unknown permission type: ").append(permissionType);
        }

    }

    /**
     * Wraps the failure in a new Throwable whose message names openMessagesFromNotification, so
     * the report keeps the call site text but not the original stack trace or cause.
     */
    private static void logOpenNotificationMessagesError(Throwable it) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("MainActivity - openMessagesFromNotification - " + it.getLocalizedMessage()));
    }

    /**
     * Read-file access follows the same pattern as camera and location: nothing for ENABLED_ALLOW,
     * a styled rationale dialog or a direct request for the two deny levels, and no action for any
     * other level.
     */
    private void requestReadFileAccess(String permissionType) {
        Permission.PermissionLevel permissionLevel = MiscUtils.getReadFileAccessPermissionLevel(this);

        switch (permissionLevel) {
            case ENABLED_ALLOW:
                break;

            case ENABLED_DENY:
            case DISABLED_DENY:
                // When ActivityCompat.T returns true, the user first sees a dialog whose positive
                // button requests the permission with code 10008; otherwise the request goes out
                // at once with the same code.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);

                    alert.setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogReadStorageTitleText()));
                    alert.setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogReadStorageMessageText()));
                    alert.setCancelable(false);
                    alert.setPositiveButton(SettingVariables.Companion.getPDialogReadStoragePositiveButtonText(), (dialogInterface, whichButton) -> {
                        requestStoragePermissionFromDialog(permissionType, dialogInterface, whichButton);
                    });
                    alert.setNegativeButton(SettingVariables.Companion.getPDialogReadStorageNegativeButtonText(), (dialogInterface, whichButton) -> {
                        MainActivity.dismissStorageRationale(dialogInterface, whichButton);
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();

                    if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
                    }
                    if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
                    }
                } else {
                    requestPermissionsForType(permissionType, 10008);
                }
                break;


            default:
                new StringBuilder().append("setupReadFileAccessPermission - permissionLevel: ").append(permissionLevel);

        }

    }

    /**
     * Pushes the settings screen for the given id; onBotSelected and onBotActionSelected both
     * end here, one with a bot id and one with a channel id.
     */
    private void openChannelSettings(String botId) {
        navigateToFragment(ChannelSettingsFragment.newInstance(botId));
    }

    /**
     * Timer target of connectBotDelayed; the Long tick is dropped and the stored arguments are
     * passed to selectBotAndLaunch.
     */
    private void onBotSelectedDelayed(String botId, String deeplinkUrl, String textForBot, String action, Long it) throws Exception {
        selectBotAndLaunch(botId, deeplinkUrl, textForBot, action);
    }

    /**
     * Asks the user to connect to a bot that is not yet followed; the connect button starts
     * followAndConnectBot with the original deeplink, text and action, so the launch resumes once
     * the bot is pinned.
     */
    private void showConnectBotDialog(
            final String botId,
            final String currentBotName,
            String currentBotDescription,
            String currentBotLogo,
            final String deeplinkUrl,
            final String textForBot,
            final String action
    ) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_connect_to_bot_layout, null);

        ((TextView) dialogView.findViewById(R.id.tvTitle)).setText("Easy connect to Bot");
        ((TextView) dialogView.findViewById(R.id.tvMessage)).setText(Html.fromHtml("Connect to this bot to access the service."));

        TextView tvBotName = dialogView.findViewById(R.id.tvBotName);
        TextView tvBotDesc = dialogView.findViewById(R.id.tvBotDesc);
        ImageView ivBotLogo = dialogView.findViewById(R.id.ivBotLogo);

        tvBotName.setText(currentBotName);
        tvBotDesc.setText(currentBotDescription);
        BitmapUtils.loadImage(ivBotLogo, currentBotLogo);

        // The dialog is created before the button listeners are attached so the lambdas can
        // capture alert and dismiss it; the inflated view is passed to alert.setView before show().
        AlertDialog alert = alertDialogBuilder.create();
        ((TextView) dialogView.findViewById(R.id.cancelButton)).setOnClickListener(v -> {
            dismissConnectBotDialog(alert, v);
        });
        ((TextView) dialogView.findViewById(R.id.connectButton)).setOnClickListener(v -> {
            connectBotAndDismiss(botId, deeplinkUrl, textForBot, action, alert, v);
        });

        alert.setView(dialogView);
        alert.show();

    }

    /**
     * Same decision tree as requestReadFileAccess, for the camera; both the rationale's positive
     * button and the direct path request with code 10007.
     */
    private void requestCameraPermission(String permissionType) {

        Permission.PermissionLevel permissionLevel = MiscUtils.getCameraPermissionLevel(this);

        switch (permissionLevel) {
            case ENABLED_ALLOW:
                break;

            case ENABLED_DENY:
            case DISABLED_DENY:

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogCameraTitleText()));
                    alert.setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogCameraMessageText()));
                    alert.setCancelable(false);
                    alert.setPositiveButton(SettingVariables.Companion.getPDialogCameraPositiveButtonText(), (dialogInterface, whichButton) -> {
                        requestCameraPermissionFromDialog(permissionType, dialogInterface, whichButton);
                    });
                    alert.setNegativeButton(SettingVariables.Companion.getPDialogCameraNegativeButtonText(), (dialogInterface, whichButton) -> {
                        MainActivity.dismissCameraRationale(dialogInterface, whichButton);
                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();

                    if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
                    }
                    if (dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
                    }
                } else {
                    requestPermissionsForType(permissionType, 10007);
                }

                break;

            default:
                new StringBuilder().append("setupCameraPermission - permissionLevel: ").append(permissionLevel);
                break;

        }

    }

    /**
     * Error handler for connectBotDelayed; it uses the same openMessagesFromNotification message
     * prefix as the other timer handlers, so reports from these timers read alike.
     */
    private static void logOpenNotificationMessagesError2(Throwable it) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("MainActivity - openMessagesFromNotification - " + it.getLocalizedMessage()));
    }

    /**
     * Adds a fresh DashboardFragment tagged with its class name, with slide-in and pop animations;
     * onCreate calls it only when no restored fragments are expected and the launch intent allows
     * it.
     */
    private void showDashboardFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, DashboardFragment.newInstance(), DashboardFragment.class.getName())
                .addToBackStack(DashboardFragment.class.getName());
        ft.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.pop_in_right,
                R.anim.pop_out_left
        );
        ft.commit();
    }

    /**
     * Timer target for onChatLaunchRequested: after the delay, the text is shown as a sent message if
     * the fragment returned by findFragmentByTag for ChatFragment's class name is a ChatFragment; if not, the
     * text is silently dropped.
     */
    private void sendTextToChatDelayed(String textForBot, Long it) throws Exception {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (fragmentByTag instanceof ChatFragment) {
            ((ChatFragment) fragmentByTag).showSentMessage(textForBot, null);
        }
    }

    /**
     * Prompts to turn on Bluetooth; called from requestBluetoothPermission for the DISABLED_ALLOW
     * level, and the positive button runs enableBluetooth.
     */
    private void showBluetoothEnableDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogBluetoothTitleText()))
                .setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogBluetoothMessageText()))
                .setCancelable(false)
                .setPositiveButton(SettingVariables.Companion.getPDialogBluetoothPositiveButtonText(), (dialogInterface, i) -> {
                    this.enableBluetooth(dialogInterface, i);
                })
                .setNegativeButton(SettingVariables.Companion.getPDialogBluetoothNegativeButtonText(), (dialogInterface, i) -> {
                    MainActivity.dismissBluetoothEnableDialog(dialogInterface, i);
                });

        AlertDialog bleEnableDialog = alert.create();
        bleEnableDialog.show();

        // Unlike the NFC and storage dialogs, these two calls have no null check on the objects n
        // returns.
        bleEnableDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
        bleEnableDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
    }

    private void openPreferencePlaces() {
        navigateToFragment(PreferencePlaceFragment.newInstance());
    }

    /**
     * Error handler for the onChatLaunchRequested timer; only the localized message is kept, inside a
     * new Throwable with a fixed prefix.
     */
    private static void logBotSelectionError(Throwable it) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("[MAIN][KUMPOOL]sendMessageAfterBotSelected - " + it.getLocalizedMessage()));
    }

    /**
     * Positive-button handler of the Bluetooth rationale dialog; requestPermissionsForType may
     * swap the permission for BLUETOOTH_CONNECT on API 31 and later.
     */
    private void requestBluetoothPermissionFromDialog(String permissionType, DialogInterface dialogInterface, int whichButton) {
        requestPermissionsForType(permissionType, 10006);
    }

    private static void dismissBluetoothRationale(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }

    /**
     * Sets both the action and the category before launching, so the target activity can tell
     * apart the entry points openPlanTrip and the plan-trip branch of openMessageByType use.
     */
    private void startIntentWithCategory(Intent intent, String action, String category) {
        intent.setAction(action);
        intent.addCategory(category);
        startActivityWithAnimation(intent);
    }

    private void requestCameraPermissionFromDialog(String permissionType, DialogInterface dialogInterface, int whichButton) {
        requestPermissionsForType(permissionType, 10007);
    }

    private static void dismissCameraRationale(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }

    /**
     * Static setter used by the anonymous callback in handleDeeplink to write the private
     * cancelText of this activity.
     */
    static void storeCancelText(MainActivity mainActivity, String s) {
        mainActivity.cancelText = s;
    }

    private void requestLocationPermissionFromDialog(String permissionType, int requestCode, DialogInterface dialogInterface,
                                                     int whichButton) {
        requestPermissionsForType(permissionType, requestCode);
    }

    /**
     * Opens the public transport screen with the nearby-stops action and an empty extras bundle;
     * onNearbyStopsRequested and onTransportStopsRequested both use it.
     */
    private void openNearbyStops() {
        Intent intent = new Intent(this, PublicTransportActivity.class);
        intent.setAction("com.garnelor.manjago.publictransport.VIEW_NEARBY_STOPS");

        Bundle extras = new Bundle();
        intent.putExtras(extras);

        startActivityWithAnimation(intent);
    }

    static void storeReturnTextFormat(MainActivity mainActivity, String s) {
        mainActivity.returnTextFormat = s;
    }

    private static void dismissLocationRationale(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }

    /**
     * Opens one stop by id; openMessageByType calls it with the message's stop id.
     */
    private void openTransportStop(String stopId) {
        Intent intent = new Intent(this, PublicTransportActivity.class);
        intent.setAction("com.garnelor.manjago.publictransport.VIEW_STOP");

        Bundle extras = new Bundle();
        extras.putString("stopId", stopId);
        intent.putExtras(extras);

        startActivityWithAnimation(intent);
    }

    /**
     * Positive button of the NFC dialog; it opens the system NFC settings and does not check
     * whether any activity handles that intent.
     */
    private void openNfcSettings(DialogInterface dialogInterface, int i) {
        startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
    }

    /**
     * Opens the stop list around a coordinate; onCurrentLocationRequested passes the last known
     * location and does nothing while mCurrentLocation is null.
     */
    private void openTransportStopList(double lat, double lon) {
        Intent intent = new Intent(this, PublicTransportActivity.class);
        intent.setAction("com.garnelor.manjago.publictransport.VIEW_STOP_LIST");

        Bundle extras = new Bundle();
        extras.putDouble("lat", lat);
        extras.putDouble("lon", lon);
        intent.putExtras(extras);

        startActivityWithAnimation(intent);
    }

    private static void dismissNfcDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Static bridge so the SduListener anonymous class in onTripFeedbackReturned can call the
     * private handleAction.
     */
    static void forwardAction(MainActivity mainActivity, String id, Action it) {
        mainActivity.handleAction(id, it);
    }

    private void requestStoragePermissionFromDialog(String permissionType, DialogInterface dialogInterface, int whichButton) {
        requestPermissionsForType(permissionType, 10008);
    }

    /**
     * Records the current time as the last launch; commit writes synchronously, so a second launch
     * right after still sees the new value.
     */
    private void saveLastLaunchTimestamp(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Simpan timestamp waktu saat ini
        long currentTime = System.currentTimeMillis();
        editor.putLong("lastLaunchTimestamp", currentTime);
        editor.commit();
    }

    private static void dismissStorageRationale(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();
    }

    /**
     * Opens a fixed messaging link with ACTION_VIEW; when no app can handle it,
     * ActivityNotFoundException is caught and a short toast is shown.
     */
    private void openWhatsApp() {
        String url = "https://wa.me/message/EXAMPLE";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flattens a parameter map into query parameters, recursing into nested HashMaps so their keys
     * are added at the top level. Keys already in the original URL are skipped, but used is not
     * updated, so the same key in two maps is added twice. Example: for "…?a=1" and params {a:"2",
     * b:"3", n:{c:4}}, the result gains b=3 and c=4 while a stays 1. HashMap order decides the
     * order of the added parameters.
     */
    private void appendQueryParams(Uri.Builder builder, HashMap<String, Object> params, Set<String> used) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                if (!used.contains(key)) {
                    builder.appendQueryParameter(key, (String) value);
                }
            } else if (value instanceof HashMap) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> nested = (HashMap<String, Object>) value;
                appendQueryParams(builder, nested, used);
            } else {
                // Values that are neither String nor HashMap are written with toString(), so a
                // number 4 becomes "4".
                if (!used.contains(key)) {
                    builder.appendQueryParameter(key, value.toString());
                }
            }
        }
    }

    private static void dismissConnectBotDialog(AlertDialog alert, View v) {
        alert.dismiss();
    }

    /**
     * Runs on every onResume, so notifications are handled each time the screen comes back to the
     * front.
     */
    private void clearNotifications() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancelAll();

    }

    /**
     * Connect button of showConnectBotDialog: it starts the pin request first and then dismisses,
     * and the rest of the launch runs later in the subscription of followAndConnectBot.
     */
    private void connectBotAndDismiss(final String botId, final String deeplinkUrl, final String textForBot, final String action, AlertDialog alert, View v) {
        followAndConnectBot(botId, deeplinkUrl, textForBot, action);
        alert.dismiss();
    }

    /**
     * On API 31 and later the system enable prompt is started for a result with
     * REQUEST_CODE_ENABLE_BT. On older versions the adapter is enabled directly, but only when the
     * value ContextCompat.a returns for BLUETOOTH_ADMIN equals PERMISSION_GRANTED; otherwise the
     * button does nothing.
     */
    private void enableBluetooth(DialogInterface dialogInterface, int i) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Prompts the user to turn on bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE_ENABLE_BT);

        } else {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            int permission =
                    ContextCompat.checkSelfPermission(
                            getApplicationContext(), Manifest.permission.BLUETOOTH_ADMIN);

            if (permission == PackageManager.PERMISSION_GRANTED) {
                mBluetoothAdapter.enable();
            }

        }

    }

    private static void dismissBluetoothEnableDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Returns whether more than four hours have passed since the previous call and, as a side
     * effect, always stores the current time. The first call ever uses the current time as the
     * stored default, so the gap is about zero and the result is false. Example: a previous launch
     * five hours ago gives 18,000,000 ms, which is more than 14,400,000, so the result is true.
     * Calling it twice in a row gives false the second time.
     */
    private boolean isLaunchIntervalExpired() {


        // Inisialisasi SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("my_preferences", MODE_PRIVATE);

        // 4 × 60 × 60 × 1000 = 14,400,000, which fits easily in an int and is widened when
        // compared with the long difference.
        int HOURS_IN_MILLISECONDS = 4 * 60 * 60 * 1000; // 4 hours

        // Ambil timestamp waktu terakhir aplikasi dibuka
        long lastLaunchTimestamp = sharedPreferences.getLong("lastLaunchTimestamp", System.currentTimeMillis());

        // Simpan waktu pembukaan aplikasi saat ini ke dalam SharedPreferences
        saveLastLaunchTimestamp(sharedPreferences);

        // Dapatkan waktu saat ini dalam milidetik
        long currentTimestamp = System.currentTimeMillis();

        // Hitung selisih waktu antara waktu saat ini dan waktu pembukaan terakhir
        long timeSinceLastLaunch = currentTimestamp - lastLaunchTimestamp;

        // Periksa apakah selisih waktu melebihi 4 jam (dalam milidetik)
        return timeSinceLastLaunch > HOURS_IN_MILLISECONDS;
    }

    /**
     * Single place where runtime permissions are requested. Bluetooth on API 31 and later is
     * replaced by BLUETOOTH_CONNECT with the same request code, and every other permission is
     * requested by its own name.
     */
    private void requestPermissionsForType(String permissionType, int requestCode) {
        if (permissionType.equals(Manifest.permission.BLUETOOTH) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, requestCode);
        } else {
            requestPermissions(new String[]{permissionType}, requestCode);
        }
    }

    /**
     * Opens the bot list with a reply text; handleIntent and handleDeeplink pass "" when the reply
     * text is missing.
     */
    private void openBotListWithReply(String replyText) {
        navigateToFragment(BotListFragment.Shared.createWithReplyText(replyText));
    }

    /**
     * Returns the first bot whose id equals botId, or null; connectBotFromList shows a "Bot not
     * found" toast for null.
     */
    private Bot findBotById(List<Bot> filteredBotList, final String botId) {
        for (Bot item : filteredBotList) {
            if (item.getId().equals(botId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Empty end point for both Play Services error paths, reached on dismiss or when no error
     * dialog can be shown.
     */
    private void onDialogDismissed() {
    }

    /**
     * Builds the dialog message view from SettingVariables: text size, colors, alignment, padding
     * and a font asset loaded on every call, so a missing font asset fails here when the dialog is
     * built.
     */
    private View createMessageView(String message) {
        TextView xtextView = new TextView(this);
        xtextView.setText(message);
        xtextView.setTextSize(SettingVariables.Companion.getPDialogMessageTextSize());
        xtextView.setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogMessageTextColor(), false));
        xtextView.setBackgroundColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogMessageBackgroundColor(), false));
        xtextView.setTextAlignment(SettingVariables.Companion.getPDialogMessageTextAlignment());
        // The four padding entries are dp values in setPadding order, left, top, right and bottom,
        // each turned into pixels with BitmapUtils.dpToPx.
        xtextView.setPadding(
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogMessagePaddingDp()[0], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogMessagePaddingDp()[1], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogMessagePaddingDp()[2], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogMessagePaddingDp()[3], xtextView.getContext()));
        xtextView.setTypeface(Typeface.createFromAsset(xtextView.getContext().getAssets(), SettingVariables.Companion.getPDialogMessageTextTypeFace()));
        return xtextView;
    }

    /**
     * Title counterpart of createMessageView; it reads its background color from the static field
     * pDialogTitleBackgroundColor instead of a Companion getter.
     */
    private View createTitleView(String title) {
        TextView xtextView = new TextView(this);
        xtextView.setText(title);
        xtextView.setTextSize(SettingVariables.Companion.getPDialogTitleTextSize());
        xtextView.setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogTitleTextColor(), false));
        xtextView.setBackgroundColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.pDialogTitleBackgroundColor, false));
        xtextView.setTextAlignment(SettingVariables.Companion.getPDialogTitleTextAlignment());
        xtextView.setPadding(
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogTitlePaddingDp()[0], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogTitlePaddingDp()[1], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogTitlePaddingDp()[2], xtextView.getContext()),
                BitmapUtils.dpToPx(SettingVariables.Companion.getPDialogTitlePaddingDp()[3], xtextView.getContext()));
        xtextView.setTypeface(Typeface.createFromAsset(xtextView.getContext().getAssets(), SettingVariables.Companion.getPDialogTitleTextTypeFace()));
        return xtextView;
    }

    /**
     * With a non-empty botId and the dashboard on top, the whole launch is handed to
     * DashboardFragment.selectBotAndOpen. Otherwise LAUNCH_DEEPLINK goes through
     * handleDeeplinkUrl, LAUNCH_CHAT sends the text to the chat, and any other action does
     * nothing.
     */
    private void selectBotAndLaunch(String botId, String deeplinkUrl, String textForBot, String action) {

        if (!TextUtils.isEmpty(botId)) {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof DashboardFragment) {
                ((DashboardFragment) currentFragment).selectBotAndOpen(botId, deeplinkUrl, textForBot, action);
                return;
            }
        }

        switch (action) {
            case "com.garnelor.manjago.LAUNCH_DEEPLINK":
                handleDeeplinkUrl(deeplinkUrl, textForBot);
                break;
            case "com.garnelor.manjago.LAUNCH_CHAT":
                sendBotText(textForBot);
                break;
            default:
                new StringBuilder().append("[MAIN][KUMPOOL]selectBotWithDelay: Unknown action - ").append(action);
                break;
        }
    }

    /**
     * Loads the channel from BotRepository and opens its timeline; failures are recorded with an
     * openChannelMessages prefix, and the subscription is passed to disposableBags so onDestroy
     * can dispose it.
     */
    private void openChannelMessages(String channelId) {
        disposableBags.add(BotRepository.Shared.getInstance(this)
                .getChannel(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(channel -> openChannelTimeline(channel), err -> logChannelMessagesError(err)));
    }

    /**
     * Routes the deeplink first and only then logs the analytics event with the URL as detail.
     */
    private void openDeeplinkAndTrack(String deeplinkUrl) {
        openDeeplink(deeplinkUrl);
        Analytic.logDetailsEvent("System", "Open_Deeplink_From_Notification", deeplinkUrl);
    }

    /**
     * Reads the bot id from "botid" or, if that key is absent, "botId". Without either key, or
     * with an empty id, nothing happens. The optional "text" extra becomes the chat text, and the
     * launch always uses LAUNCH_CHAT with an empty deeplink.
     */
    private void openChatFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;

        Bundle bundle = intent.getExtras();
        String botId;

        if (bundle.containsKey("botid")) botId = bundle.getString("botid");
        else if (bundle.containsKey("botId")) botId = bundle.getString("botId");
        else botId = "";

        if (botId.isEmpty()) return;

        String text = bundle.containsKey("text") ? bundle.getString("text") : "";

        loadBotsAndConnect(botId, "", text, "com.garnelor.manjago.LAUNCH_CHAT");
    }

    /**
     * Chat deeplinks of the app's own scheme send textForBot straight to the chat; every other URL
     * goes to openDeeplinkAndTrack, which routes it and logs an analytics event.
     */
    private void handleDeeplinkUrl(String deeplinkUrl, String textForBot) {
        new StringBuilder().append("[MAIN][KUMPOOL]handleDeeplinkUrl: deeplinkUrl - ").append(deeplinkUrl);

        if (deeplinkUrl.startsWith("kumpool://app.example/" + "chat")) {
            sendBotText(textForBot);
        } else {
            openDeeplinkAndTrack(deeplinkUrl);
        }
    }

    /**
     * Only the URL is routed; the text, bot id and action passed in appear only in the string
     * built on the first line.
     */
    private void openDeeplinkFromNotification(String deeplinkUrl, String textForBot, String botId, String action) {
        new StringBuilder().append("[MAIN][KUMPOOL]openDeeplinkFromNotification: deeplinkUrl - ").append(deeplinkUrl).append(" | textForBot - ").append(textForBot).append(" | botId - ").append(botId).append(" | action - ").append(action);
        openDeeplink(deeplinkUrl);
    }

    /**
     * Runs one launch action from an intent and returns whether onCreate should add the dashboard:
     * false for bot list, channel messages and unknown actions, true otherwise, including a null
     * action. Almost every branch rewrites the action to LAUNCH_APP, so if the same intent is
     * handled again, for example by onCreate after recreation with getIntent(), it takes the
     * LAUNCH_APP branch instead of repeating the navigation.
     */
    private boolean handleIntent(Intent intent) {

        new StringBuilder().append("[MAIN][KUMPOOL]handleIntent: ACTION").append(intent.getAction()).append(" | EXTRA: ").append(intent.getExtras()).append("");

        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "android.intent.action.MAIN":
                    return true;
                // A plain launch only logs an "Open Notification" event when an "id" extra is
                // present; the cast assumes that extra is a String.
                case "com.garnelor.manjago.LAUNCH_APP":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("id")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", (String) intent.getExtras().get("id"));
                        Analytic.logEventWithParams("System", "Open Notification", bundle);
                    }
                    return true;
                // Returning false keeps onCreate from adding the dashboard, because the bot list
                // fragment is pushed here instead.
                case "com.garnelor.manjago.LAUNCH_BOT_LIST":
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    if (intent.getExtras() != null && intent.getExtras().containsKey("replytext")) {
                        openBotListWithReply(intent.getExtras().getString("replytext", ""));
                    } else
                        onChannelsRequested();
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return false;
                // The dashboard is still added, and openMessagesDelayed selects its tab 300 ms
                // later.
                case "com.garnelor.manjago.LAUNCH_MESSAGES":
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    openMessagesDelayed();
                    return true;
                case "com.garnelor.manjago.LAUNCH_CHAT":
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    openChatFromIntent(intent);
                    return true;
                // The deeplink is rebuilt with each query part percent-encoded, parsed with
                // java.net.URI, and its "text" parameter becomes textForBot. A URL that URI still
                // rejects, or any other exception, is swallowed, so nothing opens.
                case "com.garnelor.manjago.LAUNCH_DEEPLINK":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("deeplinkURL")) {
                        String textForBot = "";
                        String botId = (intent.getExtras().containsKey("botId") ? intent.getExtras().getString("botId") : "");
                        String deeplinkURL = intent.getExtras().getString("deeplinkURL");
                        if (deeplinkURL == null) {
                            return true;
                        }
                        // Only the part after the first '?' is re-encoded; the base URL is kept as
                        // it is.
                        int queryIndex = deeplinkURL.indexOf('?');
                        if (queryIndex != -1) {
                            String baseUrl = deeplinkURL.substring(0, queryIndex);
                            String queryString = deeplinkURL.substring(queryIndex + 1);

                            // A URL that ends in '?' has an empty query and is used unchanged.
                            if (!queryString.isEmpty()) {
                                String[] queryParams = queryString.split("&");
                                StringBuilder encodedQuery = new StringBuilder();

                                // Empty parts are dropped, so "a=1&&b=2" becomes "a=1&b=2", and
                                // the '&' separators are added again only between kept parts.
                                for (String param : queryParams) {
                                    if (!param.isEmpty()) {
                                        int equalIndex = param.indexOf('=');
                                        // A part without '=' is encoded as a whole, so "hi there"
                                        // becomes "hi%20there".
                                        if (equalIndex == -1) {
                                            // Jika tidak ada '=', encode seluruh parameter
                                            String encodedParam = Uri.encode(param, StandardCharsets.UTF_8.toString());
                                            if (encodedQuery.length() > 0) {
                                                encodedQuery.append("&");
                                            }
                                            encodedQuery.append(encodedParam);
                                        } else {
                                            // Pisahkan key=value dan encode masing-masing bagian
                                            String key = param.substring(0, equalIndex);
                                            // The split is at the first '=' only, so "a=b=c" keeps
                                            // key "a" and the value "b=c" is encoded as "b%3Dc".
                                            String value = param.substring(equalIndex + 1);

                                            String encodedKey = Uri.encode(key, StandardCharsets.UTF_8.toString());
                                            String encodedValue = Uri.encode(value, StandardCharsets.UTF_8.toString());

                                            if (encodedQuery.length() > 0) {
                                                encodedQuery.append("&");
                                            }
                                            encodedQuery.append(encodedKey).append("=").append(encodedValue);
                                        }
                                    }
                                }

                                deeplinkURL = baseUrl + "?" + encodedQuery.toString();
                            }
                        }

                        try {
                            URI uri = new URI(deeplinkURL);

                            String query = uri.getQuery();
                            Map<String, String> paramMap;

                            // parseQuery gets URI's decoded query, so the text sent to the bot has
                            // its escapes undone again.
                            if (query != null) {
                                paramMap = com.garnelor.manjago.utils.MiscUtils.parseQuery(query);
                                if (paramMap.containsKey("text")) {
                                    textForBot = paramMap.get("text");
                                }
                            }

                            openDeeplinkFromNotification(deeplinkURL, textForBot, botId, "com.garnelor.manjago.LAUNCH_DEEPLINK");
                        } catch (Exception e) {
                            // malformed deeplink URLs are ignored
                        }
                    }
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return true;
                // Also returns false: the channel timeline is opened once the async channel lookup
                // completes, in place of the dashboard.
                case "com.garnelor.manjago.LAUNCH_CHANNEL_MESSAGES":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("channelId")) {
                        openChannelMessages(intent.getExtras().getString("channelId"));
                    }
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return false;
                // Opens a locally stored message; the dashboard is still added, and
                // openMessageDetail then opens the thread, the links or the detail screen over it.
                case "com.garnelor.manjago.LAUNCH_MESSAGE":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("messageId")) {
                        openMessageDetail(intent.getExtras().getString("messageId"));
                    }
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return true;
                // Channel settings open 300 ms later through scheduleChannelSettings, after
                // onCreate has had the chance to add the dashboard.
                case "com.garnelor.manjago.LAUNCH_MANAGE_CHANNELS":
                    if (intent.getExtras() != null && intent.getExtras().containsKey("botId")) {
                        scheduleChannelSettings(intent.getExtras().getString("botId"));
                    }
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return true;
                // Unknown actions are rewritten to LAUNCH_APP and keep the dashboard from being
                // added.
                default:
                    intent.setAction("com.garnelor.manjago.LAUNCH_APP");
                    return false;
            }
        }

        return true;
    }

    /**
     * Opens channel settings for botId after a 300 ms timer; the timer is passed to disposableBags
     * so it ends with the activity.
     */
    private void scheduleChannelSettings(String botId) {
        disposableBags.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> openChannelSettingsAfterDelay(botId, it),

                        err -> logOpenNotificationMessagesCrash(err)));
    }

    /**
     * Registers this activity as the OnBackStackChangedListener it implements, so fragments can
     * react through onBackStackChanged.
     */
    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    /**
     * Looks up a cached message by id and opens its thread or links through openMessageLink; the
     * subscription is passed to disposableBags.
     */
    private void openMessageDetail(String messageId) {
        Disposable messageObservable = MessageRepository.getInstance(getApplicationContext())
                .getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    openMessageLink(it);
                }, err -> logRecordError(err));


        disposableBags.add(messageObservable);
    }

    /**
     * Selects dashboard tab 2 after 300 ms, the delay used for notification launches that need the
     * dashboard in place first.
     */
    private void openMessagesDelayed() {
        disposableBags.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> selectDashboardTab(it),

                        err -> logOpenNotificationMessagesError(err)));
    }

    /**
     * Hands a result that MainApplication holds to the ChatFragment. If there is no result, or the
     * fragment returned by findFragmentByTag for ChatFragment's class name is not a ChatFragment, the result
     * stays stored for a later onResume. It is cleared only after it has been delivered.
     */
    private void deliverPendingFunctionalResult() {
        ReturnInputsData pendingResult = ((MainApplication) getApplication()).getReturnInputsData();
        if (pendingResult == null) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (!(fragment instanceof ChatFragment)) {
            return;
        }

        ((FunctionalActionResultCallBack) fragment).onDialogResult(
            pendingResult.getForm(),
            pendingResult.getInputValueBot(),
            pendingResult.getInputValueTextBox(),
            pendingResult.getToSubmit(),
            pendingResult.getInputData(),
            pendingResult.getActionData()
        );
        ((MainApplication) getApplication()).setReturnInputsData(null);
    }

    /**
     * Entry point for plan-trip requests; the PLAN_TRIP.MAIN category sets it apart from the
     * pre-journey launch in openMessageByType.
     */
    private void openPlanTrip() {
        Intent intent = new Intent(this, PlanTripActivity.class);
        startIntentWithCategory(intent, "lugo.intent.action.PLAN_TRIP", "lugo.intent.category.PLAN_TRIP.MAIN");
    }

    /**
     * Turns a server Action into behavior. For DeeplinkAction, the params are merged into the URL
     * without overriding keys it already has; URLs starting with "kumpool" open in the in-app
     * panel and all others open as a custom tab titled "Updates". Permission actions go to
     * handlePermissionRequest. EmptyAction and any unknown subtype do nothing.
     */
    private void handleAction(@NotNull String id, @NotNull Action action) {
        if ((action instanceof DeeplinkAction)) {
            DeeplinkAction deeplinkAction = ((DeeplinkAction) action);

            String deeplinkURL = deeplinkAction.getDeeplinkURL();

            if (deeplinkAction.getParams() != null) {
                Uri parsedUri = Uri.parse(deeplinkURL);

                // The keys already in the URL are taken before any are appended, and
                // appendQueryParams uses them to skip params that would repeat them.
                Set<String> usedKeys = parsedUri.getQueryParameterNames();

                Uri.Builder builderDeeplink = parsedUri.buildUpon();

                appendQueryParams(builderDeeplink, deeplinkAction.getParams(), usedKeys);

                deeplinkURL = builderDeeplink.build().toString();
            }

            if (deeplinkURL.startsWith("kumpool")) {
                openUri(deeplinkURL);
            } else {
                openUrl(deeplinkURL);
            }

        } else if (action instanceof RequestPermissionAction) {
            // The permission type here is the server's name, such as "LOCATION" or
            // "READ_FILE_ACCESS", not an Android permission string.
            handlePermissionRequest(((RequestPermissionAction) action).getPermissionType());

        } else if (action instanceof RatingFeedbackAction) {

            // Both feedback dialogs need a current fragment that is a BaseFragment for its screen
            // name; requireNonNull throws when there is none, and the cast fails for any other
            // fragment type.
            Fragment fragment = getCurrentFragment();

            TripFeedbackDialog.Companion.showRatingFeedbackDialog(this, ((RatingFeedbackAction) action).getForm(),
                    id,
                    action.getId(),
                    this, "", ((BaseFragment) Objects.requireNonNull(fragment)).getFragmentName());

        } else if (action instanceof RecommendFeedbackAction) {
            Fragment fragment = getCurrentFragment();
            TripFeedbackDialog.Companion.showRecommendFeedbackDialog(this, ((RecommendFeedbackAction) action).getForm(),
                    id,
                    action.getId(),
                    this, "", ((BaseFragment) Objects.requireNonNull(fragment)).getFragmentName());
        } else if (action instanceof EmptyAction) {
            // nothing to do for an empty action
        }
    } // handleAction

    /**
     * Subscriber of setBotPinned in followAndConnectBot; only a true result schedules the launch
     * 1000 ms later, and false leaves the user on the current screen.
     */
    private void connectBotIfAllowed(String newBotId, String deeplinkUrl, String textForBot, String action, Boolean bot) throws Exception {
        if (bot) {
            connectBotDelayed(newBotId, deeplinkUrl, textForBot, action, 1000);
        }
    }

    /**
     * Shares a fixed subject and the recommend_app_text string through the system chooser, so the
     * user always picks the target app.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        String message = getResources().getString(R.string.recommand_app_text);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey, check out Lugo!");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * Error handler for the pin request in followAndConnectBot; the original throwable is recorded
     * unchanged.
     */
    private static void logFollowBotError(Throwable err) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(err);
        new StringBuilder().append("[MAIN][KUMPOOL]followBot: ").append(err.getLocalizedMessage());
    }

    /**
     * Continues a bot launch once the filtered bot list arrives. A followed bot triggers
     * notifyBotsConfigured("") and the launch runs after 1000 ms. A known but unfollowed bot
     * brings up the connect dialog. An id missing from the list shows a toast and ends the launch.
     */
    private void connectBotFromList(String botId, String deeplinkUrl, String textForBot, String action, List list) throws Exception {

        if (isBotFollowed(list, botId)) {
            notifyBotsConfigured("");
            connectBotDelayed(botId, deeplinkUrl, textForBot, action, 1000);
        } else {
            Bot bot = findBotById(list, botId);
            if (bot != null) {
                showConnectBotDialog(botId, bot.getName(), bot.getDesc(), bot.getLogo(), deeplinkUrl, textForBot, action);
            } else {
                Toast.makeText(this, "Bot not found", Toast.LENGTH_SHORT).show();
                new StringBuilder().append("[MAIN][KUMPOOL]loadBots: Bot not found - ").append(action);
            }
        }

    }

    /**
     * Error handler for getFilteredBots in loadBotsAndConnect; it records the raw throwable.
     */
    private static void logLoadBotsError(String action, Throwable err) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(err);
        new StringBuilder().append("[MAIN][KUMPOOL]loadBots - ").append(action).append(" : ").append(err.getLocalizedMessage());
    }

    /**
     * Calls super.onBackPressed directly, skipping this class's fragment-aware onBackPressed and
     * finishAppTask, and then shows a non-empty reply in the ChatFragment the fragment manager
     * returns afterwards.
     */
    private void sendReplyToChat(String it) {
        super.onBackPressed();
        if (it != null && !it.isEmpty()) {
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
            if (fragmentByTag instanceof ChatFragment) {
                ((ChatFragment) fragmentByTag).showSentMessage(it, null);
            }
        }
    }

    /**
     * Opens a message according to its parsed type code. Codes 8, 17 and 0 do nothing. Code 4
     * opens the detail screen and, since 4 is not in the chain that follows, also reaches the
     * final else, where the type is parsed again with the first media's type and may launch a
     * media viewer. Any code the chain does not name uses the same media check.
     */
    private void openMessageByType(String messageId, PostMessage it) throws
            Exception {

        String id = it.type;
        int message = MessageType.parseMessageType(id, "");
        if (message == 4) {
            navigateToFragmentWithAnimation(MessageDetailFragment.newInstance(messageId),
                    R.anim.slide_in_up,
                    R.anim.display_no_anim,
                    R.anim.display_no_anim,
                    R.anim.slide_out_down);
        }

        // The stop branch requires it.stop to be set.
        if (message == 7) {
            openTransportStop(it.stop.id);
        } else if (message == 8) {
        } else if (message == 17) {
        } else if (message == 0) {
        } else if (message == 5) {
            navigateToFragment(JourneyHistoryFragment.newInstance(it));
        } else if (message == 6) {
            Intent intent = new Intent(this, PlanTripActivity.class);
            startIntentWithCategory(intent,
                    "lugo.intent.action.PLAN_TRIP",
                    "lugo.intent.category.PLAN_TRIP.PREJOURNEY");
        } else {
            // The second parse adds the first media's mediaType, or "" when medias is null.
            int messageType = MessageType.parseMessageType(
                    it.type,
                    it.medias != null ? it.medias.get(0).mediaType : "");
            // Code 2 with exactly one media opens the image viewer with the whole message as a
            // Parcelable; with more media it opens the detail screen.
            if (messageType == 2) {
                if (it.medias.size() == 1) {
                    Intent intent = new Intent(this, MediaViewActivity.class);
                    intent.setAction("SHOW_IMAGES");

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MESSAGE", it);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    navigateToFragment(MessageDetailFragment.newInstance(it.id));
                }
            } else if (messageType == 3) {
                // Code 3 uses the viewer only when the first media URL ends in "mp4"; any other
                // URL opens in a custom tab with the channel name as its title.
                if (it.medias.get(0).url.endsWith("mp4")) {
                    Intent intent = new Intent(this, MediaViewActivity.class);
                    intent.setAction("SHOW_MP4");

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("MESSAGE", it);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    openCustomTab(it.medias.get(0).url, it.medias.get(0).shareUrl, it.channel.name, it.medias.get(0).text);
                }
            } else if (messageType == 1) {
                Intent intent = new Intent(this, MediaViewActivity.class);
                intent.setAction("SHOW_GIF");

                Bundle bundle = new Bundle();
                bundle.putParcelable("MESSAGE", it);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    } // openMessageByType(...)

    /**
     * Error handler for the lookup in onMessageRequested; it records the raw throwable.
     */
    private static void logMessageLoadError(Throwable err) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(err);
    }

    /**
     * Final step of back handling. When getSupportFragmentManager().getBackStackEntryCount() is 1 or less, the task is
     * finished and removed, the application is asked to start its foreground service if it is a
     * ForegroundServiceActivityProvider, and the process exits with status 0. Otherwise the
     * default back behavior runs.
     */
    private void finishAppTask() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finishAndRemoveTask();

            if (getApplication() instanceof ForegroundServiceActivityProvider) {
                ((ForegroundServiceActivityProvider) getApplication()).startForegroundService2();
            }

            System.exit(0);

        } else {
            super.onBackPressed();
        }
    }


    /**
     * Dismiss callback of the Play Services error dialog; it ends in the same empty handler as the
     * case with no dialog.
     */
    private void onPlayServicesDialogDismissed(DialogInterface dialog) {
        onDialogDismissed();
    }

    /**
     * Generic delayed launch: after duration milliseconds, onBotSelectedDelayed calls
     * selectBotAndLaunch with the captured arguments. The callers here all pass 1000.
     */
    private void connectBotDelayed(String botId, String deeplinkUrl, String textForBot, String action, long duration) {
        disposableBags.add(Observable.timer(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> onBotSelectedDelayed(botId, deeplinkUrl, textForBot, action, it),
                        err -> logOpenNotificationMessagesError2(err)));
    }

    /**
     * Subscriber of the channel lookup in openChannelMessages; it opens the timeline with the
     * channel's id and name.
     */
    private void openChannelTimeline(Channel channel) throws Exception {
        openTimeline(channel.getId(), channel.getName());
    }

    // Send feedback email to the support team
    private void sendFeedbackEmail(FeedbackType feedbackType, String context) {
        // Builds a mailto URI by hand with the support address from resources. The subject and
        // body parts are percent-encoded with Uri.encode while the separators "?subject=" and
        // "&body=" stay literal. Example: STOP_PROBLEM with context "12345" gives the subject
        // "Report%20Issue%20-%2012345". An empty context leaves only "Report Issue".
        String appName = getResources().getString(R.string.support_email_app_name);
        StringBuilder uriText = new StringBuilder();

        // context must not be null; isEmpty is called on it for the STOP_PROBLEM case.
        if (feedbackType.equals(FeedbackType.STOP_PROBLEM)) {

            uriText.append("mailto:" + getResources().getString(R.string.support_email_address) + "?subject=");

            // Add subject
            if (!context.isEmpty()) {
                uriText.append(Uri.encode("Report Issue - " + context));
            } else {
                uriText.append(Uri.encode("Report Issue"));
            }

            // Add body
            uriText.append("&body=");

            uriText.append(Uri.encode(

                    String.format("Thanks for letting us know. The more you describe, the better we can help.\n\n" +
                            "Please be advised that transport arrival timings is provided by a third-party, " +
                            "such as a transport company or a local authority. %s does not create this information.\n\n", appName)

            ));


        } else if (feedbackType.equals(FeedbackType.ABOUT_APP)) {

            uriText.append("mailto:" + getResources().getString(R.string.support_email_address) + "?subject=");
            uriText.append(Uri.encode("Feedback about " + appName));

            // Add body
            uriText.append("&body=");
            uriText.append(Uri.encode("Thanks for letting us know. Please provide details of the issues you face or the feedback you would like us to work on.\n\n"));

        }

        // Every mail ends with the same prompt, a literal "=====" line and two encoded newlines,
        // placed after the type-specific body.
        uriText.append(Uri.encode("Enter feedback below:\n"))
                .append("=====")
                .append(Uri.encode("\n\n"));
        Uri mailUri = Uri.parse(uriText.toString());
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(mailUri);

        // The mail intent is started only if some activity can take ACTION_SENDTO; otherwise
        // nothing happens and the user gets no message.
        if (mailIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(mailIntent, REQUEST_SEND_EMAIL);
        }
    }

    /**
     * Builds a mailto URI from the server payload; the title and body are percent-encoded, but the
     * address is inserted as it is.
     */
    private void sendEmailFromAction(ActionPayLoadEmail actionBody) {

        String uriText = "mailto:".concat(actionBody.getAddress()).concat("?subject=") +
                Uri.encode(actionBody.getTitle()) +
                "&body=".concat(Uri.encode(actionBody.getBody()));

        Uri mailUri = Uri.parse(uriText);
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setData(mailUri);

        if (mailIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(mailIntent, REQUEST_SEND_EMAIL);
        }
    }

    /**
     * Error handler for the channel lookup; like the timer handlers, it keeps only the message,
     * with a prefix that names its caller.
     */
    private static void logChannelMessagesError(Throwable err) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("MainActivity - openChannelMessages - " + err.getLocalizedMessage()));
    }

    /**
     * Delivers bot text as a functional-action result with an empty form, toSubmit false and empty
     * maps, but only if the fragment returned by findFragmentByTag for ChatFragment's class name is a
     * ChatFragment.
     */
    private void sendBotText(String textForBot) {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (fragmentByTag instanceof ChatFragment) {
            new StringBuilder().append("[MAIN][KUMPOOL]selectBotWithDelay: ChatFragment is found | text: ").append(textForBot);
            ((FunctionalActionResultCallBack) fragmentByTag).onDialogResult("", textForBot, "", false, new HashMap<>(), new HashMap<>());
        }
    }

    /**
     * Timer target of scheduleChannelSettings; the tick is ignored.
     */
    private void openChannelSettingsAfterDelay(String botId, Long it) throws Exception {
        openChannelSettings(botId);
    }

    /**
     * Unlike the camera and storage flows, ENABLED_ALLOW falls to default and does nothing, while
     * DISABLED_ALLOW opens the enable prompt instead of a permission request.
     */
    private void requestBluetoothPermission(String permissionType) {
        Permission.PermissionLevel permissionLevel = MiscUtils.getBluetoothPermissionLevel(this);

        switch (permissionLevel) {
            case ENABLED_DENY:
            case DISABLED_DENY:
                // Rationale and direct request both use request code 10006.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogBluetoothTitleText()))
                            .setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogBluetoothMessageText()))
                            .setCancelable(false)
                            .setPositiveButton(SettingVariables.Companion.getPDialogBluetoothPositiveButtonText(), (dialogInterface, i) -> {
                                requestBluetoothPermissionFromDialog(permissionType, dialogInterface, i);
                            })
                            .setNegativeButton(SettingVariables.Companion.getPDialogBluetoothNegativeButtonText(), (dialogInterface, i) -> {
                                MainActivity.dismissBluetoothRationale(dialogInterface, i);
                            });
                    AlertDialog dialog = alert.create();
                    dialog.show();

                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
                } else {
                    requestPermissionsForType(permissionType, 10006);
                }

                break;

            case DISABLED_ALLOW:
                showBluetoothEnableDialog();

                break;

            default:

        }

    }

    private static void logOpenNotificationMessagesCrash(Throwable it) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("MainActivity - openMessagesFromNotification - " + it.getLocalizedMessage()));
    }

    /**
     * A "thread" message opens the direct chat activity on its thread. Otherwise, more than one
     * link opens the detail screen, exactly one opens that link in a custom tab, and no links or a
     * null list does nothing.
     */
    private void openMessageLink(PostMessage it) throws Exception {

        if (it.type.equals("thread")) {
            openBotChat(it.user.getBotId(), "", DirectChatActivity.ChatType.Thread, it.threadId);
        } else {
            ArrayList<LinkTemplate> arrayList = it.links;
            if (arrayList != null) {
                if (arrayList.size() > 1) {
                    navigateToFragment(MessageDetailFragment.newInstance(it.id));
                } else if (it.links.size() == 1) {
                    LinkTemplate linkTemplate = it.links.get(0);
                    openCustomTab(linkTemplate.url, linkTemplate.shareUrl, linkTemplate.text, "");
                }
            }
        }

    } // openMessageLink(...)

    /**
     * The requestCode is passed through to both the rationale button and the direct request, so
     * the caller chooses which code comes back in onRequestPermissionsResult.
     */
    private void requestLocationPermission(String permissionType, int requestCode) {
        Permission.PermissionLevel permissionLevel = MiscUtils.getLocationPermissionLevel(this);

        // All levels that already allow some access only build a log string, so no prompt is
        // shown.
        switch (permissionLevel) {
            case ENABLED_ALLOW:
            case ENABLED_WHILE_USING_APP:
            case DISABLED_WHILE_USING_APP:
            case NOT_SUPPORTED:
            case DISABLED_ALLOW:
                new StringBuilder().append("setupLocationPermission - Permission level").append(permissionLevel.toString());
                break;

            case ENABLED_DENY:
            case DISABLED_DENY:
                // Same rationale pattern as the camera flow, with the location texts from
                // SettingVariables.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionType)) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    AlertDialog dialog = alert
                            .setCustomTitle(createTitleView(SettingVariables.Companion.getPDialogLocationTitleText()))
                            .setView(createMessageView(SettingVariables.appName + " " + SettingVariables.Companion.getPDialogLocationMessageText()))
                            .setCancelable(false)
                            .setPositiveButton(SettingVariables.Companion.getPDialogLocationPositiveButtonText(), (dialogInterface, whichButton) -> {
                                requestLocationPermissionFromDialog(permissionType, requestCode, dialogInterface, whichButton);
                            })
                            .setNegativeButton(SettingVariables.Companion.getPDialogLocationNegativeButtonText(), (dialogInterface, whichButton) -> {
                                MainActivity.dismissLocationRationale(dialogInterface, whichButton);
                            })
                            .create();

                    dialog.show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogPositiveButtonTextColor(), false));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ExtensionsKt.parseColorWithAlpha(SettingVariables.Companion.getPDialogNegativeButtonTextColor(), false));
                } else {
                    requestPermissionsForType(permissionType, requestCode);
                }

                break;

            default:

        }

    }

    @Override
    public void onTopicSelected(String userId) {
        // DO NOTHING
    }

    public void onAboutAppRequested() {
        // Help and about-app requests both send the ABOUT_APP feedback mail.
        onFeedbackAboutAppSelected();
    }

    @Override
    public void onPreferencesRequested() {
        Intent intent = new Intent(this, PreferenceActivity.class);
        startActivityWithAnimation(intent);
    }

    @Override
    public void showItemPicker(@NotNull String botId, @NotNull List<ChatMessagePickerItemViewModel> listItem) {
        ChatMenuDialogFragment fragment = ChatMenuDialogFragment.Shared.newInstance(new ArrayList<>(listItem), null, botId);
        showDialog(fragment);
    }

    public void onSessionEnded() {
        // DO NOTHING
    }

    /** A web link of a timeline action or an OPEN_URL quick reply: opens in a custom tab. */
    @Override
    public void onAttachmentRemoved(String url) {
        openUrl(url);
    }

    @Override
    public void openShortcutDeeplink(@NotNull String deeplinkUrl) {
        openDeeplinkWithAnimation(deeplinkUrl, AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onActionMute(String userId) {
        // DO NOTHING
    }

    @Override
    public void onMyVouchersRequested() {
        // Opens the voucher tabs page through the in-app functional screen with a left-to-right
        // animation; profile, loyalty, referral and wallet use the same call with another screen
        // value.
        openDeeplinkWithAnimation("kumpool://app.example/functionalscreen?screen=voucherTabsPage&sduName=kummute", AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void startChat(@NotNull String botId, @NotNull String startChatText) {
        openBotChat(botId, startChatText, DirectChatActivity.ChatType.Chat, null);
    }

    /**
     * Sends the answers of a trip feedback form to the backend and handles the Action it returns.
     * onSuccess runs that action through handleAction and then refreshes the dashboard feed.
     * onError only refreshes the feed.
     */
    public void onTripFeedbackReturned(
            @NotNull String form,
            @Nullable String id,
            @NotNull HashMap<String, Object> inputData,
            @NotNull String actionId,
            @NotNull String messageId,
            @NotNull String screen) {

        // inputData is copied so that adding "botId" does not change the caller's map; the message
        // id is sent under the "botId" key.
        HashMap<String, Object> paramsForRequest = new HashMap<>(inputData);
        paramsForRequest.put("botId", messageId);

        new StringBuilder().append("tripFeedbackReturn - form:").append(form).append(" id:").append(id).append(" paramsForRequest:").append(paramsForRequest);

        // Screen size is sent in dp: pixels divided by density, for example 1080 px at density
        // 2.75 gives about 392.7.
        double screenWidthDpi = com.garnelor.manjago.utils.MiscUtils.getDisplayMetrics2(this).widthPixels / com.garnelor.manjago.utils.MiscUtils.getDisplayMetrics2(this).density;
        double screenHeightDpi = com.garnelor.manjago.utils.MiscUtils.getDisplayMetrics2(this).heightPixels / com.garnelor.manjago.utils.MiscUtils.getDisplayMetrics2(this).density;

        MyFunctionalScreenSubmitDataBody body = new MyFunctionalScreenSubmitDataBody(screenWidthDpi, screenHeightDpi);
        body.putAll(paramsForRequest);

        // The Job replaces any earlier submitDataJob, so only the latest submission is passed a
        // CancellationException in onDestroy.
        this.submitDataJob = SduUtils.Companion.submitData(this,
                UserSettings.getInstance().getUserId(this),
                "kummute",
                messageId,
                form,
                id,
                "",
                actionId,
                screen,
                body,
                new SduUtils.SduListener() {
                    @Override
                    public void onSuccess(@NonNull Action action) {
                        new StringBuilder().append("tripFeedbackReturn - onDataSubmitted ").append(action.getType());
                        forwardAction(MainActivity.this, id, action);
                        MainActivity.this.refreshDashboard();
                    }


                    @Override
                    public void onError(@NonNull Exception e) {
                        new StringBuilder().append("tripFeedbackReturn - onDataSubmitError ").append(e.getLocalizedMessage());
                        MainActivity.this.refreshDashboard();
                    }
                });

    } // onTripFeedbackReturned(...)

    @Override
    public void onActionSelected(@NotNull ChatContentActionViewModel payload) {
        // The fragment returned by findFragmentByTag for ChatFragment's class name is cast to ChatFragment
        // whenever it is not null, so that tag must belong to a ChatFragment.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
        if (fragmentByTag != null) {
            ((ChatFragment) fragmentByTag).onActionClicked(payload.getActionId(), payload.getText(), payload.getType(), payload.getPayload());
        }
    }

    /**
     * If GooglePlayServicesUtil.s accepts the error code, y gets ERROR_DIALOG_REQUEST_CODE and a
     * dismiss callback; onActivityResult then sets mRetryProviderInstall so onPostResume calls
     * ProviderInstaller.installIfNeededAsync again. Otherwise only onDialogDismissed runs.
     */
    /** The security provider is up to date: nothing more to do. */
    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent errorResolutionIntent) {
        if (com.google.android.gms.common.GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            GooglePlayServicesUtil.showErrorDialogFragment(errorCode, this,
                    ERROR_DIALOG_REQUEST_CODE, dialog -> onPlayServicesDialogDismissed(dialog));
        } else {
            onDialogDismissed();
        }
    }

    @Override
    public void onReferFriendRequested() {
        shareApp();
    }

    public void onDashboardTabSelected(int tab) {
        // Tab changes only apply while the dashboard is the current fragment; otherwise the
        // request is dropped.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof DashboardFragment) {
            ((DashboardFragment) currentFragment).selectTab(tab);
        }
    }

    /**
     * Forwards back stack changes to the current fragment if it implements BackStackChanged.
     */
    @Override
    public void onBackStackChanged() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BackStackChanged) {
            ((BackStackChanged) currentFragment).onBackStackChanged();
        }
    }

    public void openTimeline(String channelId, String channelName) {
        navigateToFragment(TimelineFragment.newInstance(channelId, channelName));
    }

    public void onLocationPermissionRequested() {
        // Requests PERMISSIONS_LOCATION with ActivityCompat.N and code 10003, without the
        // rationale dialog that requestLocationPermission shows.
        ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_CODE_LOCATION_PERMISSION);
    }

    @Override
    public void openTopicPreferences() {
        onTopicPreferencesRequested();
    }

    public void onNearbyStopsRequested() {
        openNearbyStops();
    }

    /**
     * Empty here: functional results are delivered straight to the ChatFragment by
     * deliverPendingFunctionalResult and onActivityResult.
     */
    @Override
    public void onDialogResult(@NonNull String form, @NonNull String inputValueBot, @NonNull String inputValueTextBox, boolean toSubmit, @NonNull HashMap<String, Object> inputData, @androidx.annotation.Nullable HashMap<String, Object> actionData) {

    }

    /**
     * The trip feedback dialogs hand their answers here (form, the action's id, the answers, the
     * action id, the bot id and the screen), and onTripFeedbackReturned submits them.
     */
    @Override
    public void onFormResult(@NonNull String funcName, @androidx.annotation.Nullable String buttonId, @NonNull HashMap<String, Object> result, @NonNull String buttonActionType, @NonNull String url, @NonNull String urlBody) {
        onTripFeedbackReturned(funcName, buttonId, result, buttonActionType, url, urlBody);
    }

    @Override
    public void onLocationResult(@NonNull String exceptionType, @NonNull String errorMessage, @NonNull String addressName, @NonNull String placeId, @NonNull String tag, double latitude, double longitude) {
    }

    /**
     * Always sets the load-stop flag to true; the caller chooses the return type and whether the
     * search comes from onboarding.
     */
    public void startPlaceSearch(int returnType, boolean isFromOnBoarding) {
        Intent intent = new Intent(this, PlaceSearchActivity.class);
        intent.putExtra("arg_place_search_return_type", returnType);
        intent.putExtra("arg_place_search_is_from_onboarding", isFromOnBoarding);
        intent.putExtra("arg_place_search_use_load_stop", true);
        startActivityWithAnimation(intent);
    }

    public void onPermissionRequestFromChat(String permission) {
        com.garnelor.manjago.directchat.ExtensionsKt.requestPermission(this, permission);
    }

    /** The drawer's "Email us": the user picks what the mail is about in the feedback dialog. */
    @Override
    public void onEmailUsRequested() {
        showDialog(FeedbackTypeDialogFragment.newInstance());
    }

    /** The drawer offers no sign-out; the app keeps its device registration. */
    @Override
    public void onLogoutRequested() {
    }

    @Override
    public void onHelpRequested() {
        onFeedbackAboutAppSelected();
    }

    @Override
    public void onToolbarCollapseChanged(boolean isCollapsed) {
        if (getCurrentFragment() instanceof DashboardFragment) {
            ((DashboardFragment) getCurrentFragment()).onToolbarOffsetChanged(isCollapsed);
        }
    }

    @Override
    public void onChannelsRequested() {
        navigateToFragment(BotListFragment.Shared.createDefault());
    }

    /** The assistant's "More" opens the same bot list as the drawer's channels item. */
    @Override
    public void onOpenMore() {
        onChannelsRequested();
    }

    /** The bot list hands back its reply text on navigating up; it goes to the chat like a web view's. */
    @Override
    public void onReplyTextReady(String replyText) {
        sendReplyToChat(replyText);
    }

    public void onDestinationSearchRequested() {
        startPlaceSearch(PlaceListFragment.RETURN_TYPE.RETURN_TYPE_TRIP_DESTINATION.getValue(), false);
    }

    @Override
    public void onBotActionSelected(@NonNull String channelId, @NonNull String channelName) {
        openChannelSettings(channelId);
    }

    @Override
    public void onBack(Context context) {
        onBackPressed();
    }

    /**
     * Prefers the height the dashboard reports; 0 or less, or no dashboard on top, falls back to
     * the display height in pixels.
     */
    @Override
    public int getDisplayHeightOffset() {
        if (getCurrentFragment() instanceof DashboardFragment) {
            int screenHeight = ((DashboardFragment) getCurrentFragment()).getScreenHeight();
            if (screenHeight > 0) {
                return screenHeight;
            }
        }
        return com.garnelor.manjago.utils.MiscUtils.getDisplayMetrics2(this).heightPixels;
    }

    public void onBotCleared(String botId) {
        // DO NOTHING
    }

    @Override
    public void showMessage2(String snackbarMessage) {
        // Snackbars show only on a timeline screen or on the dashboard with its timeline tab
        // selected; elsewhere the message is dropped.
        if (getCurrentFragment() instanceof TimelineFragment
                || (getCurrentFragment() instanceof DashboardFragment
                && getDashboardFragment().isTimelineTabSelected())) {
            showSnackMessage(snackbarMessage);
        }
    }

    /**
     * Does nothing while the dashboard is already on top. Otherwise the back stack is popped down
     * to the dashboard's own entry, which stays, and if mIsTunedIn was set, it is cleared and the
     * dashboard is told markTunedIn.
     */
    public void popToDashboard() {
        if (!(getCurrentFragment() instanceof DashboardFragment)) {
            getSupportFragmentManager().popBackStack(DashboardFragment.class.getName(), 0);
            if (mIsTunedIn) {
                mIsTunedIn = false;
                getDashboardFragment().markTunedIn();
            }
        }
    }

    @Override
    public void onChatLaunchRequested(String text) {
        // Waits 1000 ms before showing the text in the chat; the timer is passed to disposableBags
        // so onDestroy disposes it.
        disposableBags.add(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> sendTextToChatDelayed(text, it),
                        err -> logBotSelectionError(err)));
    }

    @Override
    public void onDeeplinkRequested(String deeplink, String replytext) {
        handleDeeplinkUrl(deeplink, replytext);
    }

    @Override
    public void openUriInBrowser(String url) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(myIntent);
    }

    @Override
    public void onAttachmentUploaded(String url) {
        // Opens the URL in a custom tab with no share URL, channel or title.
        openCustomTab(url, "", "", "");
    }

    @Override
    public void openLiveCardDeeplink(@NotNull String deeplinkUrl) {
        openDeeplinkWithAnimation(deeplinkUrl, AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onQuickReplyBound(String title, int position, View messageLayout, CircleImageView avatarImageView, TextView nameTextView, TextView timeTextView, View backgroundLayout) {
        // DO NOTHING
    }

    /**
     * A null payload only adds a Crashlytics log line; otherwise the event name includes the
     * address, and the mail intent is built from the payload.
     */
    @Override
    public void onActionEmail(ActionPayLoadEmail actionBody) {
        if (actionBody != null) {
            Analytic.logEvent("Email", "SendEmailTo" + actionBody.getAddress());
            sendEmailFromAction(actionBody);
        } else {
            FirebaseCrashlytics.getInstance().log("Send email fail due to invalid action body");
        }
    }

    /**
     * First step of a bot launch from an intent: it loads the filtered bots and continues in
     * connectBotFromList, which either launches, asks to connect or reports the bot missing.
     */
    public void loadBotsAndConnect(final String botId, final String deeplinkUrl, final String textForBot, final String action) {
        Disposable botSubscription = BotRepository.Shared.getInstance(this)
                .getFilteredBots(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> connectBotFromList(botId, deeplinkUrl, textForBot, action, list), (Throwable err) -> logLoadBotsError(action, err));

        disposableBags.add(botSubscription);
    }

    // Send feedback email about the app to the support team
    @Override
    public void onFeedbackAboutAppSelected() {
        Analytic.logEvent("Drawer", "SendEmailtoHUGO_AboutApp");
        sendFeedbackEmail(FeedbackType.ABOUT_APP, "");
    }

    /**
     * Pins the bot and passes the Boolean result to connectBotIfAllowed, which continues the
     * launch only on true.
     */
    public void followAndConnectBot(final String botId, final String deeplinkUrl, final String textForBot, final String action) {
        Disposable disposable = BotRepository.Shared.getInstance(this)
                .setBotPinned(botId, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bot) -> this.connectBotIfAllowed(botId, deeplinkUrl, textForBot, action, bot), (err) -> logFollowBotError(err));

        disposableBags.add(disposable);
    }

    /**
     * Echoes the picked item into the chat and then asks the chat to show the item picker again
     * for that bot; the fragment must implement ChatContract.View.
     */
    @Override
    public void onPickerItemSelected(@NotNull String selectedItem, @NotNull String botId) {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());

        if (fragmentByTag != null) {
            ChatContract.View view = (ChatContract.View) fragmentByTag;
            view.showSentMessage(selectedItem, null);
            view.showPicker(botId, selectedItem, PickerType.ItemPicker);
        }
    }

    @Override
    public void openUrl(String webUrl) {
        // A link the app's own deeplink screen takes (a function tile's) opens its screen; web URLs
        // open in a custom tab through openLink rather than an external browser.
        Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)).setPackage(getPackageName());
        if (appLink.resolveActivity(getPackageManager()) != null) {
            openDeeplinkWithAnimation(webUrl, AnimationType.LEFT_TO_RIGHT);
        } else {
            openLink(webUrl);
        }
    }

    public void onTopicPreferencesRequested() {
        navigateToFragment(PreferenceTopicFragment.Companion.newInstance());
    }

    /**
     * Starts the direct chat activity with request code 9999, so whatever it returns goes through
     * the 9999 case in onActivityResult to the ChatFragment; threadId may be null for a plain
     * chat.
     */
    @Override
    public void openBotChat(String newBotId, String startChatText, DirectChatActivity.ChatType chatType, final String threadId) {
        final String userId = UserSettings.getInstance().getUserId(this);
        Intent intent = new Intent(this, DirectChatActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("userId", userId);
        bundle.putString("botId", newBotId);
        bundle.putString("startChatText", startChatText);
        bundle.putSerializable("chatType", chatType);
        bundle.putString("threadId", threadId);

        intent.putExtras(bundle);

        startActivityForResult(intent, 9999);
        overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
    }

    public void onWhatsAppRequested() {
        openWhatsApp();
    }

    @Override
    public void onAttachmentAdded(String urlLink, String shareUrl, String channelId, String summary) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String newLine = System.getProperty("line.separator");
        String newLine2 = System.getProperty("line.separator");
        String line1Format = getResources().getString(R.string.share_link_text_line_1);
        String line1 = String.format(line1Format, urlLink);
        String newLine3 = System.getProperty("line.separator");
        String newLine4 = System.getProperty("line.separator");
        String line2 = getResources().getString(R.string.share_link_text_line_2);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I found this on LUGO");
        shareIntent.putExtra(Intent.EXTRA_TEXT, summary + newLine + newLine2 + line1 + newLine3 + newLine4 + line2);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

        Bundle bundle = new Bundle();
        bundle.putString("Channel", channelId);
        bundle.putString("Link", urlLink);
        bundle.putString("Title", summary);

        if (getCurrentFragment() instanceof BaseFragment) {
            Analytic.logEventWithParams(((BaseFragment) getCurrentFragment()).getFragmentName(), "ExpandedNews_Details_Share", bundle);
        }
    }

    /**
     * Opens Freshchat conversations filtered to the "Kumpool" tag.
     */
    public void openSupportChat() {

        List<String> tagsToFilter = new ArrayList<>();
        tagsToFilter.add("Kumpool");

        ConversationOptions options = new ConversationOptions().filterByTags(
                tagsToFilter,
                "Kumpool"); //Name of screen that needs to be shown as title.

        Freshchat.showConversations(getApplicationContext(), options);

    }

    /**
     * Tells every fragment that N0 returns about finished bot configuration; a fragment that
     * implements both listener interfaces gets both calls, dashboard first.
     */
    public void notifyBotsConfigured(@Nullable String messageWhenOpenChat) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {

            if (fragment instanceof ConfigureBotsDoneDashboardListener) {
                ((ConfigureBotsDoneDashboardListener) fragment).onConfigureDoneInDashboard();
            }

            if (fragment instanceof ConfigureBotsDoneChatListener) {
                ((ConfigureBotsDoneChatListener) fragment).onConfigureDoneInChat(messageWhenOpenChat);
            }

        }
    }

    @Override
    public void showSnackMessage(String message) {
        com.garnelor.manjago.utils.MiscUtils.showSnackbar(mFragmentContainer, message);
    }

    /** The assistant tab's presenter errors are shown here, as a snackbar like other messages. */
    @Override
    public void onError(String err) {
        showSnackMessage(err);
    }

    public void onCurrentLocationRequested() {
        if (mCurrentLocation != null) {
            openTransportStopList(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    /**
     * Stores the cancel text and result format before starting the search, because the result
     * handling for request code 100 in onActivityResult reads them and then clears them.
     */
    @Override
    public void showSearchResults(
            @NotNull String actionBarLabel,
            @Nullable Boolean autoCurrentLocationEnabled,
            @Nullable Boolean restrictResultToBound,
            @Nullable ArrayList<LatLng> bounds,
            @NotNull String actionbarBackLabel,
            @Nullable String cancelTextOption,
            @Nullable String returnTextFormatOption
    ) {
        cancelText = cancelTextOption;
        returnTextFormat = returnTextFormatOption;
        openPlaceSearch(
                actionBarLabel,
                autoCurrentLocationEnabled,
                restrictResultToBound,
                bounds,
                actionbarBackLabel
        );
    }

    @Override
    public void onBotOpened(@NotNull String botId) {
        openChannelSettings(botId);
    }

    public void onDeeplinkLaunched(@NonNull String deeplink) {
        openDeeplinkWithAnimation(deeplink, AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onChannelTuneFailed(String channelId, String name) {
        if ((getCurrentFragment() instanceof ChannelSettingsFragment)) {
            ChannelSettingsFragment currentFragment = (ChannelSettingsFragment) getCurrentFragment();
        }
    }

    public void onInteractionEnded() {
        // DO NOTHING
    }

    @Override
    public void onGreyCoverVisibilityChanged(boolean isShow) {
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment instanceof DashboardFragment) {
            ((DashboardFragment) currentFragment).setKeyboardCover(isShow);
        }
    }

    @Override
    public void onChannelOpened(String channelId, String channelName) {
        navigateToFragment(TimelineFragment.newInstance(channelId, channelName));
    }

    @Override
    public void onChannelDetailRequested(String channelId, String channelName) {

        navigateToFragment(TimelineFragment.newInstance(channelId, channelName));

    }

    @Override
    public void openUri(String url) {
        openDeeplinkWithAnimation(url, AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onLinkOpened(String urlLink, String shareUrl, String channelId, String summary) {
        openCustomTab(urlLink, shareUrl, channelId, summary);
    }

    public void onPanelClosed() {
        // DO NOTHING
    }

    /**
     * The first bot with a matching id decides: FOLLOWING or ALWAYS_FOLLOW count as followed. Any
     * other state, or an id not in the list, returns false.
     */
    public boolean isBotFollowed(List<Bot> listBot, String botId) {
        for (Bot bot : listBot) {
            if (bot.getId().equals(botId)) {
                return bot.getFollowState() == FollowState.FOLLOWING || bot.getFollowState() == FollowState.ALWAYS_FOLLOW;
            }
        }
        return false;
    }

    /**
     * Bot-list links open the bot list with their "replytext" parameter, or "" when it is missing.
     * Every other link goes to launchDeeplinkForResult, whose callback stores the cancel text and
     * format for the place search result.
     */
    @Override
    public void openDeeplink(@NotNull String deeplinkUrl) {

        if (deeplinkUrl.contains(DeepLinkUtils.PathType.botlist.getPathString())) {
            String replyText = Uri.parse(deeplinkUrl).getQueryParameter("replytext");
            openBotListWithReply(replyText == null ? "" : replyText);
        } else {
            launchDeeplinkForResult(deeplinkUrl, new CancelTextResultTextFormatCallback() {
                @Override
                public void onTextResult(@Nullable String cancelText, @Nullable String returnTextFormat) {
                    MainActivity.storeCancelText(MainActivity.this, cancelText);
                    MainActivity.storeReturnTextFormat(MainActivity.this, returnTextFormat);
                }
            });
        }
    }

    @Override
    public void onAttachmentSaved(String messageId) {
        navigateToFragmentWithAnimation(MessageDetailFragment.newInstance(messageId),
                R.anim.slide_in_up,
                R.anim.slide_out_no_anim,
                R.anim.display_no_anim,
                R.anim.slide_out_down);
    }

    /**
     * Refreshes the live feed only while the dashboard is on top.
     */
    public void refreshDashboard() {
        Fragment currentFragment = getCurrentFragment();

        if (currentFragment instanceof DashboardFragment) {
            ((DashboardFragment) currentFragment).refreshLivefeed();
        }
    }

    @Override
    public void openWebLink(@NotNull String referredApp, @NotNull String webUrl) {

        // The link is started only if some activity can handle ACTION_VIEW for it; referredApp is
        // not used.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        if (myIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(myIntent);
        }

    }

    @Override
    public void onReferralRequested() {
        openDeeplinkWithAnimation("kumpool://app.example/functionalscreen?screen=referralTabsPage&sduName=kummute", AnimationType.LEFT_TO_RIGHT);
    }

    public void onSettingsRequested() {
        Intent intent = new Intent(this, PreferenceActivity.class);
        intent.putExtra("arg_current_fragment_type", PreferenceFragmentType.Route.getString());
        startActivityWithAnimation(intent);
    } // onSettingsRequested(...)

    @Override
    public void showContentActions(@NotNull List<ChatContentActionViewModel> listActions) {
        ChatMenuDialogFragment fragment = ChatMenuDialogFragment.Shared.newInstance(null, new ArrayList<>(listActions), "");
        showDialog(fragment);
    }

    @Override
    public void onWalletRequested() {
        openDeeplinkWithAnimation("kumpool://app.example/functionalscreen?screen=walletPage&sduName=kummute", AnimationType.LEFT_TO_RIGHT);
    }

    /**
     * Echoes the chosen date and time with its payload into the chat. TimePicker and
     * DateTimePicker then reopen the picker. DatePicker and ItemPicker throw
     * UnsupportedOperationException, so this callback must only be used for time-based pickers.
     */
    @Override
    public void onPickerResult(
            @NotNull String text, @NotNull ChatDateTimeValues dateTimeValues,
            @NotNull PickerType type,
            @NotNull String botId
    ) {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());

        if (fragmentByTag != null) {
            ChatContract.View view = (ChatContract.View) fragmentByTag;
            view.showSentMessage(text, DirectChatActivity.Companion.buildDateTimePayload(dateTimeValues));

            switch (type) {
                case DatePicker:
                case ItemPicker:
                    throw new UnsupportedOperationException();
                case TimePicker:
                case DateTimePicker:
                    view.showPicker(botId, text, type);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void registerShortcutDialog(AddShortcutDialog.Listener listener) {
        showDialog(new AddShortcutDialog(listener));
    }

    public void onPlanTripRequested() {
        openPlanTrip();
    }

    /**
     * Results come in before onResume, so clearing the app's pending ReturnInputsData here keeps
     * deliverPendingFunctionalResult from delivering the same result again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case ERROR_DIALOG_REQUEST_CODE:
                mRetryProviderInstall = true;
                break;

            // Request code 20 reports whether Bluetooth was granted: RESULT_OK means true,
            // RESULT_CANCELED false, and any other code is ignored.
            case 20:
                if (resultCode == RESULT_OK) {
                    notifyBluetoothPermissionChanged(true);
                } else if (resultCode == RESULT_CANCELED) {
                    notifyBluetoothPermissionChanged(false);
                }
                break;

            case REQUEST_CODE_CHECK_LOCATION_SETTINGS:
                // Check for the integer request code originally supplied to startResolutionForResult().
                if (resultCode == RESULT_OK) {
                    requestLocationUpdates();
                } else {
                    mDenyLocationPermission = true;
                }
                break;

            // A result for 10021 opens the place preferences, whatever the result code.
            case 10021:
                openPreferencePlaces();
                break;

            // Place search result: a cancel echoes cancelText into the chat if it is set, and OK
            // sends a location message with empty strings for missing extras and 0.0 for missing
            // coordinates. Both fields are then cleared, so the next search starts without an old
            // cancel text or format.
            case 100: {
                switch (resultCode) {
                    case RESULT_CANCELED: {
                        if (cancelText != null && !cancelText.isEmpty()) {
                            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
                            if (fragmentByTag instanceof ChatFragment) {
                                ((ChatFragment) fragmentByTag).showSentMessage(cancelText, null);
                            }
                        }
                        break;
                    }

                    case RESULT_OK:
                        if (data != null) {
                            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
                            if (fragmentByTag instanceof ChatFragment) {
                                ((ChatFragment) fragmentByTag).showLocationMessage(
                                        data.getStringExtra("arg_place_type") != null ? data.getStringExtra("arg_place_type") : "",
                                        data.getStringExtra("arg_place_name") != null ? data.getStringExtra("arg_place_name") : "",
                                        data.getDoubleExtra("arg_place_lat", 0.0),
                                        data.getDoubleExtra("arg_place_lon", 0.0),
                                        data.getStringExtra("arg_place_id") != null ? data.getStringExtra("arg_place_id") : "",
                                        returnTextFormat);
                            }
                        }
                        break;
                }

                cancelText = null;
                returnTextFormat = null;

                break;
            }

            // Topic preference result: the chat shows a placeholder with the topic, or "" when the
            // extra is missing.
            case 101:
                if (data != null) {
                    Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());
                    if (fragmentByTag instanceof ChatFragment) {
                        ((ChatFragment) fragmentByTag).showPlaceholder(data.getStringExtra("arg_preference_topic") != null ? data.getStringExtra("arg_preference_topic") : "");
                    }
                }
                break;

            // Functional screen result from the direct chat (9999) or request code 20001: the
            // form, bot and text box values, submit flag and maps from the extras are passed to
            // the ChatFragment. Without data or a ChatFragment, nothing is delivered and the
            // pending app result is left as it is.
            case 9999:
            case 20001: {
                Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());

                if (data == null)
                    break;

                if (!(fragmentByTag instanceof ChatFragment))
                    break;

                Serializable inputsSerializable = data.getSerializableExtra("return_inputs_map");
                HashMap<String, Object> inputs = inputsSerializable != null ? (HashMap<String, Object>) inputsSerializable : new HashMap<>();

                Serializable actionDataSerializable = data.getSerializableExtra("return_action_data");
                HashMap<String, Object> actionData = actionDataSerializable != null ? (HashMap<String, Object>) actionDataSerializable : new HashMap<>();

                ((FunctionalActionResultCallBack) fragmentByTag).onDialogResult(
                        data.getStringExtra("return_form") != null ? data.getStringExtra("return_form") : "",
                        data.getStringExtra("inputValueBot") != null ? data.getStringExtra("inputValueBot") : "",
                        data.getStringExtra("inputValueTextBox") != null ? data.getStringExtra("inputValueTextBox") : "",
                        data.getBooleanExtra("return_to_submit", false),
                        inputs,
                        actionData
                );

                ((MainApplication) getApplication()).setReturnInputsData(null);

                break;
            }

        }
    }

    /**
     * The keyboard is hidden first; then the current fragment may handle back itself, and only
     * when it returns false does finishAppTask run. The bot list uses the navigate-up path, and
     * with no current fragment the activity simply finishes.
     */
    @Override
    public void onBackPressed() {

        com.garnelor.manjago.utils.MiscUtils.hideKeyboardForActivity(this);
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof OnBackPressed) {
                if (!((OnBackPressed) fragment).onBackPressed()) {
                    finishAppTask();
                }

            } else if (fragment instanceof DashboardFragment) {
                if (!((DashboardFragment) fragment).onBackPressed()) {
                    finishAppTask();
                }

            } else if (fragment instanceof BotListFragment) {
                onSupportNavigateUp();
            } else {
                finishAppTask();
            }
        } else {
            finish();
        }
    }

    /**
     * Tracking parameters become String extras through toString(), so every value must be
     * non-null, and the event is logged as "Unknown" when there is no name. The action runs after
     * tracking.
     */
    @Override
    public void onClick(@NotNull String id, @NotNull Action it, @Nullable TrackClickEvent data, @Nullable Tracking tracking) {
        if (tracking != null) {
            Bundle bundle = new Bundle();
            bundle.putString("screen", tracking.getScreen());
            if (tracking.getParams() != null) {
                for (Map.Entry entry : tracking.getParams().entrySet()) {
                    bundle.putString((String) entry.getKey(), entry.getValue().toString());
                }
            }

            new StringBuilder().append("tracking - [screen]:").append(tracking.getScreen()).append(" - [eventName]:").append(tracking.getEventName());

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.logEvent(tracking.getEventName() != null ? tracking.getEventName() : "Unknown", bundle);
        }

        handleAction(id, it);
    }

    /**
     * The user is registered before super.onCreate. isLaunchIntervalExpired runs on every create
     * and resets the stored timestamp.
     */
    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        String userIdKx = UserSettings.getInstance().getUserId(this);
        String deviceId = CommonUtil.getAndroidId(this);
        MiscUtilsKx.Companion.registerUser(userIdKx
                , deviceId);
        boolean isLaunchWithoutState;
        // After more than four hours away, the saved state is discarded by passing null to
        // super.onCreate, so no fragments are restored and the dashboard must be added again.
        if (isLaunchIntervalExpired()) {
            super.onCreate(null);
            isLaunchWithoutState = false;
        } else {
            super.onCreate(savedInstanceState);
            isLaunchWithoutState = true;
        }
        // Must exist before handleIntent, because several intent branches put their subscriptions
        // in disposableBags.
        disposableBags = new CompositeDisposable();

        ProviderInstaller.installIfNeededAsync(this, this);

        // The intent is handled before setContentView, and its result decides below whether the
        // dashboard is added.
        boolean isIntentSolved = handleIntent(getIntent());

        setContentView(R.layout.activity_v2_main);

        mFragmentContainer = findViewById(R.id.container);
        // The dashboard is added on a fresh start or after an expired interval, and only when the
        // intent did not open a screen that replaces it. A restored state within four hours
        // already holds the old fragments.
        if ((savedInstanceState == null || !isLaunchWithoutState) && isIntentSolved) {
            showDashboardFragment();
        }

        registerBackStackListener();

        setLocationUpdateParams(10000, 10000, 100.0f);
    }


    /**
     * Disposes every Rx subscription in disposableBags and passes a CancellationException to any
     * pending feedback submission before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        disposableBags.dispose();
        if (submitDataJob != null) {
            this.submitDataJob.cancel(new CancellationException("activity onDestroy"));
        }

        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof OnToolbarMenuClickListener) {
                ((OnToolbarMenuClickListener) fragment).onMenuClick();
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Handles the new intent with the same routing as onCreate but ignores its result, so no
     * dashboard is added.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isAppLaunch is declared outside this class; here it is set to true on every pause.
        isAppLaunch = true;
    }

    /**
     * The provider install is retried at most once per error dialog result, and the flag is
     * cleared even when it was not set.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mRetryProviderInstall) {
            com.google.android.gms.security.ProviderInstaller.installIfNeededAsync(this, this);
        }
        mRetryProviderInstall = false;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @io.reactivex.annotations.NonNull String[] permissions,
            @io.reactivex.annotations.NonNull int[] grantResults
    ) {

        // The direct chat permission handler sees the result before super, which forwards it as
        // the base class does.
        com.garnelor.manjago.directchat.ExtensionsKt.onPermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    } // onRequestPermissionsResult

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mDenyLocationPermission = savedInstanceState.getBoolean("isDenyLocationPermission");
        }
    }

    /**
     * Pending functional results are delivered first. If Play Services is not available, the
     * status leads either to the recovery dialog from getErrorDialog, when isUserResolvableError
     * accepts it, or to a toast followed by finish().
     */
    @Override
    protected void onResume() {
        super.onResume();
        deliverPendingFunctionalResult();

        GoogleApiAvailability googlePlayAvailability = GoogleApiAvailability.getInstance();
        int status = googlePlayAvailability.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) /* Connected to Play Services */ {} else {
            if (googlePlayAvailability.isUserResolvableError(status)) {
                Dialog dialog = googlePlayAvailability.getErrorDialog(this, status, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                Toast.makeText(this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
        }

        clearNotifications();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isDenyLocationPermission", mDenyLocationPermission);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
        super.onStop();
    }

    /**
     * The current fragment is told about navigate up first; then the activity finishes when getBackStackEntryCount
     * reports 1 or less, or takes the default back step otherwise. It always returns true.
     */
    @Override
    public boolean onSupportNavigateUp() {

        Fragment fragment = getCurrentFragment();
        if (fragment instanceof OnNavigateUpPressed) {
            ((OnNavigateUpPressed) fragment).onNavigateUp();
        }

        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }

        return true;

    }

    @Override
    public void onDatePickerRequested(@NotNull String botId) {
        showDialog(new DatePickerFragment(this, false, botId));
    }

    public void onManjalinkRequested() {
        startActivityWithAnimation(new Intent(this, ManjalinkActivity.class));
    }

    @Override
    public void onLinkCopied(String storyId, String channelId) {
        navigateToFragment(ViewStoryFragment.newInstance(storyId, channelId));
    }

    /**
     * Maps the server permission names to Android permissions; READ_FILE_ACCESS asks for
     * READ_MEDIA_IMAGES on API 33 and later and READ_EXTERNAL_STORAGE below that. Unknown names
     * are ignored.
     */
    public void handlePermissionRequest(String permissionType) {
        switch (permissionType) {
            case "LOCATION":
                requestPermissionByType(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case "BLUETOOTH":
                requestPermissionByType(Manifest.permission.BLUETOOTH);
                break;
            case "NFC":
                requestPermissionByType(Manifest.permission.NFC);
                break;
            case "READ_FILE_ACCESS":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    requestPermissionByType(Manifest.permission.READ_MEDIA_IMAGES);
                else
                    requestPermissionByType(Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case "CAMERA":
                requestPermissionByType(Manifest.permission.CAMERA);
                break;
        }
    }

    @Override
    public void openWebDeeplink(ViewModelWebDeeplink item) {
        super.openWebDeeplink(item);
    }

    @Override
    public void onChannelTuned(String messageId, String name) {
        if (getCurrentFragment() instanceof ChannelSettingsFragment) {
            ChannelSettingsFragment currentFragment = (ChannelSettingsFragment) getCurrentFragment();
            currentFragment.showTuneResult(messageId, name, true);
        }
    }

    public void onTransportStopsRequested() {
        openNearbyStops();
    }

    @Override
    public void onChannelInfoRequested(String id, String type) {
        showDialog(ChannelSettingDialogFragment.newInstance(id, type));
    }

    @Override
    public void showTimePicker(@NotNull String botId) {
        showDialog(new TimePickerFragment(this, null, null, botId));
    }

    /**
     * Every postback URL opens as a custom tab titled "Updates", with an empty share URL and
     * summary.
     */
    @Override
    public void openLink(String postbackUrl) {
        openCustomTab(postbackUrl, "", "Updates", "");
    }

    /**
     * An empty reply list shows nothing; otherwise the replies open in a screen that slides up.
     */
    @Override
    public void onActionReply(PostMessage it, List<QuickReply> quickReplies) {
        if (!quickReplies.isEmpty()) {
            navigateToFragmentWithAnimation(QuickRepliesDetailFragment.Companion.newInstance(it, quickReplies)
                    , R.anim.slide_in_up
                    , R.anim.slide_out_no_anim
                    , R.anim.display_no_anim
                    , R.anim.slide_out_down);
        }

    }

    @Override
    public void showDatePicker(@NotNull String botId) {
        showDialog(new DatePickerFragment(this, true, botId));
    }

    @Override
    public void onReportProblemSelected(String id) {
        Analytic.logEvent("Drawer", "SendEmailtoHUGO_Transport");
        sendFeedbackEmail(FeedbackType.STOP_PROBLEM, id);
    }

    public void onPlaceSelected(
            @NonNull String form,
            @NonNull String inputId,
            @NonNull String actionId,
            @NonNull String name,
            @NonNull String address,
            double latitude,
            double longitude) {

    }

    /**
     * Opens a cached message by its type through openMessageByType; this subscription is passed
     * to disposableBags.
     */
    @Override
    public void onActionOpen(String messageId) {

        disposableBags.add(MessageRepository.getInstance(getApplicationContext())
                .getLocalMessage(messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    openMessageByType(messageId, it);
                }, err -> logMessageLoadError(err)));

    }

    @Override
    public void onLinkStarred(String siteId, String siteTitle, int index) {
        PreferenceSnackMenuFragment preferenceSnackMenuFragment = PreferenceSnackMenuFragment.newInstance(siteTitle, siteId, index);
        preferenceSnackMenuFragment.show(getSupportFragmentManager(), preferenceSnackMenuFragment.getTag());
    }

    @Override
    public void openChatScreen(boolean allowChatInput
            , @NotNull String userId
            , @NotNull String botId
            , @NotNull String startChatText
            , @NotNull DirectChatActivity.ChatType chatType
            , @NotNull String threadId) {
        navigateToFragment(DirectChatFragment.newInstance(
                null, userId, botId, startChatText, chatType, threadId));
    }

    @Override
    public void onFormSubmitted(
            @Nullable String form,
            @Nullable String replyText,
            boolean clearBackStack
    ) {
        new StringBuilder().append("onExitWebView - form: ").append(form).append("  replyText:").append(replyText);
        // The reply is posted to the UI thread, so the back step and the chat update run there
        // whichever thread called onWebViewExit.
        runOnUiThread(() -> sendReplyToChat(replyText));
    }

    @Override
    public void onDateTimeSet(@NotNull String text, @NotNull ChatDateTimeValues dateTimeValues,
                               boolean isForDateTime,
                               @NotNull String botId) {
        // For date-time input, the date text and values are handed to a time picker dialog, and
        // the chat update waits for onDateTimePicked; a date alone is echoed to the chat at once
        // and reopens the date picker.
        if (isForDateTime) {
            showDialog(new TimePickerFragment(this, text, dateTimeValues, botId));
        } else {
            Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getName());

            if (fragmentByTag != null) {
                ChatContract.View view = (ChatContract.View) fragmentByTag;
                view.showSentMessage(text, DirectChatActivity.Companion.buildDateTimePayload(dateTimeValues));
                view.showPicker(botId, text, PickerType.DatePicker);
            }
        }
    }

    @Override
    public void onProfileRequested() {
        openDeeplinkWithAnimation("kumpool://app.example/functionalscreen?screen=profilePage&sduName=kummute", AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onRewardsRequested() {
        openDeeplinkWithAnimation("kumpool://app.example/functionalscreen?screen=LoyaltyMainPage&sduName=kummute", AnimationType.LEFT_TO_RIGHT);
    }

    @Override
    public void onShare(String siteId, int index) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof OnSnackMenuShare) {
            ((OnSnackMenuShare) currentFragment).onMenuShare(siteId, index);
        }
    }

    @Override
    public void onCloseRequested() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Quick replies hand their types to the host under these action names: WALLET_DETAILS
     * (onActionSkip), PLAN_TRIP (onActionRetry), OPEN_LH_TOPIC (onActionHide), FIND_STOP
     * (onActionInfo), BLUETOOTH permission (onActionPin) and OPEN_URI (onActionShare); clearError
     * closes the quick-reply screen before its action runs. The chat's permission action comes as
     * onPTypeSelected.
     */
    @Override public void onActionSkip() { onManjalinkRequested(); }
    @Override public void onActionRetry() { onDestinationSearchRequested(); }
    @Override public void onActionHide() { onTopicPreferencesRequested(); }
    @Override public void onActionInfo() { onTransportStopsRequested(); }
    @Override public void onActionPin() { handlePermissionRequest("BLUETOOTH"); }
    @Override public void onActionShare(String url) { openUri(url); }
    @Override public void clearError() { onCloseRequested(); }
    @Override public void onPTypeSelected(@NotNull String pType) { onPermissionRequestFromChat(pType); }

    /**
     * Callbacks of the hosted timeline, quick-reply, live-feed, chat, bot-list and snack-menu
     * fragments that the host takes no action on: each fragment keeps its own state for them.
     */
    @Override public void onActionKeep() { }
    @Override public void onActionLike() { }
    @Override public void onActionLater() { }
    @Override public void onActionDismiss() { }
    @Override public void onActionConfirm() { }
    @Override public void onActionArchive() { }
    @Override public void onActionDelete(String messageId) { }
    @Override public void onActionWithValue(String actionId, String value) { }
    @Override public void onPositionChanged(int position) { }
    @Override public void onFragmentResumed() { }
    @Override public void onQuickReplyClicked(String value) { }
    @Override public void onLess(String id) { }
    @Override public void onBlock(String id) { }
    @Override public void onReport(String id) { }
    @Override public void onMessageRetry(@NotNull String uniqueId) { }
    @Override public void onMessageTap(@NotNull String uniqueId) { }

    /** The quick-reply screen's close button leaves it like the system back button. */
    @Override
    public void finishActivity(Context activity) {
        onBackPressed();
    }

    /**
     * Picks the subject and body template in sendFeedbackEmail: STOP_PROBLEM puts the context in
     * the subject, ABOUT_APP uses the app name.
     */
    enum FeedbackType {
        STOP_PROBLEM,
        ABOUT_APP
    }

}

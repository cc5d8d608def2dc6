/*
 * Hosts the app's main dashboard: a three-page ViewPager2 (live feed, assistant, timeline) driven
 * by a TabLayout, a toolbar, and a side navigation drawer, and reports drawer choices and deeplink
 * results to the host activity through Listener. onAttach requires the host to implement Listener.
 * onViewCreated binds the drawer, builds the toggle, creates the pager and mediator, and applies
 * insets, in that order. A drawer tap only records the item id, and onDrawerClosed acts on it once
 * the drawer has settled. Location updates run between onStart and onStop, and each one is posted
 * to MessageAPIUtil's service. Every Rx subscription goes into disposableBag, which is cleared in
 * onStop and disposed in onDestroy. selectBotAndOpen polls briefly until the assistant page exists
 * and then selects a bot on the main thread.
 */
package com.garnelor.manjago.dashboard;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.location.LocationListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.functionalscreen.ExtensionsKt;
import com.garnelor.functionalscreen.ForegroundServiceActivityProvider;
import com.garnelor.functionalscreen.model.ForegroundServiceAction;
import com.garnelor.functionalscreen.view.NetworkStateSnackbar;
import com.garnelor.manjago.Analytic;
import com.garnelor.manjago.R;
import com.garnelor.manjago.Settings;
import com.garnelor.manjago.base.BackStackChanged;
import com.garnelor.manjago.base.BaseFragment;
import com.garnelor.manjago.base.OnSnackMenuShare;
import com.garnelor.manjago.base.SafeOnClickListener;
import com.garnelor.manjago.base.view.CustomTypefaceSpan;
import com.garnelor.manjago.base.view.SlidePanelListener;
import com.garnelor.manjago.inbox.InboxFragment;
import com.garnelor.manjago.messaging.MessageChannelFragment;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.api.model.LocationState;
import com.garnelor.manjago.messaging.api.model.Permission;
import com.garnelor.manjago.messaging.assistant.AssistantFragment;
import com.garnelor.manjago.messaging.livefeed.LivefeedFragment;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.settings.ConfigureBotsDoneDashboardListener;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.AppUpdateUtils;
import com.garnelor.manjago.utils.MiscUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * Besides being a fragment, the class acts as the tab listener, slide-panel listener, share
 * callback, location listener and bot-configuration callback. All of these callbacks touch views
 * or the adapter, so they assume onViewCreated has already run.
 */
public class DashboardFragment extends BaseFragment
        implements BackStackChanged, TabLayout.OnTabSelectedListener, SlidePanelListener, OnSnackMenuShare, LocationListener, ConfigureBotsDoneDashboardListener {
    /**
     * These values are used both as ViewPager2 page positions and as TabLayout tab indexes. They
     * line up only because the adapter is built with both flags false, which gives exactly three
     * pages in this order.
     */
    public static final int TAB_LIVEFEED = 0;
    public static final int TAB_ASSISTANT = 1;
    public static final int TAB_TIMELINE = 2;
    /**
     * This is a static final 0, so getScreenHeight always returns 0.
     */
    private static final int mScreenHeight = 0;
    private String TAG = getClass().getSimpleName();
    /**
     * Set by markTunedIn. onHiddenChanged resets it to false, but only when the live feed page
     * already exists.
     */
    private boolean mIsTunedIn = false;
    private DashboardFragment.Listener listener;
    /**
     * clear() in onStop cancels the current subscriptions but leaves the container usable for the
     * next start. dispose() in onDestroy is final: anything added afterwards is disposed
     * immediately.
     */
    private final CompositeDisposable disposableBag = new CompositeDisposable();
    /**
     * Guards the deeplink poll. selectBotAndOpen resets it to false, and selectBotTab sets it to
     * true once a bot has been chosen. While it is true, isAssistantReady returns false, so no
     * further poll can select a bot again.
     */
    private boolean deeplinkSelectBot = false;
    IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ViewPagerAdapter mAdapter;
    private ViewPager2 mViewPager;
    private TabLayout tabLayout;
    private Toolbar mToolbar;
    /**
     * Holds the id of the drawer item tapped last, or -1 when none is pending. onDrawerClosed
     * consumes it and resets it to -1, so each tap triggers its action once.
     */
    private int mSelectedMenu = -1;
    /**
     * Created in onCreateView. Monitoring is started in onResume and stopped in onPause, so it
     * only runs while the fragment is in the foreground.
     */
    private NetworkStateSnackbar networkStateSnackbar;

    /**
     * Returns a fixed label shown in the drawer. Most callers wrap it in parentheses;
     * addDrawerFooter shows it bare.
     */
    private String getAppVersionLabel() {
        return "v1.1.22";
    }

    /**
     * Runs when the deeplink poll fails. It attaches the deeplink, message and action to
     * Crashlytics as custom keys before recording the exception, so the report carries that
     * context. It then still forwards the deeplink to the listener, so the request reaches the
     * host even though no bot was selected.
     */
    private void reportDeeplinkFailure(
            @NotNull Throwable throwable,
            String deeplink,
            String message,
            String action
    ) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("deeplinkUrl", deeplink);
        crashlytics.setCustomKey("textForBot", message);
        crashlytics.setCustomKey("action", action);

        crashlytics.recordException(throwable);

        listener.onDeeplinkRequested(deeplink,message);
    }

    /**
     * Does nothing until onViewCreated has assigned mToolbar. Posting defers the icon setup to a
     * later pass of the main thread's queue instead of running it inside onResume.
     */
    private void scheduleToolbarSetup() {
        if (mToolbar != null) {
            mToolbar.post(() -> {
                setupNavigationIcon();
            });
        }
    }


    /**
     * True only when the pager has already created the assistant page and no deeplink has selected
     * a bot yet. The deeplink poll's filter uses it.
     */
    private boolean isAssistantReady() {
        return mAdapter.getAssistantFragment() != null && !deeplinkSelectBot;
    }

    /**
     * Each social link works the same way: log a Drawer event, then open the URL from a string
     * resource with an ACTION_VIEW intent.
     */
    private void openFacebook(View view) {
        Analytic.logEvent("Drawer", "Drawer_Facebook");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.facebook_link_share))));
    }

    private void openTwitter(View view) {
        Analytic.logEvent("Drawer", "Drawer_Twitter");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.twitter_link_share))));
    }

    private void openInstagram(View view) {
        Analytic.logEvent("Drawer", "Drawer_Instagram");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.instagram_link_share))));
    }

    private void openYoutube(View view) {
        Analytic.logEvent("Drawer", "Drawer_Youtube");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.youtube_link_share))));
    }

    private void openTiktok(View view) {
        Analytic.logEvent("Drawer", "Drawer_Tiktok");
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.tiktok_link_share))));
    }


    /**
     * The item is not acted on here. Its id is stored and the drawer is closed, and onDrawerClosed
     * performs the action after the close has finished. Returning true tells NavigationView to
     * treat the item as handled.
     */
    private boolean onDrawerMenuItemSelected(@NotNull MenuItem item) {
        mSelectedMenu = item.getItemId();
        closeDrawer();
        return true;
    }

    private void onNavigationIconTapped(View view) {
        toggleDrawer();
    }

    /**
     * Installs the menu icon and a click handler that toggles the drawer. onViewCreated installs
     * the same pair, and scheduleToolbarSetup reapplies it on every resume.
     */
    private void setupNavigationIcon() {
        mToolbar.setNavigationIcon(R.drawable.ic_dashboard_menu);
        mToolbar.setNavigationOnClickListener(
                (view) -> {
                    onNavigationIconTapped(view);
                }
        );
    }

    /**
     * The location upload's result is ignored. Having this consumer, together with the error
     * consumer below, gives the subscription explicit handlers for both outcomes.
     */
    private void onLocationSuccess(@NotNull Response response) throws Exception {
    }

    /**
     * Errors from the location upload are swallowed here. Because an error consumer exists, RxJava
     * does not pass the failure to its global error handler.
     */
    private void onLocationFailure(@NotNull Throwable throwable) throws Exception {
    }

    private void onToolbarIconTapped(View view) {
        toggleDrawer();
    }

    /**
     * Chooses each tab's custom layout from the two adapter flags. Position 0 always gets the live
     * layout. Position 1 gets the inbox layout when shouldShowInbox is true; if both flags are
     * false it gets the assistant layout, and if only shouldHideTabs is true it keeps the default
     * tab view. Position 2 gets the timeline layout only when shouldHideTabs is false.
     * onViewCreated passes false for both, so all three custom views are set, and badge methods
     * later look inside them.
     */
    private static void configureTab(boolean shouldShowInbox, boolean shouldHideTabs, TabLayout.Tab tab, int position) {
        if (position == TAB_LIVEFEED) {
            tab.setCustomView(R.layout.layout_dashboard_tab_live);
        } else if (position == TAB_ASSISTANT) {
            if (shouldShowInbox) {
                tab.setCustomView(R.layout.layout_dashboard_tab_inbox);
            } else if (!shouldHideTabs) {
                tab.setCustomView(R.layout.layout_dashboard_tab_assistant);
            }
        } else if (position == TAB_TIMELINE) {
            if (!shouldHideTabs) {
                tab.setCustomView(R.layout.layout_dashboard_tab_timeline);
            }
        }
    }

    /**
     * Reads an Insets value from the incoming window insets and uses its top for two things: it
     * becomes the toolbar's top padding, and it is added to the toolbar's height. For example, a
     * 150 px dimen with a 63 px top inset gives a 213 px toolbar with its content pushed 63 px
     * down. It is registered on mToolbar, so the view argument and mToolbar are the same view. The
     * insets are returned unchanged.
     */
    private WindowInsetsCompat applyToolbarInsets(View toolbar, WindowInsetsCompat insets) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        toolbar.setPadding(
                0,
                statusBarInsets.top,
                0,
                0
        );
        toolbar.setBackgroundColor(getResources().getColor(R.color.main1));
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) mToolbar.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_dashboard_toolbar_height)
                + statusBarInsets.top;
        mToolbar.setLayoutParams(params);
        return insets;
    }

    /**
     * Replaces only the bottom padding of the parent layout with the inset's bottom value and
     * keeps its existing left, top and right padding. For example, a 48 px bottom inset lifts the
     * bottom navigation content by 48 px.
     */
    private static WindowInsetsCompat applyBottomInsets(ConstraintLayout parentLayout, View view, WindowInsetsCompat insets) {
        Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        parentLayout.setPadding(
                parentLayout.getPaddingLeft(),
                parentLayout.getPaddingTop(),
                parentLayout.getPaddingRight(),
                navBarInsets.bottom
        );
        return insets;
    }


    /**
     * Adapts isAssistantReady to Rx's filter signature. The tick index is ignored.
     */
    private boolean isAssistantReadyForFilter(Long attempt) throws Exception {
        return isAssistantReady();
    }

    /**
     * Adapts selectBotTab to the Rx success consumer. The tick index that passed the filter is
     * ignored.
     */
    private void sendDeeplinkToBot(String botId, String deeplink, String message, String action, Long attempt) throws Exception {
        selectBotTab(botId, deeplink, message, action);
    }

    /**
     * Reorders the arguments to fit the Rx error consumer and forwards to reportDeeplinkFailure.
     */
    private void reportDeeplinkError(String deeplink, String message, String action, @NotNull Throwable throwable) throws Exception {
        reportDeeplinkFailure(throwable, deeplink, message, action);
    }

    /**
     * The toggle's toolbar click handler routes here, and onBackPressed then handles drawer, page
     * and tab in priority order.
     */
    private void onNavigationBackPressed(View view) {
        onBackPressed();
    }

    /**
     * The update flow starts only when both Play Core checks pass. It uses the same type value, 0,
     * that was checked with isUpdateTypeAllowed. If starting the flow throws, the exception is
     * recorded and not rethrown, so the dashboard keeps running. If the checks fail, the mismatch
     * with the remote-config signal is recorded as a synthetic Throwable.
     */
    private void showUpdateDialog(@NotNull AppUpdateManager mAppUpdateManager, @NotNull AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(0)) {
            try {
                mAppUpdateManager.startUpdateFlowForResult(
                        updateInfo,
                        0,
                        // The current activity making the update request.
                        requireActivity(),
                        // Include a request code to later monitor this update request.
                        9999);
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Throwable(
                    "Firebase remoteConfig indicates there's new update available, but no new updates found in playstore"
            ));
        }
    }

    /**
     * A failure to fetch update info is only recorded and is never shown to the user.
     */
    private void showForceUpdateDialogFailure(@NotNull Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Attaches an empty Bundle, so getArguments() is non-null even though no arguments are used.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Requires a non-null assistant fragment, which the poll's filter guarantees before calling
     * here. It also requires a non-null action, because a switch on a String calls hashCode. After
     * the bot is selected, deeplinkSelectBot blocks any further selection. Unrecognised actions
     * only select the bot and notify no one.
     */
    private void selectBotTab(
            String botId,
            String deeplink,
            String message,
            String action
    ) {
        mAdapter.getAssistantFragment().selectBot(botId);
        deeplinkSelectBot = true;

        switch (action) {
            case "com.garnelor.manjago.LAUNCH_DEEPLINK":
                listener.onDeeplinkRequested(deeplink, message);
                break;
            case "com.garnelor.manjago.LAUNCH_CHAT":
                listener.onChatLaunchRequested(message);
                break;
            default:
                break;
        }
    }


    /**
     * Animates the toolbar and the tab strip together over 200 ms, between 0 and 46 and between 0
     * and 35 respectively. Both views are made visible at the start so the change can be seen.
     * When expanding, a cancelled animation leaves the view INVISIBLE and a completed one leaves
     * it VISIBLE. When collapsing, completion hides the view and cancellation leaves it VISIBLE.
     */
    private void animateToolbarOffset(boolean isCollapsed) {
        if (!isCollapsed) {
            ExtensionsKt.animateHeight(mToolbar, 200L, 0.0f, 46.0f, new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                    mToolbar.setVisibility(View.INVISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    mToolbar.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
            });
            ExtensionsKt.animateHeight(tabLayout, 200L, 0.0f, 35.0f, new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                    tabLayout.setVisibility(View.INVISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    tabLayout.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            ExtensionsKt.animateHeight(mToolbar, 200L, 46.0f, 0.0f, new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                    mToolbar.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    mToolbar.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    mToolbar.setVisibility(View.VISIBLE);
                }
            });
            ExtensionsKt.animateHeight(tabLayout, 200L, 35.0f, 0.0f, new Animator.AnimatorListener() {
                public void onAnimationCancel(Animator animation) {
                    tabLayout.setVisibility(View.VISIBLE);
                }

                public void onAnimationEnd(Animator animation) {
                    tabLayout.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animator animation) {
                }

                public void onAnimationStart(Animator animation) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Acts only when the host application implements ForegroundServiceActivityProvider; otherwise
     * it does nothing. When action.getStart() is true, the action is passed to performAction. When
     * it is false, startForegroundService2 is called instead.
     */
    private void updateForegroundService(ForegroundServiceAction action) {
        ForegroundServiceActivityProvider provider = null;
        if (
                getActivity() != null &&
                getActivity().getApplication() instanceof ForegroundServiceActivityProvider
        ) {
            provider = (ForegroundServiceActivityProvider) getActivity().getApplication();
        }
        if (provider != null) {
            if (action.getStart()) {
                provider.performAction(action);
            } else {
                provider.startForegroundService2();
            }
        }
    }

    /**
     * The footer is inflated with navigationView as parent, so it gets matching layout params, but
     * with attachToRoot false. It is then added to footer_placeholder by hand. It shows the bare
     * version label, and tapping it closes the drawer.
     */
    private void addDrawerFooter(NavigationView navigationView) {
        View view = LayoutInflater.from(getContext())
                .inflate(
                        R.layout.drawer_footer,
                        navigationView,
                        false
                );

        FrameLayout layout = navigationView.findViewById(R.id.footer_placeholder);
        layout.addView(view);
        TextView textViewVersionNo = view.findViewById(R.id.textViewVersionNo);
        textViewVersionNo.setText(getAppVersionLabel());

        view.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(@NotNull View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * The same as addDrawerFooter, except that the version label is wrapped in parentheses.
     */
    private void addDrawerVersionFooter(NavigationView navigationView) {
        View view = LayoutInflater.from(getContext())
                .inflate(
                        R.layout.drawer_footer,
                        navigationView,
                        false
                );

        FrameLayout layout = navigationView.findViewById(R.id.footer_placeholder);
        layout.addView(view);
        TextView textViewVersionNo = view.findViewById(R.id.textViewVersionNo);
        textViewVersionNo.setText("(" + getAppVersionLabel() + ")");

        view.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(@NotNull View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Adds a header to the navigation view and puts a separate version view into the footer
     * placeholder. Only the header gets the close-on-tap handler.
     */
    private void addDrawerVersionView(NavigationView navigationView) {
        View header = navigationView.inflateHeaderView(R.layout.drawer_header);
        FrameLayout footerLayout = navigationView.findViewById(R.id.footer_placeholder);
        View versionView = LayoutInflater.from(requireContext())
                .inflate(R.layout.view_drawer_footer_version, footerLayout, false);
        ((TextView) versionView.findViewById(R.id.text_drawer_version))
                .setText("(" + getAppVersionLabel() + ")");
        footerLayout.addView(versionView);

        header.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onSafeClick(@NotNull View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Writes the version into the header. The close-on-tap handler is attached only while
     * Settings.CITY is null, so when a city is set the header has no click handler from this
     * method.
     */
    private void addDrawerHeaderWithClick(NavigationView navigationView) {
        View header = navigationView.inflateHeaderView(R.layout.drawer_header);
        ((TextView) header.findViewById(R.id.textViewVersionNo))
                .setText("(" + getAppVersionLabel() + ")");
        if (Settings.CITY == null) {
            header.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(@NotNull View view) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            });
        }
    }

    /**
     * This variant is the one bindDrawer uses. The header shows the parenthesised version, and it
     * closes the drawer on tap only when Settings.CITY is null.
     */
    private void addDrawerHeader(NavigationView navigationView) {
        View header = navigationView.inflateHeaderView(R.layout.drawer_header);
        ((TextView) header.findViewById(R.id.textViewVersionNo))
                .setText("(" + getAppVersionLabel() + ")");
        if (Settings.CITY == null) {
            header.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onSafeClick(@NotNull View view) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }
            });
        }
    }

    /**
     * Creates a new AppUpdateManager on each call and asks Play Core for update info
     * asynchronously. Success goes to showUpdateDialog with that manager. Failure is only
     * recorded. onResume calls this only after AppUpdateUtils reports that an update is available.
     */
    private void checkAppUpdate() {
        AppUpdateManager mAppUpdateManager =
                AppUpdateManagerFactory.create(requireActivity());

        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {
            showUpdateDialog(mAppUpdateManager, updateInfo);
        }).addOnFailureListener(exception -> {
            showForceUpdateDialogFailure(exception);
        });
    }

    private void clearPendingWork() {}

    /**
     * Logs Drawer_Tap under the name of the page currently shown. Any position other than 0 or 1
     * is treated as the timeline. Nothing is logged if that page has not been created yet.
     */
    private void trackDrawerTap() {
        if (mViewPager.getCurrentItem() == TAB_LIVEFEED) {
            if (mAdapter.getLivefeedFragment() != null) {
                Analytic.logEvent(
                        mAdapter.getLivefeedFragment().getFragmentName(),
                        "Drawer_Tap");
            }
        } else if (mViewPager.getCurrentItem() == TAB_ASSISTANT) {
            if (mAdapter.getAssistantFragment() != null) {
                Analytic.logEvent(
                        mAdapter.getAssistantFragment().getFragmentName(),
                        "Drawer_Tap");
            }
        } else {
            if (mAdapter.getTimelineFragment() != null) {
                Analytic.logEvent(
                        mAdapter.getTimelineFragment().getFragmentName(),
                        "Drawer_Tap");
            }
        }
    }

    /**
     * Sends the tab name under the key "Action label" with the LiveTimeline_Tab event, attributed
     * to "Dashboard".
     */
    private void trackLiveTimelineTab(String tabName) {
        Bundle params = new Bundle();
        params.putString("Action label", tabName);
        Analytic.logEventWithParams(getFragmentName(), "LiveTimeline_Tab", params);
    }

    /**
     * Converts the permission level into the string that LocationState carries. Every level other
     * than the two enabled ones, including any added later, is reported as "DENY".
     */
    private String permissionLevelName(Permission.PermissionLevel level) {
        switch (level) {
            case ENABLED_ALLOW:
                return "ALLOW";
            case ENABLED_WHILE_USING_APP:
                return "WHILE_USING_APP";
            default:
                return "DENY";
        }
    }

    /**
     * Fades the tab strip in only when it is not VISIBLE, for example after a collapse left it
     * INVISIBLE. A strip that is already visible is left alone.
     */
    @Override
    public void onPanelClosed() {
        if (tabLayout.getVisibility() == View.VISIBLE) {

        } else {
            animateTabLayoutIn();
        }
    }

    /**
     * Relies on tab 2 having the timeline custom view set by configureTab, because that view
     * contains textviewMessageCount.
     */
    public void hideMessageCountBadge() {
        TextView textView = tabLayout.getTabAt(2).getCustomView().findViewById(R.id.textviewMessageCount);
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before setupDrawerToggle, because it assigns mDrawerLayout and the toggle is built
     * around it. It installs the header and item listener, restyles every menu title, and wires
     * the social icons inside the nav_social_site action view.
     */
    public void bindDrawer(View view) {
        mDrawerLayout = view.findViewById(R.id.drawerLayout);
        NavigationView navigationView = view.findViewById(R.id.navigationView);

        addDrawerHeader(navigationView);

        navigationView.setNavigationItemSelectedListener(
                (menuItem) -> {
                    return onDrawerMenuItemSelected(menuItem);
                }
        );
        Menu mainMenu = navigationView.getMenu();

        // Restyles titles with CustomTypefaceSpan. A group item that has children gets regular 13
        // sp, and each of its children gets medium 14 sp. A plain item gets medium 14 sp. Sizes go
        // through spToPx, so for example 14 sp at a scale of 3.0 becomes 42 px.
        for (int i = 0; i < mainMenu.size(); i++) {
            MenuItem mainMenuItem = mainMenu.getItem(i);
            Menu subMenu = mainMenuItem.getSubMenu();

            SpannableString mainMenuNewTitle;
            if (subMenu != null && subMenu.size() > 0) {

                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    SpannableString subMenuNewTitle = new SpannableString(subMenuItem.getTitle());

                    // SPAN_INCLUSIVE_INCLUSIVE covers the whole title from 0 to its length, so the
                    // font and size apply to every character.
                    subMenuNewTitle.setSpan(
                            new CustomTypefaceSpan(
                                    "",
                                    ResourcesCompat.getFont(
                                            getActivity().getApplicationContext(),
                                            R.font.roboto_medium),
                                    spToPx(14)
                            ),
                            0,
                            subMenuNewTitle.length(),
                            SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                    );
                    subMenuItem.setTitle(subMenuNewTitle);
                }

                mainMenuNewTitle = new SpannableString(mainMenuItem.getTitle().toString());

                mainMenuNewTitle.setSpan(
                        new CustomTypefaceSpan(
                                "",
                                ResourcesCompat.getFont(
                                        getActivity().getApplicationContext(),
                                        R.font.roboto_reg),
                                spToPx(13)
                        ),
                        0,
                        mainMenuNewTitle.length(),
                        SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                );
            } else {
                mainMenuNewTitle = new SpannableString(mainMenuItem.getTitle().toString());

                mainMenuNewTitle.setSpan(
                        new CustomTypefaceSpan(
                                "",
                                ResourcesCompat.getFont(
                                        getActivity().getApplicationContext(),
                                        R.font.roboto_medium),
                                spToPx(14)
                        ),
                        0,
                        mainMenuNewTitle.length(),
                        SpannableString.SPAN_INCLUSIVE_INCLUSIVE
                );
            }

            mainMenuItem.setTitle(mainMenuNewTitle);
        }

        // The social row is a menu item's action view. It also shows the parenthesised version
        // label next to the icons.
        MenuItem menuItemSocialSite = mainMenu.findItem(R.id.nav_social_site);
        ViewGroup actionView = (ViewGroup) menuItemSocialSite.getActionView();
        TextView tvVersionNo = menuItemSocialSite.getActionView().findViewById(R.id.tvVersionNo);
        String appVersionLabel = getAppVersionLabel();
        tvVersionNo.setText("(" + appVersionLabel + ")");

        actionView.findViewById(R.id.facebookImageView).setOnClickListener(
                (v) -> {
                    openFacebook(v);
                }
        );
        actionView.findViewById(R.id.twitterImageView).setOnClickListener(
                (v) -> {
                    openTwitter(v);
                }
        );
        actionView.findViewById(R.id.instagramImageView).setOnClickListener(
                (v) -> {
                    openInstagram(v);
                }
        );
        actionView.findViewById(R.id.youtubeImageView).setOnClickListener(
                (v) -> {
                    openYoutube(v);
                }
        );
        actionView.findViewById(R.id.tiktokImageView).setOnClickListener(
                (v) -> {
                    openTiktok(v);
                }
        );
    }

    /**
     * Reloads the bot list only when the assistant page is the current page and has been created.
     * On other pages the change is not applied here.
     */
    @Override
    public void onConfigureDoneInDashboard() {
        if (isAssistantTabSelected()) {
            if (mAdapter != null && mAdapter.getAssistantFragment() != null) {
                mAdapter.getAssistantFragment().reloadBots();
            }
        }
    }

    public boolean isAssistantTabSelected() {
        return mViewPager.getCurrentItem() == TAB_ASSISTANT;
    }

    public boolean isLiveTabSelected() {
        return mViewPager.getCurrentItem() == TAB_LIVEFEED;
    }

    public boolean isTimelineTabSelected() {
        return mViewPager.getCurrentItem() == TAB_TIMELINE;
    }

    @Override
    public String getFragmentName() {
        return "Dashboard";
    }

    /**
     * Hides the keyboard, then runs per-tab refresh and analytics. It returns early when the pager
     * already shows that position. That is the case for programmatic changes through selectTab or
     * setCurrentItem, where the pager moves first and the mediator then selects the matching tab.
     * Swiping is disabled, so the remaining case is a tap on a tab.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        MiscUtils.hideKeyboard(requireView());

        int position = tab.getPosition();

        if (mViewPager.getCurrentItem() == position) {
            return;
        } else if (position == TAB_LIVEFEED) {
            if (mAdapter.getLivefeedFragment() != null) {
                mAdapter.getLivefeedFragment().noOp();
            }

            // Clears the selected state of the ivLivefeedChanged indicator in the live tab's
            // custom view whenever that tab is opened by a tap.
            TabLayout.Tab tab1 = tabLayout.getTabAt(TAB_LIVEFEED);
            View customView = tab1.getCustomView();
            View imageView = customView.findViewById(R.id.ivLivefeedChanged);
            imageView.setSelected(false);

            trackLiveTimelineTab("LiveFeed");

            Analytic.logEvent(getFragmentName(), "Live_Tab");
        } else if (position == TAB_ASSISTANT) {
            if (mAdapter.getAssistantFragment() != null) {
                mAdapter.getAssistantFragment().showProgress();
            }

            trackLiveTimelineTab("Assistant");

            Analytic.logEvent(getFragmentName(), "Assistant_Tab");
        } else if (position == TAB_TIMELINE) {
            if (mAdapter.getTimelineFragment() != null) {
                mAdapter.getTimelineFragment().refreshTimeline();
            }

            trackLiveTimelineTab("Message");

            Analytic.logEvent(getFragmentName(), "Timeline_Tab");
        }
    }

    /**
     * When the user leaves the timeline tab, its list is scrolled back to the top. The keyboard is
     * hidden for every tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        MiscUtils.hideKeyboard(requireView());

        if (tab.getPosition() == TAB_TIMELINE) {
            if (mAdapter.getTimelineFragment() != null) {
                mAdapter.getTimelineFragment().scrollToTop2();
            }
        }
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Makes the badge in the timeline tab's custom view visible. The text itself comes from
     * setMessageCount.
     */
    public void showMessageCountBadge() {
        TextView textView = tabLayout.getTabAt(TAB_TIMELINE).getCustomView().findViewById(R.id.textviewMessageCount);
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Behaves the same as onPanelClosed. Opening or closing the panel both bring back a tab strip
     * that is not VISIBLE.
     */
    @Override
    public void onPanelOpened() {
        if (tabLayout.getVisibility() == View.VISIBLE) {

        } else {
            animateTabLayoutIn();
        }
    }

    /**
     * Re-tapping the timeline tab calls destroyPresenter on the timeline page, if that page
     * exists. Other tabs ignore reselection.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tab.getPosition() == TAB_TIMELINE) {
            if (mAdapter.getTimelineFragment() != null) {
                mAdapter.getTimelineFragment().destroyPresenter();
            }
        }
    }

    public void markTunedIn() {
        mIsTunedIn = true;
    }

    /**
     * Does nothing until both the toggle and the drawer layout exist, that is, until onViewCreated
     * has run. Otherwise it branches on isDrawerOpen(START): true closes the start drawer and false opens it.
     */
    public void toggleDrawer() {
        MiscUtils.hideKeyboard(requireView());

        if (mActionBarDrawerToggle == null || mDrawerLayout == null)
            return;
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Multiplies by the display's scaledDensity and truncates. For example, 13 sp at 2.625 gives
     * 34.125, which becomes 34 px. Requires the fragment to be attached to an activity.
     */
    public int spToPx(float sp) {
        return (int) (sp * getActivity().getApplicationContext().getResources().getDisplayMetrics().scaledDensity);
    }

    public void refreshLivefeed() {
        if (mAdapter != null && mAdapter.getLivefeedFragment() != null) {
            mAdapter.getLivefeedFragment().reloadLiveCards(true);
        }
    }

    /**
     * After setCurrentItem, the mediator selects the matching tab. onTabSelected then sees the
     * pager already on that page and skips its refresh and analytics.
     */
    public void selectTab(int tab) {
        mViewPager.setCurrentItem(tab);
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the drawer from being opened by a swipe. Each part is skipped
     * if the toggle or the layout has not been created yet.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (mActionBarDrawerToggle != null) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(enabled);
        }

        if (mDrawerLayout != null) {
            if (enabled) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Moves to the assistant page at once, then polls for it: the first check is at 300 ms and
     * then one every 100 ms, up to 10 ticks, so the last check is at 1200 ms. The first tick at
     * which isAssistantReady holds selects the bot. An error goes to reportDeeplinkError, which
     * still forwards the deeplink. The subscription is cleared if the fragment stops while
     * polling.
     */
    public void selectBotAndOpen(
            String botId,
            String deeplink,
            String message,
            String action
    ) {
        deeplinkSelectBot = false;
        mViewPager.setCurrentItem(1);

        final TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        // Polls until the assistant page exists, then selects the bot on the main thread
        Disposable subscription = Observable.interval(300, 100, timeUnit)
                .take(10)
                .filter(this::isAssistantReadyForFilter)
                .firstOrError()
                .delay(500, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Long attempt) -> {
                            sendDeeplinkToBot(botId, deeplink, message, action, attempt);
                        },
                        (Throwable throwable) -> {
                            reportDeeplinkError(deeplink, message, action, throwable);
                        }
                );
        disposableBag.add(subscription);
    }

    /**
     * Builds a toggle that reacts to the drawer's settled states: opening logs analytics, and
     * closing carries out the pending menu choice. syncState aligns the toggle's indicator with
     * the drawer's current state. Requires mDrawerLayout and the listener to be set.
     */
    public void setupDrawerToggle(Toolbar toolbar) {
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            //Called when a drawer has settled in a completely open state
            @Override
            public void onDrawerOpened(@NotNull View drawerView) {
                super.onDrawerOpened(drawerView);

                Analytic.logEvent("Drawer", "Drawer_Home");
                trackDrawerTap();
            }

            //Called when a drawer has settled in a completely closed state (hidden)
            @Override
            public void onDrawerClosed(@NotNull View drawerView) {
                // Runs once the drawer is fully hidden and dispatches the item stored by
                // onDrawerMenuItemSelected. Ids without a case, including -1 when nothing was
                // tapped, do nothing. The privacy policy opens directly as an ACTION_VIEW intent;
                // every other case goes through the listener.
                switch (mSelectedMenu) {
                    case R.id.nav_channels:
                        listener.onChannelsRequested();
                        Analytic.logEvent("Drawer", "Drawer_Channels");
                        break;
                    case R.id.nav_email_us:
                        Analytic.logEvent("Drawer", "Drawer_SendEmailtoLUGO");
                        listener.onEmailUsRequested();
                        break;
                    case R.id.nav_my_vouchers:
                        listener.onMyVouchersRequested();
                        Analytic.logEvent("Drawer", "Drawer_MyVouchers");
                        break;
                    case R.id.nav_privacy_policy:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy_address))));
                        Analytic.logEvent("Drawer", "Drawer_PrivacyPolicy");
                        break;
                    case R.id.nav_profile:
                        listener.onProfileRequested();
                        Analytic.logEvent("Drawer", "Drawer_Profile");

                        break;
                    case R.id.nav_refer_friend:
                        Analytic.logEvent("Drawer", "Drawer_RecommendLUGO");
                        listener.onReferFriendRequested();
                        break;
                    case R.id.nav_referral:
                        listener.onReferralRequested();
                        Analytic.logEvent("Drawer", "Drawer_ReferralRewards");
                        break;
                    case R.id.nav_rewards:
                        listener.onRewardsRequested();
                        Analytic.logEvent("Drawer", "Drawer_Rewards");
                        break;
                    case R.id.nav_trips:
                        listener.onPreferencesRequested();
                        Analytic.logEvent("Drawer", "Drawer_Preferences");
                        break;
                    case R.id.nav_wallet:
                        listener.onWalletRequested();
                        Analytic.logEvent("Drawer", "Drawer_Wallet");
                        break;
                }

                // Resetting the value means a later close, for example from a swipe or from back,
                // does not repeat the last action.
                mSelectedMenu = -1;
            }
        };
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        mActionBarDrawerToggle.setToolbarNavigationClickListener(
                (view) -> {
                    onNavigationBackPressed(view);
                }
        );
    }

    /**
     * Fails fast if the context does not implement Listener. The error message names the interface
     * the host is missing. Every later listener call assumes this assignment succeeded.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (DashboardFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + this.getClass().getName() + ".Listener");
        }
    }

    /**
     * Resolves back presses in a fixed order. First, an open drawer is closed. On the live page,
     * the live fragment decides. On the assistant page, an unconsumed back goes to the live tab
     * and still returns true. On the timeline page, an unconsumed back goes to position 1, the
     * assistant page. The method returns false only when the current page's fragment has not been
     * created.
     */
    public boolean onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return true;
        } else {
            if (mViewPager.getCurrentItem() == TAB_LIVEFEED) {
                if (mAdapter.getLivefeedFragment() != null) {
                    return mAdapter.getLivefeedFragment().onBackPressed();
                }
            } else if (mViewPager.getCurrentItem() == TAB_ASSISTANT) {
                AssistantFragment assistantFragment = mAdapter.getAssistantFragment();

                if (assistantFragment != null && assistantFragment.onBackPressed())
                    return true;
                else {
                    selectTab(TAB_LIVEFEED);
                    return true;
                }
            } else if (mAdapter.getTimelineFragment() != null) {
                if (mAdapter.getTimelineFragment().onBackPressed()) {
                    return true;
                } else {
                    mViewPager.setCurrentItem(1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards the configuration to the toggle so its indicator stays in step. Requires
     * setupDrawerToggle to have run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The snackbar is bound to the dashboard's root view and only starts watching the network
        // in onResume.
        networkStateSnackbar = new NetworkStateSnackbar(view, false, null);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After dispose, anything added later, such as a late location update, is cancelled as
        // soon as it is added.
        disposableBag.dispose();
    }

    /**
     * Passes the hidden state on to the timeline page, if it exists. The tuned-in flag is reset on
     * every change, shown or hidden, as long as the live page exists.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (mAdapter.getLivefeedFragment() != null) {
            if (mIsTunedIn) {
                mIsTunedIn = false;
            }
        }

        Fragment messageChannelFragment = mAdapter.getTimelineFragment();

        if (messageChannelFragment != null) {
            messageChannelFragment.onHiddenChanged(hidden);
        }
    }

    /**
     * Builds a LocationState with the fixed values "UPDATE" and "TRAVELING", the current
     * permission level as text, and the fix's latitude, longitude and time. It sends the state for
     * the stored user id and keeps the subscription in disposableBag, so onStop cancels any upload
     * still in flight.
     */
    @Override
    public void onLocationChanged(@NotNull Location location) {
        final String userId =
                UserSettings.getInstance().getUserId(getContext());
        final LocationState state = new LocationState(
                "UPDATE",
                "TRAVELING",
                permissionLevelName(MiscUtils.getLocationPermissionLevel4(requireContext())),
                new com.garnelor.manjago.messaging.api.model.Location(
                        location.getLatitude(),
                        location.getLongitude(),
                        location.getTime()
                )
        );

        Disposable disposable = MessageAPIUtil
                .getService()
                .saveUserLocation(userId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        (Response response) -> {
                            onLocationSuccess(response);
                        },
                        (Throwable throwable) -> {
                            onLocationFailure(throwable);
                        }
                );
        disposableBag.add(disposable);
    }

    /**
     * The toggle gets the first chance to handle the item. Otherwise the item falls through to the
     * default fragment handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        if (mActionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        networkStateSnackbar.unregisterCallback();
    }

    /**
     * Each resume restarts network monitoring, re-installs the toolbar's menu icon through a post,
     * and asks AppUpdateUtils whether an update is available. Only an available update leads to
     * checkAppUpdate and the Play Core flow.
     */
    @Override
    public void onResume() {
        super.onResume();

        networkStateSnackbar.registerConnectionListener();
        scheduleToolbarSetup();

        AppUpdateUtils.initUpdateAvailableCheck(
                requireActivity(),
                new AppUpdateUtils.UpdateAvailableListener() {
                    @Override
                    public void onUpdateAvailable() {
                        checkAppUpdate();
                    }

                    @Override
                    public void onUpdateNotAvailable() {
                    }
                });

        clearPendingWork();
    }

    /**
     * Paired with stopLocationUpdates in onStop, so updates arrive only while the fragment is
     * started. This fragment acts as the LocationListener.
     */
    @Override
    public void onStart() {
        super.onStart();

        startLocationUpdates(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing before stopping updates cancels uploads that are still pending. It also cancels
        // a deeplink poll that has not finished.
        disposableBag.clear();

        stopLocationUpdates(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before setupDrawerToggle, because the toggle needs the mDrawerLayout assigned
        // here.
        bindDrawer(view);

        mToolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(false);
        setupDrawerToggle(mToolbar);

        // Installs the menu icon and a click handler that toggles the drawer, unless the toolbar
        // already holds the very same Drawable instance that is fetched here. scheduleToolbarSetup
        // installs the same pair again on every resume.
        if (mToolbar.getNavigationIcon() == null ||
                mToolbar.getNavigationIcon() !=
                        ContextCompat.getDrawable(
                                getContext(),
                                R.drawable.ic_dashboard_menu
                        )) {
            mToolbar.setNavigationIcon(R.drawable.ic_dashboard_menu);
            mToolbar.setNavigationOnClickListener(
                    (view1) -> {
                        onToolbarIconTapped(view1);
                    }
            );
        }

        mViewPager = view.findViewById(R.id.pager);
        // Passing false for both flags gives three pages: live feed, assistant and timeline. The
        // TAB_ constants rely on this.
        mAdapter = new DashboardFragment.ViewPagerAdapter(this, false, false);
        mViewPager.setAdapter(mAdapter);
        // Swiping is disabled, so pages change only through tab taps or setCurrentItem calls.
        mViewPager.setUserInputEnabled(false);

        tabLayout = view.findViewById(R.id.tabs);

        // The mediator creates one tab per page and calls configureTab for each. The fragment is
        // added as a tab listener afterwards, so its early-return check sees changes that the
        // mediator made.
        new TabLayoutMediator(
                tabLayout,
                mViewPager,
                (tab, position) -> {
                    configureTab(false, false, tab, position);
                }
        ).attach();
        tabLayout.addOnTabSelectedListener(this);

        // On API 35 and above, insets are applied by hand: the toolbar grows by the top inset, and
        // the bottom navigation layout is padded by the bottom inset. Lower API levels keep the
        // sizes from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(
                    mToolbar,
                    (view1, insets) -> applyToolbarInsets(view1, insets)
            );

            ConstraintLayout bottomNavLayout = view.findViewById(R.id.layoutParent);
            ViewCompat.setOnApplyWindowInsetsListener(
                    bottomNavLayout,
                    (view1, insets) -> applyBottomInsets(bottomNavLayout, view1, insets)
            );
        }
    }

    /**
     * Creates the pages and keeps a reference to each one as it is created. Each getter returns
     * null until the pager has created that page, which is why callers check for null. A page
     * created again replaces the stored reference.
     */
    class ViewPagerAdapter extends FragmentStateAdapter {
        private AssistantFragment assistantFragment;
        private InboxFragment inboxFragment;
        private LivefeedFragment livefeedFragment;
        private MessageChannelFragment timelineFragment;
        private final boolean shouldHideTabs;
        private final boolean shouldShowInbox;

        public ViewPagerAdapter(
                @NonNull Fragment fragment,
                boolean shouldHideTabs,
                boolean shouldShowInbox
        ) {
            super(fragment);
            this.shouldHideTabs = shouldHideTabs;
            this.shouldShowInbox = shouldShowInbox;
        }

        /**
         * Both flags false gives 3 pages. shouldShowInbox gives 2 pages, whatever shouldHideTabs
         * is. shouldHideTabs alone gives 1 page.
         */
        @Override
        public int getItemCount() {
            if (!(shouldHideTabs) && !(shouldShowInbox)) {
                return 3;
            } else if (shouldShowInbox) {
                return 2;
            }

            return 1;
        }

        /**
         * In the three-page mode, pages follow the TAB_ constants. In the one-page mode, any
         * position returns the live feed. In the inbox mode, 0 is live and 1 is the inbox. Any
         * other position throws IllegalStateException.
         */
        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (!(shouldHideTabs) && !(shouldShowInbox)) {
                if (position == TAB_LIVEFEED) {
                    livefeedFragment = LivefeedFragment.Shared.newInstance();
                    return livefeedFragment;
                } else if (position == TAB_ASSISTANT) {
                    assistantFragment = AssistantFragment.Shared.newInstance();
                    return assistantFragment;
                } else if (position == TAB_TIMELINE) {
                    timelineFragment = MessageChannelFragment.Shared.newInstance();
                    return timelineFragment;
                }
            } else {
                if (!shouldShowInbox) {
                    livefeedFragment = LivefeedFragment.Shared.newInstance();
                    return livefeedFragment;
                }
                if (position == 0) {
                    livefeedFragment = LivefeedFragment.Shared.newInstance();
                    return livefeedFragment;
                } else if (position == 1) {
                    inboxFragment = InboxFragment.Companion.newInstance();
                    return inboxFragment;
                }
            }

            throw new IllegalStateException("Unexpected position " + position);
        }

        public AssistantFragment getAssistantFragment() {
            return assistantFragment;
        }

        public InboxFragment getInboxFragment() {
            return inboxFragment;
        }

        public LivefeedFragment getLivefeedFragment() {
            return livefeedFragment;
        }

        public MessageChannelFragment getTimelineFragment() {
            return timelineFragment;
        }
    }

    public void showLinkShareUrl(String id, int rating) {
    }

    /**
     * Fades the tab strip to full opacity over 100 ms. Visibility is set to VISIBLE when the
     * animation starts, so the fade can be seen. If alpha is already 1, the effect is just the
     * visibility change.
     */
    public void animateTabLayoutIn() {
        tabLayout.animate().alpha(1f).setDuration(100).setListener(
                new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationEnd(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                        tabLayout.setVisibility(
                                View.VISIBLE
                        );
                    }
                });
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Requires the fragment's view to exist. A hidden cover uses GONE, so it takes up no layout
     * space. The same state is passed to the assistant page's header cover, if that page exists.
     */
    public void setKeyboardCover(boolean shouldShow) {
        View viewGreyCoverForKeyboard = getView().findViewById(R.id.layoutGreyCoverForKeyboard);

        if (shouldShow) {
            viewGreyCoverForKeyboard.setVisibility(View.VISIBLE);
        } else {
            viewGreyCoverForKeyboard.setVisibility(View.GONE);
        }

        if (mAdapter.getAssistantFragment() != null) {
            mAdapter.getAssistantFragment().setHeaderGreyCover(shouldShow);
        }
    }

    /**
     * Runs the toolbar and tab strip animation, then tells the assistant page, if it exists,
     * whether the toolbar is collapsed.
     */
    public void onToolbarOffsetChanged(boolean isCollapsed) {
        animateToolbarOffset(isCollapsed);

        if (mAdapter.getAssistantFragment() != null) {
            mAdapter.getAssistantFragment().setToolbarCollapsed(isCollapsed);
        }
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    @Override
    public void onMenuShare(@NotNull String id, int rating) {
        showLinkShareUrl(id, rating);
    }

    /**
     * Writes the count into the timeline tab's badge. 0 clears the text and 5 shows "5". The
     * badge's visibility is handled separately by showMessageCountBadge and hideMessageCountBadge.
     */
    public void setMessageCount(Integer count) {
        TabLayout.Tab tab = tabLayout.getTabAt(TAB_TIMELINE);

        View customView = tab.getCustomView();

        TextView textView = customView.findViewById(R.id.textviewMessageCount);

        if (count == 0) {
            textView.setText("");
        } else {
            textView.setText(count.toString());
        }
    }

    /**
     * Must be implemented by the host activity, as onAttach checks. This fragment calls these
     * methods after a drawer choice has settled, and for deeplink or chat requests from
     * selectBotTab and reportDeeplinkFailure.
     */
    public interface Listener {
        void onEmailUsRequested();

        void onHelpRequested();

        void onPreferencesRequested();

        void onLogoutRequested();

        void onMyVouchersRequested();

        void onReferFriendRequested();

        void onChannelsRequested();

        void onDeeplinkRequested(String deeplink, String message);

        void onRewardsRequested();

        void onProfileRequested();

        void onWalletRequested();

        void onReferralRequested();

        void onChatLaunchRequested(String message);
    }
}

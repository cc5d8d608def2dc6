/*
 * The message link: myapp://deeplink.example/message?messageid=... goes through
 * MyDeepLinkActivity to the home screen, which loads the message from the platform and, as it
 * carries several links, opens its detail screen with the message, which stays in front: the
 * detail lists the message's links and opens none of them by itself.
 */
package com.garnelor.manjago.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.analytics.repository.AnalyticsDB;
import com.garnelor.manjago.messaging.messagedetail.MessageDetailFragment;
import com.garnelor.manjago.messaging.messagedetail.view.MessageLinkDetailLargeTemplate;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.messaging.api.model.Thumbnail;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.garnelor.manjago.utils.MiscUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the message link from the route down to single cards. The first test records every
 * activity created during the launch, to find the MainActivity and compare it with the activity
 * left in front. The second opens the same message through AppRunner.openAs and clicks its first
 * link, then looks for it in the stored analytics params. The last two build
 * MessageLinkDetailLargeTemplate cards straight from a LinkTemplate, with no server message, and
 * read the star button and the picture's layout size.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessageLinkDeeplinkTest {

    @Test
    public void messageLinkOpensTheMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // The device id and user id are set before the launch, so the app starts as this user on
        // this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-msglink");
        // Every activity created during the launch is collected here, so the home screen can be
        // found even if another activity ends up in front.
        List<Activity> opened = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only creation is recorded; the other callbacks are left empty.
            @Override public void onActivityCreated(Activity activity, Bundle state) { opened.add(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });

        Activity front = AppRunner.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://deeplink.example/message?messageid=msg-4")).setClass(app, MyDeepLinkActivity.class), 3000);

        // The first MainActivity created is the home screen; get() fails the test if none was
        // created.
        MainActivity home = (MainActivity) opened.stream().filter(a -> a instanceof MainActivity).findFirst().get();
        // String.valueOf puts the actual fragment, even null, into the failure message.
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof MessageDetailFragment);
        List<String> texts = AppRunner.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Storm warning for the evening commute"));
        // front must be that same home activity, so the detail stayed in front and no link opened
        // another activity over it.
        assertEquals(home, front);
    }

    @Test
    public void openingALinkOfTheMessageLogsWhichLink() throws Exception {
        MainActivity home = (MainActivity) AppRunner.openAs("user-msglink-open", "message?messageid=msg-4");
        ((MessageDetailFragment) home.getCurrentFragment()).onLinkTemplateClick(0, LinkTemplateClickType.ITEM);
        // Gives the click's analytics write time to finish before the database is read.
        AppRunner.settle(2000);

        // blockingFirst takes the first emission of the params stream; one param must have the key
        // link and, as its value, the url of the message's first link, the one at index 0.
        assertTrue(AnalyticsDB.getInstance(home).dao().getParams().blockingFirst().stream()
                .anyMatch(p -> "link".equals(p.key) && "https://weather.example/radar".equals(p.value)));
    }

    @Test
    public void largeLinkWithoutAPictureShowsItsStar() {
        LinkTemplate link = new LinkTemplate();
        link.layoutType = MessageLinkDetailItem.LAYOUT_LARGE;
        // A large, starred link with no thumbnail, so the card has no picture to load.
        link.starred = true;
        MessageLinkDetailLargeTemplate card = new MessageLinkDetailLargeTemplate(RuntimeEnvironment.getApplication());
        card.setMessageDetailBodyContent(new MessageLinkDetailItem(RuntimeEnvironment.getApplication(), link));

        // Selection is how the star button shows that a link is starred.
        assertTrue(card.findViewById(R.id.btnStar).isSelected());
    }

    @Test
    public void largeLinkPictureKeepsItsScreenWidthSizeOnceLoaded() throws Exception {
        // The server is needed here because the thumbnail url points at it.
        AppRunner.server();
        LinkTemplate link = new LinkTemplate();
        link.layoutType = MessageLinkDetailItem.LAYOUT_LARGE;
        // A 400 by 300 thumbnail, whose height over width is 0.75.
        link.thumbnail = new Thumbnail(MainApplication.OTPEXT_URL + "cameras/cam-1.png", 400, 300);
        MessageLinkDetailLargeTemplate card = new MessageLinkDetailLargeTemplate(RuntimeEnvironment.getApplication());
        card.setMessageDetailBodyContent(new MessageLinkDetailItem(RuntimeEnvironment.getApplication(), link));
        // Gives the picture time to load, so the size is checked after loading.
        AppRunner.settle(3000);

        ViewGroup.LayoutParams size = card.findViewById(R.id.image).getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size.width);
        // The picture's height is 0.75 of the display width, so on a 1080 px wide screen it is 810
        // px, while its width stays MATCH_PARENT.
        assertEquals((int) (0.75f * MiscUtils.getDisplayMetrics2(RuntimeEnvironment.getApplication()).widthPixels), size.height);
    }
}

/*
 * The preference screens opened by their deeplinks: saved places, saved routes
 * and saved articles list what the user saved at the stand-in's preference service, and
 * topics list the topics it offers.
 */
package com.garnelor.manjago.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garnelor.manjago.MainApplication;
import com.garnelor.manjago.placesearch.PlaceListFragment;
import com.garnelor.manjago.placesearch.PlaceSearchActivity;
import com.garnelor.manjago.preference.api.PreferenceAPIService;
import com.garnelor.manjago.preference.repository.PreferenceRemoteDataSource;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.StandInServer;

/**
 * Every test first runs startAs, which sets the user id in UserSettings and MainApplication and
 * empties the static repository field of PreferenceRepository, so the screens a test opens work
 * for that user. Tests seed data by posting JSON to the local preference endpoint through save,
 * then open a deeplink with open and check the texts left visible on the screen. For failure
 * cases, unreachablePreferenceService plants a repository whose client points at a dead port.
 * Order matters: save and unreachablePreferenceService must come after startAs, which would
 * otherwise discard what they set up, and before the screen is opened.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreferenceActivityTest {

    private static final String USER = "user-d23";

    @Before
    public void setUp() throws Exception {
        startAs(USER);
    }

    /**
     * The user (this id) starts the app; the app keeps one preference repository per process, made
     * for the user of its time; each test starts as a fresh process, without the one an earlier test's user left.
     */
    public static void startAs(String user) throws Exception {
        AppRunner.server();
        UserSettings.getInstance().setUserId(RuntimeEnvironment.getApplication(), user);
        MainApplication.USER_ID = user;
        // The field is static, so it is read and written with a null receiver; setAccessible is
        // needed because it is not public.
        Field repository = PreferenceRepository.class.getDeclaredField("repository");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    /** Saves one preference of the user at the stand-in's preference service, as the app's save does. */
    public static void save(String user, String body) throws Exception {
        // The path joins the server's default port and the app's message API version; the userId
        // header names whose preference is stored.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServer.DEFAULT_PORT
                + "/api.service.example/app-api/api/" + MainApplication.MESSAGE_API_VERSION + "/user/preference/save").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("userId", user);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Anything but 200 fails the test here, so a rejected seed does not surface later as a
        // missing list entry.
        assertEquals(200, c.getResponseCode());
    }

    /** The preference service cannot be reached (nothing listens on its port). */
    private static void unreachablePreferenceService() throws Exception {
        // Nothing listens on port 1, so each request fails to connect; the Gson and RxJava2
        // adapters let Retrofit build the service interface.
        PreferenceAPIService offline = new Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(PreferenceAPIService.class);
        Field repository = PreferenceRepository.class.getDeclaredField("repository");
        repository.setAccessible(true);
        // This repository replaces whatever startAs left, and the app's next preference call goes
        // through it and fails; calling startAs afterwards would drop it again.
        repository.set(null, new PreferenceRepository(USER, new PreferenceRemoteDataSource(offline, USER)));
    }

    public static List<String> open(String path) throws Exception {
        Activity screen = AppRunner.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/" + path)), PreferenceActivity.class, 3000);
        return AppRunner.visibleTexts(screen);
    }

    @Test
    public void topicsLinkListsTheOfferedTopics() throws Exception {
        List<String> texts = open("topics");
        assertTrue(texts.toString(), texts.contains("TRAFFIC"));
    }

    @Test
    public void servicesLinkListsTheSavedRoutes() throws Exception {
        save(USER, "{\"type\":\"PT_ROUTES\",\"prefRoute\":{\"cityId\":1,\"patternId\":\"1:B1:0\",\"routeName\":\"B1\","
                + "\"routeDesc\":\"Central Station - City Park\",\"stop\":{\"placeId\":\"1:S100\",\"cityId\":1,"
                + "\"name\":\"Central Station\",\"lat\":3.134,\"lng\":101.686,\"vertexType\":\"STOP\"}}}");

        List<String> texts = open("services");
        // Matched with contains, since the row showing the route may hold more than its name.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("B1")));
    }

    @Test
    public void placesLinkListsTheSavedPlaces() throws Exception {
        save(USER, "{\"type\":\"PT_PLACES\",\"prefPlace\":{\"placeId\":\"1:S102\",\"cityId\":1,\"name\":\"Market Square\","
                + "\"lat\":3.144,\"lng\":101.696,\"category\":\"COMMON\",\"vertexType\":\"STOP\"}}");

        List<String> texts = open("places");
        assertTrue(texts.toString(), texts.contains("Market Square"));
    }

    @Test
    public void unsetWorkPlaceOpensTheWorkAddressSearch() throws Exception {
        Activity screen = AppRunner.follow(new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/places")), PreferenceActivity.class, 3000);
        // No work place is saved for this user, so the Work row has nothing to show and its tap
        // starts a place search.
        AppRunner.tap(AppRunner.find(screen.getWindow().getDecorView(), "Work"));

        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceSearchActivity.class.getName(), search.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison instead of passing by
        // chance.
        assertEquals(PlaceListFragment.RETURN_TYPE.RETURN_TYPE_EDIT_WORK.getValue(), search.getIntExtra("arg_place_search_return_type", -1));
    }

    @Test
    public void unreachablePreferenceServiceShowsTheErrorOnTheList() throws Exception {
        unreachablePreferenceService();

        List<String> texts = open("favourite");
        // The test only requires some visible text that starts with "error: ", so it does not
        // depend on the exact message of the connection failure.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("error: ")));
    }

    @Test
    public void unreachablePreferenceServiceShowsTheErrorOnTheTopics() throws Exception {
        unreachablePreferenceService();

        List<String> texts = open("topics");
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("error: ")));
    }

    @Test
    public void articlesLinkListsTheSavedArticles() throws Exception {
        // the app stars a story link by its id alone (ViewStoryPresenter); the service answers the link's details
        save(USER, "{\"type\":\"CHN_ARTICLES\",\"prefArticle\":{\"articleId\":\"lnk-1\"}}");

        List<String> texts = open("articles");
        assertTrue(texts.toString(), texts.contains("Diversion map"));
    }

    @Test
    public void topicPickedForTheChatIsReturnedAfterTheScreenIsRecreated() throws Exception {
        // The return type 7 and the fragment name make the screen open straight on the topic list,
        // as the chat opens it.
        Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), PreferenceActivity.class)
                .putExtra("arg_preference_topic_return_type", 7).putExtra("arg_current_fragment_type", "PreferenceTopicFragment");
        ActivityController<PreferenceActivity> screen = Robolectric.buildActivity(PreferenceActivity.class, fromChat).setup();
        AppRunner.settle(3000);
        // The pick is made while the service is still reachable, so the topic list has loaded
        // before the tap.
        AppRunner.tap(AppRunner.find(screen.get().getWindow().getDecorView(), "TRAFFIC"));
        AppRunner.settle(1500);

        // the device is rotated while the connection is down, so the topics cannot load again
        unreachablePreferenceService();
        // Recreating after the service goes offline means the topics cannot load again, so the
        // topic picked before the rotation has to come back from the recreated screen.
        screen.recreate();
        AppRunner.settle(1500);
        screen.get().onBackPressed();

        // The tapped label reads "TRAFFIC" while the returned extra is expected as "Traffic".
        assertEquals("Traffic", shadowOf(screen.get()).getResultIntent().getStringExtra("arg_preference_topic"));
    }
}

/*
 * M4 super-app functions: the functions of the user's function group come from the live-feed
 * host once and are kept on the device (Room), so a later read without the network answers the
 * same list in the server's order.
 */
package com.garnelor.manjago.messaging.livefeed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.garnelor.manjago.messaging.livefeed.model.response.SuperAppFunction;
import com.garnelor.manjago.messaging.livefeed.repository.LivefeedRepository;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivefeedRepositoryTest {

    @Test
    public void functionsAreKeptForOfflineReads() throws Exception {
        AppRunner.server();
        Context context = RuntimeEnvironment.getApplication();
        LivefeedRepository repository = new LivefeedRepository(context);

        List<SuperAppFunction> remote = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.getSuperAppFunctions(true, cont));
        List<SuperAppFunction> local = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> repository.getSuperAppFunctions(false, cont));

        assertEquals(2, remote.size());
        assertEquals("Plan trip", local.get(0).getName());
        assertEquals("Nearby stops", local.get(1).getName());
        assertEquals(remote, local);
    }
}

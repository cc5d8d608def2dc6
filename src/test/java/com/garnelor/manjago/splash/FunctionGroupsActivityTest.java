/*
 * Job M2: the function-group screen the launcher opens for a new super-app user lists the groups
 * the live-feed host offers; picking one assigns it to the user there, records the choice and
 * hands RESULT_OK back to the launcher.
 */
package com.garnelor.manjago.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;
import com.garnelor.manjago.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FunctionGroupsActivityTest {

    @Test
    public void pickedGroupIsAssignedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        UserSettings.getInstance().setUserId(app, "user-m2");
        SharedPreferencesUtils.Companion.setSelectedFunctionGroup(app, false);

        Activity screen = AppRunner.launch(new Intent(app, FunctionGroupsActivity.class), 2000);
        RecyclerView list = screen.findViewById(R.id.recyclerViewFunctionGroups);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains("Driver"));

        row(list, "Driver").performClick();
        AppRunner.settle(2000);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(SharedPreferencesUtils.Companion.isSelectedFunctionGroup(app));
    }

    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.textViewFunctionGroupName);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}

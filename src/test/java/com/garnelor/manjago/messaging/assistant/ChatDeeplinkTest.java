/*
 * Chat with the assistant bots: the chat deeplink names a followed bot; the home screen
 * loads the user's bots from the bot platform, switches to its assistant tab and opens the chat
 * with that bot. While the user types an intent's words, the hint behind the input shows the
 * typed text and, in italics, its entity's hint. A message typed and sent there goes over the
 * chat host's socket (the stand-in's socket.io peer); the user's message and the bot's reply to it show in the chat, and reopening
 * the chat from the link loads them again as its history. The assistant header lists the user's
 * bots, and picking one there opens its chat.
 */
package com.garnelor.manjago.messaging.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garnelor.manjago.MainActivity;
import com.garnelor.manjago.MyDeepLinkActivity;
import com.garnelor.manjago.R;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatDeeplinkTest {

    @Test
    public void chatLinkOpensTheBotsChatWhereATypedMessageIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        UserSettings.getInstance().setUserId(app, "user-m5");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://deeplink.example/chat?botid=bot-weather"))
                .setClass(app, MyDeepLinkActivity.class);

        Activity screen = AppRunner.launch(link, 3000);
        AppRunner.settle(8000);

        ChatFragment chat = (ChatFragment) ((MainActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(ChatFragment.class.getName());
        assertTrue(((MainActivity) screen).getSupportFragmentManager().getFragments() + " " + AppRunner.visibleTexts(screen), chat != null && chat.isVisible() && "bot-weather".equals(chat.getBotId()));
        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).toString().contains("Weather Watch"));

        View view = chat.getView();
        // Typing an intent's words lays the hint of its entity, in italics, after the typed text.
        ((EditText) view.findViewById(R.id.etFreeTextInput)).setText("Weather at");
        AppRunner.settle(3000);
        TextView hintBox = view.findViewById(R.id.etFreeTextInputSuggest);
        Spanned hint = (Spanned) hintBox.getText();
        StyleSpan[] italic = hint.getSpans(0, hint.length(), StyleSpan.class);
        assertEquals("Weather at a place", hint.toString());
        assertTrue(hintBox.getCurrentTextColor() != 0 && italic.length == 1 && italic[0].getStyle() == Typeface.ITALIC);
        assertEquals("a place", hint.subSequence(hint.getSpanStart(italic[0]), hint.getSpanEnd(italic[0])).toString());

        ((EditText) view.findViewById(R.id.etFreeTextInput)).setText("will it rain today?");
        view.findViewById(R.id.flSend).performClick();
        AppRunner.settle(5000);
        String texts = AppRunner.visibleTexts(screen).toString();
        assertTrue(texts, texts.contains("will it rain today?") && texts.contains("No rain expected for the next 2 hours."));

        Activity reopened = AppRunner.launch(link, 3000);
        AppRunner.settle(8000);
        texts = AppRunner.visibleTexts(reopened).toString();
        assertTrue(texts, texts.contains("will it rain today?") && texts.contains("No rain expected for the next 2 hours."));

        // The assistant header lists the user's bots: picking another one there opens its chat.
        View tile = (View) find(reopened.findViewById(R.id.assistantHeaderViewPart1), "Transit Buddy").getParent();
        tile.performClick();
        AppRunner.settle(5000);
        ChatFragment picked = (ChatFragment) ((MainActivity) reopened).getSupportFragmentManager()
                .findFragmentByTag(ChatFragment.class.getName());
        assertTrue(String.valueOf(picked), picked != null && "bot-transit".equals(picked.getBotId()));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

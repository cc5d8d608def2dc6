/*
 * Groups the callback interfaces that messaging views use to report user actions back to their
 * host: message actions, journey taps, attachments, snackbar text, confirmation dialogs,
 * preferences, link templates and quick replies. Each interface stands alone and shares no state
 * with the others, so a host implements only those its views raise, and nothing here imposes an
 * order of calls.
 */
package com.garnelor.manjago.messaging;

import android.view.View;
import android.widget.TextView;

import com.garnelor.manjago.messaging.api.model.ActionPayLoadEmail;
import com.garnelor.manjago.messaging.api.model.QuickReply;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.preference.viewmodel.DialogButtonBundle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public interface CommonContract {
    /**
     * Most actions carry no argument, so the implementer must already know which message they
     * apply to; only open, mute, delete, share, email, reply and the value action pass their
     * target.
     */
    interface ActionListener {
        void refresh();

        void onActionSkip();

        void onActionKeep();

        void onActionRetry();

        void onActionHide();

        void onActionLike();

        void onActionInfo();

        void onActionLater();

        void onActionPin();

        void onActionDismiss();

        void onActionConfirm();

        void onActionOpen(String id);

        void onActionArchive();

        void onActionMute(String messageId);

        void onActionDelete(String messageId);

        void onActionShare(String messageId);

        void onActionEmail(ActionPayLoadEmail actionPayLoadEmail);

        /**
         * Reply passes the whole message object and its quick replies rather than just an id.
         */
        void onActionReply(PostMessage message, List<QuickReply> quickReplies);

        void onActionWithValue(String actionId, String value);
    }

    interface JourneyListener {
        void onJourneyClicked(String journeyId);
    }

    interface AttachmentListener {
        void onActionOpen(String attachment);

        void onAttachmentAdded(String journeyId, String journeyName, String s2, String s3);

        void onAttachmentRemoved(String attachment);

        void onAttachmentSaved(String journeyId);

        void onAttachmentUploaded(String journeyId);
    }

    interface SnackbarListener {
        void showMessage2(String message);
    }

    /**
     * Receives the message text and action name with two separate DialogButtonBundle values.
     */
    interface ConfirmationListener {
        void onConfirmed(
                String message,
                String actionName,
                DialogButtonBundle positiveButton,
                DialogButtonBundle negativeButton);
    }

    interface PreferenceListener {
        void onPreferenceSelected(String preference);

        void onPreferenceSaved(String preference, String value);

        /**
         * Passes a single int index, while the multi-choice variant below passes a list of
         * integers with its own index.
         */
        void onPreferenceChanged(String messageId, String preferenceId, int index);

        void onMultiChoiceSelected(String fromTime, String toTime, List<Integer> list, int index);
    }

    interface LinkTemplateListener {
        void onLinkOpened(String messageId, String linkId, String url, String tcId);

        void onLinkCopied(String value, String messageId);

        void onLinkStarred(String messageId, String linkId, int starred);
    }

    interface QuickRepliesListener {
        void onQuickReplyClicked(String value);

        /**
         * Hands over the views of one bound quick-reply item so the implementer can fill them.
         */
        void onQuickReplyBound(String messageId, int position, View messageLayout, CircleImageView circleImageView, TextView titleTextView, TextView detailTextView, View quickReplyLayout);
    }
}

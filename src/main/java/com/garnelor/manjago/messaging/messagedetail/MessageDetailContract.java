/*
 * Pairs the message detail view with its presenter. The presenter loads a message by id, refreshes
 * and posts, and turns positional clicks into view calls such as showHeader, showMessages,
 * updateMessageItem, opening links or sharing.
 */
package com.garnelor.manjago.messaging.messagedetail;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.LinkTemplateClickType;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageCaptionDetailItem;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageDetailItem;
import com.garnelor.manjago.messaging.model.PostMessage;

import java.util.ArrayList;

public interface MessageDetailContract {

	interface View extends BaseView<MessageDetailContract.Presenter> {
		void openUrl(String url);

		void openSiteDetail(String siteId, String site, int pos);

		void openStory(String id, String channelId);

		void showMessage2(String message);

		void showHeader(MessageCaptionDetailItem item);

		void showMessages(ArrayList<MessageDetailItem> data);

		void shareLink(String id, String title, String url, String shareUrl);

		/**
		 * pos indexes the list last passed to showMessages, and type picks a full row rebind
		 * (ITEM) or a star-only refresh (STAR).
		 */
		void updateMessageItem(MessageDetailItem item, int pos, MessageDetailAdapter.MessageDetailAdapterUpdateType type);

		void shareMessageTo(String id, String title, String url, String shareUrl);
	}

	interface Presenter extends BasePresenter {
		void loadMessage(String id);

		void refresh();

		void postMessage(PostMessage message);

		/**
		 * channelId is whatever the caller passes; the fragment below passes its screen name.
		 */
		void onLinkClick(int pos, LinkTemplateClickType type, String channelId);

		void handleDetailClick(int pos, String channelId);

		void onStoryClick(String screenName, int pos);
	}
}

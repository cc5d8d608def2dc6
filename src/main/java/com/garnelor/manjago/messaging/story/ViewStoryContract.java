/*
 * Pairs the story screen's view and presenter: the presenter loads a story's links and reacts to
 * taps by list index, and the view renders items, opens links, starts sharing and logs analytics
 * events.
 */
package com.garnelor.manjago.messaging.story;

import com.garnelor.manjago.base.mvp.BasePresenter;
import com.garnelor.manjago.base.mvp.BaseView;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;

import java.util.List;

public interface ViewStoryContract {
    interface View extends BaseView<Presenter> {
        void openStory(String link, String shareUrl, String channelId, String channelName);
        void onMenuRequested(String id, String name, int index);
        void showStories(List<MessageLinkDetailItem> links);
        void onShareRequested(String url, String message, String sourceId, String sourceName);
        void showMessage2(String msg);
        void onStarTapped(String link, String name, String location);
        void onShareTapped(String link, String name, String location);
        void onSimilarNewsTapped(String link, String name, String location);
        /**
         * Replaces the shown items after a star state changes.
         */
        void updateItems(List<MessageLinkDetailItem> list);
    }

    interface Presenter extends BasePresenter {
        public void loadStory();
        /**
         * Index arguments here are positions in the list last passed to showStories or
         * updateItems.
         */
        public void openItem(int index);
        public void shareItem(String id, int index);
        public void starItem(int index);
        public void requestMenu(int index);
        
    }

    
}

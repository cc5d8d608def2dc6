/*
 * Loads one story's links for a user and backs the story list's actions. loadStory fetches the
 * story, keeps its LinkTemplate list in links and sends one MessageLinkDetailItem per link to the
 * view, so a list position equals an index into links. openItem, shareItem, requestMenu and
 * starItem all read links by that index, so they need a completed load first. Starring calls the
 * preference repository, updates the chosen LinkTemplate in place, rebuilds the whole item list
 * and pushes it with updateItems. All subscriptions go to disposeBag, which stop2 disposes.
 */
package com.garnelor.manjago.messaging.story;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.api.MessageAPIUtil;
import com.garnelor.manjago.messaging.messagedetail.viewModel.MessageLinkDetailItem;
import com.garnelor.manjago.messaging.model.LinkTemplate;
import com.garnelor.manjago.messaging.model.MessageViewPostData;
import com.garnelor.manjago.messaging.model.Response;
import com.garnelor.manjago.messaging.model.StoryResponse;
import com.garnelor.manjago.preference.model.PreferenceCategory;
import com.garnelor.manjago.preference.model.PreferenceStatus;
import com.garnelor.manjago.preference.repository.PreferenceRepository;
import com.garnelor.manjago.settings.UserSettings;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ViewStoryPresenter implements ViewStoryContract.Presenter {
    private String userId;
    private PreferenceRepository preferenceRepository;
    private ViewStoryContract.View view;
    private CompositeDisposable disposeBag;
    private final CompositeDisposable viewPostBag = new CompositeDisposable();
    private String storyId;
    private Context context;
    /**
     * Set by extractLinks on every load and shared with the star helpers, which change entries in
     * place.
     */
    private ArrayList<LinkTemplate> links;

    public ViewStoryPresenter(@NonNull PreferenceRepository preferenceRepository,
                                         Context context,
                                         String userId,
                                         String storyId,
                                         ViewStoryContract.View view) {
        this.preferenceRepository = preferenceRepository;
        this.view = view;
        // Registers itself with the view during construction, so the view has its presenter as
        // soon as this returns.
        this.view.setPresenter(this);
        this.storyId = storyId;
        this.userId = userId;
        this.context = context;
        this.disposeBag = new CompositeDisposable();
    }

    @Override
    public void start() {

    }

    @Override
    public void loadStory() {
        // hasLinks tests for a null links field before extractLinks stores it; errors go only to
        // logLoadStoryError, with no message to the user.
        Disposable disposable = MessageAPIUtil.getService()
                .loadStory(this.userId, this.storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((response) -> hasLinks(response))
                .flatMapIterable((response) -> (Iterable<LinkTemplate>) extractLinks(response))
                .map((link) -> toDetailItem(link))
                .toList()
                .subscribe((items) -> showStoryList(items),
                        (err) -> logLoadStoryError(err));

        disposeBag.add(disposable);
    }

    @Override
    public void shareItem(String messageId, int position) {
        LinkTemplate link = links.get(position);
        // The share request carries the link url, its share url, the fixed source id ViewStory and
        // the link text as the source name.
        view.onShareRequested(link.url, link.shareUrl, "ViewStory", link.text);
    }

    @Override
    public void pause() {
        disposeBag.clear();
    }

    @Override
    public void openItem(int position) {
        // Records the view via postView, then opens the link with an empty channel id and the link
        // text as its name.
        LinkTemplate link = links.get(position);
        postView(link.id,link.url);
        view.openStory(link.url, link.shareUrl,"", link.text);
    }

    @Override
    public void resume() {
        // Every resume runs a fresh load, replacing links and the shown items.
        loadStory();
    }

    @Override
    public void starItem(int index) {
        // The star flow runs through notifyStarred with the cached list and index, which toggles
        // the star and logs the tap.
        Disposable disposable = Flowable.just(links)
                .subscribe((startArticles) -> notifyStarred(index, startArticles),
                        (err) -> logLoadError(err));

        disposeBag.add(disposable);

    }

    @Override
    public void requestMenu(int index) {
        LinkTemplate link = this.links.get(index);
        // Logs the tap as a share event with the link's location, then asks the view to open the
        // menu for this link id, site name and index.
        view.onShareTapped(link.url, "View Story", link.locationName);
        view.onMenuRequested(link.id, link.siteName, index);
    }

    @Override
    public void stop2() {
        disposeBag.dispose();
        viewPostBag.dispose();
    }

    private void notifyStarred(int position, ArrayList links) throws Exception {
        this.toggleStar(links,position);
        view.onStarTapped(((LinkTemplate) links.get(position)).url, "View Story", ((LinkTemplate) links.get(position)).locationName);
    }

    private static void logLoadError(Throwable error) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(error);
    }


    private static boolean hasLinks(StoryResponse response) throws Exception {
        return response.links != null;
    }

    private Iterable extractLinks(StoryResponse response) throws Exception {
        this.links = response.links;

        return links;
    }

    private MessageLinkDetailItem toDetailItem(LinkTemplate link) throws Exception {
        return new MessageLinkDetailItem(context,link);
    }

    private void showStoryList(List storyItems) throws Exception {
        view.showStories(storyItems);
    }



    private static void logLoadStoryError(Throwable error) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    private static List unstarItem(List articles, int articlePosition, Boolean success) throws Exception {
        // The flag is cleared only when the repository reports success, and the same list instance
        // is returned so the next step maps every entry.
        if (success) {
            ((LinkTemplate)articles.get(articlePosition)).starred = false;
        }

        return articles;
    }

    /**
     * Wraps every article again, not only the changed one, so the view receives a complete list to
     * diff.
     */
    private List toDetailItems(List articles) throws Exception {
        List<Object> detailItems = new ArrayList<>();

        for (LinkTemplate a : (List<LinkTemplate>)articles) {
            detailItems.add(new MessageLinkDetailItem(context, a));
        }

        return detailItems;
    }

    private void onUnstarred(List detailItems) throws Exception {
        view.updateItems(detailItems);
        view.showMessage2(this.context.getString(R.string.preference_articles_removed));
    }

    private static void logUnstarError(Throwable error) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    private static boolean isSuccess(PreferenceStatus status) throws Exception {
        return status.getSuccess();
    }

    /**
     * Keeps the preference id from the status so a later unstar can pass it to clearRoute.
     */
    private static List markStarred(List articles, int articlePosition, PreferenceStatus preferenceState) throws Exception {
        ((LinkTemplate)articles.get(articlePosition)).starred = true;
        ((LinkTemplate)articles.get(articlePosition)).prefId = preferenceState.getPrefId();

        return articles;
    }

    private List toDetailItemsAfterStar(List articles) throws Exception {
        List<Object> detailItems = new ArrayList<>();

        for (LinkTemplate a : (List<LinkTemplate>)articles) {
            detailItems.add(new MessageLinkDetailItem(context, a));
        }

        return detailItems;
    }

    private void onStarred(List  detailItems) throws Exception {
        view.updateItems(detailItems);
        view.showMessage2(this.context.getString(R.string.preference_articles_added));

    }

    private static void logStarError(Throwable error) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    private static boolean identity(Boolean starred) throws Exception {
        return starred;
    }

    /**
     * The current starred flag picks the branch: a starred link is removed by its prefId through
     * clearRoute, otherwise the ARTICLES category is updated with the link id. unstarItem clears
     * the flag only on a true result, markStarred stores the status's prefId, all items are
     * rebuilt, and the view gets updateItems plus a removed or added message. Example: tapping an
     * unstarred link at index 2 calls updateStatus with that link's id, and the returned status
     * sets links[2].starred and prefId before onStarred runs.
     */
    private void toggleStar(List<LinkTemplate> articles, int articlePosition) {
        Disposable disposable;
        if (articles.get(articlePosition).starred) {
            disposable = this.preferenceRepository.clearRoute(articles.get(articlePosition).prefId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((starredArticle) -> identity(starredArticle))
                    .map((starredArticle)-> unstarItem(articles, articlePosition,starredArticle))
                    .map((detailItems) -> toDetailItems(detailItems))
                    .subscribe((detailItems) -> onUnstarred(detailItems),
                            (err) -> logUnstarError(err));

        } else {
            disposable = this.preferenceRepository.updateStatus(PreferenceCategory.CategoryType.ARTICLES.getString(),articles.get(articlePosition).id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter((preferenceStatus) -> isSuccess(preferenceStatus))
                    .map(success-> markStarred(articles, articlePosition,success))
                    .map((detailItems)-> toDetailItemsAfterStar(detailItems))
                    .subscribe((detailItems) -> onStarred(detailItems),
                            (err) -> logStarError(err));
        }

        this.disposeBag.add(disposable);
    }

    private static void onViewPosted(Response response) throws Exception {

    }

    private static void logViewPostError(Throwable error) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(error);
    }

    private void postView(String id, String link) {
        // The user id is read again from UserSettings instead of the userId field; the response is
        // ignored and only errors are recorded.
        Disposable disposable = MessageAPIUtil.getService()
                .markMessageViewed(UserSettings.getInstance().getUserId(context), new MessageViewPostData(id, link))
                .subscribeOn(Schedulers.io())
                .subscribe((response) -> onViewPosted(response),
                        (err) -> logViewPostError(err));

        viewPostBag.add(disposable);
    }
}

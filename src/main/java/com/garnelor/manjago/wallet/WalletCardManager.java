/*
 * Keeps the current account's cards and its default card in memory, fetching them through
 * CardController only when needed. refreshCards reads the active account id from UserSettings. If
 * that id matches the last loaded one, a card map exists and no reload is flagged, it reports the
 * cards as loaded at once. Otherwise it clears the list and asks CardController, whose callbacks
 * fill mCardList with enabled cards, map every card by CuID and choose a default card. The default
 * CuID is read from ManjalinkActivity and written back to it. markForReload forces the next
 * refresh to fetch, and only a successful load clears that flag.
 */
package com.garnelor.manjago.wallet;

import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.wallet.model.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WalletCardManager {

    private static final String TAG = "WalletCardManager";
    /**
     * Orders cards by the natural compareTo order of their CuIDs. It is used only to pick a
     * default card when no saved default is found.
     */
    private static final Comparator<Card> CARD_CUID_COMPARATOR = new Comparator<Card>() {
        @Override
        public int compare(Card lhs, Card rhs) {
            return lhs.getCuID().compareTo(rhs.getCuID());
        }
    };
    private CardInfo mDefaultCardInfo = null;
    private String mDefaultCardCuID;
    private ManjalinkActivity mActivity;
    /**
     * Holds enabled cards only. getCards returns this same instance, which is cleared whenever a
     * reload starts.
     */
    private ArrayList<Card> mCardList = new ArrayList<>();
    /**
     * Maps the CuID of every loaded card, disabled ones included, to its CardInfo. It stays null
     * until the first successful load. If two cards share a CuID, the later card replaces the
     * earlier one.
     */
    private HashMap<String, CardInfo> mCardInfoMap;
    /**
     * Starts true so that the first refresh always fetches.
     */
    private boolean mFlagReload = true;
    private ArrayList<Listener> mListenerList = new ArrayList<>();
    /**
     * The account id that the cached cards belong to, compared against the active account on every
     * refresh.
     */
    private String mManjalinkId;

    public static interface Listener {
        public void onCardsLoaded();
        public void onCardsLoading();
        public void onCardsFailed();
        public void onCardsEmpty();
    }

    public static class CardInfo {
        private Card mCard;

        public CardInfo(Card card) {
            mCard = card;
        }

        public Card getCard() {
            return mCard;
        }
    }

    public WalletCardManager(ManjalinkActivity activity) {
        mActivity = activity;
    }

    private void loadCards(final Listener listener) {
        // With no account or no account id, the method returns without calling the listener at
        // all.
        if (UserSettings.getInstance().getManjalinkAccount() == null) {
            return;
        }

        final String currentManjalinkId = UserSettings.getInstance().getManjalinkAccount().getManjaLinkID();
        if (currentManjalinkId == null) {
            return;
        }
        // The cache is reused only when all of these hold: same account, a map already built, and
        // no reload requested.
        if (mManjalinkId != null && currentManjalinkId.equals(mManjalinkId) && mCardInfoMap != null && !mFlagReload) {
            listener.onCardsLoaded();
            return;
        }
        // New manjalink id is detected or list of cards changed, we will reload the list
        mCardList.clear();

        // mFlagReload is passed on to the controller together with the activity.
        CardController.getInstance().loadCards(mFlagReload, mActivity, new CardController.LoadCardListListener() {

            @Override
            public void onCardListNotFound() {
                // The not-found and empty results record the account but leave mFlagReload and
                // mCardInfoMap unchanged, so the next refresh fetches again.
                mManjalinkId = currentManjalinkId;
                listener.onCardsLoading();
            }

            @Override
            public void onAuthRequired() {
                // A failed authorization reports failure and leaves mManjalinkId as it was.
                listener.onCardsFailed();
            }

            @Override
            public void onComplete() {
                mManjalinkId = currentManjalinkId;
                listener.onCardsEmpty();
            }

            @Override
            public void onCardListInvalid() {
                // Not an expired session, so it is reported like the other failed fetches.
                listener.onCardsEmpty();
            }

            @Override
            public void onCardListLoaded(List<Card> cardList) {
                // Clearing the flag here lets later refreshes for the same account use the cache.
                mFlagReload = false;
                mCardList.clear();
                mDefaultCardInfo = null;

                mManjalinkId = currentManjalinkId;

                mDefaultCardCuID = mActivity.getDefaultCardCuID();
                mCardInfoMap = new HashMap<String, CardInfo>();
                // Disabled cards are left out of mCardList, and so findCard cannot find them. They
                // are still put in mCardInfoMap, so a disabled card can end up as the default.
                for (Card card: cardList) {
                    if (!card.isDisabled()) {
                        mCardList.add(card);
                    }
                }

                ArrayList<String> list = new ArrayList<String>();
                for (Card card : cardList) {
                    mCardInfoMap.put(card.getCuID(), new CardInfo(card));
                    list.add(card.getCuID());
                }

                // The saved default is used only if its CuID is among the loaded cards.
                if (mDefaultCardCuID != null) {
                    mDefaultCardInfo = mCardInfoMap.get(mDefaultCardCuID);
                }

                // Fallback default: with CuIDs "C3", "A1" and "B2", the sort puts "A1" first, and
                // "A1" becomes the default and is saved to the activity. The sort reorders the
                // received list in place, after mCardList has been filled, so the order of
                // mCardList is unaffected.
                if (mDefaultCardInfo == null) {
                    if (cardList.size() > 0) {
                        Collections.sort(cardList, CARD_CUID_COMPARATOR);
                        mDefaultCardCuID = cardList.get(0).getCuID();
                        mActivity.setDefaultCardCuID(mDefaultCardCuID);
                        mDefaultCardInfo = mCardInfoMap.get(mDefaultCardCuID);
                    }
                }
                listener.onCardsLoaded();
            }
        });
    }

    /**
     * Searches the enabled cards one by one and returns null when id is absent or belongs to a
     * disabled card. Each card's CuID must be non-null.
     */
    public Card findCard(String id) {
        for (Card card: mCardList) {
            if (card.getCuID().equals(id)) {
                return card;
            }
        }
        return null;
    }

    /**
     * Makes the next refreshCards fetch again, even for the same account.
     */
    public void markForReload() {
        mFlagReload = true;
    }

    public ArrayList<Card> getCards() {
        return mCardList;
    }

    public void refreshCards(Listener listener) {
        loadCards(listener);
    }

    /**
     * Needs a completed load, because mCardInfoMap is built only in onCardListLoaded. An unknown
     * id leaves mDefaultCardInfo null but is still saved to the activity.
     */
    public void setDefaultCard(String id) {
        mDefaultCardCuID = id;
        mDefaultCardInfo = mCardInfoMap.get(id);
        mActivity.setDefaultCardCuID(id);

    }
}

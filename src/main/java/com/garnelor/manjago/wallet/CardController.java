/*
 * Wraps the wallet's card requests, including card types, card lists, online and activation-code
 * top-ups, top-up orders and transaction history. Each public method builds one request from the
 * session and ManjaLink ID that UserSettings holds for the signed-in account. It chains the request
 * through subscribeOn, observeOn and subscribe and returns the Disposable to the caller. Every
 * request pairs a result handler with an error handler: the result handler maps the server's return
 * code to one listener callback, and the error handler tags and records a Crashlytics report before
 * telling the listener. A return code of 200 means success throughout.
 */
package com.garnelor.manjago.wallet;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garnelor.manjago.Constant;
import com.garnelor.manjago.base.robospice.BaseListener;
import com.garnelor.manjago.settings.UserSettings;
import com.garnelor.manjago.utils.MiscUtils;
import com.garnelor.manjago.wallet.api.ManjalinkAPIUtil;
import com.garnelor.manjago.wallet.api.senangpay.SenangPayAPIUtil;
import com.garnelor.manjago.wallet.api.senangpay.model.TopupOrderRequestBody;
import com.garnelor.manjago.wallet.api.senangpay.model.TopupOrderRequestResponse;
import com.garnelor.manjago.wallet.model.Card;
import com.garnelor.manjago.wallet.model.CardList;
import com.garnelor.manjago.wallet.model.CardTopUpInput;
import com.garnelor.manjago.wallet.model.CardTopUpOnlineInput;
import com.garnelor.manjago.wallet.model.CardTopUpResult;
import com.garnelor.manjago.wallet.model.CardTransaction;
import com.garnelor.manjago.wallet.model.CardType;
import com.garnelor.manjago.wallet.model.CardTypeList;
import com.garnelor.manjago.wallet.model.GetCardTransactionHistoryResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CardController {

    /**
     * Creates the shared instance on first use and returns the same one afterwards. The controller
     * keeps no state of its own between requests, so every caller can share it.
     */
    public static CardController getInstance() {
        if (mController == null) {
            mController = new CardController();
        }
        return mController;
    }

    private static CardController mController;

    /**
     * onTopupOrderCreated receives the URL from a 200 reply. onTopupOrderFailed receives the
     * server's description for codes 400, 401, 407 and 503.
     */
    public interface SenangPayTopupOrderListener extends BaseListener {
        void onTopupOrderFailed(String pError);

        void onTopupOrderCreated(String pURL);
    }

    public interface LoadCardTypeListListener extends BaseListener {
        void onNoCardTypes();

        void onCardTypesLoaded(List<CardType> pCardTypeList);
    }

    /**
     * Return codes 200, 400, 404 and 407 map, in that order, to loaded, invalid, not found and
     * auth required. Any other code falls back to the inherited onComplete.
     */
    public interface LoadCardListListener extends BaseListener {
        void onCardListLoaded(List<Card> pCardList);

        void onCardListNotFound();

        void onCardListInvalid();

        void onAuthRequired();
    }

    /**
     * Both top-up paths report through this listener. Success carries the card object from the
     * reply, and failure carries either the server's description or an exception message.
     */
    public interface TopUpCardListener extends BaseListener {
        void onTopUpSuccess(Card pCard);

        void onTopUpFailed(String pError);
    }

    /**
     * onTransactionsNotFound covers both 400 and 404, and every other return code is treated as
     * loaded.
     */
    public interface LoadCardTransactionsListener extends BaseListener {

        void onTransactionsLoaded(List<CardTransaction> pTranList);

        void onTransactionsNotFound();
    }

    /**
     * The account's session and ManjaLink ID are read from UserSettings when this call is made,
     * not when the reply arrives. The caller keeps the returned Disposable.
     */
    public Disposable loadCardTypes(final LoadCardTypeListListener pListener) {

        Disposable disposable =  ManjalinkAPIUtil.getDefaultService().getCardTypeList(Constant.APIUSER,
                UserSettings.getInstance().getManjalinkAccount().getSession(),
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardTypeList -> handleCardTypeList(pListener, cardTypeList),
                        error -> handleCardTypeListError(pListener, error));

        return disposable;

    }

    private static void handleCardTypeList(LoadCardTypeListListener pListener, CardTypeList pCardTypeList) throws Exception {
        // A reply other than 200 produces only onComplete and passes no error text on, so the
        // listener cannot distinguish it from a finished request.
        if (pCardTypeList.getRequestReturn().getReturnCode() == 200) {
            pListener.onCardTypesLoaded(pCardTypeList.getCardTypeList());
        } else {
            pListener.onComplete();
        }
    }

    private static void handleCardTypeListError(LoadCardTypeListListener pListener, Throwable pError) throws Exception {
        // The ManjaLink ID is set as a custom key before recording, so the report shows which
        // account it came from.
        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        FirebaseCrashlytics.getInstance().recordException(pError);

        pListener.onComplete();
    }

    public Disposable loadCards(boolean pLoadFromServerOnly, Activity pActivity, final LoadCardListListener pListener) {

        // The server is sent a size tier chosen from the exact density bucket. 160 dpi (medium)
        // gives "small" and 240 dpi (high) gives "medium". Every other value, such as 320 dpi or
        // 213 dpi, falls through to "large".
        int deviceDpi = MiscUtils.getDisplayMetrics2(pActivity).densityDpi;

        String screenType;
        if (deviceDpi == DisplayMetrics.DENSITY_MEDIUM) {
            screenType = "small";
        } else if (deviceDpi == DisplayMetrics.DENSITY_HIGH) {
            screenType = "medium";
        } else {
            screenType = "large";
        }

        // Constant.APIUSER is passed as both of the first two arguments, and the chosen screen
        // tier goes last.
        Disposable disposable =  ManjalinkAPIUtil.getDefaultService().getCardList(Constant.APIUSER, Constant.APIUSER, UserSettings.getInstance().getManjalinkAccount().getSession(),
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID(),
                screenType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardList -> handleCardList(pListener, cardList),
                        error -> handleCardListError(pListener, error));

        return disposable;
    }

    private static void handleCardList(LoadCardListListener pListener, CardList pCardList) throws Exception {
        // The codes are checked one at a time. A 407 reaches onAuthRequired only after 200, 400
        // and 404 have been ruled out, and an unlisted code such as 500 ends in onComplete.
        if (pCardList.getRequestReturn().getReturnCode() == 200) {
            pListener.onCardListLoaded(pCardList.getCardList());
        } else if (pCardList.getRequestReturn().getReturnCode() == 400) {
            pListener.onCardListInvalid();
        } else if (pCardList.getRequestReturn().getReturnCode() == 404) {
            pListener.onCardListNotFound();
        } else if (pCardList.getRequestReturn().getReturnCode() == 407) {
            pListener.onAuthRequired();
        } else {
            pListener.onComplete();
        }
    }

    private static void handleCardListError(LoadCardListListener pListener, Throwable pError) throws Exception {
        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        FirebaseCrashlytics.getInstance().recordException(pError);

        pListener.onComplete();
    }

    public Disposable topUpOnline(final String pPrintedSerial, final String pPayKey, final String pCurrencyCode, final String pAmount, final TopUpCardListener pListener) {
        // CardTopUpOnlineInput takes the pay key first, then the serial, amount, currency code and
        // ManjaLink ID. This order differs from this method's own parameter order, so keep it when
        // editing.
        Disposable disposable =  ManjalinkAPIUtil.getDefaultService().topUpOnline(Constant.APIUSER, Constant.APIUSER, UserSettings.getInstance().getManjalinkAccount().getSession(),
                new CardTopUpOnlineInput(pPayKey, pPrintedSerial, pAmount, pCurrencyCode,
                        UserSettings.getInstance().getManjalinkAccount().getManjaLinkID(), "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardTopUpResult -> handleTopUpOnlineResult(pListener, cardTopUpResult),
                        error -> handleTopUpOnlineError(pPrintedSerial, pPayKey, pCurrencyCode, pAmount, pListener, error));

        return disposable;
    }

    private static void handleTopUpOnlineResult(TopUpCardListener pListener, CardTopUpResult pCardTopUpResult) throws Exception {
        // On success, the listener receives the card status object carried in the reply, not the
        // serial that was sent.
        if (pCardTopUpResult.getRequestReturn().getReturnCode() == 200) {
            pListener.onTopUpSuccess(pCardTopUpResult.getCardStatus());
        } else {
            pListener.onTopUpFailed(pCardTopUpResult.getRequestReturn().getReturnDesc());
        }
    }

    private static void handleTopUpOnlineError(String pPrintedSerial, String pPayKey, String pCurrencyCode,
                                               String pAmount, TopUpCardListener pListener, Throwable pError) throws Exception {

        // Each custom key is set before recordException, so the ManjaLink ID, serial, pay key,
        // currency code and amount all appear on this report.
        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        FirebaseCrashlytics.getInstance().setCustomKey("SerialId",  pPrintedSerial);
        FirebaseCrashlytics.getInstance().setCustomKey("PayKey",  pPayKey);
        FirebaseCrashlytics.getInstance().setCustomKey("CurrencyCode",  pCurrencyCode);
        FirebaseCrashlytics.getInstance().setCustomKey("Amount",  pAmount);

        FirebaseCrashlytics.getInstance().recordException(pError);

        // The exception's message becomes the failure text shown to the listener.
        // Throwable.getMessage can return null.
        pListener.onTopUpFailed(pError.getMessage());
    }

    public Disposable createTopupOrder(final SenangPayTopupOrderListener pListener, final TopupOrderRequestBody requestBody) {

        // The request body is passed through unchanged. This call goes to the SenangPay service
        // rather than the Manjalink one, but it uses the same account session.
        Disposable disposable =  SenangPayAPIUtil.getDefaultService().insertTopupOrder(Constant.APIUSER, Constant.APIUSER,
                UserSettings.getInstance().getManjalinkAccount().getSession(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topupOrderRequestResponse -> handleTopupOrderResponse(pListener, topupOrderRequestResponse),
                        error -> handleTopupOrderError(pListener, error));

        return disposable;
    }

    private static void handleTopupOrderResponse(SenangPayTopupOrderListener pListener,
                                                 TopupOrderRequestResponse pTopupOrderRequestResponse) throws Exception {
        // Only 200 carries a URL. The four listed error codes forward the server's description,
        // and any other code ends in onComplete without a failure callback.
        switch (pTopupOrderRequestResponse.getRequestReturn().getReturnCode()) {
            case 200:
                pListener.onTopupOrderCreated(pTopupOrderRequestResponse.getURL());
                break;

            case 401:
            case 400:
            case 407:
            case 503:
                pListener.onTopupOrderFailed(pTopupOrderRequestResponse.getRequestReturn().getReturnDesc());
                break;
            default:
                pListener.onComplete();
                break;
        }
    }

    private static void handleTopupOrderError(SenangPayTopupOrderListener pListener, Throwable pError) throws Exception {

        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        FirebaseCrashlytics.getInstance().recordException(pError);

        pListener.onComplete();
    }

    public Disposable topUpWithActivationCode(final String pPrintedSerial, final String pActivationCode, final TopUpCardListener pListener) {
        // CardTopUpInput takes the activation code, then the printed serial, then the ManjaLink
        // ID.
        Disposable disposable =  ManjalinkAPIUtil.getDefaultService().reloadCardTopUp(Constant.APIUSER, Constant.APIUSER, UserSettings.getInstance().getManjalinkAccount().getSession(),
                new CardTopUpInput(pActivationCode, pPrintedSerial, UserSettings.getInstance().getManjalinkAccount().getManjaLinkID()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cardTopUpResult -> handleActivationResult(pListener, cardTopUpResult),
                        error ->  handleActivationError(pPrintedSerial, pActivationCode, pListener, error));

        return disposable;

    }

    private static void handleActivationResult(TopUpCardListener pListener, CardTopUpResult pCardTopUpResult) throws Exception {
        // Mirrors handleTopUpOnlineResult. A 200 reply hands back the card status, and any other
        // code forwards the server's description.
        if (pCardTopUpResult.getRequestReturn().getReturnCode() == 200) {
            pListener.onTopUpSuccess(pCardTopUpResult.getCardStatus());
        } else {
            pListener.onTopUpFailed(pCardTopUpResult.getRequestReturn().getReturnDesc());
        }
    }

    private static void handleActivationError(String pPrintedSerial, String pActivationCode, TopUpCardListener pListener, Throwable pError) throws Exception {

        // In this handler the exception is recorded first and the custom keys are set afterwards.
        FirebaseCrashlytics.getInstance().recordException(pError);
        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                 UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        FirebaseCrashlytics.getInstance().setCustomKey("SerialId",  pPrintedSerial);
        FirebaseCrashlytics.getInstance().setCustomKey("ActivationCode",  pActivationCode);

        // The failure text is the exception message, which is the same as on the online top-up
        // path.
        pListener.onTopUpFailed(pError.getMessage());
    }

    /**
     * The filters, page number, page size and card type are passed straight through to the service
     * in this order, after the session and ManjaLink ID. No paging or date checks are done here.
     */
    public Disposable loadCardTransactions(String pCardSeriaId, String pFromDate, String pToDate, String transType, final int pPage,
                                  final int pPageSize, final LoadCardTransactionsListener pListener, String cardType) {

        Disposable disposable =  ManjalinkAPIUtil.getDefaultService().getCardTransactionHistory(Constant.APIUSER, Constant.APIUSER, UserSettings.getInstance().getManjalinkAccount().getSession(),
                UserSettings.getInstance().getManjalinkAccount().getManjaLinkID(),
                pCardSeriaId, pFromDate, pToDate, transType, pPage, pPageSize, cardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getCardTransactionHistoryResult -> handleTransactionHistory(pListener, getCardTransactionHistoryResult),
                        error -> handleTransactionHistoryError(pListener, error));

        return disposable;
    }

    private static void handleTransactionHistory(LoadCardTransactionsListener pListener,
                                                 GetCardTransactionHistoryResult pGetCardTransactionHistoryResult) throws Exception {
        // Only 400 and 404 count as not found. Any other code, not just 200, goes to
        // onTransactionsLoaded with whatever getTransactions returns.
        if (pGetCardTransactionHistoryResult.getRequestReturn().getReturnCode() == 404
                || pGetCardTransactionHistoryResult.getRequestReturn().getReturnCode() == 400) {
            pListener.onTransactionsNotFound();
        } else {
            pListener.onTransactionsLoaded(pGetCardTransactionHistoryResult.getTransactions());
        }
    }

    private static void handleTransactionHistoryError(LoadCardTransactionsListener pListener, Throwable pError) throws Exception {

        FirebaseCrashlytics.getInstance().setCustomKey("ManjalinkId",
                 UserSettings.getInstance().getManjalinkAccount().getManjaLinkID());
        // The listener is told that the request ended before the exception is recorded.
        pListener.onComplete();
        FirebaseCrashlytics.getInstance().recordException(pError);
    }
}

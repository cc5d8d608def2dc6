/*
 * Hosts the ManjaLink wallet screens in one container and serves as the listener for every child
 * fragment, turning their callbacks into calls to navigateToFragment, showDialog or back-stack
 * pops. onCreate picks the first screen: whether a linked account is stored, and whether the
 * launch intent asks for one card's transactions. Linking and logout also send the app user id and
 * the ManjaLink id to the bot service on a background scheduler, logging failures to Crashlytics.
 * All card callbacks share one lazily created WalletCardManager, and the card-type request from
 * addCard is held in a CompositeDisposable that onDestroy disposes.
 */
package com.garnelor.manjago.wallet

import android.app.AlertDialog
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garnelor.manjago.Analytic
import com.garnelor.manjago.MainApplication
import com.garnelor.manjago.R
import com.garnelor.manjago.UserSession
import com.garnelor.manjago.base.BaseActivity
import com.garnelor.manjago.customtabsclient.CustomTabActivityHelper
import com.garnelor.manjago.customtabsclient.WebviewFallback
import com.garnelor.manjago.manjalink.api.ManjalinkBotAPIUtil
import com.garnelor.manjago.manjalink.api.model.LinkResponse
import com.garnelor.manjago.manjalink.api.model.LinkUserPostData
import com.garnelor.manjago.settings.UserSettings
import com.garnelor.manjago.wallet.model.Card
import com.garnelor.manjago.wallet.model.CardType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale

class ManjalinkActivity : BaseActivity()
    , CardListFragment.Listener
    , WalletTransactionFragment.Listener
    , BaseTopUpFragment.Listener
    , LoginDialogFragment.Listener
    , TransactionHistoryFilterDialogFragment.Listener
    , OnlineTopUpResultFragment.Listener
    , OnlineTopUpFragment.Listener
    , ActivationCodeViewFragment.Listener
    , TopUpPaymentMethodFragment.Listener
    , TopUpExplanationPageFragment.Listener
    , WalletAddCardFragment.Listener
    , WalletWebViewFragment.Listener
    , LinkCardFragment.Listener {
    // Only a cache: getDefaultCardCuID overwrites it from UserSession on every call, so the
    // session value always wins over anything stored here.
    private var mDefaultCardCuID: String? = null
    // Stays null until getWalletCardManager first runs, so read it through that method rather than
    // directly.
    private var mWalletCardManager: WalletCardManager? = null
    // Holds the card-type subscription from addCard; disposing it in onDestroy stops its callbacks
    // from reaching a destroyed activity.
    private val disposableBag = CompositeDisposable()

    // Builds a Custom Tab using the ManjaLink action-bar colour and a close icon, sliding up on
    // open and down on close, then passes it to CustomTabActivityHelper along with a
    // WebviewFallback.
    private fun openCustomTab(url: String) {
        val customTabsBuilder = CustomTabsIntent.Builder()
        customTabsBuilder.setToolbarColor(ContextCompat.getColor(this, R.color.manjalink_action_bar_background_color))
        customTabsBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_close))
        customTabsBuilder.setStartAnimations(this, R.anim.slide_in_up, -1)
        customTabsBuilder.setExitAnimations(this, -1, R.anim.slide_out_down)
        CustomTabActivityHelper.openCustomTab(this, customTabsBuilder.build(), Uri.parse(url), WebviewFallback())
    }

    override fun openUrl(url: String) {
        openCustomTab(url)
    }

    override fun openTransactionHistory(card: Card?) {
        navigateToFragment(WalletTransactionFragment.newInstance(card))
    }

    override fun addCard() {
        // Only a card type whose name matches "manjalink" in lower case opens a page. An empty
        // list, no match, onNoCardTypes and onCardTypesError all do nothing, so the tap has no
        // visible effect. Example: for types ["Credit", "ManjaLink"], the loop skips the first and
        // opens the second's url.
        val disposable: Disposable = CardController.getInstance().loadCardTypes(object : CardController.LoadCardTypeListListener {
            override fun onCardTypesLoaded(cardTypes: List<CardType>) {
                if (cardTypes.size > 0) {
                    // Open the web page of the first ManjaLink card type
                    for (cardType in cardTypes) {
                        if (cardType.cardType.lowercase(Locale.getDefault()) == "manjalink") {
                            openWalletWebView(cardType.url)
                            break
                        }
                    }
                }
            }

            override fun onNoCardTypes() {
            }

            override fun onComplete() {
            }
        })

        // Kept in the bag so onDestroy can cancel the request if the activity closes before it
        // finishes.
        disposableBag.add(disposable)
    }

    override fun showTopUpExplanation(fragment: TopUpPaymentMethodFragment?, card: Card?) {
        navigateToFragment(TopUpExplanationPageFragment.newInstance(card))
    }

    override fun showOnlineTopUp(fragment: TopUpPaymentMethodFragment?, card: Card?) {
        navigateToFragment(OnlineTopUpFragment.newInstance(card))
    }

    // The success event carries manjalinkId only when an account is stored. After that, the card
    // list is marked for reload, the existing container fragment is shown again, the top entry is
    // popped, a fresh card list is pushed, and the account is re-linked with the bot service.
    override fun onLoginSuccess() {
        if (UserSettings.getInstance().manjalinkAccount != null) {
            val bundle = Bundle()
            bundle.putString("manjalinkId", UserSettings.getInstance().manjalinkAccount.manjaLinkID)
            Analytic.logEventWithParams(
                "LoginDialogFragment",
                "MyWallet_LinkCardSuccessful",
                bundle
            )
        } else {
            Analytic.logEvent(
                "LoginDialogFragment",
                "MyWallet_LinkCardSuccessful"
            )
        }
        getWalletCardManager()?.markForReload()
        // Needs a fragment in R.id.container, because the !! throws if none is found.
        supportFragmentManager.beginTransaction().show(supportFragmentManager.findFragmentById(R.id.container)!!).commit()
        supportFragmentManager.popBackStack()
        navigateToFragment(CardListFragment.newInstance())
        refreshManjalinkUser()
    }

    // Logs the failure and shows the message as a short toast centred on the screen. The user
    // stays on the current screen.
    override fun onLoginError(errorMessage: String?) {
        Analytic.logEvent(
            "LoginDialogFragment",
            "MyWallet_LinkCardFailed"
        )
        val toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun popToCardList() {
        // Pops back to the newest back-stack entry named with CardListFragment's class name and
        // keeps that entry (flags 0). If no entry has that name, nothing is popped.
        supportFragmentManager.popBackStack(CardListFragment::class.java.name, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manjalink)
        // Routing: with no stored account the user goes to LinkCardFragment. With an account, the
        // intent must have action "openCardTransactions" and a non-empty "intentKeyCardId" to open
        // that card's history; otherwise the card list opens.
        if (UserSettings.getInstance().manjalinkAccount != null) {
            if (intent.action != null && intent.action == "openCardTransactions" && intent.extras != null && intent.extras!!.containsKey(
                    "intentKeyCardId"
                )
            ) {
                val cardId = intent.extras!!.getString("intentKeyCardId")
                if (cardId != null && !cardId.isEmpty()) {
                    // Every outcome except a found card ends on the link-card screen: empty, still
                    // loading, or id not found. A load failure logs the user out instead.
                    getWalletCardManager()?.refreshCards(object : WalletCardManager.Listener {
                        override fun onCardsEmpty() {
                            navigateToFragment(LinkCardFragment.newInstance())
                        }

                        override fun onCardsFailed() {
                            logout()
                        }

                        override fun onCardsLoaded() {
                            // Example: if the intent carries id "A1" and the refreshed cards hold
                            // "A1", its transaction history opens. If "A1" is absent, the
                            // link-card screen opens instead.
                            val card = getWalletCardManager()?.findCard(cardId)
                            if (card != null) {
                                openTransactionHistory(card)
                            } else {
                                navigateToFragment(LinkCardFragment.newInstance())
                            }
                        }

                        override fun onCardsLoading() {
                            navigateToFragment(LinkCardFragment.newInstance())
                        }
                    })
                } else {
                    navigateToFragment(LinkCardFragment.newInstance())
                }
            } else {
                navigateToFragment(CardListFragment.newInstance())
            }
        } else {
            navigateToFragment(LinkCardFragment.newInstance())
        }
    }

    // Reads the session value each time, so a default set elsewhere through UserSession is picked
    // up.
    override fun getDefaultCardCuID(): String? {
        mDefaultCardCuID = UserSession.getInstance().defaultCard
        return mDefaultCardCuID
    }

    // Updates both the cache and UserSession so later getDefaultCardCuID calls return the same id.
    fun setDefaultCardCuID(defaultCardCuID: String) {
        mDefaultCardCuID = defaultCardCuID
        UserSession.getInstance().defaultCard = mDefaultCardCuID
    }

    // Despite the name, this only sets the tapped card as default in the card manager and does not
    // navigate.
    override fun openCardDetail(defaultCard: Card) {
        if (getWalletCardManager() != null) {
            getWalletCardManager()?.setDefaultCard(defaultCard.cuID)
        }
    }
    override fun topUp(selectedCard: Card?) {
        navigateToTopUpPage(selectedCard)
    }

    override fun onBackPressed() {
        // With one entry or none left, the activity finishes instead of popping, so the container
        // is never left empty.
        if (getBackStackCount() <= 1) {
            finishWithDefaultAnimation()
            return
        }
        super.onBackPressed()
    }

    // Only flags the manager for reload; no load starts here.
    override fun refreshCards() {
        getWalletCardManager()?.markForReload()
    }

    private fun navigateToTopUpPage(selectedCard: Card?) {
        navigateToFragment(TopUpPaymentMethodFragment.newInstance(selectedCard))
    }

    override fun onDestroy() {
        disposableBag.dispose()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    // Success and failure both lead to the result fragment; only success logs an analytics event.
    override fun onTopUpFinished(fragment: OnlineTopUpFragment?, card: Card?, result: Ipay88ResultListener.Result?) {
        Analytic.logEvent(
            "OnlineTopUpFragment",
            "MyWallet_TopUp_Success"
        )
        navigateToFragment(OnlineTopUpResultFragment.newInstance(card, result))
    }

    override fun onTopUpFailed(fragment: OnlineTopUpFragment?, card: Card?, result: Ipay88ResultListener.Result?) {
        navigateToFragment(OnlineTopUpResultFragment.newInstance(card, result))
    }

    override fun onPaymentUrl(url: String) {
        navigateToFragment(
            WalletWebViewFragment.newInstanceWithTitle(
                url,
                getString(R.string.fragment_online_top_up_actionbar_title)
            )
        )
    }

    // Creates the manager on first call and keeps it, so after this method runs the return value
    // is never null and every caller shares one instance.
    override fun getWalletCardManager(): WalletCardManager? {
        if (mWalletCardManager == null) {
            mWalletCardManager = WalletCardManager(this)
        }
        return mWalletCardManager
    }

    // The message is HTML so it can hold a link. The message TextView gets LinkMovementMethod only
    // after show(), so the link becomes tappable. Tapping outside does not dismiss the dialog;
    // only "Ok" does.
    fun showTopUpUnavailableDialog() {
        val topUpUnavailableMessageDialog =
            AlertDialog.Builder(this)
        topUpUnavailableMessageDialog.setMessage(
            HtmlCompat.fromHtml(
                "Top up TransitPay credits on CityRide is currently unavailable. You can still top up via TransitPay\u2019s website <a href=\"https://www.transitpay.example/\">here</a>.",
                0
            )
        )
            .setPositiveButton("Ok") { dialog, which -> dialog.cancel() }

        val alertDialog = topUpUnavailableMessageDialog.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        (alertDialog.findViewById<View>(android.R.id.message) as TextView).movementMethod =
            LinkMovementMethod.getInstance()
        (alertDialog.findViewById<View>(android.R.id.message) as TextView).gravity = Gravity.CENTER_VERTICAL
    }

    // Going back one step returns to the screen before the result, where the top-up can be started
    // again.
    override fun onTryAgain(fragment: OnlineTopUpResultFragment?) {
        onBackPressed()
    }

    override fun onCloseRequested() {
        popToCardList()
    }

    // Continuing from a result, continuing from an activation code and openTopUpPage all lead to
    // the same TopUpSuccesPageFragment.
    override fun onContinue(fragment: OnlineTopUpResultFragment?) {
        navigateToFragment(TopUpSuccesPageFragment.newInstance())
    }

    override fun onFilterRequested(startDate: Date?, endDate: Date?) {
        showDialog(TransactionHistoryFilterDialogFragment.newInstance(startDate, endDate))
    }

    override fun onDateRangeSelected(
        fragment: TransactionHistoryFilterDialogFragment?,
        startDate: Date?,
        endDate: Date?
    ) {
        // Looks up the transaction list by its class-name tag. If it is not present, the selected
        // range is simply dropped.
        val walletTransactionFragment = supportFragmentManager.findFragmentByTag(WalletTransactionFragment::class.java.name) as WalletTransactionFragment?
        walletTransactionFragment?.filterByDateRange(startDate, endDate)
    }

    override fun onContinueRequested(fragment: ActivationCodeViewFragment?) {
        navigateToFragment(TopUpSuccesPageFragment.newInstance())
    }

    override fun openTopUpPage() {
        navigateToFragment(TopUpSuccesPageFragment.newInstance())
    }

    override fun openWalletWebView(url: String) {
        navigateToFragment(WalletWebViewFragment.newInstance(url))
    }

    // A card type picked on the add-card list opens its page the same way addCard does.
    override fun openCardUrl(url: String) {
        openWalletWebView(url)
    }

    override fun showActivationCode(fragment: TopUpExplanationPageFragment?, card: Card?) {
        navigateToFragment(ActivationCodeViewFragment.newInstance(card))
    }

    // registerManjalinkUser must run before clearManjalinkAccount, because it reads the stored
    // ManjaLink id; in the other order the id would be gone and no request would be sent. The
    // container fragment is then shown, two entries are popped, and the link-card screen is
    // pushed.
    override fun logout() {
        registerManjalinkUser()
        UserSettings.getInstance().clearManjalinkAccount(this)
        supportFragmentManager.beginTransaction().show(supportFragmentManager.findFragmentById(R.id.container)!!).commit()
        supportFragmentManager.popBackStack()
        supportFragmentManager.popBackStack()
        navigateToFragment(LinkCardFragment.newInstance())
    }

    // Despite the name, this sends an unlinkUser request. A missing account or blank id skips the
    // call completely, and the result only reaches Crashlytics, never the UI.
    private fun registerManjalinkUser() {
        var manjaLinkID = ""
        if (UserSettings.getInstance().manjalinkAccount != null) {
            manjaLinkID = UserSettings.getInstance().manjalinkAccount.manjaLinkID
        }

        if (manjaLinkID.isNotBlank()) {
            ManjalinkBotAPIUtil.getService().unlinkUser(
                MainApplication.getManjalinkBotApiKey(),
                LinkUserPostData(
                    UserSettings.getInstance().getUserId(applicationContext),
                    manjaLinkID
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response: LinkResponse ->
                        if (!response.success) {
                            // A reply with success false is logged by its message, while a thrown
                            // error is recorded as an exception.
                            FirebaseCrashlytics.getInstance().log(response.message)
                        }
                    },
                    { e: Throwable ->
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                )
        }
    }

    // Mirror of registerManjalinkUser but sends linkUser. Called after a successful login so the
    // bot service learns the new pairing of app user id and ManjaLink id.
    private fun refreshManjalinkUser() {

        var manjaLinkID = ""
        if (UserSettings.getInstance().manjalinkAccount != null) {
            manjaLinkID = UserSettings.getInstance().manjalinkAccount.manjaLinkID
        }

        if (manjaLinkID.isNotBlank()) {
            ManjalinkBotAPIUtil.getService().linkUser(
                MainApplication.getManjalinkBotApiKey(),
                LinkUserPostData(
                    UserSettings.getInstance().getUserId(applicationContext),
                    manjaLinkID
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response: LinkResponse ->
                        if (!response.success) {
                            FirebaseCrashlytics.getInstance().log(response.message)
                        }
                    },
                    { e: Throwable ->
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                )
        }
    }
}

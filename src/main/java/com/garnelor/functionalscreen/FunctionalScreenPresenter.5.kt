/*
 * Turns one server-described action into calls on the screen's view and on this presenter's own
 * helpers, and keeps a little screen state between actions: collected input values, picked files,
 * the current footer's events and the placeholders that can serve as deeplink loading screens.
 * Every action enters through processAction. If the action is flagged for the parent or the child
 * screen, a flag-free copy is handed to the view with that execution place. Otherwise a type
 * switch picks the work. Most branches then call openWebLink with the action's own id. The method
 * returns false only for action types the switch does not list.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.util.Log
import com.garnelor.functionalscreen.base.SduRequestFailed
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBarUpdateAction
import com.garnelor.functionalscreen.model.AddTimerTriggerAction
import com.garnelor.functionalscreen.model.AnchorFooterAction
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.BoundMapAction
import com.garnelor.functionalscreen.model.CheckAppInstallAction
import com.garnelor.functionalscreen.model.CollapseFooterAction
import com.garnelor.functionalscreen.model.CopyTextAction
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.DeleteTimerTriggerAction
import com.garnelor.functionalscreen.model.DeselectMarkersAction
import com.garnelor.functionalscreen.model.EmptyAction
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.ExpandFooterAction
import com.garnelor.functionalscreen.model.FindPermissionAction
import com.garnelor.functionalscreen.model.FirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.ForegroundServiceAction
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.GetMapBoundAction
import com.garnelor.functionalscreen.model.HideDialogAction
import com.garnelor.functionalscreen.model.HideFooterAction
import com.garnelor.functionalscreen.model.HideHeaderAction
import com.garnelor.functionalscreen.model.HideKeyboardAction
import com.garnelor.functionalscreen.model.HideLoadingAction
import com.garnelor.functionalscreen.model.InAppReviewsAction
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LoadMarkersAction
import com.garnelor.functionalscreen.model.LoadPolygonAction
import com.garnelor.functionalscreen.model.LoadPolylinesAction
import com.garnelor.functionalscreen.model.LoadTrafficAction
import com.garnelor.functionalscreen.model.ModifyFloatingButtonsAction
import com.garnelor.functionalscreen.model.NavigateBackAction
import com.garnelor.functionalscreen.model.RatingFeedbackAction
import com.garnelor.functionalscreen.model.RecommendFeedbackAction
import com.garnelor.functionalscreen.model.ReloadAction
import com.garnelor.functionalscreen.model.RemoveTrackingDefaultParamsAction
import com.garnelor.functionalscreen.model.RequestPermissionAction
import com.garnelor.functionalscreen.model.RowsUpdateAction
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.SetTrackingDefaultParamsAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.ShowFooterAction
import com.garnelor.functionalscreen.model.ShowHeaderAction
import com.garnelor.functionalscreen.model.ShowLoadingAction
import com.garnelor.functionalscreen.model.ShowMenuAction
import com.garnelor.functionalscreen.model.SubmitAction
import com.garnelor.functionalscreen.model.SubmitDataAction
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.SubmitFirebaseSignInAction
import com.garnelor.functionalscreen.model.SubmitFirebaseVerifyPhoneAction
import com.garnelor.functionalscreen.model.SubmitInputAction
import com.garnelor.functionalscreen.model.SwitchTabBarAction
import com.garnelor.functionalscreen.model.TiltMapAction
import com.garnelor.functionalscreen.model.ToastAction
import com.garnelor.functionalscreen.model.TrackAnalyticAction
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.model.UpdateContentRowBackgroundColorAction
import com.garnelor.functionalscreen.model.UpdateFloatingActionButtonAction
import com.garnelor.functionalscreen.model.UpdateFloatingButtonsAction
import com.garnelor.functionalscreen.utils.SharedPreferencesUtils
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Open presenter, with the view kept as a protected open property, so a subclass can override
 * processAction or supply its own view. It also implements SduRequestFailed alongside the screen
 * contract.
 */
open class FunctionalScreenPresenter(val context: Context,
                                     protected open val view: FunctionalScreenContract.View
) : FunctionalScreenContract.Presenter, SduRequestFailed {
    /**
     * Input values keyed by input id. SubmitDataAction and SubmitAction send the whole map, and
     * SubmitInputAction sends only the single entry for the triggering id.
     */
    private var inputData : HashMap<String, Any> = HashMap()
    /**
     * Picked files, grouped in a two-level map. SubmitFileAction passes this map unchanged to
     * view.submitFiles together with the triggering id.
     */
    private var files : HashMap<String, HashMap<String, File>> = HashMap()
    /**
     * Events of the footer currently set through ShowFooterAction. Within processAction it is
     * replaced on ShowFooterAction and reset to null on HideFooterAction.
     */
    private var footerEvents : List<Event>? = null
    /**
     * Layout fields a deeplink can name, by id, as its loading screen. It starts empty, so a
     * placeholder lookup finds nothing until the list has been filled.
     */
    private var loadingScreenPlaceholders : List<LinearLayoutField> = ArrayList()
    /**
     * Returns true when the action was forwarded or matched a listed type, and false only from the
     * final else. The id is the id of the element that triggered the action. It may be null, and
     * it is sent as an empty string when the action is forwarded to the parent or child.
     */
    protected open fun processAction(action: Action, id: String?) : Boolean {
        Log.i("FunctionalScreenPresenter", "processAction - action:${action.type}  actionId:${action.id} nextAction:${action.nextAction}  id: $id")
        //check if this action should be processed by the parent
        if(action.checkIfParentAction()){
            // The copy is forwarded and the original action object is left as it was. Clearing the
            // flags on the copy means that, if the copy comes back into processAction, it goes to
            // the type switch instead of being forwarded again.
            val parentAction = action.cloneAction()
            parentAction.clearActionFlags()
            view.executeAction(parentAction, Action.ExecutionPlace.PARENT, id ?: "")
        } else if(action.checkIfChildAction()){
            val childAction = action.cloneAction()
            childAction.clearActionFlags()
            view.executeAction(childAction, Action.ExecutionPlace.CHILD, id ?: "")
        } else {
            // Branches that never call openWebLink are ShowMenuAction, RequestPermissionAction,
            // ReloadAction, SubmitInputAction, GetMapBoundAction, SubmitFileAction and
            // GetCurrentLocationAction. The submit actions call it only when actionAsync is true.
            when (action) {
                is ShowDialogAction -> {
                    // dialogs are shown on the main thread
                    CoroutineScope(Dispatchers.Main).launch {
                        // When the view says it handles the dialog itself, showDialogFromAction
                        // builds it. Otherwise a ViewModelDialog is built from the action's fields
                        // and passed with the async flag. Because this runs inside the launched
                        // coroutine, openWebLink here runs after the dialog request. It runs only
                        // for actionAsync == true, so a null flag counts as false.
                        if(view.handleDialogAction(action)) {
                            showDialogFromAction(action)
                        }  else {
                            view.showDialogView(
                                ViewModelDialog(
                                    action.id,
                                    action.title,
                                    action.description,
                                    action.layout,
                                    action.buttons,
                                    action.cancelable
                                ), action.actionAsync
                            )
                            if(action.actionAsync == true)
                                openWebLink(action.id)
                        }
                    }
                }
                is HideDialogAction -> {
                    // Hiding a dialog here is done by clearing view focus before continuing with
                    // the action id.
                    view.clearFocus()
                    openWebLink(action.id)
                }
                is DeeplinkAction -> {
                    // The loading-screen setup comes first, before any navigation. It is stored in
                    // SDUHelper under the screen derived from the deeplink URL, so it is already
                    // registered when the target screen opens.
                    val url = action.deeplinkURL
                    // An explicit loading screen wins. The placeholder id is read only when
                    // getLoadingScreen returns null. If both are missing, no loading screen is
                    // registered.
                    action.getLoadingScreen()?.also {
                        SDUHelper.setDeeplinkLoadingScreen(getScreenFromUrl(action.deeplinkURL), it)
                        Log.i("FunctionalScreenPresenter", "Deeplink Action deeplinkUrl[$url]")
                    } ?: run{
                        action.getPlaceholderId()?.also {
                            Log.i("FunctionalScreenPresenter", "Deeplink Action placeholderId:[$it]")
                            // Every known placeholder id is logged, which shows why a placeholder
                            // lookup did or did not match.
                            loadingScreenPlaceholders.forEach { layoutField ->
                                Log.i("FunctionalScreenPresenter", "Deeplink Action loadingScreenPlaceholders id:[${layoutField.getId()}]")
                            }
                            // The first placeholder whose id equals the requested one is used. If
                            // none matches, nothing is registered and navigation still goes ahead.
                            val layoutField = loadingScreenPlaceholders.find { lf -> lf.getId() == it }
                            layoutField?.also { lf ->
                                SDUHelper.setDeeplinkLoadingScreen(getScreenFromUrl(action.deeplinkURL), lf)
                                Log.i("FunctionalScreenPresenter", "Deeplink Action layoutField id:[${lf.getId()}]")
                            }
                        }
                    }
                    // The loading action bar is registered on its own, whichever loading-screen
                    // source was used above.
                    action.getLoadingScreenActionBar()?.also {
                        SDUHelper.setDeeplinkLoadingScreenActionBar(getScreenFromUrl(action.deeplinkURL), it)
                        Log.i("FunctionalScreenPresenter", "Deeplink Action deeplinkUrl[$url]")
                    }
                    when {
                        // Routing is checked in order. A URL beginning with exampleapp stays in
                        // the app. Any other URL beginning with http, which includes https, opens
                        // as a web deeplink. Everything else opens as a screen. For the in-app
                        // case, inputReturned picks navigateTo over openScreenWithAnimation, and
                        // both receive the same animation, back-stack flags and params.
                        url.startsWith("exampleapp") -> {
                            if(action.inputReturned)
                                view.navigateTo(
                                    url,
                                    AnimationType.Shared.getType(action.animation),
                                    action.putOnBackStack,
                                    action.clearBackStack,
                                    action.params
                                )
                            else
                                view.openScreenWithAnimation(
                                    url,
                                    AnimationType.Shared.getType(action.animation),
                                    action.putOnBackStack,
                                    action.clearBackStack,
                                    action.params
                                )
                        }
                        else -> {
                            // The Android launch script is logged for every non-exampleapp URL,
                            // but it reaches the view only on the http path, inside
                            // ViewModelWebDeeplink.
                            val script = action.launchScriptAndroid
                            Log.i("FunctionalScreenPresenter", "launchScriptAndroid - $script")
                            when {
                                url.startsWith("http") -> {
                                    // The web view model carries the return-from-web, back-stack,
                                    // title, share, action-bar, zoom, script, page-title and cache
                                    // settings, all copied straight from the action.
                                    view.openDeeplink(
                                        ViewModelWebDeeplink(
                                            url,
                                            AnimationType.Shared.getType(action.animation),
                                            action.returnFromWeb,
                                            action.putOnBackStack,
                                            action.clearBackStack,
                                            action.webTitle,
                                            action.webShare,
                                            action.webActionBar,
                                            action.webZoom,
                                            action.launchScriptAndroid,
                                            action.pageTitle,
                                            action.pageTitleColor,
                                            action.pageTitleSize,
                                            action.webClearCache
                                        )
                                    )
                                }
                                else -> {
                                    // A non-http, non-exampleapp URL is opened as a screen with
                                    // the action's params. The inputReturned flag is ignored on
                                    // this path.
                                    view.openScreenWithAnimation(
                                        url,
                                        AnimationType.Shared.getType(action.animation),
                                        action.putOnBackStack,
                                        action.clearBackStack,
                                        action.params
                                    )
                                }
                            }
                        }
                    }
                    // Runs after whichever navigation branch was taken.
                    openWebLink(action.id)
                }
                is ToastAction -> {
                    // A missing duration is sent as "short".
                    view.showToast(
                        action.text,
                        action.duration ?: "short"
                    )
                    openWebLink(action.id)
                }
                is SubmitDataAction ->{
                    // Sends every collected input value, not only the triggering one. openWebLink
                    // follows only for an async submit.
                    submitRequest(action.form, id, action.inputValue, inputData, action.params, action.actionAsync, action.id)
                    if(action.actionAsync == true)
                        openWebLink(action.id)
                }
                is SubmitInputAction ->{
                    // Nothing happens, openWebLink included, when the triggering id is null. For
                    // id "email" with no stored value, the request data is {"email": ""}. The
                    // request always goes with async set to false.
                    if(id != null) {
                        val data  : HashMap<String, Any> = HashMap()
                        data[id] = inputData[id] ?: ""
                        submitRequest(action.form, id, action.inputValue, data, action.params, false, action.id)
                    }
                }
                is ShowMenuAction -> {
                    // Opens a button menu with the action's title, description and items.
                    // openWebLink is not called here.
                    view.showButtons(action.id, action.title, action.description, action.items)
                }
                is FindPermissionAction -> {
                    // FindPermissionAction shows an info dialog and then calls openWebLink.
                    // RequestPermissionAction below shows an alert with the same arguments but
                    // does not call openWebLink.
                    view.showInfoDialog(id, action.id, action.permissionType, action.form)
                    openWebLink(action.id)
                }
                is RequestPermissionAction -> {
                    view.showAlert(id, action.id, action.permissionType, action.form)
                }
                is ReloadAction ->{
                    // Reloading resubmits the screen form with the action's params and
                    // scroll-to-top flag.
                    submitForm(action.id, action.params, action.scrollToTop)
                }
                is ShowLoadingAction -> {
                    view.showDialogMessage(action.loadingType, action.id, action.text)
                    openWebLink(action.id)
                }
                is HideLoadingAction -> {
                    view.showProgress()
                    openWebLink(action.id)
                }
                is NavigateBackAction -> {
                    // The back-navigation params are stored first. The refresh flag is written to
                    // shared preferences only when present. A follow-up action is stored in
                    // SDUHelper only when present. setCurrentTab is then called with backCount, so
                    // everything is stored before the view acts.
                    SDUHelper.setNavigateBackParams(action.params)
                    action.refresh?.also {
                        SharedPreferencesUtils.setRefreshOnResume(context, it)
                    }
                    action.action?.also {
                        SDUHelper.setNavigateBackAction(it)
                    }
                    // backCount is handed directly to view.setCurrentTab.
                    view.setCurrentTab(action.backCount)
                    openWebLink(action.id)
                }
                is ShareAction -> {
                    view.share(action)
                    openWebLink(action.id)
                }
                is LoadMarkersAction -> {
                    // The map branches log their type, hand the whole action to the matching view
                    // method and then call openWebLink.
                    Log.i(tag, "LoadMarkersAction")
                    view.loadMarkers(action)
                    openWebLink(action.id)
                }
                is LoadPolylinesAction -> {
                    Log.i(tag, "LoadPolylines")
                    view.loadPolylines(action)
                    openWebLink(action.id)
                }
                is LoadPolygonAction -> {
                    Log.i(tag, "LoadPolygonAction")
                    view.loadPolygon(action)
                    openWebLink(action.id)
                }
                is BoundMapAction -> {
                    Log.i(tag, "BoundMapAction")
                    view.boundMapToView(action)
                    openWebLink(action.id)
                }
                is GetMapBoundAction -> {
                    Log.i(tag, "GetMapBoundAction")
                    // This local value hides the presenter's inputData field, so the request uses
                    // the view's current form values rather than the values collected here. The
                    // input value argument is passed as null.
                    val inputData = view.formValues
                    sendGetRequest(action.form, id, null, inputData, action.id)
                }
                is ScanQrCodeAction -> {
                    Log.i(tag, "ScanQrCodeAction")
                    ((view as FunctionalScreenFragment).activity as FunctionalScreenActivity).setScanQrCodeAction(action)
                    // The scan action is first stored on the hosting activity, then the tabs are
                    // reset.
                    view.resetTabs()
                    openWebLink(action.id)
                }
                is ShowHeaderAction -> {
                    // Header, footer, rows, floating-button and action-bar changes all call
                    // clearScreen after the new value is set.
                    view.setHeader(action.header)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is HideHeaderAction -> {
                    view.setHeader(null)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ShowFooterAction -> {
                    // The footer's events are stored before the footer is handed to the view, and
                    // both are cleared together on HideFooterAction.
                    footerEvents = action.footer.getEvents()
                    view.setFooter(action.footer)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is HideFooterAction -> {
                    view.setFooter(null)
                    footerEvents = null
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is SubmitFileAction -> {
                    // The whole shared files map is handed over with the triggering id, and
                    // openWebLink is not called here.
                    view.submitFiles(id, files, action)
                }
                is GetCurrentLocationAction -> {
                    Log.i(tag, "GetCurrentLocationAction")
                    // Location handling is delegated, and openWebLink is not called in this
                    // branch.
                    handleLocationAction(action)
                }
                is RowsUpdateAction -> {
                    Log.i(tag, "RowsUpdateAction")
                    // The updated rows are applied before clearScreen, so the cleared screen is
                    // drawn from the new rows.
                    applyUpdatedRows(action.rows)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is CopyTextAction -> {
                    Log.i(tag, "CopyTextAction")
                    // A null text shows no snackbar, but openWebLink still runs.
                    action.text?.also {
                        view.showSnackbar(it)
                    }
                    openWebLink(action.id)
                }
                is SubmitFirebaseVerifyPhoneAction -> {
                    Log.i(tag, "SubmitFirebaseVerifyPhoneAction")
                    // The three phone-verification branches each hand the action to their own
                    // helper and then call openWebLink without waiting for a result.
                    submitPhoneVerification(action)
                    openWebLink(action.id)
                }
                is FirebaseVerifyPhoneAction -> {
                    Log.i(tag, "FirebaseVerifyPhoneAction")
                    startPhoneVerification(action)
                    openWebLink(action.id)
                }
                is SubmitFirebaseSignInAction -> {
                    Log.i(tag, "SubmitFirebaseSignInAction")
                    phoneSignIn(action)
                    openWebLink(action.id)
                }
                is UpdateFloatingButtonsAction -> {
                    Log.i(tag, "UpdateFloatingButtonsAction")
                    // A null button list becomes an empty list, so the view always receives a list
                    // together with the clear flag.
                    val floatingButtons = action.floatingButtons ?: ArrayList()
                    view.setFloatingButtons(ViewModelFloatingButtons(
                        floatingButtons, action.clearFloatingButtons))
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ModifyFloatingButtonsAction -> {
                    Log.i(tag, "ModifyFloatingButtonsAction")
                    // Edited and removed buttons are passed together in one setButtons call.
                    view.setButtons(action.buttonsToEdit, action.buttonsToRemove)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is InAppReviewsAction -> {
                    Log.i(tag, "InAppReviewsAction")
                    // For InAppReviewsAction, the view is only asked to hide loading before
                    // openWebLink.
                    view.hideLoading()
                    openWebLink(action.id)
                }
                is TiltMapAction -> {
                    Log.i(tag, "TiltMapAction")
                    view.tiltMap(action)
                    openWebLink(action.id)
                }
                is SubmitAction ->{
                    // Same shape as SubmitDataAction, sending all collected input through
                    // submitForward instead of submitRequest. openWebLink follows only when
                    // actionAsync is true.
                    submitForward(action.form, id, action.inputValue, inputData, action.params, action.actionAsync, action.id)
                    if(action.actionAsync == true)
                        openWebLink(action.id)
                }
                is ActionBarUpdateAction ->{
                    Log.i(tag, "ActionBarUpdateAction")
                    // A null title becomes an empty string and a null allowBackPressed becomes
                    // false. The other action-bar fields pass through unchanged.
                    view.setActionBar(
                        ViewModelActionBar(
                            action.actionBar.title ?: "",
                            action.actionBar.actionBarColor,
                            action.actionBar.textColor,
                            action.actionBar.allowBackPressed ?: false,
                            action.actionBar.icon,
                            action.actionBar.icons,
                            action.actionBar.logo,
                            action.actionBar.backLogo,
                            action.actionBar.badge
                        )
                    )
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is ExpandFooterAction -> {
                    Log.i(tag, "ExpandFooterAction")
                    view.refreshTabs()
                    openWebLink(action.id)
                }
                is AnchorFooterAction -> {
                    Log.i(tag, "AnchorFooterAction")
                    // The anchor and collapse footer actions pass the action's scrollToTop value
                    // on, to setButtonsEnabled and setSwipeEnabled respectively.
                    view.setButtonsEnabled(action.scrollToTop)
                    openWebLink(action.id)
                }
                is CollapseFooterAction -> {
                    Log.i(tag, "CollapseFooterAction")
                    view.setSwipeEnabled(action.scrollToTop)
                    openWebLink(action.id)
                }
                is LoadTrafficAction -> {
                    Log.i(tag, "LoadTrafficAction")
                    view.loadTraffic(action)
                    openWebLink(action.id)
                }
                is TrackAnalyticAction -> {
                    Log.i(tag, "TrackAnalyticAction")
                    // The screen, event name and params are wrapped in one Tracking value for the
                    // view.
                    view.trackEvent(
                        Tracking(
                        action.screen,
                        action.eventName,
                        action.params
                    ))
                    openWebLink(action.id)
                }
                is SwitchTabBarAction -> {
                    Log.i(tag, "SwitchTabBarAction")
                    view.switchTabBar(action)
                    openWebLink(action.id)
                }
                is AddTimerTriggerAction -> {
                    Log.i(tag, "AddTimerTriggerAction")
                    // Timers are added from the action's timer event and removed by event id. Both
                    // run locally before openWebLink.
                    handleTimerTrigger(action.timerEvent)
                    openWebLink(action.id)
                }
                is DeleteTimerTriggerAction -> {
                    Log.i(tag, "DeleteTimerTriggerAction")
                    cancelTimer(action.eventId)
                    openWebLink(action.id)
                }
                is ForegroundServiceAction -> {
                    Log.i(tag, "ForegroundServiceAction")
                    view.runForegroundService(action)
                    openWebLink(action.id)
                }
                is UpdateFloatingActionButtonAction -> {
                    Log.i(tag, "UpdateFloatingActionButtonAction")
                    // The action's button is passed to onFloatingButtonClicked, and then the
                    // screen is cleared.
                    onFloatingButtonClicked(action.floatingActionButton)
                    view.clearScreen()
                    openWebLink(action.id)
                }
                is SetTrackingDefaultParamsAction -> {
                    Log.i(tag, "SetTrackingDefaultParamsAction")
                    // Default tracking params are set from the action, while the remove action
                    // clears them without taking any input.
                    setDefaultTrackingParams2(action.params)
                    openWebLink(action.id)
                }
                is RemoveTrackingDefaultParamsAction -> {
                    Log.i(tag, "RemoveTrackingDefaultParamsAction")
                    clearTrackingParams()
                    openWebLink(action.id)
                }
                is HideKeyboardAction -> {
                    Log.i(tag, "HideKeyboardAction")
                    view.dismissDialog()
                    openWebLink(action.id)
                }
                is SelectFileAction -> {
                    Log.i(tag, "SelectFileAction")
                    Log.i("FunctionalScreenPresenter", "SelectFileAction - id: $id")
                    // The whole action goes to the view's file picker. The triggering id is only
                    // logged.
                    view.pickFile(action)
                    openWebLink(action.id)
                }
                is UpdateContentRowBackgroundColorAction ->{
                    Log.i(tag, "UpdateContentRowBackgroundColorAction")
                    // The action's background color is passed to view.setScreenTitle.
                    view.setScreenTitle(action.backgroundColor)
                    openWebLink(action.id)
                }
                is DeselectMarkersAction -> {
                    Log.i(tag, "DeselectMarkersAction")
                    view.refreshView()
                    openWebLink(action.id)
                }
                is CheckAppInstallAction ->{
                    Log.i(tag, "CheckAppInstallAction")
                    // The Android URL and form go to the view together with the action id.
                    view.showPrompt(action.id, action.androidUrl, action.form)
                    openWebLink(action.id)
                }
                is RatingFeedbackAction -> {
                    Log.i(tag, "RatingFeedbackAction")
                    // Both feedback actions pass the triggering id and the whole action to the
                    // view.
                    view.showRatingFeedback(id, action)
                    openWebLink(action.id)
                }
                is RecommendFeedbackAction -> {
                    Log.i(tag, "RecommendFeedbackAction")
                    view.showRecommendFeedback(id, action)
                    openWebLink(action.id)
                }
                is EmptyAction -> {
                    Log.i(tag, "EmptyAction")
                    // An empty action does no work of its own beyond openWebLink.
                    openWebLink(action.id)
                }
                else -> {
                    // An unlisted action type still calls openWebLink before the method reports
                    // false.
                    openWebLink(action.id)
                    return false
                }
            }
        }
        // Reached after forwarding and after every listed type, including the dialog case, whose
        // work may still be pending in its coroutine.
        return true
    }

}

/*
 * Defines the two sides of a server-driven screen's MVP pair. View lists what the presenter asks
 * the screen to render or do: rows, header and footer, dialogs, maps, navigation, files, tracking.
 * Presenter lists the screen events and requests the fragment, its rows and its host hand on.
 * showToast's duration defaults to "long" and setActionBar's force flag to false.
 */
package com.garnelor.functionalscreen

import android.app.Activity
import android.net.Uri
import com.garnelor.functionalscreen.base.mvp.BasePresenter
import com.garnelor.functionalscreen.base.mvp.BaseView
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.AnimationType
import com.garnelor.functionalscreen.model.BackgroundImage
import com.garnelor.functionalscreen.model.BaseFooter
import com.garnelor.functionalscreen.model.BaseHeader
import com.garnelor.functionalscreen.model.BoundMapAction
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.ContentType
import com.garnelor.functionalscreen.model.CrashlyticsParams
import com.garnelor.functionalscreen.model.FloatingActionButton
import com.garnelor.functionalscreen.model.ForegroundServiceAction
import com.garnelor.functionalscreen.model.GetCurrentLocationAction
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LoadMarkersAction
import com.garnelor.functionalscreen.model.LoadPolygonAction
import com.garnelor.functionalscreen.model.LoadPolylinesAction
import com.garnelor.functionalscreen.model.LoadTrafficAction
import com.garnelor.functionalscreen.model.MapContent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.RatingFeedbackAction
import com.garnelor.functionalscreen.model.RecommendFeedbackAction
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.ScanQrCodeAction
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.model.ShowDialogAction
import com.garnelor.functionalscreen.model.SubmitFileAction
import com.garnelor.functionalscreen.model.SwitchTabBarAction
import com.garnelor.functionalscreen.model.TabContent
import com.garnelor.functionalscreen.model.TiltMapAction
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink
import java.io.File

interface FunctionalScreenContract {

    interface View : BaseView<Presenter> {
        val formValues: HashMap<String, Any>
        val hostActivity: Activity

        fun getFragmentType(): FunctionalScreenFragment.FragmentType
        fun getRows(): List<Row>
        fun getInputRows(): List<Row>
        fun isBackEnabled(): Boolean
        fun isKeyboardVisible(): Boolean
        fun isResumed(): Boolean
        fun isVisible(): Boolean

        fun appendRows(rows: List<Row>)
        fun updateRows(rows: List<Row>)
        fun setBottomRows(rows: List<Row>)
        fun setHeader(header: BaseHeader?)
        fun setFooter(footer: BaseFooter?)
        fun setBackgroundImage(backgroundImage: BackgroundImage?)
        fun setContentType(contentType: ContentType)
        fun setScreenTitle(title: String?)
        fun setSubtitle(subtitle: String)
        fun setSoftInputMode(softInputMode: String)
        fun setLinearLayout(linearLayoutField: LinearLayoutField, actionBar: ActionBar?)
        fun setActionBar(viewModelActionBar: ViewModelActionBar, force: Boolean = false)
        fun setFloatingButtons(viewModelFloatingButtons: ViewModelFloatingButtons)
        fun setButtons(buttonsToEdit: List<ButtonField>?, buttonsToRemove: List<String>?)
        fun setButtonsEnabled(enabled: Boolean)
        fun setSwipeEnabled(enabled: Boolean)
        fun setProgressVisible(visible: Boolean)
        fun setProgress(progress: Int)
        fun setCurrentTab(index: Int)
        fun showTab(tabContent: TabContent, params: HashMap<String, Any>?)
        fun showMap(mapContent: MapContent)
        fun showEmptyState()
        fun showFloatingButton(floatingActionButton: FloatingActionButton)
        fun clearScreen()
        fun clearFocus()
        fun resetScreen()
        fun resetTabs()
        fun refreshTabs()
        fun refreshView()
        fun hideKeyboard()
        fun hideLoading()
        fun showProgress()

        fun showToast(message: String, duration: String = "long")
        fun showSnackbar(message: String)
        fun showDialogMessage(loadingType: String?, id: String, text: String?)
        fun showDialogView(viewModelDialog: ViewModelDialog, async: Boolean?)
        fun handleDialogAction(showDialogAction: ShowDialogAction): Boolean
        fun dismissDialog()
        fun showButtons(id: String, title: String?, description: String?, buttons: List<ButtonField>)
        fun showInfoDialog(id: String?, actionId: String, permissionType: String, form: String)
        fun showAlert(id: String?, actionId: String, permissionType: String, form: String)
        fun showPrompt(id: String, androidUrl: String, form: String)
        fun showRatingFeedback(id: String?, ratingFeedbackAction: RatingFeedbackAction)
        fun showRecommendFeedback(id: String?, recommendFeedbackAction: RecommendFeedbackAction)

        fun navigateTo(url: String, animationType: AnimationType, putOnBackStack: Boolean, clearBackStack: Boolean, params: HashMap<String, Any?>?)
        fun openScreenWithAnimation(url: String, animationType: AnimationType, putOnBackStack: Boolean, clearBackStack: Boolean, params: HashMap<String, Any?>?)
        fun openDeeplink(viewModelWebDeeplink: ViewModelWebDeeplink)
        fun executeAction(action: Action, executionPlace: Action.ExecutionPlace, id: String)
        fun switchTabBar(switchTabBarAction: SwitchTabBarAction)

        fun loadMarkers(loadMarkersAction: LoadMarkersAction)
        fun loadPolylines(loadPolylinesAction: LoadPolylinesAction)
        fun loadPolygon(loadPolygonAction: LoadPolygonAction)
        fun loadTraffic(loadTrafficAction: LoadTrafficAction)
        fun boundMapToView(boundMapAction: BoundMapAction)
        fun tiltMap(tiltMapAction: TiltMapAction)
        fun showCurrentLocation(getCurrentLocationAction: GetCurrentLocationAction)

        fun pickFile(selectFileAction: SelectFileAction)
        fun submitFiles(id: String?, files: HashMap<String, HashMap<String, File>>, action: SubmitFileAction)
        fun share(shareAction: ShareAction)
        fun runForegroundService(foregroundServiceAction: ForegroundServiceAction)
        fun trackEvent(tracking: Tracking)
        fun logCrashParams(params: CrashlyticsParams)
    }

    interface Presenter : BasePresenter {
        fun onCreate()
        fun loadRows(pageNum: Int?, pageSize: Int?, isReloadAll: Boolean, actionId: String? = null)
        fun loadContent()
        fun refresh()
        fun onRetry()
        fun hasMore(): Boolean
        fun isLoading(): Boolean
        fun onPageChanged(pageNum: Int?)
        fun onScreenShown()
        fun onScreenReload()
        fun onActionClicked(action: Action, contextId: String?)
        fun onActionResult(result: HashMap<String, Any>?)
        fun onFloatingButtonClicked(floatingActionButton: FloatingActionButton)
        fun getToolbarActions(): List<Action>
        fun setToolbarActions(onFloatingActionButtonActions: List<Action>)
        fun getSelectedIndex(): Int?
        fun saveInputValue(id: String, value: Any, rowId: String)
        fun getFormInputs(): HashMap<String, Any>?
        fun openWebLink(actionId: String)

        fun submitData(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, map: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String)
        fun submitRequest(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, customInputData: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String)
        fun submitForward(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, params: HashMap<String, Any>?, actionAsync: Boolean?, actionId: String)
        fun sendGetRequest(form: String, formId: String?, formKey: String?, inputData: HashMap<String, Any>, actionId: String)
        fun sendPostRequest(form: String, id: String?, inputValue: String?, inputData: HashMap<String, Any>, actionId: String)
        fun submitFile(formType: String?, formId: String?, formKey: String?, files: HashMap<String, HashMap<String, File>>, map: HashMap<String, Any>?, actionId: String)
        fun uploadFormFiles(form: String?, id: String?, inputValue: String?, files: HashMap<String, HashMap<String, File>>, customInputData: HashMap<String, Any>?, actionId: String)
        fun uploadFiles(rowId: String, uris: HashMap<String, Uri>)
        fun onFormResult(params: HashMap<String, Any>?)
        fun loadFooter(params: HashMap<String, Any>?)
        fun validateInput(callback: ValidationCallback?, inputRowId: String, inputId: String, inputValue: String)

        fun onImageSelected(uri: Uri?, rowId: String)
        fun onImageInputRequested(source: ImageSource, row: Row)
        fun onFileSelected(action: SelectFileAction, uri: Uri)
        fun onFileDeleted(filePath: String, rowId: String)
        fun onDeepLinkOpened(rowId: String, imageFieldId: String)
        fun onUrlChanged(otp: String)
        fun onSwitchToggled(id: String, value: Boolean, inputRowId: String)
        fun onSelectionChanged(movingRowId: String, shiftingRowId: String)
        fun setInitialOrders(rowId: String, orders: List<String>)
        fun onItemMoved(rowId: String, from: Int, to: Int, events: List<OnGridItemOrderChangedEvent>?)
        fun onActivityResult(fromIndex: Int, toIndex: Int)
        fun scanQrCode()
        fun onQrCodeScanned(qrCode: String, action: ScanQrCodeAction?)
        fun requestCurrentLocation(action: GetCurrentLocationAction)
        fun onProgressChanged(progress: Int)
        fun onError(error: Throwable)
    }
}

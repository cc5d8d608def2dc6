/*
 * Defines the two sides of an MVP pair. View lists what the presenter can ask the screen to render
 * or do: rows, dialogs, maps, navigation, files and request responses. Presenter lists the screen
 * events and requests it answers. Several calls come in pairs whose parameters line up, such as
 * pickFile with onFileSelected, startQrScan with onQrCodeScanned, and sendGetRequest with
 * displayGetResponse, which share url, method, tag and placeholder. View.DefaultImpls fills in one
 * argument for two View methods when a flag bit asks for it.
 */
package com.garnelor.functionalscreen;

import android.app.Activity;
import android.net.Uri;

import com.garnelor.functionalscreen.base.mvp.BasePresenter;
import com.garnelor.functionalscreen.base.mvp.BaseView;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.ActionBar;
import com.garnelor.functionalscreen.model.AnimationType;
import com.garnelor.functionalscreen.model.BackgroundImage;
import com.garnelor.functionalscreen.model.BaseFooter;
import com.garnelor.functionalscreen.model.BaseHeader;
import com.garnelor.functionalscreen.model.BoundMapAction;
import com.garnelor.functionalscreen.model.ButtonField;
import com.garnelor.functionalscreen.model.ContentType;
import com.garnelor.functionalscreen.model.CrashlyticsParams;
import com.garnelor.functionalscreen.model.FloatingActionButton;
import com.garnelor.functionalscreen.model.ForegroundServiceAction;
import com.garnelor.functionalscreen.model.GetCurrentLocationAction;
import com.garnelor.functionalscreen.model.LinearLayoutField;
import com.garnelor.functionalscreen.model.LoadMarkersAction;
import com.garnelor.functionalscreen.model.LoadPolygonAction;
import com.garnelor.functionalscreen.model.LoadPolylinesAction;
import com.garnelor.functionalscreen.model.LoadTrafficAction;
import com.garnelor.functionalscreen.model.MapContent;
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent;
import com.garnelor.functionalscreen.model.RatingFeedbackAction;
import com.garnelor.functionalscreen.model.RecommendFeedbackAction;
import com.garnelor.functionalscreen.model.Row;
import com.garnelor.functionalscreen.model.ScanQrCodeAction;
import com.garnelor.functionalscreen.model.SelectFileAction;
import com.garnelor.functionalscreen.model.ShareAction;
import com.garnelor.functionalscreen.model.ShowDialogAction;
import com.garnelor.functionalscreen.model.SubmitFileAction;
import com.garnelor.functionalscreen.model.SwitchTabBarAction;
import com.garnelor.functionalscreen.model.TabContent;
import com.garnelor.functionalscreen.model.TiltMapAction;
import com.garnelor.functionalscreen.model.Tracking;
import com.garnelor.functionalscreen.modelview.input.ValidationCallback;
import com.garnelor.functionalscreen.modelview.listener.ImageSource;
import com.garnelor.functionalscreen.view.map.model.LatLng;
import com.garnelor.functionalscreen.viewmodel.ActionBarChildType;
import com.garnelor.functionalscreen.viewmodel.ImageInputRowViewModel;
import com.garnelor.functionalscreen.viewmodel.ViewModelActionBar;
import com.garnelor.functionalscreen.viewmodel.ViewModelDialog;
import com.garnelor.functionalscreen.viewmodel.ViewModelFloatingButtons;
import com.garnelor.functionalscreen.viewmodel.ViewModelWebDeeplink;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FunctionalScreenContract {

	interface View extends BaseView<Presenter> {

		/**
		 * Static helpers that fill in an argument and then forward to the View. Callers pass a
		 * non-null View and a null marker.
		 */
		public static final class DefaultImpls {
			/**
			 * Bit value 2 in flags replaces duration with "long" whatever was passed; for example,
			 * flags 2 with "short" still forwards "long". A non-null marker always throws
			 * UnsupportedOperationException before the View is touched.
			 */
			public static void showToast(View view, String message, String duration, int flags, Object marker) {
				if (marker != null) {
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showToast");
				} else if ((flags & 2) != 0) {
					duration = "long";
				}
				view.showToast(message, duration);
			}

			/**
			 * Same pattern as showToast: bit value 2 in flags sets force to false, so flags 2 with
			 * force true forwards false. Other bits are ignored.
			 */
			public static void setActionBar(View view, ViewModelActionBar viewModelActionBar, boolean force, int flags, Object marker) {
				if (marker != null) {
					throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setActionBar");
				} else if ((flags & 2) != 0) {
					force = false;
				}
				view.setActionBar(viewModelActionBar, force);
			}
		}

		void switchTabBar(@NotNull SwitchTabBarAction switchTabBarAction);

		void appendRows(@NotNull List<? extends Row> rows);

		void boundMapToView(@NotNull BoundMapAction boundMapAction);

		void clearFocus();

		void clearScreen();

		boolean handleDialogAction(@NotNull ShowDialogAction showDialogAction);

		void hideKeyboard();

		void hideLoading();

		boolean isBackEnabled();

		boolean isKeyboardVisible();

		boolean isResumed();

		boolean isVisible();

		void loadMarkers(@NotNull LoadMarkersAction loadMarkersAction);

		void loadPolygon(@NotNull LoadPolygonAction loadPolygonAction);

		void loadPolylines(@NotNull LoadPolylinesAction loadPolylinesAction);

		void loadTraffic(@NotNull LoadTrafficAction loadTrafficAction);

		void logCrashParams(@NotNull CrashlyticsParams crashlyticsParams);

		void moveMapTo(@NotNull LatLng latLng);

		/**
		 * navigateTo and openScreenWithAnimation take the same five parameters. params may be
		 * null, and closeCurrent and clearStack are independent flags.
		 */
		void navigateTo(@NotNull String screen, @NotNull AnimationType animationType, boolean closeCurrent, boolean clearStack, @Nullable HashMap<String, Object> params);

		void openScreenWithAnimation(@NotNull String screen, @NotNull AnimationType animationType, boolean closeCurrent, boolean clearStack, @Nullable HashMap<String, Object> params);

		void openUrl(@NotNull String url);

		void openDeeplink(@NotNull ViewModelWebDeeplink viewModelWebDeeplink);

		/**
		 * headers is required but params may be null. The boolean zoom sits between the string and
		 * map parameters, so positional callers must keep this order.
		 */
		void openWebView(@NotNull String url, @Nullable String title, @Nullable String actionBar, boolean zoom, @NotNull HashMap<String, Object> headers, @Nullable HashMap<String, Object> params);

		void pickFile(@NotNull SelectFileAction selectFileAction);

		/**
		 * Pairs with Presenter.onImageInputRequested, which takes the same ImageSource but a Row
		 * rather than an ImageInputRowViewModel.
		 */
		void pickImage(@NotNull ImageSource imageSource, @NotNull ImageInputRowViewModel imageInputRowViewModel);

		void refreshTabs();

		void refreshView();

		void resetScreen();

		void resetTabs();

		void runForegroundService(@NotNull ForegroundServiceAction foregroundServiceAction);

		void scrollToTop();

		void setActionBarChild(@NotNull ActionBarChildType actionBarChildType);

		void setContentType(@NotNull ContentType contentType);

		void setCurrentTab(int index);

		void setRefreshing(boolean refreshing);

		void setSubtitle(@NotNull String subtitle);

		void setSwipeEnabled(boolean enabled);

		void setVisibilityMode(int mode);

		void share(@NotNull ShareAction shareAction);

		void showButtons(@NotNull String title, @Nullable String subtitle, @Nullable String message, @NotNull List<ButtonField> buttons);

		void showCurrentLocation(@NotNull GetCurrentLocationAction getCurrentLocationAction);

		void showEmptyState();

		void showFloatingButton(@NotNull FloatingActionButton floatingActionButton);

		void showProgress();

		void showProgress(int progress);

		void showTab(@NotNull TabContent tabContent, @Nullable HashMap<String, Object> params);

		/**
		 * Both arguments are required here; callers that want duration filled in as "long" go
		 * through the DefaultImpls helper.
		 */
		void showToast(@NotNull String message, @NotNull String duration);

		void tiltMap(@NotNull TiltMapAction tiltMapAction);

		void trackEvent(@NotNull Tracking tracking);

		@NotNull
		FunctionalScreenFragment.FragmentType getFragmentType();

		@NotNull
		List<Row> getInputRows();

		@NotNull
		List<Row> getRows();

		/**
		 * force is required here; DefaultImpls.setActionBar supplies false when its flag bit is
		 * set.
		 */
		void setActionBar(@NotNull ViewModelActionBar viewModelActionBar, boolean force);

		void setBackgroundImage(@Nullable BackgroundImage backgroundImage);

		/**
		 * Both lists are nullable and passed separately, so nothing in the types ties buttons to
		 * ids.
		 */
		void setButtons(@Nullable List<ButtonField> buttons, @Nullable List<String> ids);

		void setButtonsEnabled(boolean enabled);

		void setFloatingButtons(@NotNull ViewModelFloatingButtons viewModelFloatingButtons);

		void setFooter(@Nullable BaseFooter baseFooter);

		void setHeader(@Nullable BaseHeader baseHeader);

		void setLinearLayout(@NotNull LinearLayoutField linearLayoutField, @Nullable ActionBar actionBar);

		void setProgressVisible(boolean visible);

		void setScreenTitle(@Nullable String title);

		void showAlert(@Nullable String title, @NotNull String message, @NotNull String positiveText, @NotNull String negativeText);

		void showDialogMessage(@Nullable String title, @NotNull String message, @Nullable String buttonText);

		void showDialogView(@NotNull ViewModelDialog viewModelDialog, boolean cancelable);

		void showInfoDialog(@Nullable String title, @NotNull String message, @NotNull String positiveText, @NotNull String negativeText);

		void showMap(@NotNull MapContent mapContent);

		void showPrompt(@NotNull String title, @NotNull String message, @NotNull String buttonText);

		void showRatingFeedback(@Nullable String url, @NotNull RatingFeedbackAction ratingFeedbackAction);

		void showRecommendFeedback(@Nullable String url, @NotNull RecommendFeedbackAction recommendFeedbackAction);

		void showSnackbar(@NotNull String message);

		void startQrScan(@NotNull String url, @Nullable ScanQrCodeAction scanQrCodeAction);

		/**
		 * files maps String keys to inner maps of String to File, the same nested shape that
		 * Presenter.uploadFormFiles accepts.
		 */
		void submitFiles(@Nullable String url, @NotNull HashMap<String, HashMap<String, File>> files, @NotNull SubmitFileAction submitFileAction);

		void updateRows(@NotNull List<? extends Row> rows);

		void dismissDialog();

		/**
		 * displayGetResponse and displayPostResponse share a signature: url, method and tag may be
		 * null, while response and placeholder are required.
		 */
		void displayGetResponse(@Nullable String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> response, @NotNull String placeholder);

		void displayImage(@Nullable Uri uri, @NotNull String key);

		void displayPostResponse(@Nullable String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> response, @NotNull String placeholder);

		/**
		 * Returns a non-null map, unlike Presenter.getFormInputs, which may return null.
		 */
		@NotNull
		HashMap<String, Object> getFormValues();

		@NotNull
		Activity getHostActivity();

		void setRows(@NotNull List<? extends Row> rows);

		void showRows(@NotNull List<? extends Row> rows);

		/**
		 * Takes the typed Action.ExecutionPlace and a required tag, whereas
		 * Presenter.onActionClicked receives the place as a nullable String.
		 */
		void executeAction(@NotNull Action action, @NotNull Action.ExecutionPlace executionPlace, @NotNull String tag);
	}

	/**
	 * Apart from getToolbarActions, getActions, getFormInputs, getSelectedIndex and isLoading,
	 * every method here returns void.
	 */
	public interface Presenter extends BasePresenter {
		void onScreenReload();
		void onCreate();
		void loadContent();
		void onRetry();
		void onActionResult(@Nullable HashMap<String, Object> result);
		void onMapLocationSelected(@NotNull LatLng latLng);
		/**
		 * Takes the same nullable Uri and key that View.displayImage receives.
		 */
		void onImageSelected(@Nullable Uri uri, @NotNull String key);
		void onFileSelected(@NotNull SelectFileAction action, @NotNull Uri uri);
		void onUrlChanged(@NotNull String url);

		void onActionClicked(@NotNull Action action, @Nullable String executionPlace);
		void onFloatingButtonClicked(@NotNull FloatingActionButton button);
		void onFileDeleted(@NotNull String url, @NotNull String placeholder);
		/**
		 * fromPosition and toPosition are plain ints with no range stated here, and
		 * orderChangedEvents may be null.
		 */
		void onItemMoved(@NotNull String url, int fromPosition, int toPosition, @Nullable List<OnGridItemOrderChangedEvent> orderChangedEvents);
		void onTextEntered(@NotNull String text);
		void updateTitle(@NotNull String title, @NotNull String subtitle);
		void setInitialOrders(@NotNull String method, @NotNull List<String> initialIds);
		void onSelectionChanged(@NotNull String tag, @NotNull String placeholder);
		void onSwitchToggled(@NotNull String key, boolean checked, @NotNull String placeholder);

		@NotNull
		List<Action> getToolbarActions();
		/**
		 * Accepts a list of any Action subtype, while getToolbarActions hands back List<Action>.
		 */
		void setToolbarActions(@NotNull List<? extends Action> actions);
		@NotNull
		List<Action> getActions();
		@Nullable
		HashMap<String, Object> getFormInputs();
		@Nullable
		Integer getSelectedIndex();
		/**
		 * value is typed Object, so type is the only declared description of what it holds.
		 */
		void saveInputValue(@NotNull String tag, @NotNull Object value, @NotNull String type);

		/**
		 * sendGetRequest and sendPostRequest share a signature: url and headers are required,
		 * while method and tag may be null.
		 */
		void sendGetRequest(@NotNull String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> headers, @NotNull String placeholder);
		void sendPostRequest(@NotNull String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> headers, @NotNull String placeholder);
		void uploadFiles(@NotNull String url, @NotNull HashMap<String, Uri> files);
		/**
		 * submitRequest and submitForward share a signature. stringBody is a nullable Boolean, so
		 * it has three states (true, false and null), while stringValue is always required.
		 */
		void submitRequest(@NotNull String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> headers, @Nullable HashMap<String, Object> params, @Nullable Boolean stringBody, @NotNull String stringValue);
		void submitForward(@NotNull String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, Object> headers, @Nullable HashMap<String, Object> params, @Nullable Boolean stringBody, @NotNull String stringValue);
		/**
		 * Unlike sendGetRequest, url, method and headers may be null here. files uses the same
		 * nested String-to-File map shape as View.submitFiles.
		 */
		void uploadFormFiles(@Nullable String url, @Nullable String method, @Nullable String tag, @NotNull HashMap<String, HashMap<String, File>> files, @Nullable HashMap<String, Object> headers, @NotNull String placeholder);
		/**
		 * Every argument is nullable, including isMultipart, which therefore has a null state
		 * besides true and false.
		 */
		void submitForm(@Nullable String url, @Nullable HashMap<String, Object> formValues, @Nullable Boolean isMultipart);
		void onFormResult(@Nullable HashMap<String, Object> result);

		/**
		 * page is a nullable Integer, so null is a value distinct from any page number.
		 */
		void onPageChanged(@Nullable Integer page);
		void onRefresh();

		void onProgressChanged(int progress);
		void onScreenShown();

		void scanQrCode();
		/**
		 * Takes the same nullable ScanQrCodeAction that View.startQrScan receives.
		 */
		void onQrCodeScanned(@NotNull String result, @Nullable ScanQrCodeAction codeAction);
		void requestCurrentLocation(@NotNull GetCurrentLocationAction action);
		boolean isLoading();

		/**
		 * Receives only the request code and result code, with no returned data.
		 */
		void onActivityResult(int requestCode, int resultCode);
		/**
		 * callback may be null, while tag, placeholder and defaultValue are required.
		 */
		void validateInput(@Nullable ValidationCallback callback, @NotNull String tag, @NotNull String placeholder, @NotNull String defaultValue);

		void onDeepLinkOpened(@NotNull String url, @NotNull String defaultValue);
		void onError(@NotNull Throwable throwable);

		void onImageInputRequested(@NotNull ImageSource source, @NotNull Row row);

	}
}

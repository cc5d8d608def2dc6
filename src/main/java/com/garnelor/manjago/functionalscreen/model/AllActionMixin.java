/*
 * Tells Jackson how to turn a JSON action object into the right concrete action class by reading
 * its "type" string. The abstract class has no members and can never be instantiated. Its
 * annotations only take effect when it is registered as a mix-in on the action base type, and then
 * they act as if written on that type. Deserialization reads "type", looks it up in the name table
 * below and builds the matched class. Adding an action means adding one entry to that table,
 * naming a class assignable to the base type.
 */
package com.garnelor.manjago.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.garnelor.functionalscreen.model.Action;
import com.garnelor.functionalscreen.model.ActionBarUpdateAction;
import com.garnelor.functionalscreen.model.AddTimerTriggerAction;
import com.garnelor.functionalscreen.model.AnchorFooterAction;
import com.garnelor.functionalscreen.model.BoundMapAction;
import com.garnelor.functionalscreen.model.CheckAppInstallAction;
import com.garnelor.functionalscreen.model.CollapseFooterAction;
import com.garnelor.functionalscreen.model.CopyTextAction;
import com.garnelor.functionalscreen.model.DeeplinkAction;
import com.garnelor.functionalscreen.model.DeleteTimerTriggerAction;
import com.garnelor.functionalscreen.model.DeselectMarkersAction;
import com.garnelor.functionalscreen.model.EmptyAction;
import com.garnelor.functionalscreen.model.ExpandFooterAction;
import com.garnelor.functionalscreen.model.FindPermissionAction;
import com.garnelor.functionalscreen.model.FirebaseVerifyPhoneAction;
import com.garnelor.functionalscreen.model.ForegroundServiceAction;
import com.garnelor.functionalscreen.model.GetCurrentLocationAction;
import com.garnelor.functionalscreen.model.GetMapBoundAction;
import com.garnelor.functionalscreen.model.HideDialogAction;
import com.garnelor.functionalscreen.model.HideFooterAction;
import com.garnelor.functionalscreen.model.HideHeaderAction;
import com.garnelor.functionalscreen.model.HideKeyboardAction;
import com.garnelor.functionalscreen.model.HideLoadingAction;
import com.garnelor.functionalscreen.model.InAppReviewsAction;
import com.garnelor.functionalscreen.model.LoadMarkersAction;
import com.garnelor.functionalscreen.model.LoadPolygonAction;
import com.garnelor.functionalscreen.model.LoadPolylinesAction;
import com.garnelor.functionalscreen.model.LoadTrafficAction;
import com.garnelor.functionalscreen.model.ModifyFloatingButtonsAction;
import com.garnelor.functionalscreen.model.NavigateBackAction;
import com.garnelor.functionalscreen.model.RatingFeedbackAction;
import com.garnelor.functionalscreen.model.RecommendFeedbackAction;
import com.garnelor.functionalscreen.model.ReloadAction;
import com.garnelor.functionalscreen.model.RemoveTrackingDefaultParamsAction;
import com.garnelor.functionalscreen.model.RequestPermissionAction;
import com.garnelor.functionalscreen.model.RowsUpdateAction;
import com.garnelor.functionalscreen.model.ScanQrCodeAction;
import com.garnelor.functionalscreen.model.SelectFileAction;
import com.garnelor.functionalscreen.model.SetTrackingDefaultParamsAction;
import com.garnelor.functionalscreen.model.ShareAction;
import com.garnelor.functionalscreen.model.ShowDialogAction;
import com.garnelor.functionalscreen.model.ShowFooterAction;
import com.garnelor.functionalscreen.model.ShowHeaderAction;
import com.garnelor.functionalscreen.model.ShowLoadingAction;
import com.garnelor.functionalscreen.model.ShowMenuAction;
import com.garnelor.functionalscreen.model.SubmitAction;
import com.garnelor.functionalscreen.model.SubmitDataAction;
import com.garnelor.functionalscreen.model.SubmitFileAction;
import com.garnelor.functionalscreen.model.SubmitFirebaseSignInAction;
import com.garnelor.functionalscreen.model.SubmitFirebaseVerifyPhoneAction;
import com.garnelor.functionalscreen.model.SubmitInputAction;
import com.garnelor.functionalscreen.model.SwitchTabBarAction;
import com.garnelor.functionalscreen.model.TiltMapAction;
import com.garnelor.functionalscreen.model.ToastAction;
import com.garnelor.functionalscreen.model.TrackAnalyticAction;
import com.garnelor.functionalscreen.model.UpdateContentRowBackgroundColorAction;
import com.garnelor.functionalscreen.model.UpdateFloatingButtonsAction;

/**
 * Id.NAME with As.PROPERTY means the discriminator is a sibling field called "type" inside the
 * action object itself, not a wrapper around it. visible = true keeps that field in the stream
 * after dispatch, so the chosen class can still bind "type" as an ordinary property; without it
 * Jackson would consume the value. defaultImpl makes an unknown or absent type name fall back to a
 * plain Action instead of failing. For example, "type": "action:something-new" still parses, as an
 * Action.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        defaultImpl = Action.class,
        visible = true
)
@JsonSubTypes({
        // Each name is compared against the incoming "type" string, so these literals are the wire
        // contract and must stay exactly as written, even where they differ from the class name.
        // For example, "action:load-polygons" yields LoadPolygonAction, "action:return-clicked"
        // yields ReturnItemAction and "action:file-open" yields SelectFileAction. Some classes
        // have no import: PlacePickerAction, ReturnInputsAction, ReturnItemAction, the Bluetooth
        // actions, FacebookShareAction and UpdateFloatingActionButtonAction. These resolve from
        // this mix-in's own package, while the rest come from the imported model package.
        @JsonSubTypes.Type(value = ToastAction.class, name = "action:toast"),
        @JsonSubTypes.Type(value = ShowDialogAction.class, name = "action:show-dialog"),
        @JsonSubTypes.Type(value = HideDialogAction.class, name = "action:hide-dialog"),
        @JsonSubTypes.Type(value = DeeplinkAction.class, name = "action:deeplink"),
        @JsonSubTypes.Type(value = SubmitDataAction.class, name = "action:submit-data"),
        @JsonSubTypes.Type(value = SubmitInputAction.class, name = "action:submit-input"),
        @JsonSubTypes.Type(value = ShowMenuAction.class, name = "action:show-menu"),
        @JsonSubTypes.Type(value = FindPermissionAction.class, name = "action:find-permission"),
        @JsonSubTypes.Type(value = RequestPermissionAction.class, name = "action:request-permission"),
        @JsonSubTypes.Type(value = NavigateBackAction.class, name = "action:navigate-back"),
        @JsonSubTypes.Type(value = ReloadAction.class, name = "action:reload"),
        @JsonSubTypes.Type(value = ShowLoadingAction.class, name = "action:show-loading"),
        @JsonSubTypes.Type(value = HideLoadingAction.class, name = "action:hide-loading"),
        @JsonSubTypes.Type(value = ShareAction.class, name = "action:share"),
        @JsonSubTypes.Type(value = LoadMarkersAction.class, name = "action:load-markers"),
        @JsonSubTypes.Type(value = LoadPolylinesAction.class, name = "action:load-polylines"),
        @JsonSubTypes.Type(value = BoundMapAction.class, name = "action:bound-map"),
        @JsonSubTypes.Type(value = GetMapBoundAction.class, name = "action:get-map-bound"),
        @JsonSubTypes.Type(value = EmptyAction.class, name = "action:empty"),
        @JsonSubTypes.Type(value = ScanQrCodeAction.class, name = "action:scan-qrcode"),
        @JsonSubTypes.Type(value = ShowHeaderAction.class, name = "action:show-header"),
        @JsonSubTypes.Type(value = HideHeaderAction.class, name = "action:hide-header"),
        @JsonSubTypes.Type(value = ShowFooterAction.class, name = "action:show-footer"),
        @JsonSubTypes.Type(value = HideFooterAction.class, name = "action:hide-footer"),
        @JsonSubTypes.Type(value = SubmitFileAction.class, name = "action:submit-file"),
        @JsonSubTypes.Type(value = GetCurrentLocationAction.class, name = "action:get-current-location"),
        @JsonSubTypes.Type(value = RowsUpdateAction.class, name = "action:rows-update"),
        @JsonSubTypes.Type(value = CopyTextAction.class, name = "action:copy-text"),
        @JsonSubTypes.Type(value = SubmitFirebaseVerifyPhoneAction.class, name = "action:submit-firebase-verify-phone"),
        @JsonSubTypes.Type(value = FirebaseVerifyPhoneAction.class, name = "action:firebase-verify-phone"),
        @JsonSubTypes.Type(value = SubmitFirebaseSignInAction.class, name = "action:submit-firebase-sign-in"),
        @JsonSubTypes.Type(value = LoadPolygonAction.class, name = "action:load-polygons"),
        @JsonSubTypes.Type(value = UpdateFloatingButtonsAction.class, name = "action:update-floating-buttons"),
        @JsonSubTypes.Type(value = InAppReviewsAction.class, name = "action:in-app-reviews"),
        @JsonSubTypes.Type(value = SubmitAction.class, name = "action:submit"),
        @JsonSubTypes.Type(value = ActionBarUpdateAction.class, name = "action:actionbar-update"),
        @JsonSubTypes.Type(value = ExpandFooterAction.class, name = "action:expand-footer"),
        @JsonSubTypes.Type(value = AnchorFooterAction.class, name = "action:anchor-footer"),
        @JsonSubTypes.Type(value = CollapseFooterAction.class, name = "action:collapse-footer"),
        @JsonSubTypes.Type(value = TiltMapAction.class, name = "action:tilt-map"),
        @JsonSubTypes.Type(value = LoadTrafficAction.class, name = "action:load-traffic"),
        @JsonSubTypes.Type(value = SwitchTabBarAction.class, name = "action:switch-tabbar"),
        @JsonSubTypes.Type(value = TrackAnalyticAction.class, name = "action:track-analytic-action"),
        @JsonSubTypes.Type(value = ModifyFloatingButtonsAction.class, name = "action:modify-floating-buttons"),
        @JsonSubTypes.Type(value = AddTimerTriggerAction.class, name = "action:add-timer-trigger-event"),
        @JsonSubTypes.Type(value = DeleteTimerTriggerAction.class, name = "action:delete-timer-trigger-event"),
        @JsonSubTypes.Type(value = ForegroundServiceAction.class, name = "action:foreground-service"),
        @JsonSubTypes.Type(value = UpdateFloatingActionButtonAction.class, name = "action:update-floating-action-button"),
        @JsonSubTypes.Type(value = SetTrackingDefaultParamsAction.class, name = "action:set-tracking-parameters"),
        @JsonSubTypes.Type(value = RemoveTrackingDefaultParamsAction.class, name = "action:remove-tracking-paramters"),
        @JsonSubTypes.Type(value = HideKeyboardAction.class, name = "action:hide-keyboard"),
        @JsonSubTypes.Type(value = SelectFileAction.class, name = "action:file-open"),
        @JsonSubTypes.Type(value = UpdateContentRowBackgroundColorAction.class, name = "action:content-row-backgroundcolor"),
        @JsonSubTypes.Type(value = DeselectMarkersAction.class, name = "action:deselect-markers"),
        @JsonSubTypes.Type(value = CheckAppInstallAction.class, name = "action:check-app-install"),
        @JsonSubTypes.Type(value = RatingFeedbackAction.class, name = "action:rating-feedback"),
        @JsonSubTypes.Type(value = RecommendFeedbackAction.class, name = "action:recommend-feedback"),
        @JsonSubTypes.Type(value = PlacePickerAction.class, name = "action:place-picker"),
        @JsonSubTypes.Type(value = ReturnInputsAction.class, name = "action:return-inputs"),
        @JsonSubTypes.Type(value = ReturnItemAction.class, name = "action:return-clicked"),
        @JsonSubTypes.Type(value = BluetoothStartScanAction.class, name = "action:bluetooth-scan-start"),
        @JsonSubTypes.Type(value = BluetoothStopScanAction.class, name = "action:bluetooth-scan-stop"),
        @JsonSubTypes.Type(value = BluetoothFunctionAction.class, name = "action:bluetooth-function"),
        @JsonSubTypes.Type(value = FacebookShareAction.class, name = "action:facebook-share")
})
public abstract class AllActionMixin {
}

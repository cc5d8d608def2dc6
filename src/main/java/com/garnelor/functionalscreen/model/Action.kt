/*
 * Models a screen action read from JSON by Jackson. The "type" property selects one of the
 * registered subclasses, and any unregistered type name falls back to a plain Action. Each action
 * may point to a nextAction, which forms a chain that clone copies deeply and that equals and
 * hashCode walk recursively. Two layers of flags mark whether an action targets a parent or a
 * child. The JSON isParentAction and isChildAction values seed mutable fields once, at
 * construction, while actionForParent and actionForChild, when non-null, take precedence in the
 * check methods. clearActionFlags resets both layers.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Unknown JSON fields are ignored. visible = true keeps the type id in the input so it also fills
 * the type constructor parameter. A type string must match a name below exactly as written to
 * select that subclass; otherwise defaultImpl yields a base Action.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = Action::class, visible = true)
@JsonSubTypes( value =
[
    JsonSubTypes.Type(value = ToastAction::class, name = "action:toast"),
    JsonSubTypes.Type(value = ShowDialogAction::class, name = "action:show-dialog"),
    JsonSubTypes.Type(value = HideDialogAction::class, name = "action:hide-dialog"),
    JsonSubTypes.Type(value = DeeplinkAction::class, name = "action:deeplink"),
    JsonSubTypes.Type(value = SubmitDataAction::class, name = "action:submit-data"),
    JsonSubTypes.Type(value = SubmitInputAction::class, name = "action:submit-input"),
    JsonSubTypes.Type(value = ShowMenuAction::class, name = "action:show-menu"),
    JsonSubTypes.Type(value = FindPermissionAction::class, name = "action:find-permission"),
    JsonSubTypes.Type(value = RequestPermissionAction::class, name = "action:request-permission"),
    JsonSubTypes.Type(value = NavigateBackAction::class, name = "action:navigate-back"),
    JsonSubTypes.Type(value = ReloadAction::class, name = "action:reload"),
    JsonSubTypes.Type(value = ShowLoadingAction::class, name = "action:show-loading"),
    JsonSubTypes.Type(value = HideLoadingAction::class, name = "action:hide-loading"),
    JsonSubTypes.Type(value = ShareAction::class, name = "action:share"),
    JsonSubTypes.Type(value = LoadMarkersAction::class, name = "action:load-markers"),
    JsonSubTypes.Type(value = LoadPolylinesAction::class, name = "action:load-polylines"),
    JsonSubTypes.Type(value = BoundMapAction::class, name = "action:bound-map"),
    JsonSubTypes.Type(value = GetMapBoundAction::class, name = "action:get-map-bound"),
    JsonSubTypes.Type(value = EmptyAction::class, name = "action:empty"),
    JsonSubTypes.Type(value = ScanQrCodeAction::class, name = "action:scan-qrcode"),
    JsonSubTypes.Type(value = ShowHeaderAction::class, name ="action:show-header"),
    JsonSubTypes.Type(value = HideHeaderAction::class, name ="action:hide-header"),
    JsonSubTypes.Type(value = ShowFooterAction::class, name ="action:show-footer"),
    JsonSubTypes.Type(value = HideFooterAction::class, name ="action:hide-footer"),
    JsonSubTypes.Type(value = SubmitFileAction::class, name = "action:submit-file"),
    JsonSubTypes.Type(value = GetCurrentLocationAction::class, name = "action:get-current-location"),
    JsonSubTypes.Type(value = RowsUpdateAction::class, name = "action:rows-update"),
    JsonSubTypes.Type(value = CopyTextAction::class, name = "action:copy-text"),
    JsonSubTypes.Type(value = SubmitFirebaseVerifyPhoneAction::class, name = "action:submit-firebase-verify-phone"),
    JsonSubTypes.Type(value = FirebaseVerifyPhoneAction::class, name = "action:firebase-verify-phone"),
    JsonSubTypes.Type(value = SubmitFirebaseSignInAction::class, name = "action:submit-firebase-sign-in"),
    JsonSubTypes.Type(value = LoadPolygonAction::class, name = "action:load-polygons"),
    JsonSubTypes.Type(value = UpdateFloatingButtonsAction::class, name = "action:update-floating-buttons"),
    JsonSubTypes.Type(value = InAppReviewsAction::class, name = "action:in-app-reviews"),
    JsonSubTypes.Type(value = SubmitAction::class, name = "action:submit"),
    JsonSubTypes.Type(value = ActionBarUpdateAction::class, name = "action:actionbar-update"),
    JsonSubTypes.Type(value = ExpandFooterAction::class, name = "action:expand-footer"),
    JsonSubTypes.Type(value = AnchorFooterAction::class, name = "action:anchor-footer"),
    JsonSubTypes.Type(value = CollapseFooterAction::class, name = "action:collapse-footer"),
    JsonSubTypes.Type(value = TiltMapAction::class, name = "action:tilt-map"),
    JsonSubTypes.Type(value = LoadTrafficAction::class, name = "action:load-traffic"),
    JsonSubTypes.Type(value = TrackAnalyticAction::class, name = "action:track-analytic-action"),
    JsonSubTypes.Type(value = SwitchTabBarAction::class, name = "action:switch-tabbar"),
    JsonSubTypes.Type(value = ModifyFloatingButtonsAction::class, name="action:modify-floating-buttons"),
    JsonSubTypes.Type(value = AddTimerTriggerAction::class, name = "action:add-timer-trigger-event"),
    JsonSubTypes.Type(value = DeleteTimerTriggerAction::class, name = "action:delete-timer-trigger-event"),
    JsonSubTypes.Type(value = ForegroundServiceAction::class, name = "action:foreground-service"),
    JsonSubTypes.Type(value = UpdateFloatingActionButtonAction::class, name = "action:update-floating-action-button"),
    JsonSubTypes.Type(value = SetTrackingDefaultParamsAction::class, name = "action:set-tracking-parameters"),
    JsonSubTypes.Type(value = RemoveTrackingDefaultParamsAction::class, name = "action:remove-tracking-paramters"),
    JsonSubTypes.Type(value = HideKeyboardAction::class, name = "action:hide-keyboard"),
    JsonSubTypes.Type(value = SelectFileAction::class, name = "action:file-open"),
    JsonSubTypes.Type(value = UpdateContentRowBackgroundColorAction::class, name = "action:content-row-backgroundcolor"),
    JsonSubTypes.Type(value = DeselectMarkersAction::class, name = "action:deselect-markers"),
    JsonSubTypes.Type(value = CheckAppInstallAction::class, name = "action:check-app-install"),
    JsonSubTypes.Type(value = RatingFeedbackAction::class, name = "action:rating-feedback"),
    JsonSubTypes.Type(value = RecommendFeedbackAction::class, name = "action:recommend-feedback"),
])
/**
 * The underscored flags are only construction inputs. They are read once to seed isParentAction
 * and isChildAction and are never updated afterwards.
 */
open class Action @JsonCreator constructor(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("version") val version: Int,
    @JsonProperty("nextAction") val nextAction: Action?,
    @JsonProperty("isChildAction") private var _isChildAction: Boolean? = null,
    @JsonProperty("isParentAction") private var _isParentAction: Boolean? = null,
    @JsonProperty("actionForChild") var actionForChild: Boolean? = null,
    @JsonProperty("actionForParent") var actionForParent: Boolean? = null
) {
    // A null from JSON becomes false. Later writes change only this field, and clone passes its
    // current value into the copy's constructor.
    @JsonIgnore
    var isParentAction: Boolean = _isParentAction ?: false

    @JsonIgnore
    var isChildAction: Boolean = _isChildAction ?: false

    // A non-null actionForChild wins over isChildAction. For example, actionForChild = false with
    // isChildAction = true returns false; only a null override falls back to the field.
    fun checkIfChildAction(): Boolean {
        return actionForChild ?: isChildAction
    }

    // Same precedence as checkIfChildAction: a non-null actionForParent decides, otherwise
    // isParentAction.
    fun checkIfParentAction(): Boolean {
        return actionForParent ?: isParentAction
    }

    enum class ExecutionPlace {
        PARENT, CHILD, CURRENT
    }

    // Afterwards both check methods return false, because the overrides are null and the base
    // flags are false.
    fun clearActionFlags() {
        isParentAction = false
        isChildAction = false
        actionForChild = null
        actionForParent = null
    }

    // nextAction is cloned recursively, so the copy shares no chain links with the source, and the
    // current flag values carry over rather than the JSON ones. The result is always a base
    // Action, so a subclass keeps its own type and fields in a copy only by overriding this.
    open fun clone(): Action {
        return Action(
            id = this.id,
            type = this.type,
            version = this.version,
            nextAction = this.nextAction?.clone(),
            _isChildAction = this.isChildAction,
            _isParentAction = this.isParentAction,
            actionForChild = this.actionForChild,
            actionForParent = this.actionForParent
        )
    }

    // Only the nextAction chain (compared recursively) and the four flags are compared. id, type,
    // version and the runtime class take no part, so two actions with different types but the same
    // flags and chain are equal.
    override fun equals(other: Any?): Boolean {
        return (other is Action) &&
                this.nextAction == other.nextAction &&
                this.isChildAction == other.isChildAction &&
                this.isParentAction == other.isParentAction &&
                this.actionForChild == other.actionForChild &&
                this.actionForParent == other.actionForParent
    }

    // Uses the same fields as equals, so equal actions hash alike. For example, with no
    // nextAction, both flags false and both overrides null: 0 → 1237 → 31·1237+1237 = 39584 →
    // 1227104 → 38040224.
    override fun hashCode(): Int {
        // The nextAction hash recurses down the whole chain, so its cost grows with the chain
        // length.
        var result = nextAction?.hashCode() ?: 0
        result = 31 * result + isChildAction.hashCode()
        result = 31 * result + isParentAction.hashCode()
        result = 31 * result + (actionForChild?.hashCode() ?: 0)
        result = 31 * result + (actionForParent?.hashCode() ?: 0)
        return result
    }
}

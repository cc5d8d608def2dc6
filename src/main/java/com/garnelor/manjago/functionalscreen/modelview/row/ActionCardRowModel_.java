/*
 * Concrete action-card row model that adds listener storage, chained setters and change checks on
 * top of ActionCardRowModel. Setters for row, click listener, screen name and the four lifecycle
 * listeners call onMutation before writing. The id, layout and span overloads forward to the
 * superclass and return this, so chains keep the concrete type. After addTo, handlePreBind and
 * handlePostBind check that nothing changed between adding the model and the end of its bind. The
 * bind, unbind and visibility hooks pass each event to the matching stored listener when one is
 * set.
 */
package com.garnelor.manjago.functionalscreen.modelview.row;

import androidx.annotation.NonNull;
import android.view.ViewParent;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.garnelor.functionalscreen.model.CustomRow;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class ActionCardRowModel_ extends ActionCardRowModel
        implements GeneratedModel<ActionCardRowModel.RowHolder>, ActionCardRowModelBuilder {
    /**
     * The four lifecycle listeners count in equals and hashCode only by whether they are set, so
     * swapping one listener for another does not make the model count as changed.
     */
    private OnModelBoundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> onBoundListener_Epoxy;
    private OnModelUnboundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> onUnboundListener_Epoxy;
    private OnModelVisibilityStateChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> onVisibilityStateChangedListener_Epoxy;
    private OnModelVisibilityChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> onVisibilityChangedListener_Epoxy;

    @Override
    public ActionCardRowModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo, so the validation record is made once the model has joined the
        // controller; the validateStateHasNotChangedSinceAdded checks in the bind hooks use it
        // later.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActionCardRowModel_)) return false;
        if (!super.equals(o)) return false;
        ActionCardRowModel_ that = (ActionCardRowModel_) o;
        // Listeners are matched only on null versus non-null: a model holding listener A equals
        // one holding listener B, but not one holding no listener.
        if ((onBoundListener_Epoxy == null) != (that.onBoundListener_Epoxy == null)) return false;
        if ((onUnboundListener_Epoxy == null) != (that.onUnboundListener_Epoxy == null))
            return false;
        if ((onVisibilityStateChangedListener_Epoxy == null) != (that.onVisibilityStateChangedListener_Epoxy == null))
            return false;
        if ((onVisibilityChangedListener_Epoxy == null) != (that.onVisibilityChangedListener_Epoxy == null))
            return false;
        // Row, click listener and screen name use their own equals, and two nulls count as equal.
        if (row != null ? !row.equals(that.row) : that.row != null) return false;
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null)
            return false;
        if (screenName != null ? !screenName.equals(that.screenName) : that.screenName != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0, mirroring equals; with only the bound listener set, this step
        // turns a running value r into 31*r+1, and every later step multiplies by 31 again.
        result = 31 * result + (onBoundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onUnboundListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener_Epoxy != null ? 1 : 0);
        result = 31 * result + (row != null ? row.hashCode() : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        result = 31 * result + (screenName != null ? screenName.hashCode() : 0);
        return result;
    }

    @Override
    public ActionCardRowModel_ id(long id) {
        // Sets the id on the base model and returns this model typed as ActionCardRowModel_; every
        // id and layout setter below does the same.
        super.id(id);
        return this;
    }

    @Override
    public ActionCardRowModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ActionCardRowModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ActionCardRowModel_ id(@Nullable CharSequence key, long secondaryId) {
        super.id(key, secondaryId);
        return this;
    }

    @Override
    public ActionCardRowModel_ id(@Nullable CharSequence key, @Nullable CharSequence... more) {
        super.id(key, more);
        return this;
    }

    @Override
    public ActionCardRowModel_ id(@Nullable Number... value) {
        super.id(value);
        return this;
    }

    @Override
    protected ActionCardRowModel.RowHolder createNewHolder(@NonNull ViewParent parent) {
        // Each call yields a fresh RowHolder, so no holder state is shared between view holders.
        return new ActionCardRowModel.RowHolder();
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }

    public String screenName() {
        return screenName;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final ActionCardRowModel.RowHolder dataBindingHolder, final int position) {
        // Fails with this message when the model's fields differ from the state recorded at addTo,
        // meaning a setter ran after the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public ActionCardRowModel_ onBind(OnModelBoundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener) {
        // Every setter calls onMutation before writing its field, so a change is checked before it
        // takes effect.
        onMutation();
        this.onBoundListener_Epoxy = listener;
        return this;
    }

    @Override
    public void handlePostBind(final ActionCardRowModel.RowHolder holder, int position) {
        // The bound listener runs before the second check, so a listener that changes the model
        // during bind is caught by that check.
        if (onBoundListener_Epoxy != null) {
            onBoundListener_Epoxy.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public ActionCardRowModel_ onUnbind(OnModelUnboundListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener) {
        onMutation();
        this.onUnboundListener_Epoxy = listener;
        return this;
    }

    @Override
    public void unbind(ActionCardRowModel.RowHolder holder) {
        // The superclass unbinds first and the listener runs afterwards, the opposite order from
        // the visibility hooks, which notify the listener before calling super.
        super.unbind(holder);
        if (onUnboundListener_Epoxy != null) {
            onUnboundListener_Epoxy.onModelUnbound(this, holder);
        }
    }

    @Override
    public ActionCardRowModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener) {
        onMutation();
        this.onVisibilityStateChangedListener_Epoxy = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final ActionCardRowModel.RowHolder holder) {
        if (onVisibilityStateChangedListener_Epoxy != null) {
            onVisibilityStateChangedListener_Epoxy.onVisibilityStateChanged(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    @Override
    public ActionCardRowModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ActionCardRowModel_, ActionCardRowModel.RowHolder> listener) {
        onMutation();
        this.onVisibilityChangedListener_Epoxy = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final ActionCardRowModel.RowHolder holder) {
        if (onVisibilityChangedListener_Epoxy != null) {
            onVisibilityChangedListener_Epoxy.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public ActionCardRowModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ActionCardRowModel_ row(CustomRow row) {
        onMutation();
        this.row = row;
        return this;
    }


    /**
     * Plain read of the row field; unlike the setter it does not call onMutation.
     */
    public CustomRow row() {
        return row;
    }

    @Override
    public ActionCardRowModel_ onClickListener(OnClickListener onClickListener) {
        onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public ActionCardRowModel_ screenName(String screenName) {
        onMutation();
        this.screenName = screenName;
        return this;
    }

    @Override
    public ActionCardRowModel_ reset() {
        // Clears every field this class adds, listeners included, before the superclass reset, so
        // a reused model keeps none of its old row, click listener or screen name.
        this.onBoundListener_Epoxy = null;
        this.onUnboundListener_Epoxy = null;
        this.onVisibilityStateChangedListener_Epoxy = null;
        this.onVisibilityChangedListener_Epoxy = null;
        this.row = null;
        this.onClickListener = null;
        this.screenName = null;
        super.reset();
        return this;
    }

    @Override
    public ActionCardRowModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ActionCardRowModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ActionCardRowModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public String toString() {
        // Lists only row, click listener and screen name, leaves the listener fields out, and
        // appends the superclass text after the closing brace.
        return "ActionCardRowModel_{" +
                "row=" + row +
                ", onClickListener=" + onClickListener +
                ", screenName=" + screenName +
                "}" + super.toString();
    }
}

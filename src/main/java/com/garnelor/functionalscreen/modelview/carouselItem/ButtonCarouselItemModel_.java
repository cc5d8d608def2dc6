/*
 * Concrete Epoxy model for a button carousel item. It stores the ButtonCarouselItem, background
 * color and click callback declared in ButtonCarouselItemModel, adds the bind, unbind and
 * visibility listeners, and implements ButtonCarouselItemModelBuilder by returning itself from
 * each setter. Every state setter calls onMutation before writing. addTo records the model's state
 * so that handlePreBind and handlePostBind can detect a change made after the model was added.
 * equals and hashCode cover the item, the color, the click callback and the mere presence of each
 * listener, which is what Epoxy's diffing and the change checks rely on.
 */
package com.garnelor.functionalscreen.modelview.carouselItem;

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
import com.garnelor.functionalscreen.model.ButtonCarouselItem;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

public class ButtonCarouselItemModel_ extends ButtonCarouselItemModel
        implements GeneratedModel<ButtonCarouselItemModel.ItemHolder>, ButtonCarouselItemModelBuilder {
    /**
     * These callbacks run on bind, unbind and visibility events; null means none is registered,
     * and each dispatch checks for null before calling.
     */
    private OnModelBoundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public ButtonCarouselItemModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
        // onMutation comes before the write so Epoxy's check for changes after the model was added
        // runs before the field is touched.
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int position, ItemHolder object) {
        // The user listener fires before the parent's own handling of the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, position);
        }

        super.onVisibilityStateChanged(position, object);
    }

    @Override
    public ButtonCarouselItemModel_ reset() {
        // Clears every listener and the three data fields, then lets the parent reset its own
        // state; returning this keeps chained calls typed as ButtonCarouselItemModel_.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        onClickListener = null;
        item = null;
        carouselBackgroundColor = null;
        super.reset();
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ spanSizeOverride(@Nullable SpanSizeOverrideCallback p0) {
        super.spanSizeOverride(p0);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The parent adds the model first; addWithDebugValidation then records its state, which
        // the validate calls in handlePreBind and handlePostBind compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(ItemHolder holder) {
        // Unlike bind and visibility, the parent runs first here and the unbind listener is
        // notified afterward.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ButtonCarouselItemModel_))
            return false;
        if (!super.equals(o))
            return false;
        ButtonCarouselItemModel_ that = (ButtonCarouselItemModel_) o;
        // Listeners count only by whether they are set: two models with different non-null bind
        // listeners are still equal, so replacing a listener instance alone does not make Epoxy
        // see a change.
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // The click callback, item and color are compared by value, with null equal only to null.
        // For example, item null on both sides passes, but item null on one side fails.
        if (onClickListener != null ? !onClickListener.equals(that.onClickListener) : that.onClickListener != null) {
            return false;
        }
        if (item != null ? !item.equals(that.item) : that.item != null) {
            return false;
        }
        if (carouselBackgroundColor != null ? !carouselBackgroundColor.equals(that.carouselBackgroundColor)
                : that.carouselBackgroundColor != null) {
            return false;
        }

        return true;
    }

    @Override
    public ButtonCarouselItemModel_ carouselBackgroundColor(String carouselBackgroundColor) {
        this.onMutation();
        this.carouselBackgroundColor = carouselBackgroundColor;
        return this;
    }

    /**
     * These getters are plain reads of the parent's fields; unlike the setters, they do not call
     * onMutation.
     */
    public String carouselBackgroundColor() {
        return carouselBackgroundColor;
    }

    @Override
    protected ButtonCarouselItemModel.ItemHolder createNewHolder(@NonNull ViewParent parent) {
        return new ButtonCarouselItemModel.ItemHolder();
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash and folds in each field with the usual multiply-by-31
        // step; listeners add only 1 or 0, matching equals. For example, setting a different item
        // after addTo changes this hash, so handlePreBind reports that the model changed between
        // being added and being bound.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onClickListener != null ? onClickListener.hashCode() : 0);
        result = 31 * result + (item != null ? item.hashCode() : 0);
        result = 31 * result + (carouselBackgroundColor != null ? carouselBackgroundColor.hashCode() : 0);
        return result;
    }

    @Override
    public void handlePostBind(ItemHolder holder, int position) {
        // The bound listener runs before validation, so a listener that changes the model during
        // the bind is caught by the check that follows.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, ItemHolder object, int i) {
        // Only validation happens before binding: when validation is active, any setter called
        // after addTo shows up here as a changed hash.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", i);
    }


    @Override
    public ButtonCarouselItemModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * The setId variants forward to the parent's id methods, and the id overrides below forward
     * back to these setters. The setters call super.id, not this.id, so the two never loop.
     */
    @Override
    public ButtonCarouselItemModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ButtonCarouselItemModel_ id(@Nullable CharSequence id, @Nullable CharSequence... ids) {
        super.id(id, ids);
        return this;
    }


    @Override
    public ButtonCarouselItemModel_ id(@Nullable Number... arg0) {
        super.id(arg0);
        return this;
    }


    public ButtonCarouselItem item() {
        return item;
    }


    @Override
    public ButtonCarouselItemModel_ item(ButtonCarouselItem item) {
        this.onMutation();
        this.item = item;
        return this;
    }


    @Override
    public ButtonCarouselItemModel_ layout(@LayoutRes int arg0) {
        // The layout goes to the parent's layout method; layout(int) below routes back here, the
        // same pattern as the ids.
        super.layout(arg0);
        return this;
    }

    @Override
    public String toString() {
        // Listeners other than the click callback are left out of the text, and the parent's
        // string is appended at the end.
        return "ButtonCarouselItemModel_{" + "onClickListener=" + onClickListener + ", item=" + item + ", carouselBackgroundColor="
                + carouselBackgroundColor + "}" + super.toString();
    }


    @Override
    public ButtonCarouselItemModel_ onBind(
            OnModelBoundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener_epoxyGeneratedModel) {
        // Setting or clearing a listener changes hashCode, so, like the data setters, it goes
        // through onMutation first.
        this.onMutation();
        onModelBoundListener_epoxyGeneratedModel = listener_epoxyGeneratedModel;
        return this;
    }


    @Override
    public ButtonCarouselItemModel_ onClickListener(OnClickListener onClickListener) {
        this.onMutation();
        this.onClickListener = onClickListener;
        return this;
    }

    public OnClickListener onClickListener() {
        return onClickListener;
    }

    @Override
    public ButtonCarouselItemModel_ onUnbind(
            OnModelUnboundListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener_epoxyGeneratedModel) {
        this.onMutation();
        onModelUnboundListener_epoxyGeneratedModel = listener_epoxyGeneratedModel;
        return this;
    }


    @Override
    public ButtonCarouselItemModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ButtonCarouselItemModel_, ButtonCarouselItemModel.ItemHolder> listener_epoxyGeneratedModel) {
        this.onMutation();
        onModelVisibilityChangedListener_epoxyGeneratedModel = listener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth,
            ItemHolder holder) {
        // Forwards all four visibility measures to the listener in the same order, then to the
        // parent.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight,
                    percentVisibleWidth, visibleHeight, visibleWidth);
        }

        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }
}

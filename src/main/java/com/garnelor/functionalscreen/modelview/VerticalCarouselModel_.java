/*
 * Describes one VerticalCarousel row: the setters store padding, sizing, span and child-model
 * values; e1 pushes all of them onto a view; and f1 compares against the previous model so that
 * only changed values are pushed. assignedAttributes is the shared state that ties these together,
 * recording which member of each exclusive group was set last so binding knows which padding form
 * and which sizing form to apply. equals and hashCode cover every attribute, but only whether each
 * listener is present, so replacing a listener does not make two models differ. setModels must be
 * called before c1, which throws otherwise.
 */
package com.garnelor.functionalscreen.modelview;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

/**
 * For the exclusive groups, each setter stores its value, clears the sibling bits and resets the
 * sibling fields to their defaults, so a model never carries two competing padding or sizing
 * settings into bind or equals.
 */
public class VerticalCarouselModel_ extends EpoxyModel<VerticalCarousel> implements
        GeneratedModel<VerticalCarousel>, VerticalCarouselModelBuilder {
    // Marks which attributes were set: 2/3 and 4/5/6 are mutually exclusive groups, 7 is the required models list
    private final BitSet assignedAttributes = new BitSet(8);
    private OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private int spanCount_Int = 0;
    private boolean hasFixedSize_Boolean = false;
    private float numViewsToShowOnScreen_Float = 0;
    private int initialPrefetchItemCount_Int = 0;
    @DimenRes
    private int paddingRes_Int = 0;
    @Dimension(unit = Dimension.DP)
    private int paddingDp_Int = -1;
    @Nullable
    private Carousel.Padding padding_Padding = null;
    @NonNull
    private List<? extends EpoxyModel<?>> models_List;

    @Override
    public void unbind(VerticalCarousel object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.clear();
    }

    @Override
    public boolean shouldSaveViewState() {
        return true;
    }

    @Override
    public void bind(VerticalCarousel object) {
        super.bind(object);
        if (assignedAttributes.get(4)) {
            object.setPaddingRes(paddingRes_Int);
        } else if (assignedAttributes.get(5)) {
            object.setPaddingDp(paddingDp_Int);
        } else if (assignedAttributes.get(6)) {
            object.setPadding(padding_Padding);
        } else {
            object.setPaddingDp(paddingDp_Int);
        }
        object.setHasFixedSize(hasFixedSize_Boolean);
        if (assignedAttributes.get(2)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        } else if (assignedAttributes.get(3)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
        } else {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        }
        object.setSpanCount(spanCount_Int);
        object.setModels(models_List);
    }

    @Override
    public void bind(final VerticalCarousel object, EpoxyModel previousModel) {
        if (!(previousModel instanceof VerticalCarouselModel_)) {
            bind(object);
            return;
        }
        VerticalCarouselModel_ that = (VerticalCarouselModel_) previousModel;
        // Calls the superclass e1 rather than super.f1, so the inherited part is always re-applied
        // in full.
        super.bind(object);
        if (assignedAttributes.get(4)) {
            if (that.paddingRes_Int != paddingRes_Int) {
                object.setPaddingRes(paddingRes_Int);
            }
        } else if (assignedAttributes.get(5)) {
            if (that.paddingDp_Int != paddingDp_Int) {
                object.setPaddingDp(paddingDp_Int);
            }
        } else if (assignedAttributes.get(6)) {
            // Padding objects are compared by equals only when the previous model also used the
            // Padding form; if it used another form, the new Padding is pushed regardless.
            if (that.assignedAttributes.get(6)) {
                if (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null) {
                    object.setPadding(padding_Padding);
                }
            } else {
                object.setPadding(padding_Padding);
            }
        } else if (that.assignedAttributes.get(4)) {
            object.setPaddingDp(paddingDp_Int);
        } else if (that.assignedAttributes.get(5)) {
            object.setPaddingDp(paddingDp_Int);
        } else if (that.assignedAttributes.get(6)) {
            object.setPaddingDp(paddingDp_Int);
        }
        if (hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
            object.setHasFixedSize(hasFixedSize_Boolean);
        }
        if (assignedAttributes.get(2)) {
            // Float.compare treats NaN as equal to NaN and separates 0.0f from -0.0f, unlike ==.
            if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
            }
        } else if (assignedAttributes.get(3)) {
            if (that.initialPrefetchItemCount_Int != initialPrefetchItemCount_Int) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int);
            }
        } else if (that.assignedAttributes.get(2)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        } else if (that.assignedAttributes.get(3)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float);
        }
        if (spanCount_Int != that.spanCount_Int) {
            object.setSpanCount(spanCount_Int);
        }
        // Lists are compared with equals, so a new list holding equal child models does not
        // trigger setModels on the view.
        if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
            object.setModels(models_List);
        }
    }

    @Override
    public VerticalCarousel buildView(ViewGroup parent) {
        // The view is built in code with width MATCH_PARENT and height WRAP_CONTENT; the
        // layout-resource paths i1 and y1 throw instead.
        VerticalCarousel view = new VerticalCarousel(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePostBind(VerticalCarousel object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, VerticalCarousel object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public VerticalCarouselModel_ setHasFixedSize(boolean hasFixedSize) {
        // hasFixedSize and spanCount set no bit in assignedAttributes, so both e1 and equals
        // always include them.
        onMutation();
        hasFixedSize_Boolean = hasFixedSize;
        return this;
    }

    public boolean getHasFixedSize() {
        return hasFixedSize_Boolean;
    }

    @Override
    public VerticalCarouselModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIdLong(long id) {
        // Calls super.q1 and not q1, because the q1 override below forwards to this method, and
        // calling it here would recurse without end.
        super.id(id);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIdTwoLongs(long firstId, long secondId) {
        super.id(firstId, secondId);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIdString(@Nullable CharSequence idString) {
        super.id(idString);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIdWithLong(@Nullable CharSequence idString, long id) {
        super.id(idString, id);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIdStrings(@Nullable CharSequence idString, @Nullable CharSequence... idStrings) {
        super.id(idString, idStrings);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setIds(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public VerticalCarouselModel_ setInitialPrefetchItemCount(int initialPrefetchItemCount) {
        assignedAttributes.set(3);
        assignedAttributes.clear(2);
        numViewsToShowOnScreen_Float = 0;
        onMutation();
        initialPrefetchItemCount_Int = initialPrefetchItemCount;
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes.get(7)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    public int getInitialPrefetchItemCount() {
        return initialPrefetchItemCount_Int;
    }

    @Override
    public VerticalCarouselModel_ layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public VerticalCarouselModel_ setModels(@NonNull List<? extends EpoxyModel<?>> models) {
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes.set(7);
        onMutation();
        models_List = models;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof VerticalCarouselModel_)) return false;
        if (!super.equals(o)) return false;
        VerticalCarouselModel_ that = (VerticalCarouselModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) { return false; }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) { return false; }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) { return false; }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) { return false; }
        if (spanCount_Int != that.spanCount_Int) {
            return false;
        }
        if (hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
            return false;
        }
        if (Float.compare(that.numViewsToShowOnScreen_Float, numViewsToShowOnScreen_Float) != 0) {
            return false;
        }
        if (initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
            return false;
        }
        if (paddingRes_Int != that.paddingRes_Int) {
            return false;
        }
        if (paddingDp_Int != that.paddingDp_Int) {
            return false;
        }
        if (padding_Padding != null ? !padding_Padding.equals(that.padding_Padding) : that.padding_Padding != null) {
            return false;
        }
        if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
            return false;
        }
        return true;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> getModels() {
        return models_List;
    }

    @Override
    public VerticalCarouselModel_ setNumViewsToShowOnScreen(float numViewsToShowOnScreen) {
        assignedAttributes.set(2);
        assignedAttributes.clear(3);
        initialPrefetchItemCount_Int = 0;
        onMutation();
        numViewsToShowOnScreen_Float = numViewsToShowOnScreen;
        return this;
    }

    public float getNumViewsToShowOnScreen() {
        return numViewsToShowOnScreen_Float;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + spanCount_Int;
        result = 31 * result + (hasFixedSize_Boolean ? 1 : 0);
        result = 31 * result + (numViewsToShowOnScreen_Float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_Float) : 0);
        result = 31 * result + initialPrefetchItemCount_Int;
        result = 31 * result + paddingRes_Int;
        result = 31 * result + paddingDp_Int;
        result = 31 * result + (padding_Padding != null ? padding_Padding.hashCode() : 0);
        result = 31 * result + (models_List != null ? models_List.hashCode() : 0);
        return result;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public VerticalCarouselModel_ setOnModelBoundListener(
            OnModelBoundListener<VerticalCarouselModel_, VerticalCarousel> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public VerticalCarouselModel_ setOnModelUnboundListener(
            OnModelUnboundListener<VerticalCarouselModel_, VerticalCarousel> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public VerticalCarouselModelBuilder setSpanSizeOverrideCallback(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverrideCallback) {
        // Forwards to K1, which returns this model typed as VerticalCarouselModel_.
        return spanSizeOverride(spanSizeOverrideCallback);
    }

    @Override
    public VerticalCarouselModel_ setOnVisibilityChangedListener(
            OnModelVisibilityChangedListener<VerticalCarouselModel_, VerticalCarousel> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
            int extraWidth, int extraHeight, VerticalCarousel view) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, extraWidth, extraHeight);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, extraWidth, extraHeight, view);
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public VerticalCarouselModel_ setOnVisibilityStateChangedListener(
            OnModelVisibilityStateChangedListener<VerticalCarouselModel_, VerticalCarousel> onVisibilityStateChanged) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, VerticalCarousel object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public VerticalCarouselModel_ setPadding(@Nullable Carousel.Padding padding) {
        assignedAttributes.set(6);
        assignedAttributes.clear(4);
        paddingRes_Int = 0;
        assignedAttributes.clear(5);
        paddingDp_Int = -1;
        onMutation();
        padding_Padding = padding;
        return this;
    }

    @Override
    public VerticalCarouselModel_ setPaddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        assignedAttributes.set(5);
        assignedAttributes.clear(4);
        paddingRes_Int = 0;
        assignedAttributes.clear(6);
        padding_Padding = null;
        onMutation();
        paddingDp_Int = paddingDp;
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        return setIdLong(id);
    }

    @Dimension(
            unit = Dimension.DP
    )
    public int getPaddingDp() {
        return paddingDp_Int;
    }

    @Override
    public EpoxyModel id(long firstId, long secondId) {
        return setIdTwoLongs(firstId, secondId);
    }

    @Nullable
    public Carousel.Padding getPadding() {
        return padding_Padding;
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence idString) {
        return setIdString(idString);
    }

    @Override
    public VerticalCarouselModel_ setPaddingRes(@DimenRes int paddingRes) {
        assignedAttributes.set(4);
        assignedAttributes.clear(5);
        paddingDp_Int = -1;
        assignedAttributes.clear(6);
        padding_Padding = null;
        onMutation();
        paddingRes_Int = paddingRes;
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence idString, long id) {
        return setIdWithLong(idString, id);
    }

    @DimenRes
    public int getPaddingRes() {
        return paddingRes_Int;
    }

    @Override
    public String toString() {
        return "VerticalCarouselModel_{" +
                "spanCount_Int=" + spanCount_Int +
                ", hasFixedSize_Boolean=" + hasFixedSize_Boolean +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_Int +
                ", paddingRes_Int=" + paddingRes_Int +
                ", paddingDp_Int=" + paddingDp_Int +
                ", padding_Padding=" + padding_Padding +
                ", models_List=" + models_List +
                "}" + super.toString();
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence idString, @Nullable CharSequence[] idStrings) {
        return setIdStrings(idString, idStrings);
    }

    @Override
    public VerticalCarouselModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        spanCount_Int = 0;
        hasFixedSize_Boolean = false;
        numViewsToShowOnScreen_Float = 0;
        initialPrefetchItemCount_Int = 0;
        paddingRes_Int = 0;
        paddingDp_Int = -1;
        padding_Padding = null;
        models_List = null;
        super.reset();
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable Number[] ids) {
        return setIds(ids);
    }

    @Override
    public VerticalCarouselModel_ show() {
        super.show();
        return this;
    }

    @Override
    public VerticalCarouselModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public int getSpanCount() {
        return spanCount_Int;
    }

    @Override
    public VerticalCarouselModel_ setSpanCount(int spanCount) {
        onMutation();
        spanCount_Int = spanCount;
        return this;
    }

    @Override
    public VerticalCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }
}

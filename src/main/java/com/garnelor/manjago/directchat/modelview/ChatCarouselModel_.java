/*
 * Holds the settings for a horizontal carousel of Epoxy child models and applies them to a
 * ChatCarousel view that it creates in code. Each setter calls onMutation before writing its field
 * and records in a bit set which attribute was assigned. Two groups of setters are mutually
 * exclusive: the three padding forms, and on-screen count versus prefetch count. The
 * single-argument bind pushes every value to the view. The two-argument bind pushes only what
 * differs from the previous model. addTo rejects the model unless setModels was called, and unbind
 * empties the view through clear().
 */
package com.garnelor.manjago.directchat.modelview;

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

public class ChatCarouselModel_ extends EpoxyModel<ChatCarousel> implements GeneratedModel<ChatCarousel>, ChatCarouselModelBuilder {
    private OnModelBoundListener<ChatCarouselModel_, ChatCarousel> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<ChatCarouselModel_, ChatCarousel> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<ChatCarouselModel_, ChatCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<ChatCarouselModel_, ChatCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Bit indexes used here: 1 numViewsToShowOnScreen, 2 initialPrefetchItemCount, 3 paddingRes, 4
     * paddingDp, 5 padding, 6 models; index 0 is never touched. The setters keep at most one of
     * bits 3–5 and one of bits 1–2 set, and bind reads these bits to pick which view setter to
     * call.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(7);

    private boolean hasFixedSize_Boolean_Boolean = false;

    private float numViewsToShowOnScreen_Float_Float = 0F;

    private int initialPrefetchItemCount_Int_Int = 0;

    @DimenRes
    private int paddingRes_Int_Int = 0;

    @Dimension(unit = Dimension.DP)
    private int paddingDp_Int_Int = -1;

    @Nullable
    private Carousel.Padding padding_Padding_Carousel = null;

    @NonNull
    private List<? extends EpoxyModel<?>> models_List = null;

    /**
     * Sets the padding using a dimension resource and clears the other padding values.
     */
    @Override
    public ChatCarouselModel_ setPaddingRes(@DimenRes int paddingRes) {
        // Choosing the resource form clears the dp and Padding forms and resets their fields to
        // defaults. For example, setPaddingDp(8) then setPaddingRes(r) leaves only bit 3 set and
        // paddingDp back at -1, so equals and hashCode see no stale dp value.
        assignedAttributes_epoxyGeneratedModel.set(3);
        assignedAttributes_epoxyGeneratedModel.clear(4);
        paddingDp_Int_Int = -1;
        assignedAttributes_epoxyGeneratedModel.clear(5);
        padding_Padding_Carousel = null;
        // onMutation runs before the field changes, so the base EpoxyModel is told about every
        // change, which handlePreBind and handlePostBind later check against.
        onMutation();
        this.paddingRes_Int_Int = paddingRes;
        return this;
    }

    @DimenRes
    public int getPaddingRes() {
        return paddingRes_Int_Int;
    }

    /**
     * Sets the padding as a dp value and clears the other padding values.
     */
    @Override
    public ChatCarouselModel_ setPaddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        // Mirror of setPaddingRes: bit 4 wins, and the resource and Padding forms go back to 0 and
        // null.
        assignedAttributes_epoxyGeneratedModel.set(4);
        assignedAttributes_epoxyGeneratedModel.clear(3);
        paddingRes_Int_Int = 0;
        assignedAttributes_epoxyGeneratedModel.clear(5);
        padding_Padding_Carousel = null;
        onMutation();
        this.paddingDp_Int_Int = paddingDp;
        return this;
    }

    @Dimension(unit = Dimension.DP)
    public int getPaddingDp() {
        return paddingDp_Int_Int;
    }

    /**
     * Sets the padding as a {@link Carousel.Padding} and clears the other padding values.
     */
    @Override
    public ChatCarouselModel_ setPadding(@Nullable Carousel.Padding padding) {
        // A null Padding still counts as assigned, because bit 5 is set before the value is
        // stored; bind then passes null to the view.
        assignedAttributes_epoxyGeneratedModel.set(5);
        assignedAttributes_epoxyGeneratedModel.clear(3);
        paddingRes_Int_Int = 0;
        assignedAttributes_epoxyGeneratedModel.clear(4);
        paddingDp_Int_Int = -1;
        onMutation();
        this.padding_Padding_Carousel = padding;
        return this;
    }

    @Nullable
    public Carousel.Padding getPadding() {
        return padding_Padding_Carousel;
    }

    /**
     * Sets whether the carousel keeps a fixed size when its content changes.
     */
    @Override
    public ChatCarouselModel_ setHasFixedSize(boolean hasFixedSize) {
        // No bit is kept for this value, so both bind methods treat the false default like any
        // other value.
        onMutation();
        this.hasFixedSize_Boolean_Boolean = hasFixedSize;
        return this;
    }

    public boolean getHasFixedSize() {
        return hasFixedSize_Boolean_Boolean;
    }

    /**
     * Sets how many item views the carousel shows on screen and clears the initial prefetch count.
     */
    @Override
    public ChatCarouselModel_ setNumViewsToShowOnScreen(float numViewsToShowOnScreen) {
        // Setting the on-screen count drops any prefetch count, so bind uses
        // setNumViewsToShowOnScreen. For example, after setInitialPrefetchItemCount(4) then
        // setNumViewsToShowOnScreen(2.5f), bit 2 is cleared and the count is 0.
        assignedAttributes_epoxyGeneratedModel.set(1);
        assignedAttributes_epoxyGeneratedModel.clear(2);
        initialPrefetchItemCount_Int_Int = 0;
        onMutation();
        this.numViewsToShowOnScreen_Float_Float = numViewsToShowOnScreen;
        return this;
    }

    public float getNumViewsToShowOnScreen() {
        return numViewsToShowOnScreen_Float_Float;
    }

    /**
     * Sets the initial prefetch item count and clears the number of views to show on screen.
     */
    @Override
    public ChatCarouselModel_ setInitialPrefetchItemCount(int initialPrefetchItemCount) {
        // The reverse of setNumViewsToShowOnScreen: the on-screen count goes back to 0 and bit 1
        // is cleared.
        assignedAttributes_epoxyGeneratedModel.set(2);
        assignedAttributes_epoxyGeneratedModel.clear(1);
        numViewsToShowOnScreen_Float_Float = 0;
        onMutation();
        this.initialPrefetchItemCount_Int_Int = initialPrefetchItemCount;
        return this;
    }

    public int getInitialPrefetchItemCount() {
        return initialPrefetchItemCount_Int_Int;
    }

    /**
     * Sets the models to show inside the carousel. A value is required.
     */
    @Override
    public ChatCarouselModel_ setModels(@NonNull List<? extends EpoxyModel<?>> models) {
        // The null check comes before any state changes, so a rejected call leaves bit 6 and the
        // current list untouched.
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes_epoxyGeneratedModel.set(6);
        onMutation();
        this.models_List = models;
        return this;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> getModels() {
        return models_List;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added to the controller first and only then checked for models. A missing
        // setModels call therefore fails with IllegalStateException during the controller's build.
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedAttributes_epoxyGeneratedModel.get(6)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public boolean shouldSaveViewState() {
        // Returning true asks Epoxy to save the carousel's view state, such as its scroll
        // position, when the view is unbound and to restore it on a later bind.
        return true;
    }

    @Override
    public void bind(final ChatCarousel object) {
        super.bind(object);
        // Padding is resolved in order: resource, then dp, then Padding object, else the dp
        // default. Because the setters clear each other's bits, at most one branch matches a real
        // assignment.
        if (assignedAttributes_epoxyGeneratedModel.get(3)) {
            object.setPaddingRes(paddingRes_Int_Int);
        } else if (assignedAttributes_epoxyGeneratedModel.get(4)) {
            object.setPaddingDp(paddingDp_Int_Int);
        } else if (assignedAttributes_epoxyGeneratedModel.get(5)) {
            object.setPadding(padding_Padding_Carousel);
        } else {
            // No padding was assigned, so apply the default dp value
            object.setPaddingDp(paddingDp_Int_Int);
        }
        object.setHasFixedSize(hasFixedSize_Boolean_Boolean);
        // Same scheme as the padding block: an assigned on-screen count wins, then an assigned
        // prefetch count, else the default count of 0 is applied.
        if (assignedAttributes_epoxyGeneratedModel.get(1)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float_Float);
        } else if (assignedAttributes_epoxyGeneratedModel.get(2)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int_Int);
        } else {
            // Neither value was assigned, so apply the default number of views
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float_Float);
        }
        object.setModels(models_List);
    }

    @Override
    public void bind(final ChatCarousel object, EpoxyModel previousModel) {
        // Diffing needs the previous model's fields and bits, so a previous model of any other
        // type falls back to a full bind.
        if (!(previousModel instanceof ChatCarouselModel_)) {
            bind(object);
            return;
        }
        ChatCarouselModel_ that = (ChatCarouselModel_) previousModel;
        super.bind(object);
        // From here each setter is called only when its value differs from the previous model. If
        // neither model assigned any padding, no padding setter is called and the view keeps what
        // it has. Example: previous paddingDp 8 and current paddingDp 8 means no call, while 8 to
        // 12 calls setPaddingDp(12).
        if (assignedAttributes_epoxyGeneratedModel.get(3)) {
            int newPaddingRes = paddingRes_Int_Int;
            if (newPaddingRes != that.paddingRes_Int_Int) {
                object.setPaddingRes(paddingRes_Int_Int);
            }
        } else if (assignedAttributes_epoxyGeneratedModel.get(4)) {
            int newPaddingDp = paddingDp_Int_Int;
            if (newPaddingDp != that.paddingDp_Int_Int) {
                object.setPaddingDp(paddingDp_Int_Int);
            }
        } else if (assignedAttributes_epoxyGeneratedModel.get(5)) {
            // When the previous model did not use the Padding form, the value is pushed even if
            // both fields are equal, such as both null. This replaces padding that came from the
            // resource or dp form.
            if (!that.assignedAttributes_epoxyGeneratedModel.get(5)) {
                object.setPadding(padding_Padding_Carousel);
            } else if (padding_Padding_Carousel != null ? !padding_Padding_Carousel.equals(that.padding_Padding_Carousel) : that.padding_Padding_Carousel != null) {
                object.setPadding(padding_Padding_Carousel);
            }
        } else if (that.assignedAttributes_epoxyGeneratedModel.get(3) || that.assignedAttributes_epoxyGeneratedModel.get(4) || that.assignedAttributes_epoxyGeneratedModel.get(5)) {
            // The previous model had padding assigned but this one has none, so apply the default dp value
            object.setPaddingDp(paddingDp_Int_Int);
        }
        if (hasFixedSize_Boolean_Boolean != that.hasFixedSize_Boolean_Boolean) {
            object.setHasFixedSize(hasFixedSize_Boolean_Boolean);
        }
        if (assignedAttributes_epoxyGeneratedModel.get(1)) {
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==.
            if (Float.compare(that.numViewsToShowOnScreen_Float_Float, numViewsToShowOnScreen_Float_Float) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float_Float);
            }
        } else if (assignedAttributes_epoxyGeneratedModel.get(2)) {
            int newInitialPrefetchItemCount = initialPrefetchItemCount_Int_Int;
            if (newInitialPrefetchItemCount != that.initialPrefetchItemCount_Int_Int) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount_Int_Int);
            }
        } else if (that.assignedAttributes_epoxyGeneratedModel.get(1) || that.assignedAttributes_epoxyGeneratedModel.get(2)) {
            // The previous model had one of these values assigned but this one has none, so apply the default
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen_Float_Float);
        }
        // List.equals compares the child models element by element, so a new list with equal
        // models in the same order does not trigger setModels.
        if (models_List != null ? !models_List.equals(that.models_List) : that.models_List != null) {
            object.setModels(models_List);
        }
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // There is no layout resource; the view comes from buildView instead, so anything that
        // asks for the default layout fails.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        // A fixed 0, so every instance of this class reports the same view type.
        return 0;
    }

    @Override
    public ChatCarousel buildView(ViewGroup parent) {
        ChatCarousel view = new ChatCarousel(parent.getContext());
        // The carousel fills its parent's width and sizes its height to its content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void handlePostBind(final ChatCarousel object, int position) {
        // The bound listener runs first, then the check. A listener that changes this model during
        // the callback makes the validation fail.
        OnModelBoundListener<ChatCarouselModel_, ChatCarousel> listener = onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final ChatCarousel object,
                                              final int position) {
        // Catches changes made after addTo but before the view is bound, using the message to say
        // which phase was affected.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, final ChatCarousel object) {
        // The model's own listener is told before the base EpoxyModel handles the new visibility
        // state.
        OnModelVisibilityStateChangedListener<ChatCarouselModel_, ChatCarousel> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final ChatCarousel object) {
        OnModelVisibilityChangedListener<ChatCarouselModel_, ChatCarousel> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void unbind(ChatCarousel object) {
        // The unbound listener still sees the view with its models, because clear() runs only
        // after it returns.
        super.unbind(object);
        OnModelUnboundListener<ChatCarouselModel_, ChatCarousel> listener = onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, object);
        }
        object.clear();
    }

    @Override
    public ChatCarouselModelBuilder setSpanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        return spanSizeOverride(spanSizeOverride);
    }

    @Override
    public ChatCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Always the whole row in a grid, regardless of position. For example, with 3 total spans
        // this returns 3.
        return totalSpanCount;
    }

    @Override
    public ChatCarouselModel_ setId(long id) {
        // Each id(...) override delegates to the matching named setter, and that setter calls
        // super.id. The pairs therefore meet in the base class instead of calling each other in a
        // loop, and the named form returns this class for chaining.
        super.id(id);
        return this;
    }

    @Override
    public EpoxyModel id(long id) {
        return setId(id);
    }

    @Override
    public ChatCarouselModel_ idPair(long idPart1, long idPart2) {
        super.id(idPart1, idPart2);
        return this;
    }

    @Override
    public EpoxyModel id(long idPart1, long idPart2) {
        return idPair(idPart1, idPart2);
    }

    @Override
    public ChatCarouselModel_ keyed(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key) {
        return keyed(key);
    }

    @Override
    public ChatCarouselModel_ keyedWithId(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, long id) {
        return keyedWithId(key, id);
    }

    @Override
    public ChatCarouselModel_ keyedWithOtherKeys(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable CharSequence key, @Nullable CharSequence[] otherKeys) {
        return keyedWithOtherKeys(key, otherKeys);
    }

    @Override
    public ChatCarouselModel_ setIds(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public EpoxyModel id(@Nullable Number[] ids) {
        return setIds(ids);
    }

    @Override
    public ChatCarouselModel_ onVisibilityChanged(OnModelVisibilityChangedListener<ChatCarouselModel_, ChatCarousel> onVisibilityChanged) {
        // Listener setters count as mutations too, since equals and hashCode include whether each
        // listener is present.
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
        return this;
    }

    @Override
    public ChatCarouselModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<ChatCarouselModel_, ChatCarousel> onVisibilityStateChanged) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
        return this;
    }

    @Override
    public ChatCarouselModel_ layout(@LayoutRes int layoutRes) {
        // Always throws, matching getDefaultLayout: this model supports only the view built in
        // code.
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    public ChatCarouselModel_ onBind(OnModelBoundListener<ChatCarouselModel_, ChatCarousel> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public ChatCarouselModel_ onUnbind(OnModelUnboundListener<ChatCarouselModel_, ChatCarousel> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public ChatCarouselModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public ChatCarouselModel_ reset() {
        // Returns every field and bit to its starting value, including models_List to null. A
        // reset model must get setModels again before addTo will accept it.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes_epoxyGeneratedModel.clear();
        hasFixedSize_Boolean_Boolean = false;
        numViewsToShowOnScreen_Float_Float = 0F;
        initialPrefetchItemCount_Int_Int = 0;
        paddingRes_Int_Int = 0;
        paddingDp_Int_Int = -1;
        padding_Padding_Carousel = null;
        models_List = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ChatCarouselModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ChatCarouselModel_ that = (ChatCarouselModel_) o;
        // Listeners are compared only by presence, not identity. Two models differing only in
        // which lambda they hold are therefore equal and will not be rebound for that alone.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if (hasFixedSize_Boolean_Boolean != that.hasFixedSize_Boolean_Boolean) {
            return false;
        }
        // Same Float.compare rule as bind, so NaN equals NaN here and 0.0f differs from -0.0f.
        if (Float.compare(that.numViewsToShowOnScreen_Float_Float, numViewsToShowOnScreen_Float_Float) != 0) {
            return false;
        }
        if (initialPrefetchItemCount_Int_Int != that.initialPrefetchItemCount_Int_Int) {
            return false;
        }
        if (paddingRes_Int_Int != that.paddingRes_Int_Int) {
            return false;
        }
        if (paddingDp_Int_Int != that.paddingDp_Int_Int) {
            return false;
        }
        if (padding_Padding_Carousel != null ? !padding_Padding_Carousel.equals(that.padding_Padding_Carousel) : that.padding_Padding_Carousel != null) {
            return false;
        }
        // Final check: the child lists must be equal element by element, or both null.
        return !(models_List != null ? !models_List.equals(that.models_List) : that.models_List != null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 or 0, in line with equals checking only presence.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (hasFixedSize_Boolean_Boolean ? 1 : 0);
        // Both 0.0f and -0.0f hash to 0, since -0.0f != +0.0f is false. equals still tells them
        // apart, which only makes those two unequal models share a hash. Any other value, such as
        // 2.5f, uses its raw float bits.
        result = 31 * result + (numViewsToShowOnScreen_Float_Float != +0.0f ? Float.floatToIntBits(numViewsToShowOnScreen_Float_Float) : 0);
        result = 31 * result + initialPrefetchItemCount_Int_Int;
        result = 31 * result + paddingRes_Int_Int;
        result = 31 * result + paddingDp_Int_Int;
        result = 31 * result + (padding_Padding_Carousel != null ? padding_Padding_Carousel.hashCode() : 0);
        result = 31 * result + (models_List != null ? models_List.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners and the bit set are left out, so two models can print the same while differing
        // in those.
        return "ChatCarouselModel_{" +
                "hasFixedSize_Boolean=" + hasFixedSize_Boolean_Boolean +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen_Float_Float +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount_Int_Int +
                ", paddingRes_Int=" + paddingRes_Int_Int +
                ", paddingDp_Int=" + paddingDp_Int_Int +
                ", padding_Padding=" + padding_Padding_Carousel +
                ", models_List=" + models_List +
                "}" + super.toString();
    }

    @Override
    public ChatCarouselModel_ show(boolean show) {
        // Delegates to the base visibility flag and returns this class so calls can keep chaining.
        super.show(show);
        return this;
    }

    @Override
    public ChatCarouselModel_ show() {
        super.show();
        return this;
    }
}

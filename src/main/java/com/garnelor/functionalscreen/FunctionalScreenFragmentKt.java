/*
 * Holds the shared default styling values for tabs and floating button layouts, plus the helpers
 * that lay out floating buttons and look up button-and-layout pairs by position. The public add
 * methods hand off to private builders. These builders replace missing model data with an empty
 * button list and a vertical orientation, then pass everything to ExtensionsKt. The position
 * helpers work over lists of pairs of a MapFloatingButton and its LinearLayout, so callers can
 * test for, fetch or drop the entry at a given position. VISIBLE_THRESHOLD is the only mutable
 * value, and it is shared process-wide through its getter and setter.
 */
package com.garnelor.functionalscreen;

import android.widget.LinearLayout;

import com.garnelor.functionalscreen.model.ButtonField;
import com.garnelor.functionalscreen.model.DefaultDimension;
import com.garnelor.functionalscreen.model.DefaultDimensionType;
import com.garnelor.functionalscreen.model.DefaultProperties;
import com.garnelor.functionalscreen.model.MapFloatingButton;
import com.garnelor.functionalscreen.modelview.listener.OnClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Every member is static, so each value and the threshold are shared by all callers in the
 * process.
 */
public final class FunctionalScreenFragmentKt {
    /**
     * Selected and unselected labels share the same align and max-line values; they differ only in
     * color (#000000 vs #dddddd) and text size (14 vs 12).
     */
    public static final int DEFAULT_TAB_LABEL_TEXT_SELECTED_ALIGN = 4;
    public static final int DEFAULT_TAB_LABEL_TEXT_SELECTED_MAX_LINE = 1;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_LABEL_TEXT_SELECTED_COLOR = "#000000";
    public static final float DEFAULT_TAB_LABEL_TEXT_SELECTED_SIZE = 14.0F;
    public static final int DEFAULT_TAB_LABEL_TEXT_UNSELECTED_ALIGN = 4;
    public static final int DEFAULT_TAB_LABEL_TEXT_UNSELECTED_MAX_LINE = 1;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_LABEL_TEXT_UNSELECTED_COLOR = "#dddddd";
    public static final float DEFAULT_TAB_LABEL_TEXT_UNSELECTED_SIZE = 12.0F;
    /**
     * Tab labels and tab images use identical background and border colors, but they are separate
     * constants, so changing one pair leaves the other untouched.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_LABEL_BACKGROUND_COLOR = "#00000000";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_LABEL_BORDER_COLOR = "#dddddd";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_IMAGE_BACKGROUND_COLOR = "#00000000";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_TAB_IMAGE_BORDER_COLOR = "#dddddd";
    /**
     * Starts at 30 and is the only non-final default; a value stored through setVISIBLE_THRESHOLD
     * is what every later getVISIBLE_THRESHOLD call returns.
     */
    private static int VISIBLE_THRESHOLD = 30;
    /**
     * The array references are final but their elements are not; the getters below return these
     * same instances, so a caller that writes an element changes the default for every later
     * caller. Label padding is {10, 5, 10, 5}; every other array here is all zeros.
     */
    @NotNull
    private static final double[] DEFAULT_TAB_LABEL_PADDING = {10.0, 5.0, 10.0, 5.0};
    @NotNull
    private static final double[] DEFAULT_TAB_LABEL_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_TAB_LABEL_BORDER_WIDTH_DP = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_TAB_LABEL_CORNER_RADIUS = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final double[] DEFAULT_TAB_IMAGE_PADDING = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final double[] DEFAULT_TAB_IMAGE_MARGIN = {0.0, 0.0, 0.0, 0.0};
    @NotNull
    private static final float[] DEFAULT_TAB_IMAGE_BORDER_WIDTH_DP = {0.0F, 0.0F, 0.0F, 0.0F};
    @NotNull
    private static final float[] DEFAULT_TAB_IMAGE_CORNER_RADIUS = {0.0F, 0.0F, 0.0F, 0.0F};
    /**
     * Built once in the static block and reused by every layout that buildFloatingButtonLayout
     * creates.
     */
    @org.jetbrains.annotations.NotNull()
    private static final com.garnelor.functionalscreen.model.DefaultProperties DEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DEFAULT_FLOATING_BUTTON_LAYOUT_BACKGROUND_COLOR = "#ffffff";

    static {
        // Width and height both use WrapContent with a null second argument. The two double arrays
        // and the first float array are zeros, and the last float array holds 3.0 in all four
        // slots.
        DefaultDimensionType type = DefaultDimensionType.WrapContent;
        // 1024 marks the eleventh argument as defaulted
        DEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES = new DefaultProperties(new DefaultDimension(type, null),
                new DefaultDimension(type, null), null, null, "#00000000", new double[]{0.0, 0.0, 0.0, 0.0},
                new double[]{0.0, 0.0, 0.0, 0.0}, new float[]{0.0F, 0.0F, 0.0F, 0.0F}, "#dddddd",
                new float[]{3.0F, 3.0F, 3.0F, 3.0F}, null, 1024, null);
    }
    
    public static final int getVISIBLE_THRESHOLD() {
        return VISIBLE_THRESHOLD;
    }
    
    /**
     * No range check is made, so zero or negative values are stored as given.
     */
    public static final void setVISIBLE_THRESHOLD(int threshold) {
        VISIBLE_THRESHOLD = threshold;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final double[] getDefaultTabLabelPadding() {
        return DEFAULT_TAB_LABEL_PADDING;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final double[] getDefaultTabLabelMargin() {
        return DEFAULT_TAB_LABEL_MARGIN;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final float[] getDefaultTabLabelBorderWidthDp() {
        return DEFAULT_TAB_LABEL_BORDER_WIDTH_DP;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final float[] getDefaultTabLabelCornerRadius() {
        return DEFAULT_TAB_LABEL_CORNER_RADIUS;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final double[] getDefaultTabImagePadding() {
        return DEFAULT_TAB_IMAGE_PADDING;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final double[] getDefaultTabImageMargin() {
        return DEFAULT_TAB_IMAGE_MARGIN;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final float[] getDefaultTabImageBorderWidthDp() {
        return DEFAULT_TAB_IMAGE_BORDER_WIDTH_DP;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static final float[] getDefaultTabImageCornerRadius() {
        return DEFAULT_TAB_IMAGE_CORNER_RADIUS;
    }
    
    /**
     * Returns the single instance from the static block, the same object buildFloatingButtonLayout
     * passes to addFloatingButtons.
     */
    @org.jetbrains.annotations.NotNull()
    public static final com.garnelor.functionalscreen.model.DefaultProperties getDEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES() {
        return DEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES;
    }
    
    /**
     * Adds a floating button layout to the specified [LinearLayout] based on the given [MapFloatingButton].
     * The floating button layout is configured with properties defined in [DEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES].
     *
     * @param inputLayoutContainer [LinearLayout] to which the floating button layout will be added.
     * @param position Position of the floating button layout.
     * @param mapFloatingButton [MapFloatingButton] containing the configuration for floating buttons.
     * @param onClickListener [OnClickListener] for handling button click events.
     */
    public static final void addFloatingButtonLayout(@org.jetbrains.annotations.NotNull()
    android.widget.LinearLayout inputLayoutContainer, @org.jetbrains.annotations.NotNull()
    java.lang.String position, @org.jetbrains.annotations.NotNull()
    com.garnelor.functionalscreen.model.MapFloatingButton mapFloatingButton, @org.jetbrains.annotations.NotNull()
    com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener) {
        buildFloatingButtonLayout(inputLayoutContainer, position, mapFloatingButton, onClickListener);
    }

    /**
     * Matching here ignores case, like getPairByPosition and withoutPosition. For a stored
     * position "TOP", hasPosition(list, "top") is true and
     * getPairByPosition(list, "top") finds the pair. The raw list must hold Pair elements whose
     * first item is a MapFloatingButton, or iteration fails with a ClassCastException.
     */
    public static final boolean hasPosition(List floatingButtons, String position) {
        return containsPosition(floatingButtons, position);
    }

    /**
     * Returns null when no pair matches, so callers must check the result before using it.
     */
    public static final Pair getPairByPosition(List floatingButtons, String position) {
        return findPairByPosition(floatingButtons, position);
    }

    /**
     * Builds and returns a new list; the list passed in is not modified.
     */
    public static final List withoutPosition(List floatingButtons, String position) {
        return excludeByPosition(floatingButtons, position);
    }
    
    /**
     * Builds a floating button layout based on the provided parameters.
     */
    private static final void buildFloatingButtonLayout(android.widget.LinearLayout inputLayoutContainer, java.lang.String position, com.garnelor.functionalscreen.model.MapFloatingButton mapFloatingButton, com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener) {
        // A null button list becomes an empty list and a null orientation becomes "VERTICAL", so
        // addFloatingButtons is never given null for either.
        List<ButtonField> buttons = mapFloatingButton.getButtons();
        List list = buttons == null ? new ArrayList<>() : buttons;
        String orientation = mapFloatingButton.getOrientation();
        // the mask marks the null and false arguments as defaulted
        ExtensionsKt.addFloatingButtons(inputLayoutContainer, list, orientation == null ? "VERTICAL" : orientation,
                DEFAULT_FLOATING_BUTTON_LAYOUT_BACKGROUND_COLOR, DEFAULT_FLOATING_BUTTON_LAYOUT_PROPERTIES,
                onClickListener, null, null, null, null, null, null, null, null, position, false, 24544, null);
    }
    
    /**
     * Checks if a floating button exists at a specific position in the list.
     */
    private static final boolean containsPosition(java.util.List<? extends kotlin.Pair<com.garnelor.functionalscreen.model.MapFloatingButton, ? extends android.widget.LinearLayout>> floatingButtons, java.lang.String position) {
        // A null or empty list returns false without iterating, and buttons whose position is null
        // are skipped rather than compared.
        Collection collection = (Collection) floatingButtons;
        if (collection != null && !collection.isEmpty()) {
            for (Pair<MapFloatingButton, ? extends LinearLayout> pair : floatingButtons) {
                String buttonPosition = pair.getFirst().getPosition();
                // The comparison ignores case, and the first match ends the scan.
                if (buttonPosition != null && StringsKt.equals(buttonPosition, position, true)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Finds a floating button pair by position from the list of floating buttons.
     */
    private static final kotlin.Pair<com.garnelor.functionalscreen.model.MapFloatingButton, android.widget.LinearLayout> findPairByPosition(java.util.List<? extends kotlin.Pair<com.garnelor.functionalscreen.model.MapFloatingButton, ? extends android.widget.LinearLayout>> floatingButtons, java.lang.String position) {
        // Scans in list order and returns the first pair whose position matches ignoring case; a
        // later pair with the same position is never returned.
        for (Pair<MapFloatingButton, ? extends LinearLayout> pair : floatingButtons) {
            String buttonPosition = pair.getFirst().getPosition();
            if (buttonPosition != null && StringsKt.equals(buttonPosition, position, true)) {
                // The cast only narrows the second type to LinearLayout to fit the return type; it
                // performs no check on the pair's contents.
                return (Pair<MapFloatingButton, LinearLayout>) pair;
            }
        }
        return null;
    }
    
    /**
     * Excludes floating buttons at a specific position from the list.
     */
    private static final java.util.List<kotlin.Pair<com.garnelor.functionalscreen.model.MapFloatingButton, android.widget.LinearLayout>> excludeByPosition(java.util.List<? extends kotlin.Pair<com.garnelor.functionalscreen.model.MapFloatingButton, ? extends android.widget.LinearLayout>> floatingButtons, java.lang.String position) {
        // Kept pairs stay in their original order. For positions ["TOP", "bottom", "Top"] and
        // position "top", only the "bottom" pair survives, because case is ignored.
        ArrayList<Pair<MapFloatingButton, LinearLayout>> result = new ArrayList<>();
        for (Pair<MapFloatingButton, ? extends LinearLayout> pair : floatingButtons) {
            // StringsKt.equals treats two nulls as equal, so a pair with a null position is
            // dropped only when position itself is null and is kept otherwise.
            if (!StringsKt.equals(pair.getFirst().getPosition(), position, true)) {
                result.add((Pair<MapFloatingButton, LinearLayout>) pair);
            }
        }
        return result;
    }
    
    /**
     * Adds a default button layout to a given [linearLayout].
     *
     * @param linearLayout LinearLayout to which buttons will be added.
     * @param mapFloatingButton MapFloatingButton containing information for button layout.
     * @param onClickListener [OnClickListener] for handling button clicks.
     */
    public static final void addDefaultButtonLayout(@org.jetbrains.annotations.NotNull()
    android.widget.LinearLayout linearLayout, @org.jetbrains.annotations.NotNull()
    com.garnelor.functionalscreen.model.MapFloatingButton mapFloatingButton, @org.jetbrains.annotations.NotNull()
    com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener) {
        buildDefaultButtonLayout(linearLayout, mapFloatingButton, onClickListener);
    }
    
    /**
     * Builds a default button layout within a LinearLayout [inputLayoutContainer] based on the provided
     * [mapFloatingButton] and applies a new copy of the default floating button layout properties.
     *
     * @param inputLayoutContainer LinearLayout to which buttons will be added.
     * @param mapFloatingButton MapFloatingButton containing information for button layout.
     * @param onClickListener OnClickListener for handling button clicks.
     */
    private static final void buildDefaultButtonLayout(android.widget.LinearLayout inputLayoutContainer, com.garnelor.functionalscreen.model.MapFloatingButton mapFloatingButton, com.garnelor.functionalscreen.modelview.listener.OnClickListener onClickListener) {
        // Unlike buildFloatingButtonLayout, this path takes no orientation or position. It also
        // builds a new DefaultProperties on each call with the same values as the shared default,
        // so each layout gets its own properties object.
        List<ButtonField> buttons = mapFloatingButton.getButtons();
        DefaultDimensionType type = DefaultDimensionType.WrapContent;
        ExtensionsKt.addDefaultButtons(inputLayoutContainer, buttons == null ? new ArrayList<>() : buttons,
                DEFAULT_FLOATING_BUTTON_LAYOUT_BACKGROUND_COLOR,
                new DefaultProperties(new DefaultDimension(type, null),
                new DefaultDimension(type, null), null, null, "#00000000", new double[]{0.0, 0.0, 0.0, 0.0},
                new double[]{0.0, 0.0, 0.0, 0.0}, new float[]{0.0F, 0.0F, 0.0F, 0.0F}, "#dddddd",
                new float[]{3.0F, 3.0F, 3.0F, 3.0F}, null, 1024, null), onClickListener);
    }
}

/*
 * Renders one selectable option row in an Epoxy list: a framed row with an optional image, an
 * image caption and a text label, each styled differently when selected and when not. Binding
 * takes the current value (setValue, or defaultValue when setValue is null), runs the styling
 * passes, and then installs the click listeners and sets visibility from that same value. A click
 * computes the new state and restyles the text. It then reports the state either to the
 * single-select listener or as a string to the value-changed listener, and sends any OnClickEvent
 * found on the clicked part and on the field. Unbind passes every held view to clear, so a
 * recycled holder starts from scratch.
 */
package com.garnelor.functionalscreen.modelview.input

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.bindImageFieldWithLabelAndScale
import com.garnelor.functionalscreen.extensions.applyBorderConstraints
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.Field
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LabelField
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.RichOptionField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener

@EpoxyModelClass
abstract class RichOptionInputModel : EpoxyModelWithHolder<RichOptionInputModel.RowHolder>() {
  val TAG = this::class.java.simpleName

  /**
   * Source of the id, type, labels, images, events and value used by every bind and click; as a
   * lateinit it must be set before bind.
   */
  @EpoxyAttribute lateinit var field: RichOptionField
  @EpoxyAttribute lateinit var onValueChangedListener: OnValueChangedListener
  @EpoxyAttribute lateinit var onInputSingleSelectedListener: OnInputSingleSelectedListener
  /**
   * Only the exact string "single" changes behaviour; null or any other value gives toggling
   * clicks and value-changed reporting.
   */
  @EpoxyAttribute var selectionType: String? = null
  /**
   * Passed unchanged to whichever listener receives the selection change.
   */
  @EpoxyAttribute lateinit var inputRowId: String
  @EpoxyAttribute lateinit var onClickListener: OnClickListener

  /**
   * A full bind always restyles the row and reinstalls the listeners.
   */
  override fun bind(holder: RowHolder) {
    super.bind(holder)
    bindRow(holder, field)
  }

  /**
   * Each held view is passed to clear in turn before the holder is reused by another model.
   */
  override fun unbind(holder: RowHolder) {
    super.unbind(holder)
    holder.llParent.resetView()
    holder.clImage.resetView()
    holder.ivImage.resetView()
    holder.tvCaption.resetView()
    holder.tvText.resetView()
  }

  /**
   * A partial bind rebinds only when setValue changed; a model differing only in labels, images or
   * defaultValue keeps the previous content, as does a previous model of another class.
   */
  override fun bind(holder: RowHolder, previouslyBoundModel: EpoxyModel<*>) {
    super.bind(holder, previouslyBoundModel)
    if (previouslyBoundModel is RichOptionInputModel) {
      if (previouslyBoundModel.field.setValue != field.setValue) {
        bindRow(holder, field)
      }
    }
  }

  /**
   * Styling runs first, and listener and visibility setup second, so visibility from
   * bindClickListeners has the last word.
   */
  private fun bindRow(holder: RowHolder, field: RichOptionField) = with(holder) {
    bindDefaultStates(holder, field)
    bindClickListeners(holder, field)
  }

  private fun RowHolder.bindDefaultStates(holder: RowHolder, field: RichOptionField) {
    // setValue wins over defaultValue; with setValue false and defaultValue true the row is drawn
    // unselected.
    val currentValue = field.setValue ?: field.defaultValue
    bindRowBackground(holder.llParent, currentValue)
    bindTextStyle(holder.tvText, currentValue)
    bindLayoutImage(holder.clImage, currentValue)
    bindImageView(holder.ivImage, currentValue)
    bindLabelView(holder.tvCaption, currentValue)
  }


  /**
   * Each listener reads the new state from the clicked view before updateSelection writes it to
   * all three views.
   */
  private fun RowHolder.bindClickListeners(holder: RowHolder, field: RichOptionField) {
    llParent.setOnClickListener {
      val isSelected = llParent.isSelectedState()
      updateSelection(holder, isSelected)
      sendClickEvent(field)
    }
    tvText.setOnClickListener {
      val isSelected = tvText.isSelectedState()
      updateSelection(holder, isSelected)
      // A text click can fire two events: first the label's, for the new state, then the field's
      // own.
      if (isSelected) sendClickEvent(field.selectedLabel) else sendClickEvent(field.label)
      sendClickEvent(field)
    }
    ivImage.setOnClickListener {
      val isSelected = ivImage.isSelectedState()
      updateSelection(holder, isSelected)
      if (isSelected) sendClickEvent(field.selectedImage) else sendClickEvent(field.unselectedImage)
      sendClickEvent(field)
    }

    //handle set Value
    field.setValue?.let {
      // Both branches do the same work; the second runs with defaultValue only when setValue is
      // null.
      val defaultSelected = it
      llParent.isSelected = defaultSelected
      ivImage.isSelected = defaultSelected
      tvText.isSelected = defaultSelected
      bindImageVisibility(
          holder.clImage,
          holder.ivImage,
          holder.tvCaption,
          defaultSelected,
          field.selectedImage,
          field.unselectedImage
      )
      bindLabelVisibility(
          holder.tvText,
          defaultSelected,
          field.selectedLabel,
          field.label
      )
    } ?: field.defaultValue.let {
      val defaultSelected = it
      llParent.isSelected = defaultSelected
      ivImage.isSelected = defaultSelected
      tvText.isSelected = defaultSelected
      bindImageVisibility(
          holder.clImage,
          holder.ivImage,
          holder.tvCaption,
          defaultSelected,
          field.selectedImage,
          field.unselectedImage
      )
      bindLabelVisibility(
          holder.tvText,
          defaultSelected,
          field.selectedLabel,
          field.label
      )
    }
  }

  /**
   * Only the selection flags, text style and text label are updated here; image, caption and row
   * background change only through bindRow.
   */
  private fun updateSelection(holder: RowHolder, isSelected: Boolean) {
    holder.llParent.isSelected = isSelected
    holder.ivImage.isSelected = isSelected
    holder.tvText.isSelected = isSelected
    bindTextStyle(holder.tvText, isSelected)
    bindLabelVisibility(holder.tvText, isSelected, field.selectedLabel, field.label)

    // Single mode sends the Boolean itself, and other modes send it as "true" or "false"; for
    // example, selecting a row in multi mode reports "true".
    if (selectionType != null && selectionType == "single") {
      onInputSingleSelectedListener.selectionChanged(field.id, isSelected, inputRowId)
    } else {
      onValueChangedListener.onValueChanged(field.id, isSelected.toString(), inputRowId)
    }
  }

  /**
   * Picks the image for the state and draws it full width and 60 high, with a background, border
   * width, border colour and corner radius specific to that state.
   */
  private fun RowHolder.bindImageView(ivImage: SimpleDraweeView, currentValue: Boolean) {
    ivImage.applyViewProperties(
        when (currentValue) {
          true -> field.selectedImage
          else -> field.unselectedImage
        },
        null,
        DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.FixedValue, 60),
            backgroundColor = when (currentValue) {
              true -> "#ffffff"
              else -> "#00000000"
            }, margin = DEFAULT_RICH_OPTION_IMAGE_MARGIN, padding = DEFAULT_RICH_OPTION_IMAGE_PADDING, borderWidth = when (currentValue) {
          true -> DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP
          else -> DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP
        }, borderColor = when (currentValue) {
          true -> "#7d3985"
          else -> "#dddddd"
        }, cornerRadius = when (currentValue) {
          true -> DEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS
          else -> DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS
        }
        ),
        field.backgroundColor
    )
  }

  /**
   * The caption is bound only when the image chosen for the state exists and has a label;
   * otherwise the view keeps whatever it showed before.
   */
  private fun RowHolder.bindLabelView(tvCaption: TextView, currentValue: Boolean) {
    when (currentValue) {
      true -> field.selectedImage
      else -> field.unselectedImage
    }?.let {
      it.label?.let { field ->
        tvCaption.applyViewProperties(
            field,
            onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.ConstraintLayoutMatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                backgroundColor = "#de000000", margin = DEFAULT_RICH_OPTION_IMAGE_CAPTION_MARGIN, padding = DEFAULT_RICH_OPTION_IMAGE_CAPTION_PADDING,
                borderWidth = DEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_WIDTH_DP, borderColor = "#dddddd",
                cornerRadius = it.border?.cornerRadius?.let {
                  // The image border's first four radius values become floats, so a list of 8, 8,
                  // 0, 0 gives 8f, 8f, 0f, 0f; a border without radii falls back to
                  // DEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS.
                  floatArrayOf(it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), it[3].toFloat())
                } ?: DEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS
            ),
            null
        )
        // The selected border width is used here in both states.
        tvCaption.applyBorderConstraints(it, DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP)
      }
    }
  }

  /**
   * Same image choice and state-dependent border as bindImageView, but with a transparent
   * background and with the click listener passed through.
   */
  private fun RowHolder.bindLayoutImage(clImage: ConstraintLayout, currentValue: Boolean) {
    clImage.applyViewProperties(
        when (currentValue) {
          true -> field.selectedImage
          else -> field.unselectedImage
        },
        onClickListener,
        DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.FixedValue, 60),
            backgroundColor = "#00000000", margin = DEFAULT_RICH_OPTION_IMAGE_MARGIN, padding = DEFAULT_RICH_OPTION_IMAGE_PADDING, borderWidth = when (currentValue) {
          true -> DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP
          else -> DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP
        }, borderColor = when (currentValue) {
          true -> "#7d3985"
          else -> "#dddddd"
        }, cornerRadius = when (currentValue) {
          true -> DEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS
          else -> DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS
        }
        ),
        field.backgroundColor
    )
  }

  /**
   * The row style does not depend on currentValue; the selected look comes from the isSelected
   * flags set elsewhere.
   */
  private fun RowHolder.bindRowBackground(llParent: LinearLayout, currentValue: Boolean) {
    llParent.applyViewProperties(
        field,
        null,
        DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            backgroundColor = "#fafafa", margin = DEFAULT_RICH_OPTION_PARENT_MARGIN, padding = DEFAULT_RICH_OPTION_PARENT_PADDING,
            borderWidth = DEFAULT_RICH_OPTION_PARENT_BORDER_WIDTH_DP, borderColor = "#dddddd", cornerRadius = DEFAULT_RICH_OPTION_PARENT_CORNER_RADIUS
        ),
        null
    )
  }

  /**
   * Shows the label for the state in its own colour, or hides the view when that label is null; a
   * selected row without selectedLabel has no text.
   */
  private fun bindLabelVisibility(
    currentView: TextView,
    currentValue: Boolean,
    selectedLabel: LabelField?,
    label: LabelField?
  ) {
    if (currentValue) {
      if (selectedLabel != null) {
        currentView.visibility = View.VISIBLE
        currentView.bindLabel(
            selectedLabel,
            DefaultTextProperties("#7d3985", 14F, 4, Int.MAX_VALUE)
        )
      } else {
        currentView.visibility = View.GONE
      }
    } else {
      if (label != null) {
        currentView.visibility = View.VISIBLE
        currentView.bindLabel(
            label,
            DefaultTextProperties("#de000000", 14F, 4, Int.MAX_VALUE)
        )
      } else {
        currentView.visibility = View.GONE
      }
    }
  }

  /**
   * Hides the whole image container when the state has no image; otherwise the image is bound
   * together with the caption view, scaled to fit inside.
   */
  private fun bindImageVisibility(
    layoutImage: ConstraintLayout,
    imageView: SimpleDraweeView,
    caption: TextView,
    currentValue: Boolean,
    selectedImage: ImageField?,
    unselectedImage: ImageField?
  ) {
    if (currentValue) {
      if (selectedImage != null) {
        layoutImage.visibility = View.VISIBLE
        imageView.bindImageFieldWithLabelAndScale(selectedImage, caption, ImageView.ScaleType.CENTER_INSIDE)
      } else {
        layoutImage.visibility = View.GONE
      }
    } else {
      if (unselectedImage != null) {
        layoutImage.visibility = View.VISIBLE
        imageView.bindImageFieldWithLabelAndScale(unselectedImage, caption, ImageView.ScaleType.CENTER_INSIDE)
      } else {
        layoutImage.visibility = View.GONE
      }
    }
  }

  /**
   * Border width, border colour and corner radius depend both on the state and on whether the
   * field has neither image.
   */
  private fun bindTextStyle(view: TextView, isSelected: Boolean) {
    val label = if (isSelected) {
      field.selectedLabel
    } else {
      field.label
    }

    // True only when both the selected and the unselected image are null.
    val noImageAndCheckBox: Boolean = (field.selectedImage == null) and
        (field.unselectedImage == null)

    view.applyViewProperties(
        label,
        null,
        DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            backgroundColor = "#00000000", margin = DEFAULT_RICH_OPTION_TEXT_MARGIN, padding = DEFAULT_RICH_OPTION_TEXT_PADDING,
            borderWidth = paddingFor(isSelected, noImageAndCheckBox),
            borderColor = labelColorFor(isSelected, noImageAndCheckBox),
            cornerRadius = marginFor(isSelected, noImageAndCheckBox)
        ),
        field.backgroundColor
    )
  }

  /**
   * Despite its name, the value is used as the text's corner radius.
   */
  private fun marginFor(
    isSelected: Boolean,
    noImageAndCheckBox: Boolean
  ) = when {
    isSelected -> {
      if (noImageAndCheckBox) DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_CORNER_RADIUS else DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_CORNER_RADIUS
    }
    else -> {
      if (noImageAndCheckBox) DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_CORNER_RADIUS else DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_CORNER_RADIUS
    }
  }

  /**
   * Selected text gets the same border colour with or without images; only unselected text
   * differs.
   */
  private fun labelColorFor(
    isSelected: Boolean,
    noImageAndCheckBox: Boolean
  ) = when {
    isSelected ->
      if (noImageAndCheckBox) "#7d3985"
      else "#7d3985"
    else ->
      "#808080"
  }

  /**
   * Despite its name, the value is used as the text's border width.
   */
  private fun paddingFor(
    isSelected: Boolean,
    noImageAndCheckBox: Boolean
  ) = if (isSelected) {
    if (noImageAndCheckBox) {
      DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP
    } else DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP
  } else {
    if (noImageAndCheckBox) {
      DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP
    } else DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP
  }

  // Single selection always selects; otherwise the click toggles the current state
  private fun View.isSelectedState(): Boolean {
    // In single mode a click always yields true, so clicking an already selected option keeps it
    // selected and notifies again; otherwise the state flips.
    if (selectionType.isNullOrEmpty() || selectionType != "single") {
      return !isSelected
    }
    return true
  }

  /**
   * Uses the first OnClickEvent only; a null item, or one with no such event, sends nothing.
   */
  private fun sendClickEvent(item: Field?) {
    val event = item?.events?.find {
      it is OnClickEvent
    }
    if (item != null && event != null) {
      onClickListener.onClick(item.id, event.action, TrackClickEvent().apply {
        baseViewId = field.id
        baseViewType = field.type
        // The tracking data describes the whole option, not the clicked part, and its description
        // falls back to the field id when the label has none.
        baseViewDescription = field.label?.text?.description ?: field.id
      }, (event as OnClickEvent).tracking)
    }
  }

  /**
   * Each view is looked up by its id within the row layout through bindView.
   */
  class RowHolder : KotlinHolder() {
    val llParent: LinearLayout by bindView(R.id.llParent)
    val clImage: ConstraintLayout by bindView(R.id.layoutImage)
    val ivImage: SimpleDraweeView by bindView(R.id.image)
    val tvCaption: TextView by bindView(R.id.caption)
    val tvText: TextView by bindView(R.id.tvText)
  }

  override fun getDefaultLayout(): Int = R.layout.functional_screen_input_rich_option
}


// File-level defaults of this model (they stood in the decompiled RichOptionInputModelKt.java).
private const val DEFAULT_RICH_OPTION_IMAGE_ASPECT_RATIO = 1.73f
private val DEFAULT_RICH_OPTION_PARENT_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_PARENT_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_PARENT_PADDING = doubleArrayOf(12.0, 12.0, 12.0, 12.0)
private val DEFAULT_RICH_OPTION_PARENT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RICH_OPTION_IMAGE_PADDING = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RICH_OPTION_IMAGE_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RICH_OPTION_IMAGE_SELECTED_BORDER_WIDTH_DP = floatArrayOf(2.0f, 2.0f, 2.0f, 2.0f)
private val DEFAULT_RICH_OPTION_IMAGE_SELECTED_CORNER_RADIUS = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_BORDER_WIDTH_DP = floatArrayOf(0.3f, 0.3f, 0.3f, 0.3f)
private val DEFAULT_RICH_OPTION_IMAGE_UNSELECTED_CORNER_RADIUS = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val DEFAULT_RICH_OPTION_IMAGE_CAPTION_PADDING = doubleArrayOf(2.0, 2.0, 2.0, 2.0)
private val DEFAULT_RICH_OPTION_IMAGE_CAPTION_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RICH_OPTION_IMAGE_CAPTION_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_IMAGE_CAPTION_CORNER_RADIUS = floatArrayOf(5.0f, 5.0f, 5.0f, 5.0f)
private val DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_HAS_IMAGE_SELECTED_TEXT_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_HAS_IMAGE_UNSELECTED_TEXT_CORNER_RADIUS = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
private val DEFAULT_RICH_OPTION_TEXT_PADDING = doubleArrayOf(7.0, 7.0, 7.0, 7.0)
private val DEFAULT_RICH_OPTION_TEXT_MARGIN = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
private val DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_CORNER_RADIUS get() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_CORNER_RADIUS get() = floatArrayOf(7.0f, 7.0f, 7.0f, 7.0f)
private val DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_SELECTED_TEXT_BORDER_WIDTH_DP get() = floatArrayOf(2.0f, 2.0f, 2.0f, 2.0f)
private val DEFAULT_RICH_OPTION_TEXT_NO_IMAGE_UNSELECTED_TEXT_BORDER_WIDTH_DP get() = floatArrayOf(0.3f, 0.3f, 0.3f, 0.3f)

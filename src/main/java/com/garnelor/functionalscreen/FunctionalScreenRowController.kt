/*
 * Builds the Epoxy model list for a screen described by data rows, and passes every user
 * interaction from those models to a single Listener. When data is set, buildModels walks the rows
 * in order. buildCommonRowModel sends each row, by its concrete type, to a builder that creates
 * the matching model, wires this controller in as every callback the model accepts, and adds it
 * under the row id. Carousel and input rows instead become nested vertical or horizontal
 * carousels, with one child model chosen per item or field type. Callbacks from the views are
 * forwarded to the Listener mostly unchanged, and clicks also report their tracking data after the
 * action runs.
 */
package com.garnelor.functionalscreen

import android.content.Context
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModelBuilder
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.Typed2EpoxyController
import com.garnelor.functionalscreen.base.MainCallbackAdapter
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.BaseSelectInput
import com.garnelor.functionalscreen.model.BaseSliderInput
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.ButtonCarouselItem
import com.garnelor.functionalscreen.model.CallToActionRow
import com.garnelor.functionalscreen.model.CarouselItem
import com.garnelor.functionalscreen.model.CarouselLayoutType
import com.garnelor.functionalscreen.model.CarouselRow
import com.garnelor.functionalscreen.model.CheckBoxField
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.DividerRow
import com.garnelor.functionalscreen.model.DragDropGridLayoutRow
import com.garnelor.functionalscreen.model.Event
import com.garnelor.functionalscreen.model.Field
import com.garnelor.functionalscreen.model.FilesInputRow
import com.garnelor.functionalscreen.model.FlowLayoutRow
import com.garnelor.functionalscreen.model.ImageButtonCarouselItem
import com.garnelor.functionalscreen.model.ImageCarouselItem
import com.garnelor.functionalscreen.model.ImageInputRow
import com.garnelor.functionalscreen.model.ImageInputRowV2
import com.garnelor.functionalscreen.model.ImageRow
import com.garnelor.functionalscreen.model.ImagesInputRow
import com.garnelor.functionalscreen.model.ImagesInputRowV2
import com.garnelor.functionalscreen.model.InputDateTimeField
import com.garnelor.functionalscreen.model.InputLabelField
import com.garnelor.functionalscreen.model.InputPasswordField
import com.garnelor.functionalscreen.model.InputPhoneField
import com.garnelor.functionalscreen.model.InputRow
import com.garnelor.functionalscreen.model.InputTextField
import com.garnelor.functionalscreen.model.LinearLayoutCarouselItem
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.LinearLayoutRow
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.model.OnGridItemOrderChangedEvent
import com.garnelor.functionalscreen.model.PinInputRow
import com.garnelor.functionalscreen.model.RangeSliderField
import com.garnelor.functionalscreen.model.RatingField
import com.garnelor.functionalscreen.model.RichContentCarouselItem
import com.garnelor.functionalscreen.model.RichContentRow
import com.garnelor.functionalscreen.model.RichOptionField
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.model.SelectFileAction
import com.garnelor.functionalscreen.model.TabRow
import com.garnelor.functionalscreen.model.TextCarouselItem
import com.garnelor.functionalscreen.model.TextRow
import com.garnelor.functionalscreen.model.ToggleField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.model.ValueSliderField
import com.garnelor.functionalscreen.model.WebRow
import com.garnelor.functionalscreen.modelview.HorizontalCarouselModelBuilder
import com.garnelor.functionalscreen.modelview.HorizontalCarouselModel_
import com.garnelor.functionalscreen.modelview.VerticalCarouselModelBuilder
import com.garnelor.functionalscreen.modelview.VerticalCarouselModel_
import com.garnelor.functionalscreen.modelview.carouselItem.ButtonCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.ImageButtonCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.ImageCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.LinearLayoutCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.RichContentCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.TextCarouselItemModel_
import com.garnelor.functionalscreen.modelview.carouselItem.UnsupportedCarouselItemModel_
import com.garnelor.functionalscreen.modelview.input.CheckBoxInputModel_
import com.garnelor.functionalscreen.modelview.input.InputDateTimeModel_
import com.garnelor.functionalscreen.modelview.input.InputLabelModel_
import com.garnelor.functionalscreen.modelview.input.InputPasswordModel_
import com.garnelor.functionalscreen.modelview.input.InputPhoneModel_
import com.garnelor.functionalscreen.modelview.input.InputTextModel_
import com.garnelor.functionalscreen.modelview.input.RangeSliderModel_
import com.garnelor.functionalscreen.modelview.input.RatingModel_
import com.garnelor.functionalscreen.modelview.input.RichOptionInputModel_
import com.garnelor.functionalscreen.modelview.input.ToggleInputModel_
import com.garnelor.functionalscreen.modelview.input.UnsupportedInputModel_
import com.garnelor.functionalscreen.modelview.input.ValidationCallback
import com.garnelor.functionalscreen.modelview.input.ValueSliderModel_
import com.garnelor.functionalscreen.modelview.listener.ImageSource
import com.garnelor.functionalscreen.modelview.listener.OnClearImageListener
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.listener.OnDateTimeSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnFileChangeListener
import com.garnelor.functionalscreen.modelview.listener.OnFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnInputSingleSelectedListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValidationListener
import com.garnelor.functionalscreen.modelview.listener.OnInputValueChangedListener
import com.garnelor.functionalscreen.modelview.listener.OnKeyListener
import com.garnelor.functionalscreen.modelview.listener.OnLoseFocusListener
import com.garnelor.functionalscreen.modelview.listener.OnPickImageListener
import com.garnelor.functionalscreen.modelview.listener.OnScanQrCodeListener
import com.garnelor.functionalscreen.modelview.listener.OnSmsPinInputRowSetListener
import com.garnelor.functionalscreen.modelview.listener.OnValueChangedListener
import com.garnelor.functionalscreen.modelview.row.CallToActionRowModel_
import com.garnelor.functionalscreen.modelview.row.DividerRowModel_
import com.garnelor.functionalscreen.modelview.row.DragDropGridLayoutRowModel
import com.garnelor.functionalscreen.modelview.row.DragDropGridLayoutRowModel_
import com.garnelor.functionalscreen.modelview.row.FilesInputRowModel_
import com.garnelor.functionalscreen.modelview.row.FlowLayoutRowModel_
import com.garnelor.functionalscreen.modelview.row.ImageInputRowModel_
import com.garnelor.functionalscreen.modelview.row.ImageInputRowV2Model_
import com.garnelor.functionalscreen.modelview.row.ImageRowModel_
import com.garnelor.functionalscreen.modelview.row.ImagesInputRowModel_
import com.garnelor.functionalscreen.modelview.row.ImagesInputRowV2Model_
import com.garnelor.functionalscreen.modelview.row.LinearLayoutRowModel_
import com.garnelor.functionalscreen.modelview.row.PinInputRowModel_
import com.garnelor.functionalscreen.modelview.row.RichContentRowModel_
import com.garnelor.functionalscreen.modelview.row.TabRowModel_
import com.garnelor.functionalscreen.modelview.row.TextRowModel_
import com.garnelor.functionalscreen.modelview.row.WebRowModel_
import com.garnelor.functionalscreen.util.BitmapUtils

/**
 * Model building runs inside Epoxy's build pass, so every builder here only adds models to this
 * controller. The context is used for dp-to-pixel conversion and toasts, and screen is handed to
 * the models that take it.
 */
open class FunctionalScreenRowController(
    private val callbackAdapter: MainCallbackAdapter,
    val screen: String,
    private val context: Context,
    private val listener: Listener,

    ) : Typed2EpoxyController<List<Row>, Boolean>(),
    OnClickListener,
    OnKeyListener, OnFocusListener, OnValueChangedListener, OnInputSingleSelectedListener,
    OnPickImageListener, OnClearImageListener, OnScanQrCodeListener, OnSmsPinInputRowSetListener,
    OnInputValueChangedListener, OnInputValidationListener, OnLoseFocusListener,
    DragDropGridLayoutRowModel.OnItemMovedListener, OnFileChangeListener, OnDateTimeSelectedListener{
    /**
     * Spacing between carousel items in dp; it fills the item-spacing slot of both default
     * paddings and of getCarouselPadding.
     */
    protected var defaultCarouselItemSpacingDp = 0f
    /**
     * Start, top, end and bottom padding for carousels in dp, read by index 0 to 3 when
     * defaultCarouselPadding is built.
     */
    protected var defaultCarouselPaddingDp = floatArrayOf(12f, 10f, 12f, 10F)
    /**
     * Computed once during construction from the two dp fields above, so changing those fields
     * later does not alter this value. It is used when a carousel row carries no four-value
     * padding of its own.
     */
    val defaultCarouselPadding =
        Carousel.Padding(
            BitmapUtils.dpToPx(
                defaultCarouselPaddingDp[0],
                context
            ),
            BitmapUtils.dpToPx(
                defaultCarouselPaddingDp[1],
                context
            ),
            BitmapUtils.dpToPx(
                defaultCarouselPaddingDp[2],
                context
            ),
            BitmapUtils.dpToPx(
                defaultCarouselPaddingDp[3],
                context
            ),
            BitmapUtils.dpToPx(
                defaultCarouselItemSpacingDp,
                context
            )
        )
    /**
     * Input rows have no outer padding by default; only the item spacing applies, converted the
     * same way as for carousels.
     */
    val defaultInputRowPadding =
        Carousel.Padding(
            0,
            0,
            0,
            0,
            BitmapUtils.dpToPx(
                defaultCarouselItemSpacingDp,
                context
            )
        )


    init {
        // With duplicate filtering on, Epoxy drops any model whose id repeats an earlier one in
        // the same build, so of two rows sharing an id only the first is shown.
        setFilterDuplicates(true)
    }

    /**
     * Both overloads are called from onClick, one for each kind of tracking payload a click may
     * carry.
     */
    private fun trackOnClickEvent(event: TrackClickEvent) {
        listener.trackClickEvent(event)
    }
    private fun trackOnClickEvent(tracking: Tracking) {
        listener.trackTracking(tracking)
    }
    /**
     * Called by Epoxy each time new data is set. A null row list builds no models, and rows are
     * added in list order, which is the order they appear on screen.
     */
    override fun buildModels(rows: List<Row>?, isLoading: Boolean?) {
        rows?.let { rows ->
            for (row in rows) {
                buildCommonRowModel(row)
            }
        }
    }

    /**
     * Picks the child model for one carousel item by its runtime type. The first four item types
     * also receive the row's background color, while text and linear layout items do not, and
     * every known item type routes clicks back to this controller.
     */
    private fun addCarouseIModelView(item: CarouselItem, backgroundColor: String) =
        when (item) {
            is RichContentCarouselItem -> RichContentCarouselItemModel_().id(item.id)
                .item(item)
                .carouselBackgroundColor(backgroundColor)
                .onClickListener(this)
            is ButtonCarouselItem -> ButtonCarouselItemModel_().id(item.id)
                .item(item)
                .carouselBackgroundColor(backgroundColor)
                .onClickListener(this)

            is ImageCarouselItem -> ImageCarouselItemModel_().id(item.id)
                .item(item)
                .carouselBackgroundColor(backgroundColor)
                .onClickListener(this)

            is ImageButtonCarouselItem -> ImageButtonCarouselItemModel_().id(item.id)
                .item(item)
                .carouselBackgroundColor(backgroundColor)
                .onClickListener(this)

            is TextCarouselItem -> TextCarouselItemModel_().id(item.id)
                .item(item)
                .onClickListener(this)

            is LinearLayoutCarouselItem -> LinearLayoutCarouselItemModel_().id(item.id)
                .item(item)
                .onClickListener(this)

            else -> {
                // An unknown item type still yields a model with the item's id, so the carousel
                // keeps one model per item, but no click listener is attached.
                UnsupportedCarouselItemModel_()
                    .id(item.id)
                    .item(item)
            }
        }

    /**
     * Maps a plain field of an input row to its model and tags it with the owning row id, so
     * callbacks can tell which row changed. Text, password and phone fields also get the screen
     * name, and text and password fields receive the full set of key, focus, change, validation
     * and lose-focus callbacks.
     */
    private fun addInputModelView(inputRowId: String, field: Field) = when (field) {

        is InputTextField -> InputTextModel_().id(field.id)
            .inputRowId(inputRowId)
            .screen(screen)
            .field(field)
            .layout(
                if (field.errorText.isNullOrEmpty() && (field.messageText.isNullOrEmpty()) && field.serverValidation == null) {
                    // A text field uses the compact layout only when errorText and messageText are
                    // both null or empty and serverValidation is null. For example, a field with
                    // only serverValidation set still gets the layout with room for error text.
                    R.layout.functional_screen_input_text
                } else {
                    R.layout.functional_screen_input_text_with_error_text
                }
            )
            .onClickListener(this)
            .onKeyListener(this)
            .onFocusListener(this)
            .onValueChangedListener(this)
            .onInputValidationListener(this)
            .onLoseFocusListener(this)

        is InputPasswordField -> InputPasswordModel_()
            .id(field.id)
            .inputRowId(inputRowId)
            .screen(screen)
            .field(field)
            .layout(
                if (field.errorText.isNullOrEmpty() && (field.messageText.isNullOrEmpty())) {
                    R.layout.functional_screen_input_password
                } else {
                    R.layout.functional_screen_input_password_with_error_text
                }
            )
            .onClickListener(this)
            .onKeyListener(this)
            .onFocusListener(this)
            .onValueChangedListener(this)
            .onInputValidationListener(this)
            .onLoseFocusListener(this)

        is InputDateTimeField -> InputDateTimeModel_()
            .id(field.id)
            .inputRowId(inputRowId)
            .field(field)
            .layout(
                if (field.errorText.isNullOrEmpty() && (field.messageText.isNullOrEmpty())) {
                    R.layout.functional_screen_input_date_time
                } else {
                    R.layout.functional_screen_input_date_time_with_error_text
                }
            )
            .onClickListener(this)
            .onValueChangedListener(this)
            .onDateTimeSelectedListener(this)

        is RatingField -> RatingModel_().id(field.id)
            .inputRowId(inputRowId)
            .field(field)
            .onClickListener(this)
            .onValueChangedListener(this)
            .onInputValueChangedListener(this)

        is InputLabelField -> InputLabelModel_().id(field.id)
            .inputRowId(inputRowId)
            .field(field)
            .onClickListener(this)

        is InputPhoneField -> InputPhoneModel_().id(field.id)
            .inputRowId(inputRowId)
            .screen(screen)
            .field(field)
            .layout(
                if (field.errorText.isNullOrEmpty() && (field.messageText.isNullOrEmpty())) {
                    R.layout.functional_screen_input_phone
                } else {
                    R.layout.functional_screen_input_phone_with_error_text
                }
            )
            .onClickListener(this)
            .onKeyListener(this)
            .onValueChangedListener(this)
            .onInputValidationListener(this)

        else -> UnsupportedInputModel_().id(field.id)
            .field(field)
    }

    /**
     * Selection fields (checkbox, toggle, rich option) receive the row's selectionType along with
     * the single-selected callback that the other field kinds lack.
     */
    private fun addSelectInputModelView(
        inputRowId: String,
        selectionType: String?,
        input: BaseSelectInput
    ) = when (input) {
        is CheckBoxField -> CheckBoxInputModel_()
            .id(input.id)
            .inputRowId(inputRowId)
            .selectionType(selectionType)
            .field(input)
            .onClickListener(this)
            .onValueChangedListener(this)
            .onInputSingleSelectedListener(this)

        is ToggleField -> ToggleInputModel_()
            .id(input.id)
            .inputRowId(inputRowId)
            .selectionType(selectionType)
            .field(input)
            .onClickListener(this)
            .onValueChangedListener(this)
            .onInputSingleSelectedListener(this)

        is RichOptionField -> RichOptionInputModel_()
            .id(input.id)
            .inputRowId(inputRowId)
            .selectionType(selectionType)
            .field(input)
            .onClickListener(this)
            .onValueChangedListener(this)
            .onInputSingleSelectedListener(this)

        else -> UnsupportedInputModel_().id(input.id)
            .field(input)
    }

    /**
     * Both slider kinds report through the same click, value-changed and input-value-changed
     * callbacks; any other slider type falls back to the unsupported model without callbacks.
     */
    private fun addSliderInputModelView(inputRowId: String, input: BaseSliderInput) =
        when (input) {
            is ValueSliderField -> ValueSliderModel_()
                .id(input.id)
                .inputRowId(inputRowId)
                .field(input)
                .onClickListener(this)
                .onValueChangedListener(this)
                .onInputValueChangedListener(this)

            is RangeSliderField -> RangeSliderModel_()
                .id(input.id)
                .inputRowId(inputRowId)
                .field(input)
                .onClickListener(this)
                .onValueChangedListener(this)
                .onInputValueChangedListener(this)

            else -> UnsupportedInputModel_().id(input.id).field(input)
        }

    // Sets the row id on file input row select file actions
    private fun assignRowIdToSelectFileAction(row: FilesInputRow) {

        // Row-level events are stamped first, then the layout's own events, then every nested
        // layout item. This way any SelectFileAction reachable from the row carries the row id
        // before the model is built.
        row.events?.forEach { event ->
            assignRowId(event, row.id)
        }

        // A row without a layout only has its row-level events stamped.
        row.layout?.let { layout ->
            layout.events?.forEach { event ->
                assignRowId(event, row.id)
            }

            // Also assign to any nested layout items
            assignRowIdRecursively(layout.items, row.id)
        }
    }

    /**
     * Mutates the action in place. Only an OnClickEvent whose action is a SelectFileAction is
     * touched, and only one level of nextAction is followed, so a SelectFileAction chained two
     * steps deep keeps its previous rowId.
     */
    private fun assignRowId(event: Event, rowId: String) {

        if (event is OnClickEvent && event.action is SelectFileAction) {
            (event.action as SelectFileAction).rowId = rowId

            // Check if there's a next action that's also SelectFileAction
            event.action.nextAction?.let { nextAction ->
                if (nextAction is SelectFileAction) {
                    (nextAction as SelectFileAction).rowId = rowId
                }
            }
        }
    }

    private fun assignRowIdRecursively(items: List<BaseView>, rowId: String) {
        // Depth-first walk: each item's events are stamped before the walk descends into a
        // LinearLayoutField's children, so layouts nested at any depth are covered through
        // recursion.
        items.forEach { item ->
            item.events?.forEach { event ->
                assignRowId(event, rowId)
            }

            // If it's a LinearLayoutField with nested items
            if (item is LinearLayoutField) {
                assignRowIdRecursively(item.items, rowId)
            }
        }
    }

    private fun buildCallToActionRowModel(row: CallToActionRow) {
        // Most row builders follow this same pattern. They bind the row, route clicks and
        // drag-handle touches back to this controller, then add the model through addRowModel so
        // its id always equals the row id.
        val model = CallToActionRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    /**
     * Grid rows become a vertical carousel with a span count, and every other layout type becomes
     * a horizontal carousel with paging options. Both style their container view when it is bound,
     * not when the model is built.
     */
    private fun buildCarouselRowModel(row: CarouselRow) {
        // Comparing from the string literal tolerates null, so a row with no layoutType is treated
        // as a horizontal list.
        if ("grid".equals(row.layoutType)) {
            VerticalCarouselModel_().apply {
                // Runs on every bind, so margins, background and height are reapplied each time a
                // view is reused for this model.
                setOnModelBoundListener { _, view, _ ->
                    // Apply margins if available
                    row.margin?.let { margins ->
                        if (margins.size == 4) {
                            // Margins are applied only when exactly four values are given, and the
                            // zero defaults are passed to applyMargins alongside them.
                            val defaultMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                            applyMargins(view, margins, defaultMargins)
                        }
                    }

                    // Apply background color
                    view.setBackgroundColor(
                        parseColorWithAlpha(
                            row.backgroundColor ?: "#fafafa",
                            true
                        )
                    )

                    // Apply visibility
                    if (!row.visibility!!) {
                        // A hidden row keeps its model but collapses to zero height, so ids and
                        // positions stay stable while the row takes no space.
                        val layoutParams = view.layoutParams
                        layoutParams.height = 0
                        view.layoutParams = layoutParams
                    } else {
                        val layoutParams = view.layoutParams
                        var targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                        // When the row or its first item asks for a height of -1.0, the carousel
                        // fills its parent instead of wrapping its content.
                        if (requireMatchParentHeight(row)) {
                            targetHeight = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        layoutParams.height = targetHeight
                        view.layoutParams = layoutParams
                    }
                }
                // Custom padding applies only when the row gives exactly four values; otherwise
                // the shared default carousel padding is used. setHasFixedSize tells the
                // carousel's RecyclerView that adapter changes do not alter its own size.
                setIdString(row.id)
                    .setHasFixedSize(true)
                    .setPadding(getCarouselPadding(row.padding, defaultCarouselPadding))
                    .setSpanCount(row.spanCount)
                    .setModels(
                        row.items.map {
                            // Each item is mutated before its model is made, so the item models
                            // see the grid layout type and the row's span count. These writes
                            // persist on the row data after the build.
                            it.layoutType = CarouselLayoutType.GridType
                            it.spanCount = row.spanCount
                            addCarouseIModelView(it, row.backgroundColor ?: "#fafafa")
                        } as MutableList<EpoxyModel<*>>
                    )
            }.addTo(this)
        } else {
            // Same bind-time styling as the grid branch, with the page indicator and snap
            // behaviour taken from the row.
            HorizontalCarouselModel_().apply {
                onBind { _, view, _ ->
                    // Apply margins
                    row.margin?.let { margins ->
                        if (margins.size == 4) {
                            val defaultMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                            applyMargins(view, margins, defaultMargins)
                        }
                    }

                    // Apply background color
                    view.setBackgroundColor(
                        parseColorWithAlpha(
                            row.backgroundColor ?: "#fafafa",
                            true
                        )
                    )

                    // Apply visibility
                    if (!row.visibility!!) {
                        val layoutParams = view.layoutParams
                        layoutParams.height = 0
                        view.layoutParams = layoutParams
                    } else {
                        val layoutParams = view.layoutParams
                        var targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                        if (requireMatchParentHeight(row)) {
                            targetHeight = ViewGroup.LayoutParams.MATCH_PARENT
                        }
                        layoutParams.height = targetHeight
                        view.layoutParams = layoutParams
                    }
                }
                setIdString(row.id)
                    .setHasFixedSize(true)
                    .setPadding(getCarouselPadding(row.padding, defaultCarouselPadding))
                    .setPageIndicator(row.pageIndicator)
                    .setSnapHelperEnabled(row.snapBehaviour)
                    .setModels(
                        row.items.map {
                            // List items only get the list layout type; their spanCount is left as
                            // it was.
                            it.layoutType = CarouselLayoutType.ListType
                            addCarouseIModelView(it, row.backgroundColor ?: "#fafafa")
                        } as MutableList<EpoxyModel<*>>
                    )
            }.addTo(this)
        }
    }

    /**
     * Dividers are wired like content rows, with click and drag-handle callbacks routed to this
     * controller.
     */
    private fun buildDividerRowModel(row: DividerRow) {
        val model = DividerRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    /**
     * Besides clicks and drag-handle touches, this row reports grid item moves to this controller.
     * The controller forwards them to the Listener with the row id and both positions.
     */
    private fun buildDragDropGridlayoutRowModel(row: DragDropGridLayoutRow) {
        val model = DragDropGridLayoutRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
            .onItemMovedListener(this)
        addRowModel(row, model)
    }

    /**
     * Row ids must be stamped onto file-select actions before the model is built, because the
     * model's click handling passes those actions back to this controller.
     */
    private fun buildFilesInputRowModel(row: FilesInputRow) {

        // Assign row ID to all SelectFileAction objects
        assignRowIdToSelectFileAction(row)

        val model = FilesInputRowModel_()
            .row(row)
            .onClickListener(this)
            .onFileChangeListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    /**
     * Flow layout rows host nested fields, so they receive the same key, focus, change, selection,
     * validation and date-time callbacks as an input row, with the screen name passed as the tag.
     */
    private fun buildFlowLayoutRowModel(row: FlowLayoutRow) {
        val model = FlowLayoutRowModel_()
            .row(row)
            .screen(screen)
            .onClickListener(this)
            .onKeyListener(this)
            .onFocusListener(this)
            .onValueChangedListener(this)
            .onInputSingleSelectedListener(this)
            .onInputValueChangedListener(this)
            .onInputValidationListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
            .onDateTimeSelectedListener(this)
        addRowModel(row, model)
    }

    /**
     * Image-pick requests go from this model through pickImage to the Listener, together with the
     * whole row.
     */
    private fun buildImageInputRowModel(row: ImageInputRow) {
        val model = ImageInputRowModel_()
            .row(row)
            .onClickListener(this)
            .onPickImageListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    private fun buildImageInputRowV2Model(v: ImageInputRowV2) {
        "buildImageInputRowV2Model - building model for row: ${v.id}"
        // The second image input row version is wired like the first, with clicks, pick requests
        // and drag-handle touches routed to this controller.
        val model = ImageInputRowV2Model_()
            .row(v)
            .onClickListener(this)
            .onPickImageListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(v, model)
        "buildImageInputRowV2Model - model added for row: ${v.id}"
    }

    private fun buildImageRowModel(row: ImageRow) {
        val model = ImageRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    /**
     * Multi-image rows also accept a clear-image callback, which is forwarded with the row id and
     * the item id.
     */
    private fun buildImagesInputRowModel(row: ImagesInputRow) {
        val model = ImagesInputRowModel_()
            .row(row)
            .onClickListener(this)
            .onPickImageListener(this)
            .onClearImageListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    private fun buildImagesInputRowV2Model(v: ImagesInputRowV2) {
        "buildImagesInputRowV2Model - building model for row: ${v.id}"
        val model = ImagesInputRowV2Model_()
            .row(v)
            .onClickListener(this)
            .onPickImageListener(this)
            .onClearImageListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(v, model)
        "buildImagesInputRowV2Model - model added for row: ${v.id}"
    }

    /**
     * Input rows are laid out as a vertical carousel of field models. Each field is classed as a
     * selection input, a slider input or a plain field, and every child model is tagged with this
     * row's id.
     */
    private fun buildInputRowModel(row: InputRow) {
        VerticalCarouselModel_().apply {
            setOnModelBoundListener { _, view, _ ->
                // Apply margins
                row.margin?.let { margins ->
                    if (margins.size == 4) {
                        val defaultMargins = doubleArrayOf(0.0, 0.0, 0.0, 0.0)
                        applyMargins(view, margins, defaultMargins)
                    }
                }

                // Apply background color
                view.setBackgroundColor(
                    parseColorWithAlpha(
                        row.backgroundColor ?: "#fafafa",
                        true
                    )
                )

                // Apply visibility
                if (!row.visibility!!) {
                    // Hidden input rows collapse to zero height, and visible ones always wrap
                    // their content, since input rows have no match-parent rule.
                    val layoutParams = view.layoutParams
                    layoutParams.height = 0
                    view.layoutParams = layoutParams
                } else {
                    val layoutParams = view.layoutParams
                    var targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = targetHeight
                    view.layoutParams = layoutParams
                }
            }
            // Falls back to defaultInputRowPadding, which unlike the carousel default has no outer
            // padding.
            setIdString(row.id)
                .setPadding(getCarouselPadding(row.padding, defaultInputRowPadding))
                .setSpanCount(row.spanCount)
                .setHasFixedSize(true)
                .setModels(
                    row.fields.map { input ->
                        when (input) {
                            is BaseSelectInput -> addSelectInputModelView(
                                row.id,
                                row.selectionType,
                                input
                            )
                            is BaseSliderInput -> addSliderInputModelView(row.id, input)
                            else -> addInputModelView(row.id, input)
                        }
                    } as MutableList<EpoxyModel<*>>
                )
        }.addTo(this)
    }

    /**
     * Linear layout rows get the full callback set, so their nested fields behave like those in an
     * input row; the screen name is passed as the label.
     */
    private fun buildLinearLayoutRowModel(row: LinearLayoutRow) {
        val model = LinearLayoutRowModel_()
            .row(row)
            .screen(screen)
            .onClickListener(this)
            .onKeyListener(this)
            .onFocusListener(this)
            .onValueChangedListener(this)
            .onInputSingleSelectedListener(this)
            .onInputValueChangedListener(this)
            .onInputValidationListener(this)
            .onDragHandleTouchListener(::onRowDragHandleTouched)
            .onDateTimeSelectedListener(this)
        addRowModel(row, model)
    }

    /**
     * Pin rows report the entered pin through onPinEntered, which forwards the row id and the pin
     * to the Listener.
     */
    private fun buildPinInputRowModel(row: PinInputRow) {
        val model = PinInputRowModel_()
            .row(row)
            .onClickListener(this)
            .onSmsPinInputRowSetListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    private fun buildRichContentRowModel(row: RichContentRow) {
        val model = RichContentRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    private fun buildTextRowModel(row: TextRow) {
        val model = TextRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    private fun buildWebRowModel(row: WebRow) {
        val model = WebRowModel_()
            .row(row)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
        addRowModel(row, model)
    }

    /**
     * Converts a four-value dp padding into pixels, and returns the supplied fallback unchanged
     * for null or any other array size. For example, ds = [8, 4, 8, 4] becomes those values in
     * pixels for this device, with the item spacing taken from defaultCarouselItemSpacingDp.
     */
    private fun getCarouselPadding(ds: DoubleArray?, padding: Carousel.Padding): Carousel.Padding {
        return if (ds != null && ds.size == 4) {
            Carousel.Padding(
                BitmapUtils.dpToPx(ds[0].toFloat(), context),
                BitmapUtils.dpToPx(ds[1].toFloat(), context),
                BitmapUtils.dpToPx(ds[2].toFloat(), context),
                BitmapUtils.dpToPx(ds[3].toFloat(), context),
                BitmapUtils.dpToPx(defaultCarouselItemSpacingDp, context)
            )
        } else {
            padding
        }
    }

    /**
     * Takes the carousel height from the first dimension it finds: the row's own, then the first
     * item's, then that of the first item's inner content by type. An empty item list always wraps
     * its content.
     */
    private fun requireMatchParentHeight(row: CarouselRow): Boolean {
        if (row.items.isEmpty()) {
            return false
        }

        var dimension = row.dimension
        if (dimension == null) {
            dimension = row.items[0].dimension
        }

        // A dimension found at row or item level settles the answer even when its height is not
        // -1.0; inner content is checked only when both are null.
        if (dimension != null) {
            return dimension.height == -1.0
        }

        // Example: row.dimension and the item's dimension are null, and the first item is an
        // ImageCarouselItem whose image has height -1.0. This returns true, and the carousel is
        // sized to match its parent.
        val firstItem = row.items[0]
        dimension = when (firstItem) {
            is RichContentCarouselItem -> firstItem.richContent.dimension
            is ImageCarouselItem -> firstItem.image.dimension
            is ButtonCarouselItem -> firstItem.button.dimension
            is ImageButtonCarouselItem -> firstItem.button.dimension
            is TextCarouselItem -> firstItem.description.dimension
            is LinearLayoutCarouselItem -> firstItem.layout.dimension
            else -> null
        }

        // A null dimension here, which includes unknown item types, yields false.
        return dimension?.height == -1.0
    }
    /**
     * DSL helper: creates a horizontal carousel model, runs the caller's configuration on it, then
     * adds it to the receiving controller.
     */
    inline fun EpoxyController.HorizontalCarousel(modelInitializer: HorizontalCarouselModelBuilder.() -> Unit) {
        HorizontalCarouselModel_().apply {
            modelInitializer()
        }.addTo(this)
    }

    /**
     * Vertical counterpart of HorizontalCarousel, with the same configure-then-add order.
     */
    inline fun EpoxyController.VerticalCarousel(modelInitializer: VerticalCarouselModelBuilder.() -> Unit) {
        VerticalCarouselModel_().apply {
            modelInitializer()
        }.addTo(this)
    }

    /**
     * Builds one child model per item with the given function and sets them as the carousel's
     * models, keeping the items' order.
     */
    fun <T> CarouselModelBuilder.withModelsFrom(
        items: List<T>,
        modelBuilder: (T) -> EpoxyModel<*>
    ) {
        this.models(items.map(modelBuilder))
    }

    /**
     * Replaces whatever id the model already had with the row id, so Epoxy diffs rows across
     * rebuilds by row id. Subclasses can use this to add their own row models the same way.
     */
    protected fun addRowModel(row: Row, model: EpoxyModel<*>) {
        model.id(row.id).addTo(this)
    }

    /**
     * Dispatches on the row's concrete type, and the first matching branch wins. It is protected
     * so subclasses can reuse it when building their own model lists.
     */
    protected fun buildCommonRowModel(row: Row) {

        when (row) {
            is RichContentRow -> {
                buildRichContentRowModel(row)
            }
            is DividerRow -> {
                buildDividerRowModel(row)
            }
            is TextRow -> {
                buildTextRowModel(row)
            }
            is WebRow -> {
                buildWebRowModel(row)
            }
            is ImageRow -> {
                buildImageRowModel(row)
            }
            is CallToActionRow -> {
                buildCallToActionRowModel(row)
            }
            is LinearLayoutRow -> {
                buildLinearLayoutRowModel(row)
            }
            is PinInputRow -> {
                buildPinInputRowModel(row)
            }
            is ImageInputRow -> {
                buildImageInputRowModel(row)
            }
            is ImagesInputRow -> {
                buildImagesInputRowModel(row)
            }
            is ImageInputRowV2 -> {
                buildImageInputRowV2Model(row)
            }
            is ImagesInputRowV2 -> {
                buildImagesInputRowV2Model(row)
            }
            is InputRow -> {
                buildInputRowModel(row)
            }
            is CarouselRow -> {
                buildCarouselRowModel(row)
            }
            is TabRow -> {
                // Tab rows are built inline and report clicks only, with no drag-handle listener.
                TabRowModel_()
                    .id(row.id)
                    .row(row)
                    .onClickListener(this)
                    .addTo(this)
            }
            is FlowLayoutRow -> {
                buildFlowLayoutRowModel(row)
            }
            is DragDropGridLayoutRow -> {
                buildDragDropGridlayoutRowModel(row)
            }
            is FilesInputRow -> {
                buildFilesInputRowModel(row)
            }
            is CustomRow -> {
                Toast.makeText(context, "Please integrate with ${row.subType}", Toast.LENGTH_LONG)
                    .show()
            }
            else -> {
                "buildCommonRowModel - UNMATCHED row type: id=${row.id}, type=${row.type}, class=${row.javaClass.simpleName}"
            }
        }
    }

    //    callbacks
    open interface Listener {
        /**
         * Receives everything the rendered rows report; the controller keeps no interaction state
         * of its own and only forwards calls here.
         */
        fun scanQrCode()
        fun trackTracking(tracking: Tracking)

        /**
         * Receives the action together with the id of the row or item it came from, in that
         * argument order.
         */
        fun processAction(action: Action, rowId: String)
        /**
         * Called for each validation request from text, password and phone fields, with the
         * callback passed through as received.
         */
        fun validateInput(
            callback: ValidationCallback?,
            rowId: String,
            fieldId: String,
            text: String
        )

        fun clearImage(rowId: String, itemId: String)

        fun pickImage(source: ImageSource, row: Row)

        fun onValueChanged(rowId: String, value: Any, fieldId: String)

        fun updateFiles(rowId: String, uris: HashMap<String, Uri>)


        fun selectionChanged(rowId: String, selectedValue: Boolean, fieldId: String)

        fun trackClickEvent(event: TrackClickEvent)

        fun onDateTimeSelected(id: String, action: Action)

        fun onFileDeleted(filePath: String, rowId: String)

        fun onInputValueChanged(id: String, action: Action)

        /**
         * Carries the grid row id, the start and end positions of the moved item, and any
         * order-changed events attached to the row.
         */
        fun onItemMoved(
            rowId: String,
            fromPosition: Int,
            toPosition: Int,
            events: List<OnGridItemOrderChangedEvent>?
        )

        fun onPinEntered(id: String, pin: String)

        /**
         * Receives a row id and the list of initial item orders reported by the row's model.
         */
        fun setInitialOrders(rowId: String, initialOrders: List<String>)
    }

    /**
     * Common entry point for every action-carrying callback below. Note that the Listener takes
     * the action first and the id second.
     */
    fun processAction(id: String, action: Action) {
        listener.processAction(action, id)
    }

    override fun inputValidate(
        callback: ValidationCallback?,
        rowId: String,
        fieldId: String,
        text: String
    ) {
        listener.validateInput(callback, rowId, fieldId, text)
    }

    override fun clearImage(rowId: String, itemId: String) {
        listener.clearImage(rowId, itemId)
    }

    override fun pickImage(source: ImageSource, row: Row) {
        listener.pickImage(source, row)
    }

    override fun onValueChanged(id: String, value: Any, rowId: String) {
        listener.onValueChanged(id, value, rowId)
    }

    override fun updateFiles(rowId: String, uris: HashMap<String, Uri>) {
        listener.updateFiles(rowId, uris)
    }


    override fun selectionChanged(id: String, selectedValue: Boolean, fieldId: String) {
        listener.selectionChanged(id, selectedValue, fieldId)
    }

    /**
     * The action runs first, then each tracking payload that is present is reported. A click
     * without tracking data only processes the action.
     */
    override fun onClick(id: String, action: Action, event: TrackClickEvent?, tracking: Tracking?) {
        processAction(id, action)
        event?.let {
            trackOnClickEvent(it)
        }
        tracking?.let {
            trackOnClickEvent(it)
        }

    }

    /**
     * Date-time selections go to their own Listener method instead of processAction, so the
     * Listener can tell them apart from clicks.
     */
    override fun onDateTimeSelected(id: String, action: Action) {
        listener.onDateTimeSelected(id, action)
    }

    /**
     * Focus, lose-focus and text-change events that carry an action all go through processAction,
     * so the Listener handles them like clicks but without tracking.
     */
    override fun onEventFocusChanged(id: String, action: Action) {
        processAction(id, action)
    }

    override fun onEventLoseFocusChanged(id: String, action: Action) {
        processAction(id, action)
    }

    override fun onEventTextChange(id: String, action: Action) {
        processAction(id, action)
    }

    override fun onFileDeleted(filePath: String, rowId: String) {
        listener.onFileDeleted(filePath, rowId)
    }

    override fun onFocusChanged() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }

    /**
     * Input value changes from ratings and sliders go to a dedicated Listener method rather than
     * through processAction.
     */
    override fun onInputValueChanged(id: String, action: Action) {
        listener.onInputValueChanged(id, action)
    }

    override fun onItemMoved(
        rowId: String,
        fromPosition: Int,
        toPosition: Int,
        events: List<OnGridItemOrderChangedEvent>?
    ) {
        // Forwards the move exactly as the grid model reported it; any reordering of the row's
        // items is left to the Listener.
        listener.onItemMoved(rowId, fromPosition, toPosition, events)
    }

    override fun onLoseFocusChanged() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }

    override fun onPinEntered(
        pinInputRowId: String,
        pin: String
    ) {
        listener.onPinEntered(pinInputRowId, pin)
    }

    /**
     * Serves as the drag-handle touch listener for row models. It turns the touch into a click on
     * the handle view and returns performClick's result, which is true when that view had a click
     * listener to call.
     */
    protected fun onRowDragHandleTouched(view: View, event: MotionEvent): Boolean {
        return view.performClick()
    }

    override fun onTextChange() {
        throw UnsupportedOperationException("UnsupportedOperationException")
    }

    override fun scanQrCode() {
        listener.scanQrCode()
    }

    /**
     * Forwards the initial orders the grid model reports, so the Listener can record the starting
     * order before any move happens.
     */
    override fun setInitialOrders(rowId: String, initialOrders: List<String>) {
        listener.setInitialOrders(rowId, initialOrders)
    }
}

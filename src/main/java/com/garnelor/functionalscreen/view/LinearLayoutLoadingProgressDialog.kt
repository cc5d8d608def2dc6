/*
 * Shows a full-screen dialog fragment that renders one LinearLayoutField as a loading screen below
 * an optional toolbar built from an ActionBar model. createInstance stores the field, the action
 * bar model and a listener on the instance. onViewCreated then binds the layout's views, builds
 * the toolbar (logo, back logo, menu buttons with badges) and calls onViewsReady. onStart sizes
 * the window and renders the field into llParent through setupInputLayout. Every toolbar helper
 * reads the lateinit views assigned in onViewCreated, so none of them may run before it.
 */
package com.garnelor.functionalscreen.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.garnelor.functionalscreen.R
import com.garnelor.functionalscreen.SettingVariables
import com.garnelor.functionalscreen.attachEvents
import com.garnelor.functionalscreen.base.BaseDialogFragment
import com.garnelor.functionalscreen.bindImageField
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.model.Action
import com.garnelor.functionalscreen.model.ActionBar
import com.garnelor.functionalscreen.model.ActionBarButton
import com.garnelor.functionalscreen.model.Badge
import com.garnelor.functionalscreen.model.ButtonField
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.Field
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.LinearLayoutField
import com.garnelor.functionalscreen.model.TrackClickEvent
import com.garnelor.functionalscreen.model.Tracking
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.setBorderlessRipple
import com.garnelor.functionalscreen.setupButton
import com.garnelor.functionalscreen.setupInputLayout
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.viewmodel.ActionBarChildType

/**
 * Implements OnClickListener so that attachEvents on toolbar children can pass their clicks back
 * to this fragment's onClick.
 */
class LinearLayoutLoadingProgressDialog : BaseDialogFragment(), OnClickListener {

    companion object {

        /**
         * The three values are set on plain fields, not through arguments. An instance created any
         * other way has a null layoutView and actionbar, so onStart hides llParent and
         * setupActionBar returns early.
         */
        @JvmStatic
        fun createInstance(
            view: LinearLayoutField,
            actionbar: ActionBar?,
            listener: Listener
        ): LinearLayoutLoadingProgressDialog {
            val dialog = LinearLayoutLoadingProgressDialog()
            dialog.listener = listener
            dialog.layoutView = view
            dialog.actionbar = actionbar
            return dialog
        }

    }

    private val TAG: String = LinearLayoutLoadingProgressDialog::class.java.simpleName
    /**
     * Null means there is nothing to render, and onStart hides llParent.
     */
    private var layoutView: LinearLayoutField? = null
    /**
     * Source of every toolbar setting; null skips the whole toolbar setup.
     */
    private var actionbar: ActionBar? = null

    private var listener: Listener? = null

    /**
     * onViewsReady fires at the end of onViewCreated, after the toolbar children have been added
     * but before onStart renders the layout field.
     */
    interface Listener {
        fun onViewsReady()
    }

    override fun getScreenTitle(): String? {
        return this::class.java.simpleName
    }

    /**
     * Dispatches on type and casts field to match: MENU expects a ButtonField, LOGO and BACK_LOGO
     * expect an ImageField, and any other subtype throws ClassCastException. The logo branches
     * skip work when the toolbar already holds a view tagged with field.id, so repeat calls add at
     * most one logo per id.
     */
    private fun addActionBarChild(type: ActionBarChildType, field: Field, badge: Badge? = null) {
        when (type) {
            ActionBarChildType.MENU -> {
                addMenuItem(field as ButtonField, badge)
            }

            ActionBarChildType.LOGO -> {
                val existingView = toolbar.findViewWithTag<ConstraintLayout>(field.id)
                if (existingView == null) {
                    val inflater =
                        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Inflated with a null root, so the XML root's layout params are dropped;
                    // Toolbar params are built and set further down.
                    val logoItem =
                        inflater.inflate(
                            R.layout.functional_screen_actionbar_logo, null)
                    logoItem.tag = field.id
                    val image = logoItem.findViewById<SimpleDraweeView>(R.id.image)

                    bindImageField(image, field as ImageField)
                    val dimension = field.dimension
                    // Defaults of 100 x 50 dp apply when dimension is null; a missing width or
                    // height alone falls back to the same value.
                    var width = 100f
                    var height = 50f
                    dimension?.let {
                        width = it.width?.toFloat() ?: 100f
                        height = it.height?.toFloat() ?: 50f
                    }

                    // Negative sizes are layout constants (MATCH_PARENT / WRAP_CONTENT), not dp values
                    val widthPx = if (width < 0) width.toInt() else BitmapUtils.dpToPx(width, requireContext())
                    val heightPx = if (height < 0) height.toInt() else BitmapUtils.dpToPx(height, requireContext())
                    // Example: width -1 and height 40 give Toolbar.LayoutParams(-1, dpToPx(40)),
                    // so the logo matches the toolbar width and is 40 dp tall.
                    val lp = Toolbar.LayoutParams(widthPx, heightPx)
                    lp.gravity = Gravity.CENTER
                    logoItem.layoutParams = lp

                    // Add events if needed
                    val events = field.events
                    // Events are attached only when the list is non-empty; this fragment receives
                    // the resulting clicks.
                    if (events?.isNotEmpty() == true) {
                        logoItem.attachEvents(field, this)
                    }

                    toolbar.addView(logoItem)
                }
            }

            ActionBarChildType.BACK_LOGO -> {
                val existingView = toolbar.findViewWithTag<ConstraintLayout>(field.id)
                if (existingView == null) {
                    val inflater =
                        requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val logoItem = inflater.inflate(
                        R.layout.functional_screen_actionbar_back_logo,
                        null
                    )
                    logoItem.tag = field.id
                    val image =
                        logoItem.findViewById<SimpleDraweeView>(R.id.image)

                    bindImageField(image, field as ImageField)
                    val dimension = field.dimension
                    // Back logo defaults to 24 x 24 dp, used for each side that the dimension
                    // leaves null.
                    var width = 24f
                    var height = 24f
                    dimension?.let {
                        width = it.width?.toFloat() ?: 24f
                        height = it.height?.toFloat() ?: 24f
                    }

                    val widthPx = if (width < 0) width.toInt() else BitmapUtils.dpToPx(width, requireContext())
                    val heightPx = if (height < 0) height.toInt() else BitmapUtils.dpToPx(height, requireContext())
                    val lp = Toolbar.LayoutParams(widthPx, heightPx)
                    // Pinned to the start edge and centred vertically, unlike the centred LOGO.
                    lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    logoItem.layoutParams = lp

                    // Add events if needed
                    val events = field.events
                    if (events?.isNotEmpty() == true) {
                        logoItem.attachEvents(field, this)
                    }

                    toolbar.addView(logoItem)
                }
            }
        }
    }

    /**
     * The title TextView is found by matching its text to toolbar.title, and only the first match
     * gets the font loaded from the asset path in
     * SettingVariables.loadingScreenActionBarFontFamily. It is called right after a non-empty
     * title is set so that the match can succeed.
     */
    private fun applyTitleTypeface(toolbar: Toolbar) {
        for (i in 0 until toolbar.childCount) {
            val view = toolbar.getChildAt(i)
            if (view is TextView && view.text == toolbar.title) {
                view.typeface = Typeface.createFromAsset(view.context.assets, SettingVariables.loadingScreenActionBarFontFamily)
                break
            }
        }
    }

    /**
     * Runs from onStart, when the dialog window exists. It stretches the window to fill the screen
     * in both directions and applies the SDULoadingDialogAnimation style.
     */
    private fun configureWindow() {
        dialog?.window?.apply {
            setGravity(Gravity.CENTER_VERTICAL)

            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.windowAnimations = R.style.SDULoadingDialogAnimation
            // Writing the edited params back is what applies them to the window; changing the
            // fields of params alone does not.
            attributes = params
        }
    }

    private fun setToolbarBackground(color: Int) {
        toolbar.background = ColorDrawable(color)
    }

    private fun setToolbarTitleColor(color: Int) {
        toolbar.setTitleTextColor(color)
    }

    /**
     * Order matters here: the toolbar must be made the support action bar before supportActionBar
     * can be read, and the title and logo are set before the navigation icon is tinted and the
     * back logo and menu items are added.
     */
    private fun setupActionBar() {
        // Skip if actionbar is null
        if (actionbar == null) {
            return
        }

        my_appbar_container.visibility = View.VISIBLE
        toolbar.visibility = View.VISIBLE

        // Get the AppCompatActivity and set up the toolbar as its action bar
        val activity = activity as AppCompatActivity
        // Requires the host activity to be an AppCompatActivity, otherwise the cast throws.
        activity.setSupportActionBar(toolbar)

        // Get action bar for configuration
        val actionBar = activity.supportActionBar ?: return

        // Set toolbar background color
        val backgroundColor = actionbar?.actionBarColor ?: "#7d3985"
        // Falls back to a fixed colour string when the model has no actionBarColor.
        setToolbarBackground(parseColorWithAlpha(backgroundColor, true))

        // Set title
        val title = actionbar?.title
        // A non-empty title takes the z0/c0(true) path and then gets the custom typeface. A null
        // or empty title passes "" and false instead, and skips the typeface.
        if (title != null && title.isNotEmpty()) {
            actionBar.setTitle(title)
            actionBar.setDisplayHomeAsUpEnabled(true)
            applyTitleTypeface(toolbar)
        } else {
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(false)
        }

        // Add logo if available
        if (actionbar?.logo != null) {
            addActionBarChild(ActionBarChildType.LOGO, actionbar!!.logo!!)
        }

        // Handle backPressed setting
        val allowBackPressed = actionbar?.allowBackPressed ?: true
        actionBar.setDisplayShowTitleEnabled(allowBackPressed)

        // Set title and navigation icon color
        val textColorStr = actionbar?.textColor ?: "#ffffff"
        val textColor = parseColorWithAlpha(textColorStr, true)
        setToolbarTitleColor(textColor)
        // Safe call: when no navigation icon is present there is nothing to tint.
        toolbar.navigationIcon?.setTint(textColor)

        // Handle back logo if available (disable standard back button)
        if (actionbar?.backLogo != null) {
            // This call runs after the X(allowBackPressed) call above and passes false whatever
            // allowBackPressed held.
            actionBar.setDisplayShowTitleEnabled(false)
            addActionBarChild(ActionBarChildType.BACK_LOGO, actionbar!!.backLogo!!)
        }

        // Handle menu icons
        if (actionbar?.icons?.isNotEmpty() == true) {
            addMenuButtons(actionbar!!.icons!!)
        } else if (actionbar?.icon != null) {
            // Add single menu icon if available
            addActionBarChild(ActionBarChildType.MENU, actionbar!!.icon!!, actionbar?.badge)
        }

    }

    /**
     * Reuses a buttons container already in the toolbar or creates one aligned to the end, then
     * appends one menu item per icon. A second call adds icons to what the container already
     * holds.
     */
    private fun addMenuButtons(icons: List<ActionBarButton>) {
        // First check if a buttons layout already exists
        var buttonsLayout = toolbar.findViewById<View>(R.id.llActionBarButtons)
        if (buttonsLayout == null) {
            // Create a container for multiple buttons if it doesn't exist
            val inflater =
                requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing toolbar with attachToRoot false lets the inflater build layout params
            // without adding the view; those params are logged and then replaced with end-aligned
            // WRAP_CONTENT Toolbar params.
            buttonsLayout = inflater.inflate(
                R.layout.functional_screen_actionbar_buttons_layout,
                toolbar,
                false
            )
            val p = buttonsLayout.layoutParams.javaClass.simpleName
            Log.i("TAG", "setupToolbarButtonsLayout processing - $p")
            val lp = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT,
                Gravity.END
            )
            buttonsLayout.layoutParams = lp
            toolbar.addView(buttonsLayout)
        }
        buttonsLayout.visibility = View.VISIBLE

        val buttonsContainer =
            buttonsLayout.findViewById<LinearLayout>(R.id.llActionBarButtons)
        // Add multiple menu buttons
        if (buttonsContainer != null) {
            for (icon in icons) {
                val inflater =
                    requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val menuItem = inflater.inflate(
                    R.layout.functional_screen_actionbar_menu_layout,
                    null
                )

                val clActionbarMenu =
                    menuItem.findViewById<ConstraintLayout>(R.id.clActionbarMenu)
                val btnMenu = clActionbarMenu.findViewById<Button>(R.id.btnMenu)
                val tvBadge = clActionbarMenu.findViewById<TextView>(R.id.tvBadge)
                val ivEmptyBadge = clActionbarMenu.findViewById<ImageView>(R.id.ivEmptyBadge)

                // A null icon.icon makes bindButton hide that button while its badge views are
                // still configured.
                bindButton(btnMenu, icon.icon)
                applyBadge(tvBadge, ivEmptyBadge, icon.badge)

                buttonsContainer.addView(clActionbarMenu)
            }
        }
    }

    /**
     * Both badge views are hidden first, so at most one shows. Example: show=true with text "3"
     * shows tvBadge; show=true with a null or empty text shows the dot; show=false or a null badge
     * shows neither.
     */
    private fun applyBadge(
        tvBadge: TextView,
        ivEmptyBadge: ImageView,
        badge: Badge?
    ) {
        // Initially hide both badges
        tvBadge.visibility = View.GONE
        ivEmptyBadge.visibility = View.GONE

        // Apply badge if available
        if (badge != null && badge.show) {
            val badgeText = badge.text
            if (badgeText != null && badgeText.isNotEmpty()) {
                // Show text badge
                tvBadge.apply {
                    visibility = View.VISIBLE
                    text = badge.text
                    // TextView.setTextSize(float) reads the value as sp.
                    textSize = badge.textSize.toFloat()
                    setTextColor(parseColorWithAlpha(badge.textColor, true))
                    // Tints the existing background rather than replacing it, so the shape from
                    // the layout is kept.
                    ViewCompat.setBackgroundTintList(
                        this,
                        ColorStateList.valueOf(
                            parseColorWithAlpha(badge.backgroundColor, true)
                        )
                    )
                }
            } else {
                // Show empty dot badge
                ivEmptyBadge.apply {
                    visibility = View.VISIBLE

                    val color = parseColorWithAlpha(badge.backgroundColor, true)

                    // Set dimensions for a 10dp circle
                    val size = (10 * context.resources.displayMetrics.density).toInt()
                    val layoutParams = layoutParams
                    layoutParams.height = size
                    layoutParams.width = size
                    this.layoutParams = layoutParams
                    // Uses the fragment's context. If it is null, the dot stays visible but no
                    // drawable is set.
                    this@LinearLayoutLoadingProgressDialog.context?.let {
                        // Get the badge drawable
                        val drawable = ContextCompat.getDrawable(
                            it, R.drawable.badge_dot
                        )!!.mutate() as GradientDrawable

                        // Set the color
                        drawable.setTint(color)
                        setImageDrawable(drawable)
                    }
                }
            }
        }
    }

    /**
     * A null field hides the button. Otherwise setupButton applies the field first, and the steps
     * below override its size, colour, background and padding.
     */
    private fun bindButton(
        button: Button,
        field: ButtonField?,
    ) {
        if (field != null) {
            button.visibility = View.VISIBLE
            button.isAllCaps = false
            // Default text properties for the button label
            val newLabel = DefaultTextProperties("#deffffff", 16f, 2, 1)

            setupButton(button, field, newLabel, null)

            // Safe access to label properties using let
            field.label?.let { label ->
                // Set default text size if not set
                if (label.text.size == null) {
                    button.textSize = 14f
                }

                // Set default text color if not set
                if (label.text.color == null) {
                    button.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.white2
                        )
                    )
                }
            }

            // Apply background color if available
            field.backgroundColor?.let { backgroundColorHex ->
                button.setBackgroundColor(Color.parseColor(backgroundColorHex))
            } ?: run {
                // If no background color is specified, make the background transparent
                button.setBackgroundColor(Color.TRANSPARENT)
            }

            // Read as left, top, right, bottom in dp and needs at least four entries. Without
            // padding the button gets 12 dp on each side and 0 at top and bottom.
            field.padding?.let {
                button.setPadding(
                    BitmapUtils.dpToPx(it[0].toFloat(), requireContext()),
                    BitmapUtils.dpToPx(it[1].toFloat(), requireContext()),
                    BitmapUtils.dpToPx(it[2].toFloat(), requireContext()),
                    BitmapUtils.dpToPx(it[3].toFloat(), requireContext())
                )
            } ?: run {
                button.setPadding(
                    BitmapUtils.dpToPx(12f, requireContext()),
                    0,
                    BitmapUtils.dpToPx(12f, requireContext()),
                    0
                )
            }

            // --- Event Handling ---
            if (!field.events.isNullOrEmpty() == true) {
                button.attachEvents(field, this)
            } else if (field.label?.events?.isNotEmpty() == true) {
                button.attachEvents(field.label!!, this)
            } else if (field.leftIcon?.events?.isNotEmpty() == true) {
                button.attachEvents(field.leftIcon!!, this)
            } else if (field.rightIcon?.events?.isNotEmpty() == true) {
                button.attachEvents(field.rightIcon!!, this)
            }
            // --- End Event Handling ---

            if(field.tapAnimation==true){
                setBorderlessRipple(button)
            }
        } else {
            button.visibility = View.GONE
        }
    }

    /**
     * The single-icon path. Unlike the logo branches it does no tag check, so each call adds
     * another end-aligned item to the toolbar.
     */
    private fun addMenuItem(
        field: ButtonField,
        badge: Badge?
    ) {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflate the menu item layout against the toolbar without attaching it
        val toolbarItem = inflater.inflate(
            R.layout.functional_screen_actionbar_menu_layout,
            toolbar,
            false
        )

        val p =
            toolbarItem.layoutParams.javaClass.simpleName
        Log.i("TAG", "setupToolbarMenuLayout processing - $p")

        val lp = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.WRAP_CONTENT,
            Gravity.END  // This ensures the item is end-aligned
        )
        toolbarItem.layoutParams = lp

        // The item is added before binding; bindButton and applyBadge then work on its child
        // views.
        toolbar.addView(toolbarItem)

        toolbarItem.visibility = View.VISIBLE

        val btnMenu = toolbarItem.findViewById<Button>(R.id.btnMenu)

        val tvBadge = toolbarItem.findViewById<TextView>(R.id.tvBadge)
        val ivEmptyBadge = toolbarItem.findViewById<ImageView>(R.id.ivEmptyBadge)

        bindButton(btnMenu, field)
        applyBadge(tvBadge, ivEmptyBadge, badge)
    }

    /**
     * Receives clicks from attachEvents on toolbar children and only logs the id; the action and
     * tracking data are not used.
     */
    override fun onClick(
        id: String,
        action: Action,
        event: TrackClickEvent?,
        tracking: Tracking?
    ) {
        "onClick: $id".let { Log.d(TAG, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        if (actionbar != null) {
            (activity as? AppCompatActivity)?.setSupportActionBar(null)
        }
        super.onDestroyView()
    }

    /**
     * Pressing back finishes the host activity instead of just dismissing the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create a dialog with the fragment's theme
        val dialog = object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                // Finish the host activity when back button is pressed
                activity?.finish()
            }
        }

        // No title bar
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.functional_screen_linear_layout_loading_progress_dialog, container, false)
    }

    /**
     * These lateinit views are assigned in onViewCreated. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var llParent: LinearLayout

    // Add reference to toolbar from XML
    private lateinit var toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var my_appbar_container: AppBarLayout


    /**
     * Runs after onViewCreated, so llParent is assigned. setupInputLayout is called again on every
     * start.
     */
    override fun onStart() {
        super.onStart()

        // Configure window size, gravity and animation
        configureWindow()

        if (layoutView == null) {
            llParent.visibility = View.GONE
            return
        }
        llParent.visibility = View.VISIBLE

        // Parent properties for the rendered content: match-parent width, wrap-content height, a
        // fully transparent background and all-zero spacing arrays.
        val clsParent = DefaultProperties(
            DefaultDimension(DefaultDimensionType.MatchParent, null),
            DefaultDimension(DefaultDimensionType.WrapContent, null),
            null,
            null,
            "#00000000",
            doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            doubleArrayOf(0.0, 0.0, 0.0, 0.0),
            floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f),
            "#dddddd",
            floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f)
        )

        layoutView?.let {
            // The single field is wrapped in a one-item list and laid out vertically; its clicks
            // only go to a logging listener.
            llParent.setupInputLayout(
                listOf(it),
                "VERTICAL",
                null,
                clsParent,
                object : OnClickListener {
                    override fun onClick(
                        id: String, action: Action, event: TrackClickEvent?, tracking: Tracking?
                    ) {
                        "onClick: $id".let { idStr ->
                            Log.d(TAG, idStr)
                        }
                    }
                })
        }

    }

    /**
     * Views must be bound before setupActionBar, which reads toolbar and my_appbar_container; the
     * listener is told only after the toolbar children exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views from the layout
        llParent = view.findViewById(R.id.llParent)
        my_appbar_container = view.findViewById(R.id.my_appbar_container)
        toolbar = view.findViewById(R.id.toolbar)

        // Setup the ActionBar - children components are added here
        setupActionBar()
        listener?.onViewsReady()

    }
}

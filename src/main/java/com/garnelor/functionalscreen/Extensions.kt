/*
 * View-binding helpers the server-driven screens share: colour parsing, default spacing, and
 * applying a model's size, padding, margin, background, border and click events to an Android
 * view, plus rendering a list of fields into a LinearLayout.
 */
package com.garnelor.functionalscreen

import android.content.res.Resources
import android.graphics.Color
import android.animation.Animator
import android.animation.ValueAnimator
import android.util.Log
import com.garnelor.functionalscreen.extensions.bindLabel
import com.garnelor.functionalscreen.extensions.bindLabelField
import com.garnelor.functionalscreen.model.LayoutBehaviour
import com.garnelor.functionalscreen.model.DefaultTextProperties
import com.garnelor.functionalscreen.model.BaseSliderInput
import android.widget.TextView
import com.garnelor.functionalscreen.model.BackgroundImage
import com.garnelor.functionalscreen.model.Border
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.Drawable
import android.content.Context
import com.github.mikephil.charting.components.Legend
import com.garnelor.functionalscreen.model.ChartLegend
import android.graphics.drawable.GradientDrawable
import android.os.CountDownTimer
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.garnelor.functionalscreen.model.BaseView
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ImageField
import com.garnelor.functionalscreen.model.OnClickEvent
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.util.BitmapUtils
import com.garnelor.functionalscreen.util.ScaleType
import com.garnelor.functionalscreen.util.LoadImageListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Parses "#RRGGBB", "#AARRGGBB" or a colour name. With forceAlpha an 8-digit value is read the
 * web way, "#RRGGBBAA", and its alpha moved to the front. An unparsable value is transparent.
 */
@JvmName("parseColorWithAlphaOf")
fun String.parseColorWithAlpha(forceAlpha: Boolean = false): Int = parseColorWithAlpha(this, forceAlpha)

fun parseColorWithAlpha(color: String, forceAlpha: Boolean): Int {
    val value = color.trim()
    return try {
        if (forceAlpha && value.length == 9 && value.startsWith("#")) {
            Color.parseColor("#" + value.substring(7, 9) + value.substring(1, 7))
        } else {
            Color.parseColor(value)
        }
    } catch (e: IllegalArgumentException) {
        Color.TRANSPARENT
    }
}

/** Parses a colour string as Android does; a null, empty or bad value is transparent. */
@JvmName("parseColorSafelyOf")
fun String?.parseColorSafely(): Int =
    if (this.isNullOrEmpty()) Color.TRANSPARENT else parseColorWithAlpha(false)

fun parseColorSafely(color: String?): Int = color.parseColorSafely()

/**
 * Sets the view's margins in dp, in the order left, top, right, bottom; an index the margins do not
 * hold is taken from the defaults. Views without margin layout params are left as they are.
 */
fun applyMargins(view: View, margins: DoubleArray, defaults: DoubleArray) {
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    fun at(i: Int): Int = (margins.getOrNull(i) ?: defaults.getOrNull(i) ?: 0.0).dp()
    params.setMargins(at(0), at(1), at(2), at(3))
    view.layoutParams = params
}

/** A chart legend's horizontal alignment ("left", "center", "right"); anything else is left. */
fun parseLegendHorizontalAlignment(value: String?): Legend.LegendHorizontalAlignment = when (value) {
    ChartLegend.HorizontalAlignment.RIGHT.value -> Legend.LegendHorizontalAlignment.RIGHT
    ChartLegend.HorizontalAlignment.CENTER.value -> Legend.LegendHorizontalAlignment.CENTER
    else -> Legend.LegendHorizontalAlignment.LEFT
}

/** A chart legend's vertical alignment ("top", "bottom"); anything else is top. */
fun parseVerticalAlignment(value: String?): Legend.LegendVerticalAlignment = when (value) {
    ChartLegend.VerticalAlignment.BOTTOM.value -> Legend.LegendVerticalAlignment.BOTTOM
    else -> Legend.LegendVerticalAlignment.TOP
}

/** A chart legend's orientation; anything but vertical is horizontal. */
fun parseLegendOrientation(value: String?): Legend.LegendOrientation = when (value) {
    ChartLegend.Orientation.VERTICAL.value -> Legend.LegendOrientation.VERTICAL
    else -> Legend.LegendOrientation.HORIZONTAL
}

/**
 * Animates the view's height from one value in dp to another over the duration; the listener, when
 * given, follows the animation's start, end and cancellation.
 */
fun View.animateHeight(duration: Long, fromDp: Float, toDp: Float, listener: Animator.AnimatorListener?) {
    val density = resources.displayMetrics.density
    ValueAnimator.ofFloat(fromDp * density, toDp * density).apply {
        this.duration = duration
        addUpdateListener { animator ->
            layoutParams?.let { params ->
                params.height = (animator.animatedValue as Float).toInt()
                layoutParams = params
            }
        }
        listener?.let { addListener(it) }
        start()
    }
}

/** A hidden row keeps its place in the list with no height; a shown one wraps its content. */
fun View.collapseGroupHeight(visible: Boolean?) {
    val params = layoutParams ?: return
    params.height = if (visible == false) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
    layoutParams = params
}

/** Clears what an earlier bind left on a recycled view: its click handling and background. */
fun View.resetView() {
    setOnClickListener(null)
    isClickable = false
    background = null
    visibility = View.VISIBLE
}

/** Loads the image field, fitted by its own scale type or else the given default, and shows its label in the caption view (hidden when it has none). */
fun ImageView.bindImageFieldWithLabelAndScale(field: ImageField, labelView: TextView? = null, defaultScaleType: ImageView.ScaleType? = null) {
    contentDescription = field.label?.text?.description ?: field.id
    bindImageField(this, field)
    if (field.scaleType == null && defaultScaleType != null) scaleType = defaultScaleType
    if (labelView == null) return
    val label = field.label
    labelView.visibility = if (label == null) View.GONE else View.VISIBLE
    label?.let { labelView.bindLabelField(it, DefaultTextProperties("#ffffff", 12f, View.TEXT_ALIGNMENT_CENTER, 2)) }
}

/** Pads the view in dp, left, top, right, bottom; an index the padding does not hold comes from the defaults. */
fun View.applyPadding(padding: DoubleArray?, defaults: DoubleArray) {
    fun at(i: Int): Int = (padding?.getOrNull(i) ?: defaults.getOrNull(i) ?: 0.0).dp()
    setPadding(at(0), at(1), at(2), at(3))
}

/**
 * Gives the view a rounded, bordered background: the field's colour and border where it has them,
 * else the defaults; a transparent colour takes the parent's. A background image, when given, is
 * loaded over it.
 */
fun View.setupBackgroundColorAndBorder(
    backgroundColor: String?,
    border: Border?,
    defaultBackgroundColor: String,
    defaultBorderWidth: FloatArray,
    defaultBorderColor: String,
    defaultCornerRadius: FloatArray,
    parentBackgroundColor: String?,
    backgroundImage: BackgroundImage?
) {
    var color = backgroundColor ?: defaultBackgroundColor
    if (color.parseColorWithAlpha() == Color.TRANSPARENT && parentBackgroundColor != null) color = parentBackgroundColor
    val drawable = GradientDrawable()
    drawable.setColor(color.parseColorWithAlpha())
    val width = border?.width?.firstOrNull() ?: defaultBorderWidth.firstOrNull()?.toDouble() ?: 0.0
    if (width > 0) drawable.setStroke(width.dp(), (border?.color ?: defaultBorderColor).parseColorWithAlpha())
    val radius = border?.cornerRadius?.map { it.dp().toFloat() } ?: defaultCornerRadius.map { it.toDouble().dp().toFloat() }
    if (radius.size >= 4) {
        drawable.cornerRadii = floatArrayOf(radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3])
    }
    background = drawable
    val url = backgroundImage?.url
    if (!url.isNullOrEmpty()) {
        Glide.with(this).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                background = LayerDrawable(arrayOf(drawable, resource))
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

/** Places the view in its parent by the field's gravity ("left", "center", "right", "top", "bottom"). */
fun View.setLayoutGravity(gravity: String?) {
    val value = when (gravity) {
        "center" -> android.view.Gravity.CENTER
        "right", "end" -> android.view.Gravity.END or android.view.Gravity.CENTER_VERTICAL
        "top" -> android.view.Gravity.TOP or android.view.Gravity.CENTER_HORIZONTAL
        "bottom" -> android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
        "left", "start" -> android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
        else -> return
    }
    when (val params = layoutParams) {
        is LinearLayout.LayoutParams -> params.gravity = value
        is android.widget.FrameLayout.LayoutParams -> params.gravity = value
        else -> return
    }
    requestLayout()
}

/** Colours the text cursor of the field (on API 29 and later, where the cursor drawable can be set). */
fun EditText.setCursorColor(context: Context, color: Int) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        val cursor = GradientDrawable().apply {
            setColor(color)
            setSize((2 * context.resources.displayMetrics.density).toInt(), 0)
        }
        textCursorDrawable = cursor
    }
}

/**
 * The image scaled to the field's size in dp (its own size when the field gives none), as a drawable
 * that state lists and icons can use.
 */
fun scaleImageToDimension(context: Context, field: ImageField, originalBitmap: android.graphics.Bitmap): android.graphics.drawable.BitmapDrawable {
    val density = context.resources.displayMetrics.density
    val width = field.dimension?.width?.takeIf { it > 0 }?.let { (it * density).toInt() } ?: originalBitmap.width
    val height = field.dimension?.height?.takeIf { it > 0 }?.let { (it * density).toInt() } ?: originalBitmap.height
    val scaled = android.graphics.Bitmap.createScaledBitmap(originalBitmap, width.coerceAtLeast(1), height.coerceAtLeast(1), true)
    return android.graphics.drawable.BitmapDrawable(context.resources, scaled)
}

/** Shows the slider's display label in its text style; a slider without one hides the display. */
fun BaseSliderInput.bindSliderDisplay(textView: TextView, onClickListener: OnClickListener?) {
    val label = displayLabel
    if (label == null) {
        textView.visibility = View.GONE
        return
    }
    textView.visibility = View.VISIBLE
    textView.bindLabel(label, DefaultTextProperties("#de000000", 14f, 4, 1), onClickListener)
}

/** The display reads the value scaled by the display factor and put in the display format ("%.0f" by default). */
fun BaseSliderInput.updateValueDisplay(textView: TextView, value: Float) {
    textView.text = formatSliderValue(value)
}

/** A range shows both ends, "from - to", each formatted as a single value would be. */
fun BaseSliderInput.updateSliderDisplay(textView: TextView, from: Float, to: Float) {
    textView.text = "${formatSliderValue(from)} - ${formatSliderValue(to)}"
}

private fun BaseSliderInput.formatSliderValue(value: Float): String {
    val settings = displayLabelSettings
    val scaled = value * (settings?.factor ?: 1.0)
    return String.format(java.util.Locale.getDefault(), settings?.format ?: "%.0f", scaled)
}

/** Logs the receiver as the message under the given tag (info, debug, error). */
fun String.logi(tag: String): Int = Log.i(tag, this)
fun String.logd(tag: String): Int = Log.d(tag, this)
fun String.loge(tag: String): Int = Log.e(tag, this)

/** Logs the message under the receiver as tag (info, debug, warning, error with its cause). */
fun String.i(message: String): Int = Log.i(this, message)
fun String.d(message: String): Int = Log.d(this, message)
fun String.w(message: String): Int = Log.w(this, message)
fun String.e(message: String, error: Throwable? = null): Int = Log.e(this, message, error)

/** Count-down timers of the timer labels, by screen name and then by field id. */
val labelCountDownTimersMap: HashMap<String, HashMap<String, CountDownTimer>> = HashMap()

/** Count-up subscriptions of the timer labels, by screen name and then by field id. */
val labelCountUpTimersMap: HashMap<String, HashMap<String, Disposable>> = HashMap()

/** Subscribes on the io scheduler and delivers on the main thread. */
fun <T : Any> Observable<T>.applySchedulers(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Compares two spacing arrays by their values; two nulls are equal. */
@JvmName("arePaddingsEqualTo")
fun DoubleArray?.arePaddingsEqual(other: DoubleArray?): Boolean =
    if (this == null || other == null) this == null && other == null else this.contentEquals(other)

fun arePaddingsEqual(first: DoubleArray?, second: DoubleArray?): Boolean = first.arePaddingsEqual(second)

fun getDefaultViewPadding(): DoubleArray = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

fun getDefaultViewMargin(): DoubleArray = doubleArrayOf(0.0, 0.0, 0.0, 0.0)

fun getDefaultViewBorderWidth(): FloatArray = floatArrayOf(0f, 0f, 0f, 0f)

fun getViewBorderCornerRadius(): FloatArray = floatArrayOf(0f, 0f, 0f, 0f)

/** The ImageView scale type a JSON scaleType names; anything else centre-crops. */
fun parseScaleType(scaleType: String): ImageView.ScaleType = when (scaleType) {
    "fitCenter", "fit_center" -> ImageView.ScaleType.FIT_CENTER
    "centerInside", "center_inside" -> ImageView.ScaleType.CENTER_INSIDE
    "fitXY", "fit_xy" -> ImageView.ScaleType.FIT_XY
    "center" -> ImageView.ScaleType.CENTER
    else -> ImageView.ScaleType.CENTER_CROP
}

fun EditText.setMaxLength(maxLength: Int) {
    filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

private fun Double.dp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

/** The layout size for one side: the model's own value in dp, else the default dimension. */
private fun layoutSize(own: Double?, default: DefaultDimension): Int = when {
    own != null && own >= 0 -> own.dp()
    own != null && own == -1.0 -> ViewGroup.LayoutParams.MATCH_PARENT
    own != null -> ViewGroup.LayoutParams.WRAP_CONTENT
    else -> when (default.type) {
        DefaultDimensionType.MatchParent -> ViewGroup.LayoutParams.MATCH_PARENT
        DefaultDimensionType.ConstraintLayoutMatchParent, DefaultDimensionType.Weight -> 0
        DefaultDimensionType.FixedValue -> (default.value ?: 0).toDouble().dp()
        DefaultDimensionType.WrapContent -> ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

/**
 * Sizes, pads, spaces, colours and borders the view from the field, the defaults filling what the
 * field leaves out, and routes the field's click events to the listener. A transparent field
 * background takes the parent's colour when inheritBackground is true.
 */
fun applyViewProperties(
    view: View,
    field: BaseView?,
    onClickListener: OnClickListener?,
    defaultProperties: DefaultProperties,
    parentBackgroundColor: String? = null,
    inheritBackground: Boolean = false
) {
    field ?: return
    val width = layoutSize(field.dimension?.width, defaultProperties.width)
    val height = layoutSize(field.dimension?.height, defaultProperties.height)
    val params = (view.layoutParams as? ViewGroup.MarginLayoutParams)
        ?: if (defaultProperties.width.type == DefaultDimensionType.Weight) LinearLayout.LayoutParams(width, height)
        else ViewGroup.MarginLayoutParams(width, height)
    params.width = width
    params.height = height
    if (params is LinearLayout.LayoutParams && defaultProperties.width.type == DefaultDimensionType.Weight) {
        params.weight = (defaultProperties.width.value ?: 1).toFloat()
    }
    // A field that fills the space its row leaves takes that space by weight.
    if (params is LinearLayout.LayoutParams && field.dimension?.layoutBehaviour == LayoutBehaviour.FILL_SPACE) {
        params.weight = 1f
    }
    val margin = field.margin ?: defaultProperties.margin
    if (margin.size >= 4) params.setMargins(margin[0].dp(), margin[1].dp(), margin[2].dp(), margin[3].dp())
    view.layoutParams = params
    val padding = field.padding ?: defaultProperties.padding
    if (padding.size >= 4) view.setPadding(padding[0].dp(), padding[1].dp(), padding[2].dp(), padding[3].dp())
    field.dimension?.let {
        view.minimumWidth = it.minWidth.dp()
        view.minimumHeight = it.minHeight.dp()
    }

    var background = field.backgroundColor ?: defaultProperties.backgroundColor
    if (inheritBackground && background.parseColorWithAlpha() == Color.TRANSPARENT && parentBackgroundColor != null) {
        background = parentBackgroundColor
    }
    val drawable = GradientDrawable()
    drawable.setColor(background.parseColorWithAlpha())
    val border = field.border
    val borderWidth = border?.width?.firstOrNull() ?: defaultProperties.borderWidthDp.firstOrNull()?.toDouble() ?: 0.0
    if (borderWidth > 0) {
        drawable.setStroke(borderWidth.dp(), (border?.color ?: defaultProperties.borderColor).parseColorWithAlpha())
    }
    val radius = border?.cornerRadius?.map { it.dp().toFloat() } ?: defaultProperties.cornerRadius.map { it.toDouble().dp().toFloat() }
    if (radius.size >= 4) {
        drawable.cornerRadii = floatArrayOf(radius[0], radius[0], radius[1], radius[1], radius[2], radius[2], radius[3], radius[3])
    }
    view.background = drawable
    view.elevation = field.elevation.toFloat()

    val click = field.events?.firstOrNull { it is OnClickEvent } as? OnClickEvent
    if (click != null && onClickListener != null) {
        view.isClickable = true
        view.setOnClickListener { onClickListener.onClick(field.id, click.action, null, click.tracking) }
    }
}

@JvmName("applyViewPropertiesTo")
fun View.applyViewProperties(
    field: BaseView?,
    onClickListener: OnClickListener?,
    defaultProperties: DefaultProperties,
    parentBackgroundColor: String? = null,
    inheritBackground: Boolean = false
) = applyViewProperties(this, field, onClickListener, defaultProperties, parentBackgroundColor, inheritBackground)

/** Loads the image field's URL into the view, fitted by its scale type. */
fun bindImageField(imageView: ImageView, field: ImageField) {
    val uri = field.imageUri
    if (uri != null) {
        imageView.setImageURI(uri)
        return
    }
    if (field.url.isEmpty()) return
    imageView.scaleType = parseScaleType(field.scaleType ?: "fitCenter")
    BitmapUtils.displayImageWithListener(imageView, field.url, ScaleType.FIT_CENTER, object : LoadImageListener {
        override fun onImageLoaded(bitmap: android.graphics.Bitmap?) {}
        override fun onLoadImageFailed() {}
    })
}

/*
 * Shows one selectable zone card in an Epoxy list, built from a CustomRow whose values map
 * provides the text and image URLs. On bind, the shared card renderer first styles the row
 * container with fixed defaults; then bindViews fills the card's child views; then the row is
 * hidden if its visibility flag is false. On unbind, the row view is reset and its touch listener
 * cleared, so a recycled view starts clean.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.resetView
import com.garnelor.manjago.R
import com.garnelor.manjago.utils.BitmapUtils

/**
 * The row, click listener and screen name are Epoxy attributes and must be set before bind,
 * because lateinit access before assignment throws.
 */
@EpoxyModelClass
abstract class SelectZoneCardRowModel : BaseRowModel<SelectZoneCardRowModel.RowHolder>() {
    @EpoxyAttribute
    lateinit var row: CustomRow

    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var screenName: String

    /**
     * The label is the row's id.
     */
    override fun getLabel(): String = row.id

    /**
     * The default properties make the container full width and wrap its height, with a transparent
     * background and zero margins, paddings, radius and border widths; they apply only where the
     * row leaves a value unset.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        holder.row.applyViewProperties(
            row, onClickListener,
            DefaultProperties(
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
            ),
            null
        )
        bindViews(holder)
        // row.visibility must be non-null or the !! throws. This check runs after all views are
        // filled, so a false flag sets the whole card to GONE last.
        if (!row.visibility!!)
            holder.row.visibility = View.GONE
    }

    /**
     * Every value is read with a safe cast, so a missing key or a non-String value both become
     * null.
     */
    private fun bindViews(holder: RowHolder) {
        val data = row.values
        val title = data["title"] as? String
        val status = data["status"] as? String
        val operatingHours = data["operatingHours"] as? String
        val operatorName = data["operatorName"] as? String
        val distance = data["distance"] as? String
        val image = data["image"] as? String
        val infoLabel = data["infoLabel"] as? String
        val infoImage = data["infoImage"] as? String

        // Title, distance and info label stay visible and are set to an empty string when missing.
        holder.title.text = title ?: ""
        // Optional fields follow one pattern. A non-empty string shows the view and sets its text,
        // while null or "" hides it. For example, status = "" fails takeIf, gives null and runs
        // the GONE branch.
        status.takeIf { !it.isNullOrEmpty() }?.let {
            holder.status.visibility = View.VISIBLE
            holder.status.text = it
        } ?: run { holder.status.visibility = View.GONE }

        operatingHours.takeIf { !it.isNullOrEmpty() }?.let {
            holder.operatingHours.visibility = View.VISIBLE
            holder.operatingHours.text = it
        } ?: run { holder.operatingHours.visibility = View.GONE }

        operatorName.takeIf { !it.isNullOrEmpty() }?.let {
            holder.operatorName.visibility = View.VISIBLE
            holder.operatorName.text = it
        } ?: run { holder.operatorName.visibility = View.GONE }

        holder.distance.text = distance ?: ""
        holder.tvLabel.text = infoLabel ?: ""
        // The image is loaded only when the URL is non-empty; otherwise the view is hidden rather
        // than left with a previous recycled image.
        image.takeIf { !it.isNullOrEmpty() }?.let {
            holder.image.visibility = View.VISIBLE
            BitmapUtils.loadUrl(holder.image, it)
        } ?: run { holder.image.visibility = View.GONE }
        // infoImage is passed as is, even when null or empty.
        BitmapUtils.loadUrl(holder.ivRight, infoImage)
    }

    /**
     * Undoes what bind applied to the container, so the next model that binds this view does not
     * inherit its styling or touch handling.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.row.resetView()

        holder.row.setOnTouchListener(null)
    }

    override fun getDefaultLayout() = R.layout.functional_screen_row_select_zone_card

    /**
     * Content is reported from the row's drag flag.
     */
    override fun hasContent(): Boolean = row.drag

    /**
     * These names match the keys that bindViews reads from row.values.
     */
    companion object {
        const val title: String = "title"
        const val status: String = "status"
        const val operatingHours: String = "operatingHours"
        const val operatorName: String = "operatorName"
        const val distance: String = "distance"
        const val image: String = "image"
        const val infoLabel: String = "infoLabel"
        const val infoImage: String = "infoImage"
    }

    /**
     * row and selectZoneCardRow bind the same view id, typed as ViewGroup for the shared renderer
     * and as ConstraintLayout respectively.
     */
    inner class RowHolder : KotlinHolder() {
        val row: ViewGroup by bindView(R.id.selectZoneCardRow)
        val selectZoneCardRow: ConstraintLayout by bindView(R.id.selectZoneCardRow)
        val title: TextView by bindView(R.id.title)
        val description: TextView by bindView(R.id.description)
        val status: TextView by bindView(R.id.status)
        val operatingHours: TextView by bindView(R.id.operatingHours)
        val operatorName: TextView by bindView(R.id.operatorName)
        val distance: TextView by bindView(R.id.distance)
        val image: SimpleDraweeView by bindView(R.id.image)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val ivRight: ImageView by bindView(R.id.ivRight)
    }
}

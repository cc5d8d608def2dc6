/*
 * Renders a card row with a title, description, image and button label, each read as a string from
 * row.values under the keys in the companion object. bind applies the shared row styling first,
 * then fills the views through bindViews, then hides the row when it is marked invisible. unbind
 * clears that styling state and the touch listener. A tap on the label builds a DeeplinkAction
 * from the row's deeplink value and passes it to onClickListener with the tag "ActionCardRow".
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
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.manjago.R
import com.garnelor.manjago.utils.BitmapUtils

@EpoxyModelClass
abstract class ActionCardRowModel : BaseRowModel<ActionCardRowModel.RowHolder>() {

    @EpoxyAttribute lateinit var row: CustomRow
    @EpoxyAttribute lateinit var screenName: String
    @EpoxyAttribute lateinit var onClickListener: OnClickListener

    private fun bindViews(holder: RowHolder) {
        // Each lookup uses as? String, so a missing key or a non-string value becomes null, and
        // the matching view then shows an empty string instead of failing.
        val title = row.values[title] as? String
        val description = row.values[description] as? String
        val imageUrl = row.values[imageUrl] as? String
        val buttonLabel = row.values[buttonLabel] as? String
        val deeplinkUrl = row.values[deeplink] as? String

        holder.cardTitle.text = title ?: ""
        holder.cardDesc.text = description ?: ""

        holder.tvLabel.text = buttonLabel ?: ""

        // deeplinkUrl is captured when the row is bound, and a tap does nothing when it is null or
        // empty.
        holder.tvLabel.setOnClickListener {
            if(deeplinkUrl != null && deeplinkUrl.isNotEmpty()) {
                // Every argument except the URL is a fixed literal, so all action cards send the
                // same action apart from its target.
                val clickAction = DeeplinkAction(deeplinkUrl,
                    "leftToRight",
                    true,
                    false,
                    false,
                    null,
                    "id:action2",
                    "action:deeplink",
                    1,
                    null)
                onClickListener.onClick("ActionCardRow", clickAction)
            }
        }

        BitmapUtils.loadImage(holder.cardImg, imageUrl)
    }

    // -- BaseRowModel --------------------------------------------------------------------

    override fun getLabel() = row.id

    override fun getDefaultLayout() = R.layout.functional_screen_row_action_card

    override fun hasContent() = row.drag

    override fun bind(holder: RowHolder) {

        super.bind(holder)

        // Defaults fill in whatever the row does not set itself, starting with DefaultDimension
        // values MatchParent and then WrapContent; "#00000000" is a fully transparent ARGB colour.
        holder.row.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent,null),
                DefaultDimension(DefaultDimensionType.WrapContent,null),
                null,
                null,
                "#00000000",
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                floatArrayOf(0f, 0f, 0f, 0f),
                "#dddddd",
                floatArrayOf(0f, 0f, 0f, 0f)
            ),
            null
        )

        bindViews(holder)

        // visibility must be non-null here because !! throws otherwise; when it is false, GONE
        // removes the row from the layout.
        if(!row.visibility!!) {
            holder.row.visibility = View.GONE
        }

    }

    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        // Resets what applyViewProperties set during bind, so the reused view does not carry this
        // row's state into the next model.
        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }

    // -- Binding attributes --------------------------------------------------------------------

    inner class RowHolder : KotlinHolder() {
        /**
         * row and actionCardRow resolve the same view id, typed as ViewGroup and as
         * ConstraintLayout.
         */
        val row: ViewGroup by bindView(R.id.actionCardRow)
        val cardTitle: TextView by bindView(R.id.cardTitle)
        val cardDesc: TextView by bindView(R.id.cardDesc)
        val actionCardRow: ConstraintLayout by bindView(R.id.actionCardRow)
        val cardImg: SimpleDraweeView by bindView(R.id.cardImg)
        val tvLabel: TextView by bindView(R.id.tvLabel)
        val ivRight: ImageView by bindView(R.id.ivRight)
    }

    companion object {
        /**
         * These are the keys bindViews looks up in row.values, so renaming one changes which entry
         * the card reads.
         */
        const val title = "title"
        const val description = "description"
        const val deeplink = "deeplink"
        const val imageUrl = "imageUrl"
        const val buttonLabel = "buttonLabel"
    }
}

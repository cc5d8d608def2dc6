/*
 * Renders a token-staking card as one Epoxy row from the string-keyed values of a CustomRow. On
 * each bind the row is styled with fixed defaults, then the card is filled in, then the row's own
 * visibility flag is applied. When the values say the data is not loaded yet, a placeholder is
 * shown and a refresh request is sent through the click listener instead of filling the card.
 * Every tap is routed through companion helpers that build a DeeplinkAction, a ShareAction or a
 * Balloon tooltip. The helpers read the model's onClickListener when the tap happens, not when the
 * row is bound.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.facebook.drawee.view.SimpleDraweeView
import com.garnelor.functionalscreen.applyViewProperties
import com.garnelor.functionalscreen.resetView
import com.garnelor.functionalscreen.parseColorWithAlpha
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.DeeplinkAction
import com.garnelor.functionalscreen.model.DefaultDimension
import com.garnelor.functionalscreen.model.DefaultDimensionType
import com.garnelor.functionalscreen.model.DefaultProperties
import com.garnelor.functionalscreen.model.ShareAction
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.manjago.R
import com.garnelor.manjago.utils.BitmapUtils
import com.garnelor.manjago.utils.CustomRowUtils
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

/**
 * Epoxy model for the token stake card; it is abstract because Epoxy generates the concrete
 * subclass that holds the attributes.
 */
@EpoxyModelClass
abstract class TokenStakeCardRowModel : BaseRowModel<TokenStakeCardRowModel.RowHolder>() {

    /**
     * The string constants are keys into row.values, and each key's text matches its constant
     * name. The private helpers live here as static functions, so the model is passed to them
     * explicitly.
     */
    companion object {
        // Data properties
        const val hasSeenStakingConcept = "hasSeenStakingConcept"

        /**
         * A Boolean that picks between the placeholder and the full card in bindStakeCardData.
         */
        const val isDataLoaded = "isDataLoaded"
        const val stakeConceptDesc = "stakeConceptDesc"
        const val tipsImage = "tipsImage"
        const val title = "title"
        const val desc = "desc"
        const val toolTipsImage = "toolTipsImage"
        const val badgeStartImage = "badgeStartImage"
        const val badgeStartName = "badgeStartName"
        const val badgeStartMultiply = "badgeStartMultiply"
        const val badgeEndImage = "badgeEndImage"
        const val badgeEndName = "badgeEndName"
        const val badgeEndMultiply = "badgeEndMultiply"
        /**
         * Read as an Int and shown on the progress bar; a missing value or one of another numeric
         * type shows 0.
         */
        const val progress = "progress"
        const val kumIcon = "kumIcon"
        const val totalToken = "totalToken"
        const val nextLevelLabel = "nextLevelLabel"
        const val stakeNowLabel = "stakeNowLabel"
        const val spreadWordLabel = "spreadWordLabel"
        const val faqTitle = "faqTitle"
        const val faqIcon = "faqIcon"
        const val faqNextIcon = "faqNextIcon"

        // Navigation properties
        const val contentDeeplink = "contentDeeplink"
        /**
         * Each link key is paired with one click helper below, and an empty or missing link turns
         * that tap into a no-op.
         */
        const val stakeNowDeeplink = "stakeNowDeeplink"
        const val spreadShareLink = "spreadShareLink"
        const val faqDeeplink = "faqDeeplink"

        // label Props
        const val titleToolTipLabel = "titleToolTipLabel"
        /**
         * Text for the title and badge tooltips; an empty or missing label means tapping the
         * tooltip icon shows nothing.
         */
        const val badgeEndToolTipLabel = "badgeEndToolTipLabel"

        /**
         * Builds a fresh Balloon on every tap, anchored to the view that was tapped; it returns
         * early when the label is null or empty.
         */
        private fun showBadgeTooltip(badgeEndToolTipLabel: String?, anchor: View) {
            val text = badgeEndToolTipLabel
            if (text.isNullOrEmpty()) return

            val context = anchor.context

            val balloon = Balloon.Builder(context)
                .setText(text)
                .setTextSize(10f)
                .setTextColor("#FFFFFF".parseColorWithAlpha(true))
                .setArrowSize(10)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setBackgroundColor("#000000".parseColorWithAlpha(true))
                .setPadding(10)
                .setMargin(10)
                .setCornerRadius(5f)
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .build()

            // No reference to the balloon is kept, so each tap creates and shows a new one.
            balloon.showAlignTop(anchor)
        }

        /**
         * Same builder chain as showBadgeTooltip, driven by the title tooltip label.
         */
        private fun showTitleTooltip(titleToolTipLabel: String?, anchor: View) {
            val text = titleToolTipLabel
            if (text.isNullOrEmpty()) return

            val context = anchor.context

            val balloon = Balloon.Builder(context)
                .setText(text)
                .setTextSize(10f)
                .setTextColor("#FFFFFF".parseColorWithAlpha(true))
                .setArrowSize(10)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setBackgroundColor("#000000".parseColorWithAlpha(true))
                .setPadding(10)
                .setMargin(10)
                .setCornerRadius(5f)
                .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                .build()

            balloon.showAlignTop(anchor)
        }

        /**
         * Forwards the content deeplink through the model's listener. The first argument and the
         * action id are distinct for each helper, so the listener can tell which part of the card
         * was tapped.
         */
        private fun openStakeContentDeeplink(
            contentDeeplink: String?,
            row: TokenStakeCardRowModel,
            anchor: View
        ) {
            val deeplink = contentDeeplink
            if (deeplink.isNullOrEmpty()) return

            // onClickListener is read at click time, so it is the listener set on the model that
            // bound these views.
            row.onClickListener.onClick(
                "TokenStakeCardRow2",
                DeeplinkAction(
                    deeplink,
                    "leftToRight",
                    true,
                    false,
                    false,
                    null,
                    "id:contentAction",
                    "action:deeplink",
                    1,
                    null,
                )
            )
        }

        /**
         * Same pattern as the content deeplink, tagged for the stake-now button.
         */
        private fun openStakeNowDeeplink(
            stakeNowDeeplink: String?,
            row: TokenStakeCardRowModel,
            anchor: View
        ) {
            val deeplink = stakeNowDeeplink
            if (deeplink.isNullOrEmpty()) return

            row.onClickListener.onClick(
                "TokenStakeCardRow",
                DeeplinkAction(
                    deeplink,
                    "leftToRight",
                    true,
                    false,
                    false,
                    null,
                    "id:stakeNowAction",
                    "action:deeplink",
                    1,
                    null,
                )
            )
        }

        /**
         * Sends a ShareAction whose text is the share link, but only when the link is non-empty.
         */
        private fun shareSpreadLink(
            spreadShareLink: String?,
            row: TokenStakeCardRowModel,
            anchor: View
        ) {
            val link = spreadShareLink
            if (link.isNullOrEmpty()) return

            row.onClickListener.onClick(
                "TokenStakeCardRow3",
                ShareAction(
                    "id:spreadShareAction",
                    "action:share",
                    4,
                    null,
                    "text",
                    link,
                    ""
                )
            )
        }

        /**
         * Same deeplink pattern, used by all three FAQ views.
         */
        private fun openFaqDeeplink(faqDeeplink: String?, row: TokenStakeCardRowModel, anchor: View) {
            val deeplink = faqDeeplink
            if (deeplink.isNullOrEmpty()) return

            row.onClickListener.onClick(
                "TokenStakeCardRow1",
                DeeplinkAction(
                    deeplink,
                    "leftToRight",
                    true,
                    false,
                    false,
                    null,
                    "id:faqAction",
                    "action:deeplink",
                    1,
                    null,
                )
            )
        }

    }

    /**
     * Receives every navigation, share and data-refresh action this row produces.
     */
    @EpoxyAttribute lateinit var onClickListener: OnClickListener

    /**
     * Supplies the label id, the values map read during binding, the style, the visibility flag
     * and the drag flag.
     */
    @EpoxyAttribute lateinit var row: CustomRow

    @EpoxyAttribute lateinit var screenName: String

    /**
     * The row id serves as the model's label.
     */
    override fun getLabel(): String = row.id

    /**
     * Reads every value once per bind. The click lambdas capture these locals, so a tap uses the
     * values from the most recent bind.
     */
    private fun bindStakeCardData(holder: RowHolder) {
        // Both flags are read with a non-null cast, so they must be present as Booleans. The other
        // keys use as?, which yields null when a value is missing or of another type.
        val seenStakingConcept = row.values[hasSeenStakingConcept] as Boolean
        val dataLoaded = row.values[isDataLoaded] as Boolean
        val conceptDescText = row.values[stakeConceptDesc] as? String
        val tipsImageUrl = row.values[tipsImage] as? String

        val titleText = row.values[title] as? String
        val descText = row.values[desc] as? String
        val toolTipsImageUrl = row.values[toolTipsImage] as? String
        val badgeStartImageUrl = row.values[badgeStartImage] as? String
        val badgeStartNameText = row.values[badgeStartName] as? String
        val badgeStartMultiplyText = row.values[badgeStartMultiply] as? String
        val badgeEndImageUrl = row.values[badgeEndImage] as? String
        val badgeEndNameText = row.values[badgeEndName] as? String
        val badgeEndMultiplyText = row.values[badgeEndMultiply] as? String
        // For example, a stored 42 gives 42, while a stored 42L or 42.0 fails the Int cast and
        // later shows 0.
        val progressValue = row.values[progress] as? Int
        val kumIconUrl = row.values[kumIcon] as? String
        val totalTokenText = row.values[totalToken] as? String
        val nextLevelText = row.values[nextLevelLabel] as? String
        val stakeNowText = row.values[stakeNowLabel] as? String
        val spreadWordText = row.values[spreadWordLabel] as? String
        val faqIconUrl = row.values[faqIcon] as? String
        val faqTitleText = row.values[faqTitle] as? String
        val faqNextIconUrl = row.values[faqNextIcon] as? String
        val contentLink = row.values[contentDeeplink] as? String
        val faqLink = row.values[faqDeeplink] as? String
        val stakeNowLink = row.values[stakeNowDeeplink] as? String
        val shareLink = row.values[spreadShareLink] as? String
        val titleToolTipText = row.values[titleToolTipLabel] as? String
        val badgeEndToolTipText = row.values[badgeEndToolTipLabel] as? String

        // Loaded: the placeholder is hidden and the card is shown.
        if (dataLoaded) {
            holder.contentPlaceholder.visibility = View.GONE
            holder.layoutTokenStakeCard.visibility = View.VISIBLE

            // The concept block appears only while hasSeenStakingConcept is false.
            if (!seenStakingConcept) {
                holder.layoutStakeConcept.visibility = View.VISIBLE
                holder.stakeConceptDesc.text = conceptDescText
                BitmapUtils.loadImage(holder.stakeTipsImg, tipsImageUrl)
            } else {
                holder.layoutStakeConcept.visibility = View.GONE
            }

            // The `?: ""` fallbacks overwrite any text left on a recycled holder by an earlier
            // row.
            holder.title.text = titleText ?: ""
            BitmapUtils.loadImage(holder.titleToolTip, toolTipsImageUrl)
            // The tap shows the title tooltip label; the icon image itself comes from
            // toolTipsImage.
            holder.titleToolTip.setOnClickListener { anchor ->
                showTitleTooltip(titleToolTipText, anchor)
            }
            holder.desc.text = descText ?: ""

            // Here `this` is the model, not the view, so the helper reaches this row's
            // onClickListener.
            holder.layoutStakeContent.setOnClickListener { anchor ->
                openStakeContentDeeplink(contentLink, this, anchor)
            }

            // The progress bar sits between the start badge and the end badge.
            BitmapUtils.loadImage(holder.badgeStartImg, badgeStartImageUrl)
            holder.badgeStartName.text = badgeStartNameText ?: ""
            holder.badgeStartMultiply.text = badgeStartMultiplyText
            holder.progressBar.progress = progressValue ?: 0
            // The icon is hidden when there is no URL, so no stale image shows from a previous
            // bind.
            if (kumIconUrl.isNullOrEmpty()) {
                holder.kumIcon.visibility = View.GONE
            } else {
                holder.kumIcon.visibility = View.VISIBLE
                BitmapUtils.loadImage(holder.kumIcon, kumIconUrl)
            }
            // The token total is hidden rather than left blank when empty.
            if (totalTokenText.isNullOrEmpty()) {
                holder.totalToken.visibility = View.GONE
            } else {
                holder.totalToken.visibility = View.VISIBLE
                holder.totalToken.text = totalTokenText
            }
            holder.nextLevel.text = nextLevelText ?: ""
            // The stake button is hidden without a label, and its listener is attached only when
            // the button is shown.
            if (stakeNowText.isNullOrEmpty()) {
                holder.stakeNowBtn.visibility = View.GONE
            } else {
                holder.stakeNowBtn.visibility = View.VISIBLE
                holder.stakeNowBtn.text = stakeNowText
                holder.stakeNowBtn.setOnClickListener { anchor ->
                    openStakeNowDeeplink(stakeNowLink, this, anchor)
                }
            }
            // Same rule as the stake button, for the share button.
            if (spreadWordText.isNullOrEmpty()) {
                holder.spreadWordBtn.visibility = View.GONE
            } else {
                holder.spreadWordBtn.visibility = View.VISIBLE
                holder.spreadWordBtn.text = spreadWordText
                holder.spreadWordBtn.setOnClickListener { anchor ->
                    shareSpreadLink(shareLink, this, anchor)
                }
            }
            BitmapUtils.loadImage(holder.badgeEndImg, badgeEndImageUrl)
            holder.badgeEndName.text = badgeEndNameText ?: ""
            holder.badgeEndMultiply.text = badgeEndMultiplyText
            // The badge tooltip icon reuses the toolTipsImage URL, so both tooltip icons always
            // show the same image.
            BitmapUtils.loadImage(holder.badgeToolTip, toolTipsImageUrl)
            holder.badgeToolTip.setOnClickListener { anchor ->
                showBadgeTooltip(badgeEndToolTipText, anchor)
            }


            // Tapping the FAQ title, its icon or its arrow icon all open the same FAQ deeplink.
            val allClickableViews = listOf(
                holder.faqTitle,
                holder.faqIcon,
                holder.faqNextIcon
            )

            BitmapUtils.loadImage(holder.faqIcon, faqIconUrl)
            holder.faqTitle.text = faqTitleText ?: ""
            BitmapUtils.loadImage(holder.faqNextIcon, faqNextIconUrl)

            allClickableViews.forEach { view ->
                view.setOnClickListener { anchor ->
                    openFaqDeeplink(faqLink, this, anchor)
                }
            }
        } else {
            // Not loaded: the placeholder is shown and a submit action is sent. The submit is sent
            // again on every bind until the values report isDataLoaded as true.
            holder.contentPlaceholder.visibility = View.VISIBLE
            holder.layoutTokenStakeCard.visibility = View.GONE

            // request a stake data update
            onClickListener.onClick(
                "id-update-stake-data",
                CustomRowUtils.createSubmitAction("id-submit-data-stake-update", "tokenstakecardsubmit")
            )
        }
    }

    /**
     * Order matters here: the base bind runs first, then the default style, then the card content,
     * and the row visibility flag comes last.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)

        // These defaults are passed to applyViewProperties together with the row's own style data:
        // match-parent width, wrap-content height, and zero margin, padding, corner radius and
        // border width.
        holder.row.applyViewProperties(
            row,
            onClickListener,
            DefaultProperties(
                DefaultDimension(DefaultDimensionType.MatchParent, null),
                DefaultDimension(DefaultDimensionType.WrapContent, null),
                null,
                null,
                "#00000000",
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                doubleArrayOf(0.0, 0.0, 0.0, 0.0),
                floatArrayOf(0f, 0f, 0f, 0f),
                "#dddddd",
                floatArrayOf(0f, 0f, 0f, 0f),
            ),
            null,
        )

        // The card content is bound after styling and before the visibility check.
        bindStakeCardData(holder)

        // row.visibility must be non-null. A false value hides the whole row; a true value leaves
        // the visibility as set earlier, because this code never sets VISIBLE.
        if (!row.visibility!!) {
            holder.row.visibility = View.GONE
        }
    }

    /**
     * Undoes the row-level style and drops the root's touch listener so a recycled holder does not
     * carry them over; the child views' click listeners stay until the next bind replaces them.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)

        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }

    /**
     * The ids bound in RowHolder must exist in this layout.
     */
    override fun getDefaultLayout() = R.layout.functional_screen_row_token_stake_card

    /**
     * Reports row.drag as this model's content flag.
     */
    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Holds the card's views, each bound by id through KotlinHolder's bindView delegate.
     */
    inner class RowHolder : KotlinHolder() {
        /**
         * The root view that takes the row style and the visibility flag.
         */
        val row: ViewGroup by bindView(R.id.tokenStakeCardRow)
        val layoutTokenStakeCard: ConstraintLayout by bindView(R.id.layoutTokenStakeCard)
        val layoutStakeConcept: ConstraintLayout by bindView(R.id.layoutStakeConcept)
        val layoutStakeContent: ConstraintLayout by bindView(R.id.layoutStakeContent)
        /**
         * Shown while the stake data is not loaded, and always in the opposite state to
         * layoutTokenStakeCard.
         */
        val contentPlaceholder: ConstraintLayout by bindView(R.id.contentPlaceholder)
        val stakeTipsImg: SimpleDraweeView by bindView(R.id.stakeTipsImg)
        val badgeStartImg: SimpleDraweeView by bindView(R.id.badgeStartImg)
        val badgeEndImg: SimpleDraweeView by bindView(R.id.badgeEndImg)
        val stakeConceptDesc: TextView by bindView(R.id.stakeConceptDesc)
        val title: TextView by bindView(R.id.title)
        val desc: TextView by bindView(R.id.desc)
        val badgeStartName: TextView by bindView(R.id.badgeStartName)
        val badgeStartMultiply: TextView by bindView(R.id.badgeStartMultiply)
        val totalToken: TextView by bindView(R.id.totalToken)
        val nextLevel: TextView by bindView(R.id.nextLevel)
        /**
         * The two button views are TextViews, so their labels are set through text.
         */
        val stakeNowBtn: TextView by bindView(R.id.stakeNowBtn)
        val spreadWordBtn: TextView by bindView(R.id.spreadWordBtn)
        val badgeEndName: TextView by bindView(R.id.badgeEndName)
        val badgeEndMultiply: TextView by bindView(R.id.badgeEndMultiply)
        val faqTitle: TextView by bindView(R.id.faqTitle)
        val progressBar: ProgressBar by bindView(R.id.progressBar)
        val titleToolTip: ImageView by bindView(R.id.titleToolTip)
        val kumIcon: ImageView by bindView(R.id.kumIcon)
        val badgeToolTip: ImageView by bindView(R.id.badgeToolTip)
        val faqIcon: ImageView by bindView(R.id.faqIcon)
        val faqNextIcon: ImageView by bindView(R.id.faqNextIcon)
    }
}

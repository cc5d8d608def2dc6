/*
 * Renders a token reward card in an Epoxy list from the string-keyed values of a CustomRow,
 * switching between a placeholder and the filled card on an isDataLoaded flag. bind applies
 * default row styling, then bindRowData reads each value by the companion keys and fills the
 * RowHolder views. While the data is absent, it asks the shared OnClickListener for a submit
 * action to load it. A CountDownTimer kept in a model field updates the next-drop text every
 * second; it is cancelled on each restart and on unbind, so bind and unbind must stay paired.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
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
import com.garnelor.manjago.utils.CustomRowUtils

@EpoxyModelClass
abstract class TokenRewardCardRowModel : BaseRowModel<TokenRewardCardRowModel.RowHolder>() {

	/**
	 * Keys looked up in row.values. Each constant's string equals its own name, so the payload
	 * must use exactly these spellings.
	 */
	companion object {
		const val changeBackground = "changeBackground"
		const val changeIcon = "changeIcon"
		const val changeLabel = "changeLabel"
		const val changeTextColor = "changeTextColor"
		const val changeValue = "changeValue"
		const val completedLabel = "completedLabel"
		const val desc = "desc"
		const val isDataLoaded = "isDataLoaded"
		const val kumIcon = "kumIcon"
		const val lastReward = "lastReward"
		const val lastRewardLabel = "lastRewardLabel"
		const val lastRewardValue = "lastRewardValue"
		const val nextDrop = "nextDrop"
		const val nextDropLabel = "nextDropLabel"
		const val poolImage = "poolImage"
		const val termCondition = "termCondition"
		const val title = "title"
		const val totalToken = "totalToken"
		const val totalTokenLabel = "totalTokenLabel"
		const val descDeeplink = "descDeeplink"
		const val termDeeplink = "termDeeplink"
	}

	@EpoxyAttribute
	lateinit var screenName: String

	@EpoxyAttribute
	lateinit var row: CustomRow

	@EpoxyAttribute
	lateinit var onClickListener: OnClickListener

	/**
	 * Holds at most one timer per model. It is replaced by startCountDown and cleared in unbind,
	 * so a recycled view is not written to by an older timer.
	 */
	private var countDownTimer: CountDownTimer? = null

	override fun getDefaultLayout() = R.layout.functional_screen_row_token_reward_card

	override fun getLabel() = row.id

	override fun hasContent() = row.drag

	override fun bind(holder: RowHolder) {
		super.bind(holder)
		// Passes these defaults to applyViewProperties together with the row and listener: full
		// width, wrap-content height, transparent background, and zero margin, padding, corner
		// radius and border width.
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
				floatArrayOf(0f, 0f, 0f, 0f)
			),
			null
		)
		bindRowData(holder)
		// The !! throws if visibility is null. A false value hides the whole row after its data
		// has been bound.
		if (!row.visibility!!) holder.row.visibility = View.GONE
	}

	private fun bindRowData(holder: RowHolder) {
		// This is a hard cast, so a missing or non-Boolean isDataLoaded throws. The other keys use
		// safe casts and become null when absent or of another type.
		val isDataLoaded = row.values[isDataLoaded] as Boolean
		val title = row.values[title] as? String
		val desc = row.values[desc] as? String
		val poolImage = row.values[poolImage] as? String
		val totalTokenLabel = row.values[totalTokenLabel] as? String
		val kumIcon = row.values[kumIcon] as? String
		val totalToken = row.values[totalToken] as? String
		val changeIcon = row.values[changeIcon] as? String
		val changeValue = row.values[changeValue] as? String
		val changeBackground = row.values[changeBackground] as? String
		val changeTextColor = row.values[changeTextColor] as? String
		val changeLabel = row.values[changeLabel] as? String
		val lastRewardLabel = row.values[lastRewardLabel] as? String
		val lastReward = row.values[lastReward] as? String
		val lastRewardValue = row.values[lastRewardValue] as? String
		val nextDropLabel = row.values[nextDropLabel] as? String
		// nextDrop must be a Long of epoch milliseconds, since it is compared against
		// System.currentTimeMillis. Any other type becomes null and shows "-".
		val nextDrop = row.values[nextDrop] as? Long
		val completedLabel = row.values[completedLabel] as? String
		val termCondition = row.values[termCondition] as? String
		val descDeeplink = row.values[descDeeplink] as? String
		val termDeeplink = row.values[termDeeplink] as? String
		if (isDataLoaded) {
			holder.contentPlaceholder.visibility = View.GONE
			holder.layoutTokenRewardCard.visibility = View.VISIBLE
			holder.bgImage.visibility = View.VISIBLE

			holder.title.text = title.orEmpty()
			// desc is force-unwrapped here, so it must be present once data is loaded. The HTML is
			// parsed in legacy mode and trimmed of surrounding whitespace.
			holder.desc.text = HtmlCompat.fromHtml(desc!!, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
			// Each bind replaces this listener, which captures the deeplink from this bind. A null
			// or empty deeplink makes taps do nothing.
			holder.desc.setOnClickListener {
				if(!descDeeplink.isNullOrEmpty()){
					onClickListener.onClick("TokenRewardCardRow", DeeplinkAction(descDeeplink, "leftToRight", true, false, false, null, "id:descAction", "action:deeplink", 1, null))
				}

			}
			BitmapUtils.setImageUrl(holder.poolImage, poolImage)
			holder.totalTokenLabel.text = totalTokenLabel.orEmpty()
			BitmapUtils.setImageUrl(holder.totalKumIcon, kumIcon)
			holder.totalToken.text = totalToken.orEmpty()

			// The change block appears only when changeValue is non-empty. changeTextColor and
			// changeBackground must then be valid color strings, because Color.parseColor throws
			// on null or unrecognized input.
			if (changeValue.isNullOrEmpty()) {
				holder.layoutTokenChange.visibility = View.GONE
			} else {
				holder.layoutTokenChange.visibility = View.VISIBLE
				holder.changeLabel.text =
					changeLabel.orEmpty()
				BitmapUtils.setImageUrl(holder.changeIcon, changeIcon)
				holder.changeValue.text = changeValue
				holder.changeValue.setTextColor(
					Color.parseColor(
						changeTextColor
					)
				)
				// Tints the layout's existing background drawable, so the layout must define a
				// background.
				holder.layoutChange.background.setTint(
					Color.parseColor(
						changeBackground
					)
				)
			}

			holder.lastRewardLabel.text = lastRewardLabel.orEmpty()
			// The last-reward icon reuses the same kumIcon URL as the total-token icon.
			BitmapUtils.setImageUrl(holder.lastRewardIcon, kumIcon)
			holder.lastReward.text = lastReward.orEmpty()
			holder.lastRewardValue.text = lastRewardValue.orEmpty()
			holder.nextDropLabel.text =
				nextDropLabel.orEmpty()
			// For example, with nextDrop = now + 3,725,000 ms the countdown starts at "01h 02m
			// 05s". A value of zero, a negative value or a missing value shows "-" instead.
			if (nextDrop != null && nextDrop > 0) {
				startCountDown(holder.nextDrop, nextDrop, completedLabel.orEmpty())
			} else {
				holder.nextDrop.text = "-"
			}
			holder.termCondition.text = termCondition.orEmpty()
			holder.termCondition.setOnClickListener {
				if(!termDeeplink.isNullOrEmpty()){
					onClickListener.onClick("TokenRewardCardRow1", DeeplinkAction(termDeeplink, "leftToRight", true, false, false, null, "id:termAction", "action:deeplink", 1, null))
				}
			}

		} else {
			// Data not loaded yet: show the placeholder and ask for the reward data
			holder.contentPlaceholder.visibility = View.VISIBLE
			holder.layoutTokenRewardCard.visibility = View.GONE
			holder.bgImage.visibility = View.GONE
			// Fires on every bind while the data is not loaded, so repeated rebinds repeat the
			// request.
			onClickListener.onClick("id-update-reward-data", CustomRowUtils.createSubmitAction("id:submit-data-reward-update", "tokenrewardcardsubmit"))
		}
	}

	/**
	 * The remaining time is computed once here. If endTimeMillis has already passed, diff is zero
	 * or negative and the timer goes straight to onFinish, which shows completedLabel.
	 */
	private fun startCountDown(targetView: TextView, endTimeMillis: Long, completedLabel: String) {
		countDownTimer?.cancel()

		val diff = endTimeMillis - System.currentTimeMillis()

		countDownTimer = object : CountDownTimer(diff, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				// Traced for 3,725,000 ms: 3,725 s gives 1 hour, 125 s left over gives 2 minutes,
				// and 5 seconds remain. Hours are not wrapped at 24, so 90,000 s shows "25h 00m
				// 00s".
				val hours = millisUntilFinished / 1000 / 3600
				val minutes = (millisUntilFinished / 1000 % 3600) / 60
				val seconds = (millisUntilFinished / 1000) % 60

				targetView.text =
					"%02dh %02dm %02ds".format(hours, minutes, seconds)
			}

			// Shows completedLabel, or empty text if no label was supplied.
			override fun onFinish() {
				targetView.text = completedLabel
			}
		}.start()
	}

	/**
	 * Cancels the timer and clears the background and touch listener so the recycled holder does
	 * not carry this row's state.
	 */
	override fun unbind(holder: RowHolder) {
		super.unbind(holder)
		countDownTimer?.cancel()
		countDownTimer = null
		holder.row.resetView()
		holder.row.setOnTouchListener(null)
	}

	/**
	 * Each view is resolved from the row layout through the bindView delegate.
	 */
	inner class RowHolder : KotlinHolder() {
		val row: ViewGroup by bindView(R.id.tokenRewardCardRow)
		val layoutTokenRewardCard: ConstraintLayout by bindView(R.id.layoutTokenRewardCard)
		val contentPlaceholder: ConstraintLayout by bindView(R.id.contentPlaceholder)
		val layoutTokenChange: ConstraintLayout by bindView(R.id.layoutTokenChange)
		val layoutChange: LinearLayout by bindView(R.id.layoutChange)
		val poolImage: SimpleDraweeView by bindView(R.id.poolImage)
		val bgImage: SimpleDraweeView by bindView(R.id.bgImage)
		val title: TextView by bindView(R.id.title)
		val desc: TextView by bindView(R.id.desc)
		val totalTokenLabel: TextView by bindView(R.id.totalTokenLabel)
		val totalToken: TextView by bindView(R.id.totalToken)
		val changeValue: TextView by bindView(R.id.changeValue)
		val changeLabel: TextView by bindView(R.id.changeLabel)
		val lastRewardLabel: TextView by bindView(R.id.lastRewardLabel)
		val lastReward: TextView by bindView(R.id.lastReward)
		val lastRewardValue: TextView by bindView(R.id.lastRewardValue)
		val nextDropLabel: TextView by bindView(R.id.nextDropLabel)
		val nextDrop: TextView by bindView(R.id.nextDrop)
		val termCondition: TextView by bindView(R.id.termCondition)
		val totalKumIcon: ImageView by bindView(R.id.totalKumIcon)
		val changeIcon: ImageView by bindView(R.id.changeIcon)
		val lastRewardIcon: ImageView by bindView(R.id.lastRewardIcon)
	}
}

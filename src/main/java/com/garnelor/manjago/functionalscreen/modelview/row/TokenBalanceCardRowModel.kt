/*
 * Binds one token balance card in an Epoxy list from the untyped values map of a CustomRow. bind
 * calls bindRowValues, which reads every entry by key. While the data is flagged as not loaded, it
 * only shows or hides the placeholder and sends a submit action to request data. Once loaded, it
 * builds two line charts (portfolio value and token price) through buildLineData and
 * setupLineChart, fills the texts and percent badges, and wires the deeplink buttons. Every click
 * is reported through onClickListener with a fixed event id. unbind resets the row's touch
 * handling.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.garnelor.functionalscreen.base.KotlinHolder
import com.garnelor.functionalscreen.model.ChartFont
import com.garnelor.functionalscreen.model.ChartXAxis
import com.garnelor.functionalscreen.model.ChartYAxis
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.LineChartField
import com.garnelor.functionalscreen.model.LineChartLine
import com.garnelor.functionalscreen.model.LineChartPoint
import com.garnelor.functionalscreen.model.LineData
import com.garnelor.functionalscreen.model.LineDataSet
import com.garnelor.functionalscreen.modelview.listener.OnClickListener
import com.garnelor.functionalscreen.modelview.row.BaseRowModel
import com.garnelor.functionalscreen.resetView
import com.github.mikephil.charting.charts.LineChart
import com.garnelor.functionalscreen.view.renderLineChart
import com.garnelor.manjago.R
import com.garnelor.manjago.functionalscreen.view.CustomMarkerView
import com.garnelor.manjago.utils.CustomRowUtils
import kotlin.math.abs

@EpoxyModelClass
abstract class TokenBalanceCardRowModel : BaseRowModel<TokenBalanceCardRowModel.RowHolder>() {

    /**
     * These keys index row.values and are read only in bindRowValues; the string values, not the
     * property names, must match what the server sends, e.g. keyTokenPricePercentChanged looks up
     * "tokenPricePercentChange".
     */
    private val keyIsDataLoaded = "isDataLoaded"
    private val keyShowPlaceholder = "showPlaceholder"
    private val keyTokenPrice = "tokenPrice"
    private val keyTokenPricePercentChanged = "tokenPricePercentChange"
    private val keyTokenPriceHistoryDates = "tokenPriceHistoryDates"
    private val keyTokenPriceHistoryValues = "tokenPriceHistoryValues"
    private val keyKumBalanceTooltip = "kumBalanceTooltip"
    private val keyWhatIsKumDeeplinkUrl = "whatIsKumDeeplinkUrl"
    private val keyMoreAboutKumDeeplinkUrl = "moreAboutKumDeeplinkUrl"
    private val keyTokenAmount = "tokenAmount"
    private val keyTokenValue = "tokenValue"
    private val keyTokenValuePercentChange = "tokenValuePercentChange"
    private val keyTokenValueHistoryDates = "tokenValueHistoryDates"
    private val keyTokenValueHistoryValues = "tokenValueHistoryValues"
    private val keyWalletTokenAmount = "walletTokenAmount"
    private val keyStakeTokenAmount = "stakeTokenAmount"
    private val keyRedeemDeeplinkUrl = "redeemDeeplinkUrl"
    private val keyActivityDeeplinkUrl = "activityDeeplinkUrl"
    private val keyShowRedDot = "showRedDot"


    /**
     * Source of the values map, the visibility flag, the label id and the drag flag used by bind,
     * getLabel and hasContent.
     */
    @EpoxyAttribute
    lateinit var row: CustomRow

    /**
     * Receives every event from this card as an id string plus an action built by CustomRowUtils,
     * including the automatic data request made while data is not loaded.
     */
    @EpoxyAttribute
    lateinit var onClickListener: OnClickListener

    @EpoxyAttribute
    lateinit var screenName: String

    /**
     * Pairs dates and values by index; if either list is missing or their sizes differ, e.g. 7
     * dates and 6 values, the result is empty and setupLineChart leaves the chart untouched.
     */
    private fun buildLineData(data: List<String>?, values: List<Double>?): List<LineData> {
        if (data == null || values == null || data.size != values.size) return emptyList()
        return data.indices.map { i -> LineData(data[i], values[i]) }
    }

    /**
     * hasData is passed as true only for the price chart, which gets a thicker line, a 1.0 font
     * size, zero margins and no axis labels. The default false, used for the portfolio chart, gets
     * labels, grid lines, a value formatter and a tap marker.
     */
    private fun setupLineChart(chart: LineChart, data: List<LineData>, hasData: Boolean = false) {

        // An empty list returns before anything is drawn, so a recycled chart keeps whatever it
        // showed before.
        if (data.isEmpty()) return

        // A reused chart may still hold data sets from an earlier bind; they are emptied before
        // renderLineChart gets the new single series.
        if (chart.data != null && (chart.data?.dataSetCount ?: 0) > 0) {
            chart.data?.dataSets?.clear()
        }
        val series = listOf(
            LineDataSet(
                "",
                data,
                LineChartLine(
                    lineWidth = if (hasData) 3.0 else 2.0,
                    lineColor = "#3DCCC7",
                    lineMode = LineChartLine.Mode.LINEAR.value,
                    enableDashedLine = false
                ),
                LineChartPoint(
                    hasData.not(),
                    5.0,
                    "#3DCCC7",
                    true,
                    3.0,
                    "#ffffff"
                ),
                ChartFont(
                    _size = if (hasData) 1.0 else 9.0,
                    _color = "#000000"
                ),
                null,
                null
            )
        )

        // renderLineChart applies the style config. The axis range, formatter and granularity are
        // set after it, so they are the values the chart ends with.
        chart.renderLineChart(
            LineChartField(
                lineDataSets = series,
                _drawValuesEnabled = false,
                _drawMarkersEnabled = hasData.not(),
                _extraOffset = if (hasData) {
                    listOf(
                        0.0,
                        0.0,
                        0.0,
                        0.0
                    )
                } else {
                    // The non-compact chart gets 10 in the first and third offset entries and 0 in
                    // the others.
                    listOf(
                        10.0,
                        0.0,
                        10.0,
                        0.0
                    )
                },
                _xAxis = ChartXAxis(
                    ChartXAxis.ChartXAxisConfig(
                        _enabled = hasData.not()
                    )
                ),
                _yAxis = ChartYAxis(
                    "right",
                    ChartYAxis.ChartYAxisConfig(
                        _enabled = false
                    ),
                    ChartYAxis.ChartYAxisConfig(
                        _enabled = hasData.not()
                    )
                ),
                legend = null,
                highlight = null,
                id = "lineChartPortfolio",
                type = "chart-line",
                version = 1,
                events = null,
                dimension = null,
                padding = null,
                margin = null,
                backgroundColor = null,
                gravity = null,
                border = null
            )
        )

        if (hasData) {
            chart.setPadding(0, 0, 0, 0)
        } else {
            chart.setPadding(0, 0, 0, 0)
            // Horizontal grid lines in a light grey are drawn only on the portfolio chart.
            chart.axisRight.setDrawGridLines(true)
            chart.axisRight.gridColor = Color.parseColor("#e7ebef")
        }
        if (!hasData) {
            // Picks the number of decimals from the magnitude of each right-axis value.
            // String.format uses the default locale, so the decimal separator follows the device.
            chart.axisRight.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    val absVal = abs(value)

                    return when {
                        absVal == 0f -> "0"

                        // Agar quantity bahut badi hai
                        absVal >= 100f -> if (value % 1 == 0f) {
                            value.toInt().toString()   // Agar whole hai to no decimal
                        } else {
                            String.format("%.2f", value) // Agar decimal hai to 2 decimal places
                        }

                        // Agar quantity bahut choti hai
                        absVal < 1f -> {
                            // Smaller values get more decimals so they don't show as zero, e.g.
                            // 0.00042 is below 0.001 and prints as "0.00042", and 0.05 prints as
                            // "0.050".
                            val decimals = when {
                                absVal < 0.0001f -> 6
                                absVal < 0.001f -> 5
                                absVal < 0.01f -> 4
                                absVal < 0.1f -> 3
                                else -> 2
                            }
                            val format = "%." + decimals + "f"
                            String.format(format, value)
                        }

                        // Normal quantity
                        else -> String.format("%.2f", value)
                    }
                }
            }
            // Tapping a point highlights it and shows a CustomMarkerView bound to this chart.
            chart.setHighlightPerTapEnabled(true)
            val mv = CustomMarkerView(chart.context)
            mv.setChartView(chart)
            chart.setMarker(mv)
        }
        // Converts each point's data field to Float to find the lowest and highest values for the
        // axis range.
        val prices = data.map { it.data.toFloat() }
        val minVal = prices.minOrNull() ?: 0f
        val maxVal = prices.maxOrNull() ?: 0f

        val isFlat = minVal == maxVal
        val range = maxVal - minVal
        // A flat series has zero range, so its own value (at least 1e-5) stands in for it.
        // Example: all points at 5 give effectiveRange 5, padding 0.5 and an axis of 4.5 to 5.5.
        val effectiveRange = if (isFlat) maxVal.coerceAtLeast(1e-5f) else range

        // 10% of the range is added above and below. Example: values 10 to 20 give padding 1 and
        // an axis from 9 to 21.
        val padding = effectiveRange * 0.10f


        // Internal padding: 10%
        val topPadding = padding
        val bottomPadding = padding

        // Y-axis min/max
        val axisMinRaw = if (isFlat) (minVal - topPadding).coerceAtLeast(0f) else (minVal - topPadding).coerceAtLeast(0f)
        val axisMaxRaw = maxVal + bottomPadding
        // If the padded bounds end up equal, the minimum drops to 0 so the axis keeps a span.
        val axisMin = if (axisMinRaw == axisMaxRaw) 0f else axisMinRaw
        // Keeps the maximum at least 1e-5 above the minimum. Example: a flat series at 0 gives
        // axisMin 0 and axisMax 1e-5.
        val axisMax = axisMaxRaw.coerceAtLeast(axisMin + 1e-5f)

        // Both axes get the same bounds, so whichever axis is drawn matches the plotted line.
        chart.axisLeft.axisMinimum = axisMin
        chart.axisLeft.axisMaximum = axisMax
        chart.axisRight.axisMinimum = axisMin
        chart.axisRight.axisMaximum = axisMax

        // Granularity based on range
        val granularity = when {
            effectiveRange < 0.0001f -> 0.000001f
            effectiveRange < 0.001f -> 0.00001f
            effectiveRange < 0.01f -> 0.0001f
            effectiveRange < 0.1f -> 0.001f
            effectiveRange < 1f -> 0.01f
            else -> 0.1f
        }

        chart.axisRight.granularity = granularity
        chart.axisRight.isGranularityEnabled = true

        chart.axisLeft.granularity = granularity
        chart.axisLeft.isGranularityEnabled = true

        // Tells the chart its data changed so the new axis bounds and data sets take effect.
        chart.notifyDataSetChanged()

    }

    /**
     * Null or exactly 0 hides the badge. Otherwise 1.234 shows "1.23%" and -1.5 shows "-1.50%".
     * isSelected is true only for positive values, which lets the layout's selector style gains
     * and losses differently.
     */
    private fun bindPercentText(view: TextView, percent: Double?) {
        if (percent == null || percent == 0.0) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = "${String.format("%.2f", percent)}%"
            view.isSelected = percent > 0
        }
    }

    private fun bindRowValues(holder: RowHolder, values: HashMap<String, Any?>) {

        // Missing or mistyped entries become null through the safe casts. Only an explicit false
        // for isDataLoaded takes the loading branch; null is treated as loaded. showPlaceholder
        // defaults to true.
        val isDataLoaded = row.values[keyIsDataLoaded] as? Boolean
        val showPlaceholder = (row.values[keyShowPlaceholder] as? Boolean) ?: true
        val kumBalanceTooltip = row.values[keyKumBalanceTooltip] as? String
        val tokenAmount = row.values[keyTokenAmount] as? String
        val tokenValue = row.values[keyTokenValue] as? String
        val tokenValuePercentChange = row.values[keyTokenValuePercentChange] as? Double
        val tokenValueHistoryDates = row.values[keyTokenValueHistoryDates] as? List<String>
        val tokenValueHistoryValues = row.values[keyTokenValueHistoryValues] as? List<Double>
        val walletTokenAmount = row.values[keyWalletTokenAmount] as? String
        val stakeTokenAmount = row.values[keyStakeTokenAmount] as? String
        val redeemDeeplinkUrl = row.values[keyRedeemDeeplinkUrl] as? String
        val activityDeeplinkUrl = row.values[keyActivityDeeplinkUrl] as? String
        val tokenPrice = row.values[keyTokenPrice] as? String
        val tokenPricePercentChange = row.values[keyTokenPricePercentChanged] as? Double
        val tokenPriceHistoryDates = row.values[keyTokenPriceHistoryDates] as? List<String>
        val tokenPriceHistoryValues = row.values[keyTokenPriceHistoryValues] as? List<Double>
        val whatIsKumDeeplinkUrl = row.values[keyWhatIsKumDeeplinkUrl] as? String
        val moreAboutKumDeeplinkUrl = row.values[keyMoreAboutKumDeeplinkUrl] as? String
        val showRedDot = row.values[keyShowRedDot] as? Boolean


        // The submit request fires on every bind while data is not loaded. The early return skips
        // all other bindings, so texts and charts keep whatever a recycled holder last showed.
        if (isDataLoaded == false) {
            if (showPlaceholder) {
                holder.placeholder.visibility = View.VISIBLE
            } else {
                holder.placeholder.visibility = View.GONE
            }
            onClickListener.onClick(
                "id-update-balance-data",
                CustomRowUtils.createSubmitAction(
                    "id:submit-data-token-balance-update",
                    "tokenbalancecardsubmit"
                )
            )
            return
        }

        // 1. Placeholder clear karo
        holder.placeholder.visibility = View.GONE

        // 2. Line charts set karo

        setupLineChart(
            holder.lineChartPortFolio,
            buildLineData(
                tokenValueHistoryDates,
                tokenValueHistoryValues
            )
        )
        // The price chart uses the compact style (hasData = true); the portfolio chart above it
        // uses the default.
        setupLineChart(
            holder.lineChartKumPrice,
            buildLineData(
                tokenPriceHistoryDates,
                tokenPriceHistoryValues
            ),
            true
        )

        // 3. Percent texts
        bindPercentText(holder.tvKumPricePercentChange, tokenPricePercentChange)

        // 4. Token info
        holder.tvKumPrice.text = tokenPrice ?: ""

        // The tooltip click is attached only when the text is non-empty. Otherwise the icon keeps
        // any listener it already had.
        kumBalanceTooltip?.let { tooltipText ->
            if (tooltipText.isNotEmpty()) {
                holder.ivPortfolio.setOnClickListener { v -> onTooltipIconClick(holder, tooltipText, v) }
            }
        }

        whatIsKumDeeplinkUrl?.let { url ->
            if (url.isNotEmpty()) {
                // Both the price header and the price chart open the same "what is" deeplink.
                holder.clKumPriceTop.setOnClickListener { v -> onWhatIsKumClick(this, url, v) }
                holder.lineChartKumPrice.setOnClickListener { v -> onWhatIsKumIconClick(this, url, v) }
            }
        }

        moreAboutKumDeeplinkUrl?.let { url ->
            if (url.isNotEmpty()) {
                holder.tvFindOutMoreAboutKum.setOnClickListener { v -> onMoreAboutKumClick(this, url, v) }
            }
        }


        // Missing amounts clear the text to an empty string, so values from a recycled holder
        // don't stay on screen.
        holder.tvPortfolioBalance.text = tokenAmount ?: ""
        holder.tvPortfolioValue.text = tokenValue ?: ""
        bindPercentText(holder.tvPortfolioPercentChange, tokenValuePercentChange)

        // 6. Balance values
        holder.tvWalletBalanceValue.text = walletTokenAmount ?: ""
        holder.tvStakeBalanceValue.text = stakeTokenAmount ?: ""

        redeemDeeplinkUrl?.let { url ->
            if (url.isNotEmpty()) {
                holder.btnRedeem.setOnClickListener { v -> onRedeemClick(this, url, v) }
            }
        }

        activityDeeplinkUrl?.let { url ->
            if (url.isNotEmpty()) {
                holder.btnActivity.setOnClickListener { v -> onActivityClick(this, url, v) }
            }
        }

        // Only an explicit true shows the dot; null or false hide it.
        if (showRedDot == true) {
            holder.viewRedDot.visibility = View.VISIBLE
        } else {
            holder.viewRedDot.visibility = View.GONE
        }

    }

    /**
     * Shows the tooltip anchored to the portfolio icon.
     */
    private fun onTooltipIconClick(holder: RowHolder, tooltipText: String, view: View) {
        CustomRowUtils.showTooltip(holder.ivPortfolio, tooltipText)
    }

    /**
     * Each click handler sends its fixed event name, plus a deeplink action built from the URL and
     * its own action id, to the model's onClickListener.
     */
    private fun onWhatIsKumClick(model: TokenBalanceCardRowModel, url: String, view: View) {
        model.onClickListener.onClick(
            "whatIsKum",
            CustomRowUtils.createDeeplinkAction(url, "id-whatIsKum")
        )
    }


    private fun onWhatIsKumIconClick(model: TokenBalanceCardRowModel, url: String, view: View) {
        model.onClickListener.onClick(
            "whatIsKum",
            CustomRowUtils.createDeeplinkAction(url, "id-whatIsKum")
        )
    }

    private fun onMoreAboutKumClick(model: TokenBalanceCardRowModel, url: String, view: View) {
        model.onClickListener.onClick(
            "moreAboutKum",
            CustomRowUtils.createDeeplinkAction(
                url, "id-moreAboutKum"
            )
        )
    }


    private fun onRedeemClick(model: TokenBalanceCardRowModel, url: String, view: View) {
        model.onClickListener.onClick(
            "redeem",
            CustomRowUtils.createDeeplinkAction(
                url, "id-redeem"
            )
        )
    }


    private fun onActivityClick(model: TokenBalanceCardRowModel, url: String, view: View) {
        model.onClickListener.onClick(
            "activity",
            CustomRowUtils.createDeeplinkAction(
                url, "id-activity"
            )
        )
    }


    /**
     * Binding runs before the visibility check. A row whose visibility is false is hidden with
     * GONE, and the true case sets the view back to VISIBLE. row.visibility must not be
     * null, or the !! throws.
     */
    override fun bind(holder: RowHolder) {
        super.bind(holder)
        bindRowValues(holder, row.values)
        if (row.visibility!!.not()) {
            holder.row.visibility = View.GONE
        } else {
            holder.row.visibility = View.VISIBLE
        }
    }

    /**
     * Every view in RowHolder is looked up in this layout by id.
     */
    override fun getDefaultLayout(): Int {
        return R.layout.functional_screen_row_token_amount_card
    }

    override fun getLabel(): String {
        return row.id
    }

    override fun hasContent(): Boolean {
        return row.drag
    }

    /**
     * Resets touch state on the root view and removes its touch listener so a recycled holder
     * carries no touch handling from this row.
     */
    override fun unbind(holder: RowHolder) {
        super.unbind(holder)
        holder.row.resetView()
        holder.row.setOnTouchListener(null)
    }

    /**
     * Each property is bound by view id from the row layout; the charts are LineChart so
     * setupLineChart can configure their axes and marker.
     */
    inner class RowHolder : KotlinHolder() {

        val row: ViewGroup by bindView(R.id.clRow)

        val placeholder: ViewGroup by bindView(R.id.clPlaceholder)

        val tvPortfolioBalance: TextView by bindView(R.id.tvTotalPortfolioAmount)

        val tvPortfolioValue: TextView by bindView(R.id.tvTotalPortfolioValue)

        val tvPortfolioPercentChange: TextView by bindView(R.id.tvTotalPortfolioValuePercentageChange)

        val ivPortfolio: ImageView by bindView(R.id.ivTotalPortfolio)

        val lineChartPortFolio: LineChart by bindView(R.id.lineChartPortfolio)

        val tvWalletBalanceValue: TextView by bindView(R.id.tvWalletBalanceValue)

        val tvStakeBalanceValue: TextView by bindView(R.id.tvStakeBalanceValue)

        val btnRedeem: Button by bindView(R.id.btnRedeem)

        val btnActivity: Button by bindView(R.id.btnActivity)

        val tvKumPrice: TextView by bindView(R.id.tvKumPriceValue)


        val lineChartKumPrice: LineChart by bindView(R.id.lineChartKumPrice)

        val tvKumPricePercentChange: TextView by bindView(R.id.tvKumPricePercentChange)


        val tvFindOutMoreAboutKum: TextView by bindView(R.id.tvFindOutMoreAboutKum)

        val clKumPriceTop: ConstraintLayout by bindView(R.id.clKumPriceTop)

        /**
         * Shown only when the row's showRedDot value is true.
         */
        val viewRedDot: View by bindView(R.id.viewRedot)

    }
}

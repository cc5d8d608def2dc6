/*
 * Turns a list of server-described rows into view models for a list screen, adding ads rows and a
 * fixed set of custom card types to the shared row controller. buildModels walks the rows in order
 * and routes each one by its class. Ads rows and custom rows get their models built here, and
 * every other row goes to the base controller's common builder. Each builder puts the row data,
 * this controller as the click handler and the screen name into a generated model, then passes the
 * row and model to addRowModel.
 */
package com.garnelor.manjago.functionalscreen

import android.content.Context
import com.garnelor.functionalscreen.FunctionalScreenRowController
import com.garnelor.functionalscreen.base.MainCallbackAdapter
import com.garnelor.functionalscreen.model.CustomRow
import com.garnelor.functionalscreen.model.Row
import com.garnelor.manjago.functionalscreen.model.AdsRow
import com.garnelor.manjago.functionalscreen.modelview.row.ActionCardRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.AdsRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.PublicTransportServiceEtaRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.SelectZoneCardRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.TokenBalanceCardRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.TokenRewardCardRowModel_
import com.garnelor.manjago.functionalscreen.modelview.row.TokenStakeCardRowModel_

class MyFunctionalScreenController(
    mainCallbackAdapter: MainCallbackAdapter,
    context: Context,
    listener: FunctionalScreenRowController.Listener,
    screen: String
) : FunctionalScreenRowController(
    callbackAdapter = mainCallbackAdapter, context = context, listener = listener, screen = screen
) {

    /**
     * Maps each custom card kind to the sub type string carried by a CustomRow.
     * buildCustomRowModel compares subType against these values exactly, so a string that differs
     * only in case, such as "ActionCard", matches no branch.
     */
    enum class RowSubTypes(val value: String) {
        ActionCard("actionCard"),
        SelectZoneCard("selectZoneCard"),
        TokenBalanceCard("tokenBalanceCard"),
        TokenStakeCard("tokenStakeCard"),
        TokenRewardCard("tokenRewardCard"),
        PublicTransportServiceEta("publicTransportServiceEta")
    }

    /**
     * A null rows list adds no models, and isRefresh is not read here. Rows are handled in list
     * order, so models are added in the same order as the rows that produced them.
     */
    override fun buildModels(rows: List<Row>?, isRefresh: Boolean?) {
        rows?.let { rowList ->
            rowList.forEach { row ->
                when (row) {
                    is AdsRow -> {
                        buildAdsRowModel(row)
                    }
                    is CustomRow -> {
                        buildCustomRowModel(row)
                    }
                    else -> {
                        // Only rows that are neither AdsRow nor CustomRow reach the base
                        // controller's common builder.
                        super.buildCommonRowModel(row)
                    }
                }
            }
        }
    }

    private fun buildAdsRowModel(ads: AdsRow) {
        // Ads rows are the only rows here that also get a touch callback, passed as a reference to
        // onRowDragHandleTouched.
        val model = AdsRowModel_()
            .row(ads)
            .onClickListener(this)
            .onDragHandleTouchListener(this::onRowDragHandleTouched)
            .screenName(this.screen)

        addRowModel(row = ads, model = model)
    }

    // Custom rows are dispatched by their sub type; unknown sub types are skipped
    private fun buildCustomRowModel(customRow: CustomRow) {
        // A null or unlisted subType falls through every branch, so nothing is added for that row.
        when (customRow.subType) {
            RowSubTypes.ActionCard.value -> {
                buildActionCardRowModel(customRow)
            }
            RowSubTypes.SelectZoneCard.value -> {
                buildSelectZoneCardRowModel(customRow)
            }
            RowSubTypes.TokenBalanceCard.value -> {
                buildTokenBalanceCardRowModel(customRow)
            }
            RowSubTypes.TokenStakeCard.value -> {
                buildTokenStakeCardRowModel(customRow)
            }
            RowSubTypes.TokenRewardCard.value -> {
                buildTokenRewardCardRowModel(customRow)
            }
            RowSubTypes.PublicTransportServiceEta.value -> {
                buildPublicTransportServiceEtaRowModel(customRow)
            }
        }
    }

    private fun buildActionCardRowModel(customRow: CustomRow) {
        val model = ActionCardRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }

    private fun buildSelectZoneCardRowModel(customRow: CustomRow) {
        val model = SelectZoneCardRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }

    private fun buildTokenBalanceCardRowModel(customRow: CustomRow) {
        val model = TokenBalanceCardRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }

    private fun buildTokenStakeCardRowModel(customRow: CustomRow) {
        val model = TokenStakeCardRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }

    private fun buildTokenRewardCardRowModel(customRow: CustomRow) {
        val model = TokenRewardCardRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }

    private fun buildPublicTransportServiceEtaRowModel(customRow: CustomRow) {
        val model = PublicTransportServiceEtaRowModel_()
            .row(customRow)
            .onClickListener(this)
            .screenName(this.screen)

        addRowModel(row = customRow, model = model)
    }
}

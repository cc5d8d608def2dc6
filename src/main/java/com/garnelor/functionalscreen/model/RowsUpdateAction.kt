/*
 * Action read from JSON that carries a list of rows, while the base Action handles the id, type,
 * version and optional follow-up action; unknown JSON keys are ignored.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class RowsUpdateAction @JsonCreator constructor(
    @JsonProperty("rows")
    val rows: List<Row>,

    @JsonProperty("id")
    id: String,
    @JsonProperty("type")
    type: String,
    @JsonProperty("version")
    version: Int,
    @JsonProperty("nextAction")
    nextAction: Action?
) : Action(
    id,
    type,
    version,
    nextAction
) {

    override fun clone(): RowsUpdateAction {
        val clonedAction = super.clone()

        // Each row is cloned into a fresh list, so edits to the copy's rows never reach the
        // original; an empty rows list yields an empty copy.
        val clonedRows = arrayListOf<Row>()
        rows.forEach {
            clonedRows.add(it.clone())
        }

        return RowsUpdateAction(
            clonedRows,
            clonedAction.id,
            clonedAction.type,
            clonedAction.version,
            clonedAction.nextAction
        )
    }

    /**
     * Row lists compare element by element in order, so the same rows in a different order are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RowsUpdateAction) {
            if (rows == other.rows
                && super.equals(other)
            ) {
                return true
            }
        }

        return false
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + rows.hashCode()
        return result
    }

    companion object {
        const val typeValue = "action:rows-update"
    }
}

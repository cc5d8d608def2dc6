/*
 * Applies an input-validation response only when its timestamp is newer than the last applied one,
 * then swaps the updated row into rows by id; empty or stale timestamps are only logged.
 */
package com.garnelor.functionalscreen

import android.util.Log

import com.garnelor.functionalscreen.model.FunctionalScreenValidateInputResponse
import com.garnelor.functionalscreen.model.Row
import com.garnelor.functionalscreen.modelview.input.ValidationCallback

internal fun FunctionalScreenPresenter.onInputValidationTriggeredResult(
    result: FunctionalScreenValidateInputResponse,
    inputRowId: String,
    callback: ValidationCallback):

        Any? {
            return if (result.timestamp.isNotEmpty()) {

                // A non-numeric timestamp makes toLong throw NumberFormatException.
                val timestamp = result.timestamp.toLong()
                // results older than the last applied validation are ignored
                if (timestamp > lastValidateInputTimestamp) {

                    val validateInputRow = findInputRow(inputRowId)

                    applyValidationResponse(validateInputRow, result, callback)

                    // The timestamp is stored after applying, so a response equal to it (1000
                    // after 1000) is ignored as stale.
                    lastValidateInputTimestamp = timestamp

                    // When no row matches, rows stays unchanged, but the timestamp has still
                    // advanced.
                    validateInputRow?.let {
                        // A new list is built instead of editing rows during iteration, and every
                        // row with a matching id is replaced in place.
                        val newRows = mutableListOf<Row>()
                        rows.forEach { r ->

                            if (it.id == r.id) {

                                newRows.add(it)
                            } else {

                                newRows.add(r)
                            }
                        }

                        // Clearing and refilling keeps the same rows list instance.
                        rows.clear()
                        rows.addAll(newRows)
                    }
                } else {

                    Log.i(tag, "onInputValidationTriggered - validate result ignore due to timestamp expired")
                }
            } else {

                Log.w(tag, "onInputValidationTriggered - timestamp is empty")
            }
        }

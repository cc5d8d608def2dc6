/*
 * Collects a form's returned inputs. When a field is omitted, it defaults to an empty string,
 * false or an empty map, so only actionData can be null.
 */
package com.garnelor.manjago.functionalscreen.model

import java.util.HashMap

data class ReturnInputsData(val form: String = "",
                            val toSubmit: Boolean = false,
                            val inputValueBot: String = "",
                            val inputValueTextBox: String = "",
                            val inputData: HashMap<String, Any> = HashMap(),
                            val actionData: HashMap<String, Any>? = null)

/*
 * Holds a reply's success flag and message, either of which may be null.
 */
package com.garnelor.manjago.functionalscreen.model

data class MyFunctionalScreenSubmitErrorResponse (val success: Boolean?,
                                                  val message: String?)

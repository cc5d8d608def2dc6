/*
 * Guava TypeToken carrying the generic List of RouteEta for Gson parsing.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import com.google.common.reflect.TypeToken
import com.garnelor.manjago.functionalscreen.model.RouteEta

class RouteEtaListTypeToken : TypeToken<List<RouteEta>>()

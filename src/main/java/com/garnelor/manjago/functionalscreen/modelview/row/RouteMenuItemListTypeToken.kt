/*
 * Guava TypeToken carrying the generic List of RouteMenuItem for Gson parsing.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import com.google.common.reflect.TypeToken
import com.garnelor.manjago.functionalscreen.model.RouteMenuItem

class RouteMenuItemListTypeToken : TypeToken<List<RouteMenuItem>>()

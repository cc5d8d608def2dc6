/*
 * Guava TypeToken capturing RouteAction so Gson can parse route actions.
 */
package com.garnelor.manjago.functionalscreen.modelview.row

import com.google.common.reflect.TypeToken
import com.garnelor.manjago.functionalscreen.model.RouteAction

class RouteActionTypeToken : TypeToken<RouteAction>()

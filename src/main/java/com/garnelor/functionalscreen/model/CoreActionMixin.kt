/*
 * Mix-in the library registers on Action: the "type" property picks the action class, an unknown
 * type reads as a plain Action. The core type names stay on Action itself; an app registers its
 * own mix-in with more names in the same way.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonTypeInfo

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = Action::class, visible = true)
abstract class CoreActionMixin

/*
 * Applies a map of setter names to values onto a view by reflection. Each value is first adapted:
 * a setEllipsize string becomes a TextUtils.TruncateAt constant and a Double becomes a Float. Then
 * a public method with that name taking the value's type is looked up on the view's runtime class
 * and invoked. A failing entry is logged and skipped, so later entries are still applied; a null
 * map does nothing.
 */
@file:JvmName("ViewKt")

package com.garnelor.functionalscreen.extensions

import android.text.TextUtils
import android.util.Log
import android.view.View

fun View.applyAndroidProperties(properties: HashMap<String,Any>?) {
    if (properties != null) {
        val clazz: Class<out View> = javaClass
        for ((key, value) in properties) {
            val property = key

            try {
                // Example: "end" becomes TruncateAt.END; an unknown name throws
                // IllegalArgumentException, which the generic catch logs.
                val valueToSet: Any = if(property == "setEllipsize" && value is String){
                    TextUtils.TruncateAt.valueOf(value.uppercase())
                } else if(value is Double) {
                    // Example: 0.5 becomes 0.5f, so it matches a float setter such as
                    // setAlpha(float).
                    value.toFloat()
                } else {
                    value
                }

                // Primitive values need the primitive parameter type for the setter lookup
                val method = when (valueToSet) {
                    is Boolean -> {
                        clazz.getMethod(property, Boolean::class.javaPrimitiveType)
                    }
                    is Int -> {
                        // getMethod needs an exact parameter type, so an Int value will not find a
                        // float-only setter.
                        clazz.getMethod(property, Int::class.javaPrimitiveType)
                    }
                    is Long -> {
                        clazz.getMethod(property, Long::class.javaPrimitiveType)
                    }
                    is Short -> {
                        clazz.getMethod(property, Short::class.javaPrimitiveType)
                    }
                    is Float -> {
                        clazz.getMethod(property, Float::class.javaPrimitiveType)
                    }
                    is Char -> {
                        clazz.getMethod(property, Char::class.javaPrimitiveType)
                    }
                    is Byte -> {
                        clazz.getMethod(property, Byte::class.javaPrimitiveType)
                    }
                    is String -> {
                        try {
                            clazz.getMethod(property, String::class.java)
                        } catch (e: NoSuchMethodException) {
                            // Falls back to a CharSequence parameter, e.g. "Hi" for setText
                            // reaches TextView.setText(CharSequence).
                            clazz.getMethod(property, CharSequence::class.java)
                        }
                    }
                    else -> {
                        // Other values need a setter declared with their exact runtime class, e.g.
                        // a TruncateAt constant matches setEllipsize(TruncateAt).
                        clazz.getMethod(property, valueToSet?.javaClass)
                    }
                }


                method.invoke(this, valueToSet)
                StringBuilder().append("setupAndroidProperties - ").append(javaClass.simpleName)
                    .append(" Set property ").append(property).append(" to ").append(valueToSet)
            } catch (exception: NoSuchMethodException) {
                // Logs the class of the original, unadapted value, so a Double shows here even
                // though the lookup used Float.
                Log.w("ViewKt", StringBuilder().append("setupAndroidProperties - ").append(javaClass.simpleName)
                    .append(" No such method: ").append(property).append(" for value type ").append(value.javaClass).toString(), exception)
            } catch (exception: Exception) {
                // This catch covers setter exceptions raised during invoke and bad ellipsize
                // names.
                Log.w("ViewKt", StringBuilder().append("setupAndroidProperties - Failed to set property ").append(property).toString(), exception)
            }
        }
    }
}

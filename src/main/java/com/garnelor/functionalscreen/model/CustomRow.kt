/*
 * Jackson-deserializable row that carries a subType and a free-form map of named values on top of
 * the Row properties, and is visible by default when the JSON omits visibility. clone pairs Row's
 * clone for the inherited properties with a rebuilt value map, and equality and hashing extend the
 * parent's with subType and values.
 */
package com.garnelor.functionalscreen.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class CustomRow @JsonCreator constructor(
    @JsonProperty("subType") val subType: String,
    @JsonProperty("values") val values: HashMap<String, Any?>,
    @JsonProperty("id") id: String,
    @JsonProperty("type") type: String,
    @JsonProperty("version") version: Int,
    @JsonProperty("events") events: List<Event>,
    @JsonProperty("dimension") dimension: Dimension?,
    @JsonProperty("padding") padding: DoubleArray?,
    @JsonProperty("margin") margin: DoubleArray?,
    @JsonProperty("backgroundColor") backgroundColor: String?,
    @JsonProperty("gravity") gravity: String?,
    @JsonProperty("border") border: Border?,
    @JsonProperty("visibility") visible: Boolean? = null
) : Row(id, type, version, events, dimension, padding, margin, backgroundColor, gravity, border, visible) {

    /**
     * 속성값에 별도의 키값이 없는 경우 기본값으로 보이도록 설정
     */
    @JsonIgnore
    override val visibility = visible ?: true


    /**
     * CustomRow 객체의 복사본을 생성하는 clone 메서드.
     */
    public override fun clone(): CustomRow {
        val parentClone = super.clone()

        // 모든 속성값들을 clone 하기위해 별도 속성을 deepCopy 하여 복사 생성
        val cloneValues = hashMapOf<String, Any?>().apply {
            this@CustomRow.values.forEach { (key, value) ->
                val deepCopyValue: Any? = when (value) {
                    is CustomRow -> {
                        // A nested CustomRow gets its own full clone.
                        value.clone()
                    }
                    is List<*> -> {
                        // Lists become new lists, where non-null elements pass through deepCopy
                        // and nulls stay null.
                        value.map { it?.let { deepCopy(it) } }
                    }
                    is Map<*, *> -> {
                        // Maps become new maps with the same keys, and their values pass through
                        // deepCopy.
                        value.mapValues { it.value?.let { deepCopy(it) } }
                    }
                    else -> {
                        // Other values, such as strings or numbers, are shared by reference.
                        value
                    }
                }

                put(key, deepCopyValue)
            }
        }

        // A null events list from the parent becomes an empty list, and the resolved visibility is
        // passed on, so a row read without the key clones with visible set to true rather than
        // null.
        return CustomRow(
            subType = subType,
            values = HashMap(cloneValues),
            id = parentClone.id,
            type = parentClone.type,
            version = parentClone.version,
            events = parentClone.events ?: emptyList(),
            dimension = parentClone.dimension,
            padding = parentClone.padding,
            margin = parentClone.margin,
            backgroundColor = parentClone.backgroundColor,
            gravity = parentClone.gravity,
            border = parentClone.border,
            visible = visibility
        )
    }

    override fun equals(other: Any?): Boolean {
        if (other is CustomRow) {
            // The values maps are compared entry by entry with each entry's own equals, and then
            // the Row properties are compared through super.
            if (other.subType != subType || other.values != values || !super.equals(other))
                return false
        } else
            return false

        return true

    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + subType.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }
}

/** Copies a nested value the way clone copies the values map: rows cloned, lists and maps rebuilt. */
private fun deepCopy(value: Any): Any = when (value) {
    is CustomRow -> value.clone()
    is List<*> -> value.map { it?.let { deepCopy(it) } }
    is Map<*, *> -> value.mapValues { it.value?.let { deepCopy(it) } }
    else -> value
}

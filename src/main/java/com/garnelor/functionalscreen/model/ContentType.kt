/*
 * What a loaded screen's content is: a list of rows, a map, or tabs.
 */
package com.garnelor.functionalscreen.model

enum class ContentType {
    RowsContent, MapContent, TabContent
}

/*
 * Which part of a screen a set of rows belongs to: header, content or footer.
 */
package com.garnelor.functionalscreen.model

enum class RowType {
    Header, Content, Footer
}

/*
 * Row models report whether they have content and their label, and refresh or release themselves.
 */
package com.garnelor.functionalscreen.modelview.row;

import org.jetbrains.annotations.NotNull;

public interface RowModelInterface {
    public boolean hasContent();
    public @NotNull String getLabel();
    public void refresh();

    public void release();
}

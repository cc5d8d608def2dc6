/*
 * View contract typed by its presenter: supplies a non-null title and accepts a non-null
 * presenter.
 */
package com.garnelor.functionalscreen.base.mvp;

import org.jetbrains.annotations.NotNull;

public interface BaseView<T extends BasePresenter> {
    @NotNull String getTitle();
    void attachPresenter(@NotNull T presenter);
}

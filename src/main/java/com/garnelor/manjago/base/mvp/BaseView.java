package com.garnelor.manjago.base.mvp;

public interface BaseView<T extends BasePresenter> {
    /**
     * Definiamo un metodo con lo scope di collegare ognuna delle view alla propria presenter,
     * è qui che stabilisco il legame di quale Presenter appartiene a ogni View.
     */
    void setPresenter(T presenter);
    String getFragmentName();
}

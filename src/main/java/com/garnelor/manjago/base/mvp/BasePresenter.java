/*
 * Lifecycle methods a presenter implements: start, resume, pause and stop2.
 */
package com.garnelor.manjago.base.mvp;

public interface BasePresenter {
    void start();
    void resume();
    void pause();
    void stop2();
}

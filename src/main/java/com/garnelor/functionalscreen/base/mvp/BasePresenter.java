/*
 * Lifecycle contract for presenters, with start, resume, pause, stop and destroy hooks.
 */
package com.garnelor.functionalscreen.base.mvp;

public interface BasePresenter {

    void start();

    void resume();

    void pause();

    void stop();

    void destroy();
}

/*
 * Pairs whether a star was being added or removed with whether that succeeded.
 */
package com.garnelor.manjago.messaging.viewModel;

public class StarredHolder {
    public Boolean isAdd;
    public Boolean success;

    public StarredHolder(Boolean isAdd, Boolean success){
        this.isAdd = isAdd;
        this.success = success;
    }
}

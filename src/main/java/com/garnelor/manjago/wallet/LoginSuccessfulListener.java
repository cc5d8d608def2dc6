package com.garnelor.manjago.wallet;

public interface LoginSuccessfulListener {
    void onSuccess();
}

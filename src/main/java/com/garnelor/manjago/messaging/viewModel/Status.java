/*
 * Three connection states, with no transitions defined by the enum itself.
 */
package com.garnelor.manjago.messaging.viewModel;

public enum Status {
    CONNECT,
    CONNECTED,
    ALWAYS_CONNECTED
}

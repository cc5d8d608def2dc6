/*
 * Three destination kinds: bus stop, train stop, or general destination.
 */
package com.garnelor.manjago.prejourney;

public enum DestinationType {
    BUS_STOP,
    TRAIN_STOP,
    DESTINATION
}

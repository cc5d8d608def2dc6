/*
 * Transport kinds the pre-journey view-data holders can carry: BUS, TRAIN or LRT.
 */
package com.garnelor.manjago.prejourney;

public enum TransportType {
    BUS,
    TRAIN,
    LRT
}

package com.garnelor.manjago.messaging.model;

import java.util.ArrayList;

/**
 * Parsed from a top-level JSON array, with one BusStopEtaResponse per stop.
 */
public class MultiETAResponse extends ArrayList<BusStopEtaResponse> {
}

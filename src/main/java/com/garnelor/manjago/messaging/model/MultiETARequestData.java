package com.garnelor.manjago.messaging.model;

import java.util.ArrayList;

/**
 * Serialized as a top-level JSON array of ETAParameter items.
 */
public class MultiETARequestData extends ArrayList<ETAParameter> {
}

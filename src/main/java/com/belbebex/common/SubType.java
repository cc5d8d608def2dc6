/*
 * Pairs a class with the label that RuntimeTypeAdapterFactoryBuilder registers it under.
 */
package com.belbebex.common;

public class SubType<T> {
    public Class<T> type;
    public String name;

    public SubType(Class<T> type, String name) {
        this.type = type;
        this.name = name;
    }

    public Class<T> getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}

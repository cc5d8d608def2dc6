/*
 * Collects label-to-class subtype pairs and turns them into a Gson RuntimeTypeAdapterFactory that
 * reads the label from the JSON field named typeFieldName. Any label used twice is rejected. Call
 * setMaintainType before build, because maintainType is read only when the factory is created.
 */
package com.belbebex.common;

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;

import java.util.ArrayList;
import java.util.DuplicateFormatFlagsException;
import java.util.List;

public class RuntimeTypeAdapterFactoryBuilder<T> {
    public boolean maintainType;
    public Class<T> baseType;
    public String typeFieldName;
    public List<SubType<? extends T>> subtypes;

    public RuntimeTypeAdapterFactoryBuilder(Class<T> baseType, String typeFieldName) {
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
        this.subtypes = new ArrayList<>();
    }

    public void addSubtypes(List<SubType<? extends T>> subtypes) {
        this.subtypes.addAll(subtypes);
    }

    public RuntimeTypeAdapterFactory<T> build() throws DuplicateFormatFlagsException {
        RuntimeTypeAdapterFactory<T> factory = RuntimeTypeAdapterFactory.of(baseType, typeFieldName, maintainType);

        List<String> added = new ArrayList<>(subtypes.size());
        for ( SubType<? extends T> subType : subtypes ) {
            // Labels are compared with equals. On the second use of a label the partly filled
            // factory is dropped and nothing is returned.
            if ( added.contains(subType.getName()) ) {
                throw new DuplicateFormatFlagsException("Subtype '" + subType.getName() + "' already used.");
            }

            factory.registerSubtype(subType.getType(), subType.getName());
            added.add(subType.getName());
        }

        return factory;
    }

    public void setMaintainType(boolean maintainType) {
        this.maintainType = maintainType;
    }
}

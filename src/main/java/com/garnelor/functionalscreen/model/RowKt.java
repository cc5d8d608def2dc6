/*
 * Deep-copies nested row data. CustomRow values are cloned, lists and maps are rebuilt by
 * recursing into deepCopy for each element, and every other value is shared. Copied lists are
 * ArrayLists and copied maps are LinkedHashMaps, so the copy iterates in the source's order.
 */
package com.garnelor.functionalscreen.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.Nullable;

public final class RowKt {

   // Copies rows, lists and maps recursively; any other value is returned as is
   @Nullable
   public static final Object deepCopy(@Nullable Object origin) {
      Object destination;
      // CustomRow is tested first, so a row that is also a List or Map goes through its own clone.
      if (origin instanceof CustomRow) {
         destination = ((CustomRow)origin).clone();
      } else {
         if (origin instanceof List) {
            Iterable items = (Iterable)origin;
            // The origin is always a List here, so the list's size presizes the copy and the
            // default of 10 never applies.
            Collection listCopy = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
            Iterator itemIterator = items.iterator();

            while(itemIterator.hasNext()) {
               Object item = itemIterator.next();
               // Null elements stay null; deepCopy(null) would also return null, because every
               // instanceof test fails.
               Object itemCopy = item != null ? deepCopy(item) : null;
               listCopy.add(itemCopy);
            }

            destination = listCopy;
         } else {
            // Strings, numbers and other objects are returned uncopied, so any mutable value of
            // another type stays shared with the source.
            if (!(origin instanceof Map)) {
               return origin;
            }

            Map source = (Map)origin;
            // mapCapacity sizes the table so that source.size() entries fit without rehashing.
            Map mapCopy = new LinkedHashMap(MapsKt.mapCapacity(source.size()));
            Iterator entryIterator = source.entrySet().iterator();

            while(entryIterator.hasNext()) {
               Map.Entry entry = (Map.Entry)entryIterator.next();
               Object key = entry.getKey();
               Object value = entry.getValue();
               Object valueCopy = value != null ? deepCopy(value) : null;
               // Keys are reused as they are; only values are copied.
               mapCopy.put(key, valueCopy);
            }

            destination = mapCopy;
         }
      }

      return destination;
   }
}

/*
 * Immutable latitude/longitude pair of doubles, which Jackson reads from the lat and lng
 * properties while ignoring unknown ones. The clone method returns a fresh copy, and equals and
 * hashCode both use the two coordinates.
 */
package com.garnelor.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatLng {
   private final double lat;
   private final double lng;

   @JsonCreator
   public LatLng(@JsonProperty("lat") double lat, @JsonProperty("lng") double lng) {
      this.lat = lat;
      this.lng = lng;
   }

   @NotNull
   public final LatLng clone() {
      return new LatLng(this.lat, this.lng);
   }

   public final double getLat() {
      return this.lat;
   }

   public final double getLng() {
      return this.lng;
   }

   /**
    * Because the class is not final, instanceof lets a subclass instance equal a base instance
    * with the same coordinates.
    */
   @Override
   public boolean equals(@Nullable Object other) {
      if (!(other instanceof LatLng)) {
         return false;
      } else {
         return ((LatLng)other).lat == this.lat && ((LatLng)other).lng == this.lng;
      }
   }

   /**
    * Order matters: lat is multiplied by 31, so swapping the coordinates generally changes the
    * hash. For example, lat 0.0 and lng 0.0 give 0.
    */
   @Override
   public int hashCode() {
      return Double.hashCode(this.lat) * 31 + Double.hashCode(this.lng);
   }
}

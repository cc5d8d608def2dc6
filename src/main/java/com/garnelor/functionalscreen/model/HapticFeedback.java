/*
 * Immutable final pair of an int amplitude and a long duration. Jackson builds it from the
 * amplitude and duration properties and ignores unknown ones. The methods clone, equals and
 * hashCode all use both fields, so two instances with equal values are interchangeable.
 */
package com.garnelor.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class HapticFeedback {
   private final int amplitude;
   private final long duration;

   @JsonCreator
   public HapticFeedback(@JsonProperty("amplitude") int amplitude, @JsonProperty("duration") long duration) {
      this.amplitude = amplitude;
      this.duration = duration;
   }

   /**
    * Returns a fresh instance carrying the same amplitude and duration.
    */
   @NotNull
   public final HapticFeedback clone() {
      return new HapticFeedback(this.amplitude, this.duration);
   }

   public final int getAmplitude() {
      return this.amplitude;
   }

   public final long getDuration() {
      return this.duration;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (!(other instanceof HapticFeedback)) {
         return false;
      } else {
         return this.amplitude == ((HapticFeedback)other).amplitude && this.duration == ((HapticFeedback)other).duration;
      }
   }

   /**
    * Computes 31 * amplitude + Long.hashCode(duration), where Long.hashCode folds the high 32 bits
    * into the low 32 bits. For example, amplitude 2 and duration 100 give 2 * 31 + 100 = 162.
    */
   @Override
   public int hashCode() {
      return Integer.hashCode(this.amplitude) * 31 + Long.hashCode(this.duration);
   }
}

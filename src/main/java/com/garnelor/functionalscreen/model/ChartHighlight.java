/*
 * Immutable pair of doubles, an x-axis index and a y-axis value. Jackson builds it through the
 * annotated constructor from the xAxisIndex and yAxisValue properties and ignores any unknown JSON
 * properties. The methods clone, equals and hashCode each work from both fields.
 */
package com.garnelor.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChartHighlight {
   private final double xAxisIndex;
   private final double yAxisValue;

   @JsonCreator
   public ChartHighlight(@JsonProperty("xAxisIndex") double xAxisIndex, @JsonProperty("yAxisValue") double yAxisValue) {
      this.xAxisIndex = xAxisIndex;
      this.yAxisValue = yAxisValue;
   }

   /**
    * Returns a new instance with the same two values. The fields are final, so the copy can stand
    * in for the original.
    */
   @NotNull
   public final ChartHighlight clone() {
      return new ChartHighlight(this.xAxisIndex, this.yAxisValue);
   }

   public final double getXAxisIndex() {
      return this.xAxisIndex;
   }

   public final double getYAxisValue() {
      return this.yAxisValue;
   }

   /**
    * Compares both fields with primitive ==. Because the class is not final, instanceof also
    * accepts subclass instances.
    */
   @Override
   public boolean equals(@Nullable Object other) {
      if (!(other instanceof ChartHighlight)) {
         return false;
      } else {
         return ((ChartHighlight)other).xAxisIndex == this.xAxisIndex && ((ChartHighlight)other).yAxisValue == this.yAxisValue;
      }
   }

   /**
    * Combines the field hashes as 31 * hash(x) + hash(y), with int overflow wrapping. For example,
    * x=0.0 and y=0.0 give 0 * 31 + 0 = 0.
    */
   @Override
   public int hashCode() {
      return Double.hashCode(this.xAxisIndex) * 31 + Double.hashCode(this.yAxisValue);
   }
}

/*
 * Builds a submit-data body that carries the screen width and height, both as typed fields and as
 * entries added to the inherited body.
 */
package com.garnelor.manjago.functionalscreen.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnelor.functionalscreen.model.FunctionalScreenSubmitDataBody;

import org.jetbrains.annotations.Nullable;

/**
 * Extra JSON properties are skipped, so the creator only reads screenWidth and screenHeight.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class MyFunctionalScreenSubmitDataBody extends FunctionalScreenSubmitDataBody {
  @Nullable
  private final Double screenHeight;
  @Nullable
  private final Double screenWidth;

  @JsonCreator
  public MyFunctionalScreenSubmitDataBody(@JsonProperty("screenWidth") @Nullable Double screenWidth, @JsonProperty("screenHeight") @Nullable Double screenHeight) {
    super();
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    // A null dimension adds no entry. For example, width 360.0 with a null height stores only
    // "screenWidth" mapped to 360.0.
    if(screenWidth!=null){
      this.put("screenWidth", screenWidth.doubleValue());
    }
    if(screenHeight!=null){
      this.put("screenHeight", screenHeight.doubleValue());
    }
  }

  @Nullable
  public final Double getScreenHeight() {
    return screenHeight;
  }

  @Nullable
  public final Double getScreenWidth() {
    return screenWidth;
  }
}

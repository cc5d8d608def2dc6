/*
 * Mutable sample of an activity code with its confidence, the paired orig values and a long
 * timestamp; all fields are public primitives that default to 0.
 */
package com.garnelor.hugo.user.statedetection.model;

import java.io.Serializable;

public class TrackActivity implements Serializable {
  public int activity;
  public int confidence;
  public int origActivity;
  public int origConfidence;
  public long timestamp;

  public int getActivity() {
    return activity;
  }

  public int getConfidence() {
    return confidence;
  }

  public int getOrigActivity() {
    return origActivity;
  }

  public int getOrigConfidence() {
    return origConfidence;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setActivity(int activity) {
    this.activity = activity;
  }

  public void setConfidence(int confidence) {
    this.confidence = confidence;
  }

  public void setOrigActivity(int origActivity) {
    this.origActivity = origActivity;
  }

  public void setOrigConfidence(int origConfidence) {
    this.origConfidence = origConfidence;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public String toString() {
    // Renders only the four int fields and leaves timestamp out, so two samples taken at different
    // times can print identically, e.g. {activity=3, confidence=80, origActivity=3,
    // origConfidence=80}.
    return "{" + "activity=" + activity +
      ", confidence=" + confidence +
      ", origActivity=" + origActivity +
      ", origConfidence=" + origConfidence +
      '}';
  }
}

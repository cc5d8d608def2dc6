/*
 * Holds a searched place: an id and description mapped by both @Key and Gson @Expose, plus a
 * public name, address and coordinates and the Places SDK type list. Only Id and Description carry
 * serialization annotations. The other fields are set directly or through setPlaceTypes.
 */
package com.garnelor.manjago.placesearch.model;

import com.google.api.client.util.Key;
import com.google.gson.annotations.Expose;

import java.util.List;

public class Place {


  @Expose
  @Key("id")
  private String Id;

  @Expose
  @Key("description")
  private String Description;

  public String Name;

  public String Address;

  public double Lat;

  public double Lng;

  /**
   * Reached only through setPlaceTypes and getPlaceTypes; the list given is stored as passed.
   */
  private List<String> placeTypes;

  public String getDescription() {
    return Description;
  }

  public void setDescription(String description) {
    Description = description;
  }

  public String getId() {
    return Id;
  }

  public void setId(String id) {
    Id = id;
  }

  public void setPlaceTypes(List<String> types) {
    placeTypes = types;
  }

  public List<String> getPlaceTypes() {
    return placeTypes;
  }

}

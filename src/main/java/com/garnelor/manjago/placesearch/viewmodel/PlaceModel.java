/*
 * Wraps a place search result, a transit stop or a saved spot such as home, work or the current
 * position into one parcelable, cloneable item. Every item carries a name, address text,
 * coordinates and an ITEM_TYPE tag. Each constructor copies fields from its source and also
 * refills a static table that maps place-type hash codes to drawable resource names.
 * getIconResourceId picks an icon from the tag: stops defer to their StopModel, saved spots get a
 * generic pin, and places use the first of their types found in the table. writeToParcel and the
 * Parcel constructor must write and read the same fields in the same order.
 */
package com.garnelor.manjago.placesearch.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.places.api.model.PlaceTypes;
import com.garnelor.manjago.placesearch.model.Address;
import com.garnelor.manjago.placesearch.model.Place;
import com.garnelor.manjago.placesearch.model.StopShortExt;
import com.garnelor.manjago.publictransport.model.StopModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All data fields are public and non-final, so any code holding an instance can change them
 * directly. Which fields get filled depends on the constructor used, and the rest keep Java
 * defaults: null for references, 0 for CityId and 0.0 for the coordinates. clone copies the object
 * one field at a time, so the copy shares the same Types list and Stop object with the original.
 */
public class PlaceModel implements Parcelable, Cloneable {

    /**
     * This is the Name value that marks the current-position item. The Address constructor maps it
     * to CURRENT_LOCATION, isMyLocation tests Name against it, setMyLocation writes it, and
     * normalize replaces it with the address text. All of these compare with String.equals, so the
     * match is exact and case-sensitive: "current location" would not count.
     */
    public static final String MY_LOCATION = "Current Location";

    /**
     * This map is static, so one table serves every instance. Every constructor puts the same
     * entries again, and put replaces the value for a key that is already there, so the content
     * does not change after the first object is built. Keys are Type.hashCode() values, the same
     * form the constructors store in Types, so getPlaceType can test membership without converting
     * anything. Values are drawable resource names held as strings, not numeric resource ids.
     */
    private static HashMap<Integer, String> placeToIcon = new HashMap<>();


    /**
     * This holds the place id from either Places-based constructor or the stop id from the stop
     * constructors. The Address constructor and the no-argument constructor leave it null. The
     * Parcel round trip keeps null, because writeString and readString carry null through.
     */
    public String Id;
    /**
     * Only the two stop constructors set this field. Every other item keeps 0, and the Parcel
     * round trip preserves that 0.
     */
    public int CityId;

    /**
     * Name is the display text, and it is also the key that isMyLocation, isWork and isHome test.
     * Renaming a saved item therefore changes how it is classified, even though ItemType stays the
     * same. toString returns this field, and getUniqueId starts with it.
     */
    public String Name;
    /**
     * This is the secondary text: the place address, a stop's Description or desc, or the saved
     * address description. normalize copies it into Name when it turns the current-location item
     * into a plain place.
     */
    public String Address;
    /**
     * Holds the hash codes of the place types, in the order the source listed them. It stays null
     * for stops, saved addresses and the no-argument constructor. getPlaceType scans it front to
     * back, so the first entry found in placeToIcon decides both the icon and whether
     * isPublicTransportStation returns true.
     */
    public List<Integer> Types;

    /**
     * The latitude and longitude are copied unchanged from the source object. Besides positioning
     * the item, they are folded into the getUniqueId string, so two items with the same name but
     * different coordinates get different ids.
     */
    public double Latitude;
    public double Longitude;
    /**
     * The tag decides which branch getIconResourceId takes. The Address constructor leaves it null
     * when the label is not one of its three known names, and the no-argument constructor always
     * leaves it null. A null tag matches none of the explicit checks, so those items fall into the
     * places branch.
     */
    public ITEM_TYPE ItemType;
    /**
     * This is set only for STOP items: the StopModel constructor stores its argument, and the
     * StopShortExt constructor stores a new StopModel. getIconResourceId dereferences it whenever
     * ItemType is STOP, so any code that sets the STOP tag by hand must also supply a Stop.
     */
    public StopModel Stop;


    /**
     * Parcelable requires a public static CREATOR field. createFromParcel hands the parcel to the
     * protected constructor, which reads fields in the order writeToParcel wrote them. newArray
     * returns a typed array whose slots are all null.
     */
    public static final Creator<PlaceModel> CREATOR = new Creator<PlaceModel>() {

        @Override
        public PlaceModel createFromParcel(Parcel in) {
            return new PlaceModel(in);
        }

        @Override
        public PlaceModel[] newArray(int size) {
            return new PlaceModel[size];
        }
    };

    /**
     * Object.clone copies every field without deep copying. Reassigning Name or ItemType on the
     * copy leaves the original alone, but adding to or removing from clone.Types changes the
     * original list too, because both point at one list. The catch branch is never reached, since
     * this class implements Cloneable, so in practice the method does not return null.
     */
    @Override
    public PlaceModel clone() {
        PlaceModel itemClone = null;
        try {
            itemClone = (PlaceModel) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return itemClone;
    }

    /**
     * Builds a PLACES item from the app's own Place model, and convertPlaceList uses it for every
     * entry. The name and coordinates come from public fields, while the id comes through getId().
     * Each place type is turned into its hash code so it can be matched against placeToIcon. The
     * object never reads CityId or Stop from this source.
     */
    public PlaceModel(Place item) {

        // This table block appears unchanged in every constructor, because the static map is only
        // filled inside constructors. Adding or changing a mapping means editing every copy;
        // otherwise the table ends up holding whichever copy ran last.
        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        // BUS_STATION maps to ic_place_bus rather than a name built from the type. It is one of
        // the four types that isPublicTransportStation treats as transit, along with
        // SUBWAY_STATION, TRAIN_STATION and TRANSIT_STATION.
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        // CONVENIENCE_STORE and STORE both map to ic_place_store, so the two types show the same
        // icon.
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        // Broad types such as ESTABLISHMENT and POINT_OF_INTEREST have their own entries. Because
        // getPlaceType returns the first listed type it finds in the map, a list that starts with
        // a broad type shows that icon. For example, with Types [ESTABLISHMENT, CAFE] the icon is
        // ic_place_establishment, not ic_place_cafe.
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        // PARKING maps to ic_place_car_park, a name that is not built from the type the way most
        // entries are.
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        // LOCALITY, PREMISE, STREET_ADDRESS, every SUBLOCALITY level and SUBPREMISE all map to
        // ic_place_random_location. This is the same generic pin getIconResourceId returns for
        // HOME, WORK and CURRENT_LOCATION, and for places with no known type. An address-like
        // result therefore looks the same as a saved spot.
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        // ROOM maps to ic_place_hotel, the only entry whose icon name shares no word with its
        // type.
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        // TRANSIT_STATION is the last mapping. It also matters beyond icons: convertPlaceList
        // drops any place whose first known type is this or one of the other three station types.
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");

        Name = item.Name;
        Address = item.Address;
        // A fresh list is built, so later changes to the source's type collection do not reach
        // Types. An empty source list gives an empty Types. getPlaceType treats an empty list like
        // null and returns -1, which gives the generic pin.
        List<Integer> types = new ArrayList<Integer>();
        // Type is an enum, and the loop stores each constant's hashCode, not its name or ordinal.
        // placeToIcon is keyed the same way, so the values line up only because both come from
        // hashCode calls.
        for (String t : item.getPlaceTypes()) {
            types.add(t.hashCode());
        }
        Types = types;
        // Coordinates come from the Lat and Lng fields of this model.
        Latitude = item.Lat;
        Longitude = item.Lng;

        Id = item.getId();
        // Items built from a Place are always PLACES; only the Address constructor chooses the tag
        // from its input.
        ItemType = ITEM_TYPE.PLACES;
    }

    /**
     * Builds a PLACES item from the Places SDK Place object, reading everything through getters.
     * The steps match the constructor above: the name, address text and id are copied, each type
     * becomes its hash code, and the LatLng is read for both coordinates. CityId and Stop keep
     * their defaults.
     */
    public PlaceModel(com.google.android.libraries.places.api.model.Place item) {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");

        Name = item.getDisplayName();
        // Unlike the app-model constructor, this one fills Address from the SDK's getAddress().
        // That text is what normalize would later use as the name.
        Address = item.getFormattedAddress();
        List<Integer> types = new ArrayList<Integer>();
        // The order of getTypes() is kept, and that order matters: getPlaceType returns the first
        // entry found in placeToIcon.
        for (String t : item.getPlaceTypes()) {
            types.add(t.hashCode());
        }
        Types = types;
        // getLatLng() is called once for each coordinate; the latitude and longitude fields of the
        // returned LatLng fill the two doubles.
        Latitude = item.getLocation().latitude;
        Longitude = item.getLocation().longitude;

        Id = item.getId();
        ItemType = ITEM_TYPE.PLACES;
    }

    /**
     * Builds a STOP item from a StopModel. Name, Description, Lat and Lon fill the shared fields,
     * and the StopModel itself is kept in Stop. Types stays null, so the icon never comes from
     * placeToIcon; getIconResourceId asks the stop for it.
     */
    public PlaceModel(StopModel item) {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");

        Id = item.Id;
        // cityId is lower-case on StopModel while the other fields are capitalised; the value is
        // copied as it is.
        CityId = item.cityId;
        Name = item.Name;
        // A stop has no street address field here, so its Description stands in as the secondary
        // text.
        Address = item.Description;
        Latitude = item.Lat;
        Longitude = item.Lon;
        ItemType = ITEM_TYPE.STOP;

        // The argument is stored by reference, not copied, so later changes to that StopModel are
        // visible through Stop. A clone of this item also points at the same object.
        Stop = item;
    }

    /**
     * Builds a saved-spot item from an Address plus a label. The label becomes Name, and it also
     * chooses the tag, but only for the exact strings "Work", "Home" and MY_LOCATION. Id, Types,
     * CityId and Stop stay unset. A null label throws NullPointerException at the first equals
     * call, because that call is made on the label itself.
     */
    public PlaceModel(Address place, String type) {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");

        Name = type;
        // Address text and coordinates come through the Address getters. Since Types is not set,
        // any icon for this item comes from its tag or from the generic fallback.
        Address = place.getDescription();
        Latitude = place.getLatitude();
        Longitude = place.getLongitude();
        // Example: "Home" gives HOME. "home" matches none of the three strings, so ItemType stays
        // null, and isHome also returns false because it uses the same exact match.
        // getIconResourceId then takes the places branch, finds Types null, gets -1 back and
        // returns ic_place_random_location.
        if (type.equals("Work")) {
            ItemType = ITEM_TYPE.WORK;
        } else if (type.equals("Home")) {
            ItemType = ITEM_TYPE.HOME;
        } else if (type.equals(MY_LOCATION)) {
            ItemType = ITEM_TYPE.CURRENT_LOCATION;
        }
    }

    /**
     * Builds a STOP item from the shorter stop form, which has lower-case fields. It copies name,
     * city id, description, coordinates and id, then wraps the same object in a new StopModel.
     * That way every STOP item made by a constructor has a Stop for getIconResourceId to use.
     */
    public PlaceModel(StopShortExt stop) {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");
        Name = stop.name;
        CityId = stop.cityId;
        Address = stop.desc;
        Latitude = stop.lat;
        Longitude = stop.lon;
        Id = stop.id;
        ItemType = ITEM_TYPE.STOP;

        // The StopModel is built from the same StopShortExt, so Stop and the copied fields start
        // from one source. After that, the StopModel is a separate object from the argument.
        Stop = new StopModel(stop);    }

    /**
     * Only fills the shared icon table; every data field keeps its default, and ItemType stays
     * null. Code that uses this constructor must set the fields itself. setMyLocation is one way
     * to set Name and ItemType together.
     */
    public PlaceModel() {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");
    }

    /**
     * Rebuilds an item in the exact order writeToParcel wrote it: Id, CityId, Name, Address, the
     * Types flag and list, Latitude, Longitude, ItemType, then Stop. Parcel reads by position, not
     * by name. A field added on one side but not at the same position on the other shifts every
     * later read and corrupts the rest of the object.
     */
    protected PlaceModel(Parcel in) {

        placeToIcon.put(PlaceTypes.ACCOUNTING.hashCode(), "ic_place_accounting");
        placeToIcon.put(PlaceTypes.AIRPORT.hashCode(), "ic_place_airport");
        placeToIcon.put(PlaceTypes.AQUARIUM.hashCode(), "ic_place_aquarium");
        placeToIcon.put(PlaceTypes.AMUSEMENT_PARK.hashCode(), "ic_place_amusement_park");
        placeToIcon.put(PlaceTypes.ART_GALLERY.hashCode(), "ic_place_art_gallery");
        placeToIcon.put(PlaceTypes.ATM.hashCode(), "ic_place_atm");
        placeToIcon.put(PlaceTypes.BAKERY.hashCode(), "ic_place_bakery");
        placeToIcon.put(PlaceTypes.BANK.hashCode(), "ic_place_bank");
        placeToIcon.put(PlaceTypes.BAR.hashCode(), "ic_place_bar");
        placeToIcon.put(PlaceTypes.BEAUTY_SALON.hashCode(), "ic_place_beauty_salon");
        placeToIcon.put(PlaceTypes.BICYCLE_STORE.hashCode(), "ic_place_bicycle_store");
        placeToIcon.put(PlaceTypes.BOOK_STORE.hashCode(), "ic_place_book_store");
        placeToIcon.put(PlaceTypes.BOWLING_ALLEY.hashCode(), "ic_place_bowling_alley");
        placeToIcon.put(PlaceTypes.BUS_STATION.hashCode(), "ic_place_bus");
        placeToIcon.put(PlaceTypes.CAFE.hashCode(), "ic_place_cafe");
        placeToIcon.put(PlaceTypes.CAMPGROUND.hashCode(), "ic_place_campground");
        placeToIcon.put(PlaceTypes.CAR_DEALER.hashCode(), "ic_place_car_dealer");
        placeToIcon.put(PlaceTypes.CAR_RENTAL.hashCode(), "ic_place_car_rental");
        placeToIcon.put(PlaceTypes.CAR_REPAIR.hashCode(), "ic_place_car_repair");
        placeToIcon.put(PlaceTypes.CAR_WASH.hashCode(), "ic_place_car_wash");
        placeToIcon.put(PlaceTypes.CASINO.hashCode(), "ic_place_casino");
        placeToIcon.put(PlaceTypes.CEMETERY.hashCode(), "ic_place_cemetery");
        placeToIcon.put(PlaceTypes.CHURCH.hashCode(), "ic_place_church");
        placeToIcon.put(PlaceTypes.CITY_HALL.hashCode(), "ic_place_city_hall");
        placeToIcon.put(PlaceTypes.CLOTHING_STORE.hashCode(), "ic_place_clothing_store");
        placeToIcon.put(PlaceTypes.CONVENIENCE_STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.COURTHOUSE.hashCode(), "ic_place_courthouse");
        placeToIcon.put(PlaceTypes.DENTIST.hashCode(), "ic_place_dentist");
        placeToIcon.put(PlaceTypes.DEPARTMENT_STORE.hashCode(), "ic_place_department_store");
        placeToIcon.put(PlaceTypes.DOCTOR.hashCode(), "ic_place_doctor");
        placeToIcon.put(PlaceTypes.ELECTRICIAN.hashCode(), "ic_place_electrician");
        placeToIcon.put(PlaceTypes.ELECTRONICS_STORE.hashCode(), "ic_place_electronics_store");
        placeToIcon.put(PlaceTypes.EMBASSY.hashCode(), "ic_place_embassy");
        placeToIcon.put(PlaceTypes.ESTABLISHMENT.hashCode(), "ic_place_establishment");
        placeToIcon.put(PlaceTypes.FINANCE.hashCode(), "ic_place_finance");
        placeToIcon.put(PlaceTypes.FIRE_STATION.hashCode(), "ic_place_fire_station");
        placeToIcon.put(PlaceTypes.FLORIST.hashCode(), "ic_place_florist");
        placeToIcon.put(PlaceTypes.FOOD.hashCode(), "ic_place_food");
        placeToIcon.put(PlaceTypes.FUNERAL_HOME.hashCode(), "ic_place_funeral_home");
        placeToIcon.put(PlaceTypes.FURNITURE_STORE.hashCode(), "ic_place_furniture_store");
        placeToIcon.put(PlaceTypes.GAS_STATION.hashCode(), "ic_place_gas_station");
        placeToIcon.put(PlaceTypes.GENERAL_CONTRACTOR.hashCode(), "ic_place_general_contractor");
        placeToIcon.put("grocery_or_supermarket".hashCode(), "ic_place_grocery_or_supermarket");
        placeToIcon.put(PlaceTypes.GYM.hashCode(), "ic_place_gym");
        placeToIcon.put(PlaceTypes.HAIR_CARE.hashCode(), "ic_place_hair_care");
        placeToIcon.put(PlaceTypes.HARDWARE_STORE.hashCode(), "ic_place_hardware_store");
        placeToIcon.put(PlaceTypes.HEALTH.hashCode(), "ic_place_health");
        placeToIcon.put(PlaceTypes.HINDU_TEMPLE.hashCode(), "ic_place_hindu_temple");
        placeToIcon.put(PlaceTypes.HOME_GOODS_STORE.hashCode(), "ic_place_home_goods_store");
        placeToIcon.put(PlaceTypes.HOSPITAL.hashCode(), "ic_place_hospital");
        placeToIcon.put(PlaceTypes.INSURANCE_AGENCY.hashCode(), "ic_place_insurance_agency");
        placeToIcon.put(PlaceTypes.JEWELRY_STORE.hashCode(), "ic_place_jewelry_store");
        placeToIcon.put(PlaceTypes.LAUNDRY.hashCode(), "ic_place_laundry");
        placeToIcon.put(PlaceTypes.LAWYER.hashCode(), "ic_place_lawyer");
        placeToIcon.put(PlaceTypes.LIBRARY.hashCode(), "ic_place_library");
        placeToIcon.put(PlaceTypes.LIQUOR_STORE.hashCode(), "ic_place_liquor_store");
        placeToIcon.put(PlaceTypes.LOCAL_GOVERNMENT_OFFICE.hashCode(), "ic_place_local_government_office");
        placeToIcon.put(PlaceTypes.LOCKSMITH.hashCode(), "ic_place_locksmith");
        placeToIcon.put(PlaceTypes.LODGING.hashCode(), "ic_place_lodging");
        placeToIcon.put(PlaceTypes.MEAL_DELIVERY.hashCode(), "ic_place_meal_delivery");
        placeToIcon.put(PlaceTypes.MEAL_TAKEAWAY.hashCode(), "ic_place_meal_takeaway");
        placeToIcon.put(PlaceTypes.MOSQUE.hashCode(), "ic_place_mosque");
        placeToIcon.put(PlaceTypes.MOVIE_RENTAL.hashCode(), "ic_place_movie_rental");
        placeToIcon.put(PlaceTypes.MOVIE_THEATER.hashCode(), "ic_place_movie_theater");
        placeToIcon.put(PlaceTypes.MOVING_COMPANY.hashCode(), "ic_place_moving_company");
        placeToIcon.put(PlaceTypes.MUSEUM.hashCode(), "ic_place_museum");
        placeToIcon.put(PlaceTypes.NIGHT_CLUB.hashCode(), "ic_place_night_club");
        placeToIcon.put(PlaceTypes.PAINTER.hashCode(), "ic_place_painter");
        placeToIcon.put(PlaceTypes.PARK.hashCode(), "ic_place_park");
        placeToIcon.put(PlaceTypes.PARKING.hashCode(), "ic_place_car_park");
        placeToIcon.put(PlaceTypes.PET_STORE.hashCode(), "ic_place_pet_store");
        placeToIcon.put(PlaceTypes.PHARMACY.hashCode(), "ic_place_pharmacy");
        placeToIcon.put(PlaceTypes.PHYSIOTHERAPIST.hashCode(), "ic_place_physiotherapist");
        placeToIcon.put(PlaceTypes.PLUMBER.hashCode(), "ic_place_plumber");
        placeToIcon.put(PlaceTypes.POLICE.hashCode(), "ic_place_police");
        placeToIcon.put(PlaceTypes.POST_OFFICE.hashCode(), "ic_place_post_office");
        placeToIcon.put(PlaceTypes.REAL_ESTATE_AGENCY.hashCode(), "ic_place_real_estate_agency");
        placeToIcon.put(PlaceTypes.RESTAURANT.hashCode(), "ic_place_restaurant");
        placeToIcon.put(PlaceTypes.ROOFING_CONTRACTOR.hashCode(), "ic_place_roofing_contractor");
        placeToIcon.put(PlaceTypes.RV_PARK.hashCode(), "ic_place_rv_park");
        placeToIcon.put(PlaceTypes.SCHOOL.hashCode(), "ic_place_school");
        placeToIcon.put(PlaceTypes.SHOE_STORE.hashCode(), "ic_place_shoe_store");
        placeToIcon.put(PlaceTypes.SHOPPING_MALL.hashCode(), "ic_place_shopping_mall");
        placeToIcon.put(PlaceTypes.SPA.hashCode(), "ic_place_spa");
        placeToIcon.put(PlaceTypes.STADIUM.hashCode(), "ic_place_stadium");
        placeToIcon.put(PlaceTypes.STORAGE.hashCode(), "ic_place_storage");
        placeToIcon.put(PlaceTypes.STORE.hashCode(), "ic_place_store");
        placeToIcon.put(PlaceTypes.SUBWAY_STATION.hashCode(), "ic_place_subway_station");
        placeToIcon.put(PlaceTypes.SYNAGOGUE.hashCode(), "ic_place_synagogue");
        placeToIcon.put(PlaceTypes.TAXI_STAND.hashCode(), "ic_place_taxi_stand");
        placeToIcon.put(PlaceTypes.TRAIN_STATION.hashCode(), "ic_place_train_station");
        placeToIcon.put(PlaceTypes.TRAVEL_AGENCY.hashCode(), "ic_place_travel_agency");
        placeToIcon.put(PlaceTypes.UNIVERSITY.hashCode(), "ic_place_university");
        placeToIcon.put(PlaceTypes.VETERINARY_CARE.hashCode(), "ic_place_veterinary_care");
        placeToIcon.put(PlaceTypes.ZOO.hashCode(), "ic_place_zoo");
        placeToIcon.put(PlaceTypes.COUNTRY.hashCode(), "ic_place_country");
        placeToIcon.put(PlaceTypes.FLOOR.hashCode(), "ic_place_floor");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.INTERSECTION.hashCode(), "ic_place_intersection");
        placeToIcon.put(PlaceTypes.LOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.NATURAL_FEATURE.hashCode(), "ic_place_natural_feature");
        placeToIcon.put(PlaceTypes.NEIGHBORHOOD.hashCode(), "ic_place_neighborhood");
        placeToIcon.put(PlaceTypes.POLITICAL.hashCode(), "ic_place_political");
        placeToIcon.put(PlaceTypes.POINT_OF_INTEREST.hashCode(), "ic_place_point_of_interest");
        placeToIcon.put(PlaceTypes.PREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.ROOM.hashCode(), "ic_place_hotel");
        placeToIcon.put(PlaceTypes.ROUTE.hashCode(), "ic_place_route");
        placeToIcon.put(PlaceTypes.STREET_ADDRESS.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_1.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_2.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_3.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_4.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBLOCALITY_LEVEL_5.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.SUBPREMISE.hashCode(), "ic_place_random_location");
        placeToIcon.put(PlaceTypes.GEOCODE.hashCode(), "ic_place_geocode");
        placeToIcon.put(PlaceTypes.TRANSIT_STATION.hashCode(), "ic_place_transit_station");
        // The table is filled before any field is read, so an item that comes from a parcel can
        // look up icons at once, just like one made by any other constructor.
        Id = in.readString();
        CityId = in.readInt();
        Name = in.readString();
        Address = in.readString();
        // The flag byte tells null apart from a list: 0 restores null, and 1 means a list follows.
        // An empty Types is written with flag 1 and no entries, so it comes back as an empty list,
        // not as null.
        if (in.readByte() == 1) {
            Types = new ArrayList<Integer>();
            // readList adds entries to the list passed in, which is why a fresh empty list is
            // created first. The Integer class loader is passed for the boxed type codes.
            in.readList(Types, Integer.class.getClassLoader());
        } else {
            Types = null;
        }
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        // readValue returns Object, so each result is cast back. If writeValue wrote null for
        // ItemType or Stop, the same position reads back as null, which keeps the possibly-null
        // tag from the Address and no-argument constructors.
        ItemType = (ITEM_TYPE) in.readValue(ITEM_TYPE.class.getClassLoader());
        Stop = (StopModel) in.readValue(StopModel.class.getClassLoader());
    }

    /**
     * Turns app-model places into items and drops transit stations. A null list returns null, not
     * an empty list, so callers must check for null. An empty list gives an empty result. The
     * remaining items keep their input order. Example: for [cafe, bus station, park], where each
     * place's first known type is the one named, the result is [cafe, park].
     */
    public static ArrayList<PlaceModel> convertPlaceList(List<Place> list) {
        if (list == null) return null;

        ArrayList<PlaceModel> results = new ArrayList<PlaceModel>();
        for (int i = 0; i < list.size(); i++) {
            PlaceModel model = new PlaceModel(list.get(i));
            model.ItemType = ITEM_TYPE.PLACES;
            // The filter looks only at the first type found in placeToIcon. A place whose list
            // starts with ESTABLISHMENT and later contains TRAIN_STATION is kept, while one that
            // starts with TRANSIT_STATION is dropped.
            if (!model.isPublicTransportStation()) {
                results.add(model);
            }
        }
        return results;
    }

    /**
     * Returns the first entry of Types that has a key in placeToIcon, or -1 when Types is null,
     * empty or has no known entry. The result is a boxed Integer. getIconResourceId compares it
     * with the literal -1 by unboxing, and isPublicTransportStation unboxes it into an int.
     */
    private Integer getPlaceType() {
        Integer placeType = -1;
        // The null check covers stops, saved addresses and the no-argument constructor, which
        // never set Types. The empty check lets such items skip the loop and go straight to -1.
        if (Types != null && !Types.isEmpty()) {
            for (Integer p : Types) {
                // Returning on the first hit means list order decides the result. Example: for
                // Types [POINT_OF_INTEREST, MUSEUM] this returns POINT_OF_INTEREST's code, even
                // though MUSEUM is more specific.
                if (placeToIcon.containsKey(p))
                    return p;
            }
        }
        return placeType;
    }

    /**
     * Returns 0 because the written fields are strings, numbers, a list and values written through
     * writeValue; none of them is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Checks Name, not ItemType. An item tagged CURRENT_LOCATION and then renamed returns false,
     * and a PLACES item whose name happens to equal MY_LOCATION returns true. Calling equals on
     * the constant means a null Name returns false instead of throwing.
     */
    public boolean isMyLocation() {
        return MY_LOCATION.equals(Name);
    }

    /**
     * Uses the same exact "Work" literal as the Address constructor, so these checks agree with
     * the tag it sets, as long as Name has not changed since.
     */
    public boolean isWork() {
        return "Work".equals(Name);
    }

    /**
     * Uses the same exact "Home" literal as the Address constructor, with the same case-sensitive
     * match.
     */
    public boolean isHome() {
        return "Home".equals(Name);
    }

    /**
     * Joins the name and both coordinates with no separator, using Java's default formatting of
     * double. Example: Name "Home", Latitude 45.8, Longitude 15.97 gives "Home45.815.97". A null
     * Name becomes the text "null" at the front.
     */
    public String getUniqueId() {
        return Name + Latitude + Longitude;
    }

    /**
     * Chooses the icon from the tag first. STOP asks Stop for its own icon name. HOME, WORK and
     * CURRENT_LOCATION always get the generic pin. Any other tag, including null, looks at the
     * place types. Example: a PLACES item with Types [CAFE] returns ic_place_cafe, and one with
     * Types null returns ic_place_random_location.
     */
    public String getIconResourceId() {
        if (ItemType == ITEM_TYPE.STOP) {
            // Stop must be non-null here. Both stop constructors guarantee it, but an item whose
            // tag was set to STOP by hand, or read from a parcel that held a null Stop, would
            // throw NullPointerException at this call.
            return Stop.getIconResourceId();
        } else if (ItemType == ITEM_TYPE.HOME || ItemType == ITEM_TYPE.WORK || ItemType == ITEM_TYPE.CURRENT_LOCATION) {
            return "ic_place_random_location";
        } else {
            // -1 means no type in the list matched a key, so the generic pin is used. Otherwise
            // the matched key exists in the map, so get returns that type's icon name.
            Integer placeType = getPlaceType();
            if (placeType == -1)
                return "ic_place_random_location";
            else {
                return placeToIcon.get(placeType);
            }
        }
    }

    /**
     * Changes only Name and ItemType; Address and the coordinates stay as they were. After this
     * call, isMyLocation returns true, getIconResourceId returns the generic pin, and normalize
     * will produce a copy named after Address.
     */
    public void setMyLocation() {
        Name = MY_LOCATION;
        ItemType = ITEM_TYPE.CURRENT_LOCATION;
    }

    /**
     * For the current-location item, returns a clone renamed to its address and tagged PLACES, and
     * leaves the original untouched. Any other item is returned as the same object, so changes
     * made to that result also change the original. Example: Name MY_LOCATION with Address "Main
     * St 1" gives a copy named "Main St 1" with tag PLACES.
     */
    public PlaceModel normalize() {
        if (isMyLocation()) {
            PlaceModel clone = clone();
            clone.Name = Address;
            clone.ItemType = ITEM_TYPE.PLACES;
            return clone;
        } else
            return this;
    }

    /**
     * True only when the first type found in placeToIcon is one of the four station types.
     * Example: Types [TRANSIT_STATION, POINT_OF_INTEREST] gives true. Types [ESTABLISHMENT,
     * TRAIN_STATION] gives false, because ESTABLISHMENT is found first. Stops and saved spots have
     * null Types, get -1 back and return false.
     */
    public boolean isPublicTransportStation() {
        int placeType = getPlaceType();
        return (placeType == PlaceTypes.BUS_STATION.hashCode() ||
                placeType == PlaceTypes.SUBWAY_STATION.hashCode() ||
                placeType == PlaceTypes.TRAIN_STATION.hashCode() ||
                placeType == PlaceTypes.TRANSIT_STATION.hashCode());
    }

    /**
     * Returns Name unchanged, so an item with no name prints as null.
     */
    @Override
    public String toString() {
        return Name;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. Any field added, removed
     * or moved here needs the same change there. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeInt(CityId);
        dest.writeString(Name);
        dest.writeString(Address);
        // A leading byte records whether Types is null: 0 means nothing follows, and 1 means a
        // list follows. This is what lets the reader bring back null and an empty list as two
        // different states.
        if (Types == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(Types);
        }
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        // writeValue writes a type marker before the data and accepts null, which lets the reader
        // bring the enum and the stop back with readValue. The enum goes through as Serializable.
        // Stop must be of a type Parcel.writeValue can handle, or writing fails at run time.
        dest.writeValue(ItemType);
        dest.writeValue(Stop);
    }

    /**
     * STOP comes from the two stop constructors. HOME, WORK and CURRENT_LOCATION come from the
     * Address constructor's exact labels, or from setMyLocation. PLACES comes from both place
     * constructors, from convertPlaceList and from normalize. getIconResourceId has a separate
     * branch for STOP and groups HOME, WORK and CURRENT_LOCATION together.
     */
    public enum ITEM_TYPE {STOP, HOME, WORK, CURRENT_LOCATION, PLACES}
}

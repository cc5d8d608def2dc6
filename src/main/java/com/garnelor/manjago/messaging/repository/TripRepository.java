/*
 * Keeps the Trip currently in use in a static field shared by every instance, and builds a Trip
 * from a Journey's origin and destination. getInstanceForTrip replaces the shared instance
 * whenever a different Trip object is passed in. getInstance only creates an instance when there
 * is none and leaves the stored trip as it is.
 */
package com.garnelor.manjago.messaging.repository;

import com.garnelor.manjago.messaging.model.Journey;
import com.garnelor.manjago.placesearch.model.Trip;
import com.garnelor.manjago.placesearch.viewmodel.PlaceModel;

public class TripRepository {

    private static TripRepository repository;
    /**
     * Static, so getCurrentTrip on any instance returns the trip last set by the one-argument
     * constructor or by getInstanceForTrip.
     */
    private static Trip currentTrip;

    public TripRepository() {
    }

    public TripRepository(Trip trip) {
        currentTrip = trip;
    }

    public static TripRepository getInstance() {
        if (repository == null) {
            repository = new TripRepository();
        }
        return repository;
    }

    public static TripRepository getInstanceForTrip(Trip trip) {
        // Compares by reference, so an equal but distinct Trip object still replaces both the
        // stored trip and the instance.
        if (repository == null || trip != currentTrip) {
            currentTrip = trip;
            repository = new TripRepository(trip);
        }
        return repository;
    }

    public Trip getCurrentTrip() {
        return currentTrip;
    }

    /**
     * Copies each end's latitude, longitude, address and name into a PlaceModel. journey.origin,
     * journey.destination and their latLng must be non-null.
     */
    public static Trip createTrip(Journey journey) {
        Trip trip = new Trip();
        PlaceModel originAddress = new PlaceModel();
        originAddress.Latitude = journey.origin.latLng.lat;
        originAddress.Longitude = journey.origin.latLng.lng;
        originAddress.Address = journey.origin.address;
        originAddress.Name = journey.origin.name;

        PlaceModel destinationAddress = new PlaceModel();
        destinationAddress.Latitude = journey.destination.latLng.lat;
        destinationAddress.Longitude = journey.destination.latLng.lng;
        destinationAddress.Address = journey.destination.address;
        destinationAddress.Name = journey.destination.name;

        trip.setOriginAddress(originAddress);
        trip.setDestinationAddress(destinationAddress);
        return trip;
    }

}

/*
 * Keeps one Itinerary in a static field and hands out a shared repository instance that reads it.
 */
package com.garnelor.manjago.messaging.repository;

import com.garnelor.manjago.placesearch.model.otp.v18.plan.Itinerary;

/**
 * Handles data operations in an itinerary. Provides a clean api to the rest of the app to itinerary data.
 */

public class ItineraryRepository {

    private static ItineraryRepository repository;

    //which itinerary to work with
    private static Itinerary currentItinerary;

    public ItineraryRepository(){

    }

    public ItineraryRepository(Itinerary itinerary){
        currentItinerary = itinerary;
    }

    /**
     * Returns the existing instance whatever itinerary it holds, and a first call here leaves the
     * itinerary null.
     */
    public static ItineraryRepository getInstance(){

        if (repository == null)
            repository = new ItineraryRepository();

        return repository;
    }

    /**
     * The check compares references, so an equal but distinct Itinerary still replaces the shared
     * instance; because the itinerary is static, any older instance also sees the new one.
     */
    public static ItineraryRepository getInstanceFor(Itinerary itinerary){
        if (repository == null || itinerary != currentItinerary){
            currentItinerary = itinerary;
            repository = new ItineraryRepository(itinerary);
        }

        return repository;
    }

    public Itinerary getCurrentItinerary(){
        return  currentItinerary;
    }

}

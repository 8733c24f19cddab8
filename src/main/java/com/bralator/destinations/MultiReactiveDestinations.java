/*
 * Fans each query out to every DestinationsClient the configuration supplies and merges all their
 * answers into one Observable. The clients are queried in list order. Nothing runs until
 * subscription, and each new subscription queries every client again, blocking the subscribing
 * thread. If a client throws, its error is kept and the loop still asks the remaining clients.
 * finish then ends the stream, so subscribers may receive items and then onError. Remembered
 * search terms are read from a SearchHistory and never reach the clients.
 */
package com.bralator.destinations;

import com.bralator.destinations.config.IDestinationsClientConfiguration;
import com.bralator.destinations.google.model.AutoCompleteResponse;
import com.bralator.destinations.google.model.AutoCompleteResponse.Prediction;
import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.utility.destinations.PagedSearchResult;
import com.bralator.sdk.utility.destinations.PointOfInterest;
import com.bralator.sdk.utility.reactive.NullFilter;
import com.bralator.sdk.utility.search.SearchHistory;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;

public class MultiReactiveDestinations implements IReactiveDestinations {

    /**
     * Taken once from the configuration in the constructor and iterated on every subscription. If
     * the list is empty, no client runs, the error stays null, and each stream completes with no
     * items.
     */
    private final List<DestinationsClient> mDestinationsClients;

    @Inject
    public MultiReactiveDestinations(IDestinationsClientConfiguration pConfiguration) {
        mDestinationsClients = pConfiguration.getDestinationsClients();
    }
    
    @Override
    public Observable<PointOfInterest> details(final String pId) {
        return Observable.create(new OnSubscribe<PointOfInterest>() {
            @Override
            public void call(Subscriber<? super PointOfInterest> pSubscriber) {
                // Every client's getDetailed result goes to onNext, including null. The stream
                // therefore passes through NullFilter, and one id can yield one detail per client.
                PointOfInterest details = null;
                Throwable error = null;
                // An exception from one client is kept and passed to onError once the loop has
                // gone on to query the remaining clients.
                for (DestinationsClient destinationsClient : mDestinationsClients) {
                    try {
                        details = destinationsClient.getDetailed(pId);
                        pSubscriber.onNext(details);
                    } catch (Throwable t) {
                        // A later failure overwrites an earlier one, so only the last client's
                        // error reaches onError. For example, if client A throws and client B
                        // answers, the subscriber gets B's item and then onError with A's error.
                        error = t;
                    }
                }
                finish(pSubscriber, error);
            }
        }).filter(new NullFilter<PointOfInterest>());
    }
    
    @Override
    public Observable<PointOfInterest> search(final String pSearchText, final AALLocation pLocation, final int pRadiusInMeters) {
        return Observable.create(new OnSubscribe<PointOfInterest>() {
            @Override
            public void call(Subscriber<? super PointOfInterest> pSubscriber) {
                // A client that returns a null list adds nothing and does not count as an error.
                // Each non-null list is emitted element by element, so the results of successive
                // clients follow one another.
                List<? extends PointOfInterest> pois = null;
                Throwable error = null;
                for (DestinationsClient destinationsClient : mDestinationsClients) {
                    try {
                        // search
                        pois = destinationsClient.search(pSearchText, pLocation, pRadiusInMeters);
                        // notify observers
                        if (pois != null) {
                            for (PointOfInterest poi : pois) {
                                pSubscriber.onNext(poi);
                            }
                        }
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                finish(pSubscriber, error);
            }
        }).filter(new NullFilter<PointOfInterest>());
    }

    @Override
    public Observable<PagedSearchResult> searchPaged(final String pSearchText,
                                                     final AALLocation pAALLocation,
                                                     final int pRadiusInMeters,
                                                     final String pPageToken) {
        return Observable.create(new Observable.OnSubscribe<PagedSearchResult>() {
            @Override
            public void call(Subscriber<? super PagedSearchResult> subscriber) {
                // The same page token is passed to every client, and each client's page is
                // forwarded as its own PagedSearchResult rather than being merged with the others.
                PagedSearchResult pois = null;
                Throwable error = null;
                for (DestinationsClient destinationsClient : mDestinationsClients) {
                    try {
                        // search
                        pois = destinationsClient.searchPaged(pSearchText, pAALLocation, pRadiusInMeters, pPageToken);
                        // notify observers
                        subscriber.onNext(pois);
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                finish(subscriber, error);
            }
        }).filter(new NullFilter<PagedSearchResult>());
    }

    @Override
    public Observable<Prediction> autocomplete(final String pInput,
                                               final AALLocation pLocation,
                                               final int pRadiusInMeters) {
        return Observable.create(new OnSubscribe<Prediction>() {
            @Override
            public void call(Subscriber<? super Prediction> pSubscriber) {
                // No NullFilter is applied here, so every element of getPredictions reaches onNext
                // as it is. If getPredictions returns null, the loop throws a
                // NullPointerException, which is caught and kept as the error.
                AutoCompleteResponse predictions = null;
                Throwable error = null;

                for (DestinationsClient destinationsClient : mDestinationsClients) {
                    try {
                        predictions = destinationsClient.autoComplete(pInput, pLocation, pRadiusInMeters);
                        if (predictions != null) {
                            // notify observers
                            for (Prediction prediction : predictions.getPredictions()) {
                                pSubscriber.onNext(prediction);
                            }
                        }
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                finish(pSubscriber, error);
            }
        });
    }
    
    @Override
    public Observable<Prediction> lastSearches(final SearchHistory pHistory) {
        // defer reads the history at each subscription rather than when lastSearches is called, so
        // terms remembered later still show up. Each term is wrapped as a Prediction with only its
        // description set.
        return Observable.defer(new Func0<Observable<String>>() {
            public Observable<String> call() {
                return Observable.from(pHistory.getRememberedSearchTerms());
            }
        }).map(new Func1<String, Prediction>() {
            public Prediction call(String pSearchTerm) {
                Prediction prediction = new Prediction();
                prediction.setDescription(pSearchTerm);
                return prediction;
            }

        });
    }

    /** Ends the stream once every client was asked: with the kept error if one threw, else completed. */
    private static void finish(final Subscriber<?> pSubscriber, final Throwable pError) {
        if (pError != null) {
            pSubscriber.onError(pError);
        } else {
            pSubscriber.onCompleted();
        }
    }
}

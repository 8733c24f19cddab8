/*
 * Adapts a single DestinationsClient to IReactiveDestinations. Each method wraps the blocking
 * client call in an Observable that runs only on subscription. On success the Observable emits the
 * results and then onCompleted. On any Throwable it calls onError at once, so no later items or
 * completion follow. The client arrives either by field injection or through the one-argument
 * constructor and must be set before subscribing. If it is still null, the call throws a
 * NullPointerException, which is caught and delivered as onError.
 */
package com.bralator.destinations;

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

/**
 * Observation based version for {@link IReactiveDestinations}.
 */
public class ReactiveDestinations implements IReactiveDestinations {

    /**
     * Protected and non-final so that the injector in this package can assign it after the
     * no-argument constructor has run.
     */
    @Inject
    protected DestinationsClient client;

    @Inject
    public ReactiveDestinations() {
    }

    public ReactiveDestinations(DestinationsClient pClient) {
        this.client = pClient;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bralator.destinations.IReactiveDestinations#details(String)
     */
    @Override
    public Observable<PointOfInterest> details(final String pId) {
        return Observable.create(new OnSubscribe<PointOfInterest>() {
            @Override
            public void call(Subscriber<? super PointOfInterest> pSubscriber) {
                try {
                    // A null result still goes to onNext and is then filtered by NullFilter. The
                    // stream then completes without an item.
                    PointOfInterest details = client.getDetailed(pId);
                    pSubscriber.onNext(details);
                    pSubscriber.onCompleted();
                } catch (Throwable t) {
                    pSubscriber.onError(t);
                }
            }
        }).filter(new NullFilter<PointOfInterest>());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bralator.destinations.IReactiveDestinations#search(String, AALLocation, int)
     */
    @Override
    public Observable<? extends PointOfInterest> search(final String pSearchText, final AALLocation pLocation, final int pRadiusInMeters) {
        return Observable.create(new OnSubscribe<PointOfInterest>() {
            @Override
            public void call(Subscriber<? super PointOfInterest> pSubscriber) {
                // If the client returns a null list, iterating it throws a NullPointerException,
                // which ends the stream through onError rather than completing it empty.
                try {
                    // search
                    List<? extends PointOfInterest> pois = client.search(pSearchText, pLocation, pRadiusInMeters);

                    // notify observers
                    for (PointOfInterest poi : pois) {
                        // If the thread is interrupted, Thread.sleep throws InterruptedException.
                        // That ends the stream through onError after the POIs already emitted.
                        pSubscriber.onNext(poi);
                        // short pause after each emitted POI
                        Thread.sleep(1);
                    }
                    pSubscriber.onCompleted();
                } catch (Throwable t) {
                    pSubscriber.onError(t);
                }
            }
        }).filter(new NullFilter<PointOfInterest>());
    }

    @Override
    public Observable<PagedSearchResult> searchPaged(final String searchText,
                                                     final AALLocation aalLocation,
                                                     final int radiusInMeters,
                                                     final String pPageToken) {
        return Observable.create(new Observable.OnSubscribe<PagedSearchResult>() {
            @Override
            public void call(Subscriber<? super PagedSearchResult> subscriber) {
                // Emits at most one PagedSearchResult per subscription. A null result passes to
                // NullFilter, and the stream then completes.
                try {
                    // search
                    PagedSearchResult result = client.searchPaged(searchText, aalLocation, radiusInMeters, pPageToken);

                    // notify observers
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                }
            }
        }).filter(new NullFilter<PagedSearchResult>());
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.bralator.destinations.IReactiveDestinations#autocomplete(String, AALLocation, int)
     */
    @Override
    public Observable<Prediction> autocomplete(final String pInput, final AALLocation pLocation, final int pRadiusInMeters) {
        return Observable.create(new OnSubscribe<Prediction>() {
            @Override
            public void call(Subscriber<? super Prediction> pSubscriber) {
                AutoCompleteResponse predictions;
                try {
                    predictions = client.autoComplete(pInput, pLocation, pRadiusInMeters);

                    // A null response just completes the stream with no predictions. Unlike
                    // details and search, this stream has no NullFilter.
                    if (predictions != null) {
                        // notify observers
                        for (Prediction prediction : predictions.getPredictions()) {
                            pSubscriber.onNext(prediction);
                        }
                    }
                    pSubscriber.onCompleted();
                } catch (Throwable t) {
                    pSubscriber.onError(t);
                }
            }
        });

    }

    @Override
    public Observable<Prediction> lastSearches(final SearchHistory pSearchHistory) {
        // As with the multi-client version, the history is read anew at each subscription and the
        // client is never called. Each term becomes a Prediction that carries only a description.
        return Observable.defer(new Func0<Observable<String>>() {
            public Observable<String> call() {
                return Observable.from(pSearchHistory.getRememberedSearchTerms());
            }
        }).map(new Func1<String, Prediction>() {
            public Prediction call(String pSearchTerm) {
                Prediction prediction = new Prediction();
                prediction.setDescription(pSearchTerm);
                return prediction;
            }

        });
    }
}

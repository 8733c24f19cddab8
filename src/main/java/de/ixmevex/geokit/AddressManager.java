/*
 * Resolves an address string or a coordinate into a list of ResolvedAddress, looking first in a
 * GeoCacheManager cache and only on a miss asking the AddressResolver, then pushing what it
 * returns back into the cache. Each public call returns at once after posting its work to a fixed
 * pool of five threads through the inner ClientCompletionHandler. That same handler is passed to
 * the resolver, so resolver callbacks also run on the pool before the final list or error is
 * posted to the caller's CompletionHandler. Address strings that match a custom location are
 * swapped for that location's coordinate and resolved through the coordinate path instead.
 */
package de.ixmevex.geokit;

import android.content.Context;

import de.ixmevex.asynckit.AsyncCallback;
import de.ixmevex.asynckit.AsyncCallbackUtil;
import de.ixmevex.asynckit.CompletionHandler;
import de.ixmevex.asynckit.CompletionHandlerUtil;
import de.ixmevex.logger.L;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class AddressManager {

    /**
     * Geo cache default database name
     */
    private static final String DEFAULT_DATABASE_NAME = "GeoCache";

    /**
     * Shared by every request, and its shutdown() also shuts this resolver down.
     */
    private final AddressResolver addressResolver;
    private final CompletionHandler defaultCompletionHandler;
    private final GeoCacheManager geoCacheManager;
    /**
     * Used both to run incoming requests and as the handler the resolver posts its callbacks with,
     * so all lookup logic runs on executorService threads.
     */
    private final ClientCompletionHandler addressManagerHandler;
    /**
     * Cache namespace, so entries written with one resolver class are kept apart from those
     * written with another.
     */
    private final String source;
    private final ExecutorService executorService;

    /**
     * Consulted only after an address-string cache miss, before the resolver is asked.
     */
    private AudiCustomLocationsMatcher audiCustomLocationsMatcher;
    private final LanguageSpec language;

    public AddressManager(Context context, AddressResolver addressResolver, CompletionHandler completionHandler) {
        // Uses a LanguageSpec whose two parts are both null, which is also part of every cache
        // key.
        this(context, addressResolver, completionHandler, new LanguageSpec(null, null), DEFAULT_DATABASE_NAME);
    }

    public AddressManager(Context context, AddressResolver addressResolver, CompletionHandler completionHandler, LanguageSpec language) {
        this(context, addressResolver, completionHandler, language, DEFAULT_DATABASE_NAME);
    }

    public AddressManager(Context context, AddressResolver addressResolver, CompletionHandler completionHandler,
                          LanguageSpec language, String geoCacheDatabaseName) {
        // Five threads, so at most five lookups run at once and further posts wait in the pool's
        // queue.
        executorService = Executors.newFixedThreadPool(5);
        addressManagerHandler = new ClientCompletionHandler();
        this.addressResolver = addressResolver;
        this.defaultCompletionHandler = completionHandler;
        this.audiCustomLocationsMatcher = new AudiCustomLocationsMatcher(context);
        this.geoCacheManager = new GeoCacheManager(context, geoCacheDatabaseName);
        this.language = language;
        // Taken from the runtime class of the resolver; for an anonymous or local class
        // getCanonicalName returns null, and that null becomes the cache source.
        this.source = addressResolver.getClass().getCanonicalName();
    }

    public void decodeAddress(final String addressString, final int maxResults,
                              final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        decodeAddress(addressString, maxResults, defaultCompletionHandler, finishedCallback);
    }

    public void decodeAddress(final String addressString, final int maxResults,
                              final CompletionHandler completionHandler,
                              final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        // Returns before any lookup; the cache check and any resolver call happen later on a pool
        // thread, or through the fallback in ClientCompletionHandler once the pool is shut down.
        addressManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeAddressInternal(addressString, maxResults, completionHandler, finishedCallback);
            }
        });
    }

    public void decodeCoordinate(final Coordinate coordinate, final int maxResults,
                                 final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        decodeCoordinate(coordinate, maxResults, defaultCompletionHandler, finishedCallback);
    }

    public void decodeCoordinate(final Coordinate coordinate, final int maxResults,
                                 final CompletionHandler completionHandler,
                                 final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        addressManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeCoordinateInternal(coordinate, maxResults, completionHandler, finishedCallback);
            }
        });
    }

    /**
     * After shutdown, post() no longer submits to the pool; new requests run through the default
     * completion handler instead. shutdownNow also interrupts running tasks and drops queued ones.
     */
    public void shutdown(boolean immediately) {
        addressResolver.shutdown(immediately);
        if (immediately) {
            executorService.shutdownNow();
        } else {
            executorService.shutdown();
        }
    }

    private void decodeAddressInternal(final String addressString, final int maxResults,
                                       final CompletionHandler completionHandler,
                                       final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        L.v("decodeAddress(): Address string = %s", addressString);
        // The list from the cache is the one finally delivered; on a miss the resolver's results
        // are appended to it, so the caller sees only resolver results.
        final List<ResolvedAddress> resultAddressList = geoCacheManager.get(source, addressString, language, maxResults);

        L.v("decodeAddress(): Resolved cached addressList has %s elements", resultAddressList.size());
        if (resultAddressList.isEmpty()) {

            // Runs only on a cache miss, so a cached address string never reaches the matcher or
            // the resolver.
            Coordinate customLocationCoordinate = audiCustomLocationsMatcher.matchAudiLocation(addressString);

            if (customLocationCoordinate != null) {
                // Reuses the coordinate path, which checks and fills the coordinate cache. A
                // non-empty result is also cached under the address string, so the next identical
                // request is answered by the address cache directly.
                decodeCoordinateInternal(customLocationCoordinate, maxResults, completionHandler,
                        new AsyncCallback<List<ResolvedAddress>, Exception>() {
                            @Override
                            public void onSuccess(List<ResolvedAddress> addressList) {
                                if (!addressList.isEmpty()) {
                                    L.v("decodeAddress(): Inserting results to cache");
                                    geoCacheManager.push(source, addressString, language, addressList);
                                }
                                AsyncCallbackUtil.postResult(addressList, completionHandler, finishedCallback);
                            }

                            @Override
                            public void onError(Exception error) {
                                AsyncCallbackUtil.postError(error, completionHandler, finishedCallback);
                            }
                        });

            } else {

                // The callback arrives on a pool thread. A null list posts an empty result and
                // caches nothing; a non-null list is cached even when empty, unlike the
                // custom-location branch, which skips empty results.
                this.addressResolver.resolveAddress(addressString, this.language, maxResults, addressManagerHandler, new AsyncCallback<List<ResolvedAddress>, Exception>() {
                    @Override
                    public void onSuccess(List<ResolvedAddress> addressList) {
                        if (addressList != null) {
                            resultAddressList.addAll(addressList);
                            L.v("decodeAddress(): Inserting %d results to cache", addressList.size());
                            geoCacheManager.push(source, addressString, language, addressList);

                        } else {
                            L.v("decodeAddress(): addressResolver returned null");
                        }

                        AsyncCallbackUtil.postResult(resultAddressList, completionHandler, finishedCallback);
                    }

                    @Override
                    public void onError(Exception error) {
                        AsyncCallbackUtil.postError(error, completionHandler, finishedCallback);
                    }
                });

            }

        } else {
            // Cache hit: the resolver is not called and the cached list goes straight to the
            // caller's handler.
            AsyncCallbackUtil.postResult(resultAddressList, completionHandler, finishedCallback);
        }
    }

    private void decodeCoordinateInternal(final Coordinate coordinate, final int maxResults,
                                          final CompletionHandler completionHandler,
                                          final AsyncCallback<List<ResolvedAddress>, Exception> finishedCallback) {

        L.v("decodeCoordinate(): Latitude = %s, longitude = %s", coordinate.getLatitude(), coordinate.getLongitude());

        // Same cache-then-resolver order as the address path; the cache is keyed by source,
        // coordinate and language.
        final List<ResolvedAddress> resultAddressList = geoCacheManager.get(source, coordinate, language, maxResults);
        L.v("decodeCoordinate(): cachedAddressList has %s elements", resultAddressList.size());

        if (resultAddressList.isEmpty()) {
            // A null list from the resolver leaves resultAddressList as the empty cache result,
            // and that empty list is posted as the success value.
            this.addressResolver.resolveCoordinate(coordinate, this.language, maxResults, addressManagerHandler, new AsyncCallback<List<ResolvedAddress>, Exception>() {
                @Override
                public void onSuccess(List<ResolvedAddress> addressList) {
                    if (addressList != null) {
                        resultAddressList.addAll(addressList);
                        L.v("resolveCoordinate(): Inserting %d results to cache", addressList.size());
                        geoCacheManager.push(source, coordinate, language, addressList);
                    } else {
                        L.v("resolveCoordinate(): addressResolver returned null");
                    }
                    AsyncCallbackUtil.postResult(resultAddressList, completionHandler, finishedCallback);
                }

                @Override
                public void onError(Exception error) {
                    AsyncCallbackUtil.postError(error, completionHandler, finishedCallback);
                }
            });
        } else {
            AsyncCallbackUtil.postResult(resultAddressList, completionHandler, finishedCallback);
        }
    }

    /**
     * Turns CompletionHandler calls into executor submissions, falling back to the default
     * completion handler once the pool is shut down.
     */
    private class ClientCompletionHandler implements CompletionHandler {

        @Override
        public void post(Runnable runnable) {

            // If shutdown happens between this check and submit, the RejectedExecutionException is
            // only logged and the runnable is never run.
            if (!executorService.isShutdown()) {
                try {
                    executorService.submit(runnable);
                } catch (RejectedExecutionException e) {
                    L.e(e, "post(): Unable to post runnable on executor service.");
                }
            } else {
                L.e("post(): Executor service already shutdown. -> Run runnable on default completion handler or main thread handler.");
                CompletionHandlerUtil.postWithCompletionHandler(defaultCompletionHandler, runnable);
            }
        }

        @Override
        public void postDelayed(final Runnable runnable, final long delay, final TimeUnit timeUnit) {
            // This Thread is never started; it is handed to post() as a plain Runnable, so the
            // sleep and the runnable both execute inside one pool task. For delay 2 and SECONDS it
            // waits 2000 ms there. An interrupt, such as from shutdownNow, ends the wait early,
            // and the runnable still runs.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(timeUnit.toMillis(delay));
                    } catch (InterruptedException e) {
                        L.e(e, "postDelayed(): Unable to post runnable on executor service.");
                    }
                    runnable.run();
                }
            });

            post(thread);
        }
    }
}

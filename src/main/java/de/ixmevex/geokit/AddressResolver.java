package de.ixmevex.geokit;

import de.ixmevex.asynckit.AsyncCallback;
import de.ixmevex.asynckit.CompletionHandler;

import java.util.List;

/**
 * Backend that turns an address string or a coordinate into ResolvedAddress lists. The result or
 * error is delivered by posting the callback on the given handler.
 */
public interface AddressResolver {

    /**
     * Resolve address method.
     *
     * @param address     String
     * @param language    LanguageSpec
     * @param maxResults  int
     * @param handler     CompletionHandler the result is posted with
     * @param callback    AsyncCallback<List<ResolvedAddress>, Exception>
     */
    void resolveAddress(String address, LanguageSpec language, int maxResults, final CompletionHandler handler,
                        AsyncCallback<List<ResolvedAddress>, Exception> callback);

    /**
     * Resolve Coordinate method.
     *
     * @param coordinate  Coordinate
     * @param language    LanguageSpec
     * @param maxResults  int
     * @param handler     CompletionHandler the result is posted with
     * @param callback    AsyncCallback<List<ResolvedAddress>, Exception>
     */
    void resolveCoordinate(Coordinate coordinate, LanguageSpec language, int maxResults, final CompletionHandler handler,
                           AsyncCallback<List<ResolvedAddress>, Exception> callback);

    /**
     * AddressManager.shutdown calls this before stopping its own pool and passes its flag through.
     */
    void shutdown(boolean immediately);
}

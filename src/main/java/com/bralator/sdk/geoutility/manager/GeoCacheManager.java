/*
 * Caches resolved addresses through GeoCacheDao under keys built from either a latitude/longitude
 * pair or a search string. The push overloads store each accepted address with a rank counting up
 * from 0. The get overloads rebuild the same key, read the stored list, optionally trim it to a
 * maximum and sort it. Keys come from generateHash, which formats the input as text before
 * encoding it, so a lookup hits only when that text matches exactly. The DAO field is set by
 * injection and must be present before any call.
 */
package com.bralator.sdk.geoutility.manager;

import com.bralator.sdk.geoutility.AALLocation;
import com.bralator.sdk.geoutility.dao.GeoCacheDao;
import com.bralator.sdk.geoutility.model.ResolvedAddress;
import com.bralator.sdk.utility.logger.L;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GeoCacheManager {

    /**
     * Sentinel for pMaxResults meaning no trimming; any other value is treated as a limit.
     */
    private static final int RETURN_ALL_RESULTS = -1;

    @Inject
    GeoCacheDao mGeoCacheDao;

    @Inject
    public GeoCacheManager() {
        super();
    }

    public void push(double pLatitudeAsNonE6Value, double pLongitudeAsNonE6Value,
            List<ResolvedAddress> pResolvedAddress) {
        L.v("push(): Latitude = %s, longitude = %s, size = %d",
                pLatitudeAsNonE6Value, pLongitudeAsNonE6Value, pResolvedAddress.size());

        // The rank counts only stored addresses, so [complete, incomplete, complete] is saved with
        // ranks 0 and 1.
        int prio = 0;
        String latLongHash;

        for (ResolvedAddress address : pResolvedAddress) {
            if (address.isComplete()) {
                latLongHash = generateHash(pLatitudeAsNonE6Value, pLongitudeAsNonE6Value);
                mGeoCacheDao.insertResolvedAddressToCacheBlocking(latLongHash, prio, address);
                prio++;
            }
        }
    }

    public void push(String pAddressString, List<ResolvedAddress> pResolvedAddress,
            boolean pIgnoreValidityCheck) {
        L.v("push(%s): Size: %d", pAddressString, pResolvedAddress.size());

        String addressStringHash;
        int prio = 0;

        for (ResolvedAddress address : pResolvedAddress) {
            // With pIgnoreValidityCheck true every address is stored, incomplete ones included,
            // and each still gets the next rank.
            if (pIgnoreValidityCheck || address.isComplete()) {
                addressStringHash = generateHash(pAddressString);
                mGeoCacheDao.insertResolvedAddressToCacheBlocking(addressStringHash, prio, address);
                prio++;
            }
        }
    }

    public List<ResolvedAddress> get(AALLocation pLocation, int pMaxResults) {
        double latitudeAsNonE6Value = pLocation.getLatitudeAsNonE6Value();
        double longitudeAsNonE6Value = pLocation.getLongitudeAsNonE6Value();
        return get(latitudeAsNonE6Value, longitudeAsNonE6Value, pMaxResults);
    }

    public List<ResolvedAddress> get(AALLocation pLocation) {
        double latitudeAsNonE6Value = pLocation.getLatitudeAsNonE6Value();
        double longitudeAsNonE6Value = pLocation.getLongitudeAsNonE6Value();
        return get(latitudeAsNonE6Value, longitudeAsNonE6Value, RETURN_ALL_RESULTS);
    }

    public List<ResolvedAddress> get(double pLatitudeAsNonE6value,
            double pLongitudeAsNonA6Value, int pMaxResults) {
        L.v("get(): Latitude = %s, longitude = %s, maxResults = %d",
                pLatitudeAsNonE6value, pLongitudeAsNonA6Value, pMaxResults);
        String addressHash = generateHash(pLatitudeAsNonE6value, pLongitudeAsNonA6Value);
        return getResolvedAddressFromCache(addressHash, pMaxResults);
    }

    public List<ResolvedAddress> get(double pLatitudeAsNonE6value, double pLongitudeAsNonA6Value) {
        return get(pLatitudeAsNonE6value, pLongitudeAsNonA6Value, RETURN_ALL_RESULTS);
    }

    public List<ResolvedAddress> get(String pSearchString, int pMaxResults) {
        L.v("get(): Search string = %s, maxResults = %d", pSearchString, pMaxResults);
        String searchStringHash = generateHash(pSearchString);
        return getResolvedAddressFromCache(searchStringHash, pMaxResults);
    }

    public List<ResolvedAddress> get(String pSearchString) {
        return get(pSearchString, RETURN_ALL_RESULTS);
    }

    private List<ResolvedAddress> getResolvedAddressFromCache(String pCacheKey, int pMaxResults) {
        List<ResolvedAddress> resolvedAddressFromCacheBlocking = mGeoCacheDao
                .getResolvedAddressFromCacheBlocking(pCacheKey);
        L.v("getResolvedAddressFromCache(%s) Found result list size: %d",
                pCacheKey, resolvedAddressFromCacheBlocking.size());

        List<ResolvedAddress> resultList;
        // Trimming happens before sorting, so the kept entries are the first pMaxResults in DAO
        // order, which are then sorted. A limit of 0 gives an empty list, and a negative limit
        // other than -1 makes subList throw.
        if (pMaxResults != RETURN_ALL_RESULTS
                && resolvedAddressFromCacheBlocking.size() > pMaxResults) {
            resultList = resolvedAddressFromCacheBlocking.subList(0, pMaxResults);
        } else {
            resultList = resolvedAddressFromCacheBlocking;
        }
        // Sorts in place by ResolvedAddress's natural order; on a trimmed list this reorders the
        // front of the DAO's list as well, since subList is a view.
        Collections.sort(resultList);
        return resultList;
    }

    public boolean contains(double pLatitude, double pLongitude) {
        String cacheKey = generateHash(pLatitude, pLongitude);
        return mGeoCacheDao.hasResolvedAddressWithCacheKeyBlocking(cacheKey);
    }

    /**
     * The key text is the exact String.valueOf of both doubles, e.g. 48.1 and 11.5 give
     * "48.1,11.5", so nearby but unequal coordinates never share a key.
     */
    private String generateHash(double pLatitude, double pLongitude) {
        return generateSha1(String.valueOf(pLatitude) + "," + String.valueOf(pLongitude));
    }

    /**
     * Lower-casing and trimming first makes " Berlin" and "berlin" share one key.
     */
    private String generateHash(String pSearchString) {
        return generateSha1(pSearchString.toLowerCase().trim());
    }

    // Builds the cache key as the hex encoding of the key's bytes.
    private String generateSha1(String pKey) {
        byte[] byteString = pKey.getBytes();
        String result = "";

        for (byte aByteString : byteString) {
            // Adding 0x100 forces three hex digits and substring(1) keeps the last two, so byte
            // 0x0A becomes "10a" and then "0a".
            result += Integer.toString((aByteString & 0xff) + 0x100, 16).substring(1);
        }
        return result;
    }

}

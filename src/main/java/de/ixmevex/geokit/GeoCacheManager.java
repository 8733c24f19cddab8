package de.ixmevex.geokit;

import android.content.Context;

import de.ixmevex.logger.L;
import de.ixmevex.utility.hash.Hash;
import de.ixmevex.utility.util.StringUtil;

import java.util.List;

/**
 * Caches resolved address lists under a SHA-1 key built from service name, query and language.
 */
class GeoCacheManager {

  GeoCacheManager(Context context, String dbName) {
    geoCacheDao = new GeoCacheDao(context, dbName);
  }

  public void push(String serviceName, Coordinate coordinate, LanguageSpec language,
      List<ResolvedAddress> resolvedAddresses) {
    L.v("push(): coordinate = %s, size = %d", coordinate, resolvedAddresses.size());
    String hash = generateHash(serviceName, coordinate, language);

    geoCacheDao.insertResolvedAddressToCache(hash, resolvedAddresses);
  }

  public void push(String serviceName, String searchString, LanguageSpec language,
      List<ResolvedAddress> resolvedAddresses) {
    L.v("push(%s): Size: %d", searchString, resolvedAddresses.size());
    String hash = generateHash(serviceName, searchString, language);
    geoCacheDao.insertResolvedAddressToCache(hash, resolvedAddresses);

  }

  public List<ResolvedAddress> get(String serviceName, Coordinate coordinate,
      LanguageSpec language, int maxResults) {
    L.v("get(): coordinate = %s, maxResults = %d", coordinate.toString(), maxResults);
    // Generate hash from service name, coordinate and language
    String hash = generateHash(serviceName, coordinate, language);

    return getResolvedAddressFromCache(hash, maxResults);
  }

  public List<ResolvedAddress> get(String serviceName, Coordinate coordinate,
      LanguageSpec language) {
    return get(serviceName, coordinate, language, RETURN_ALL_RESULTS);
  }

  public List<ResolvedAddress> get(String serviceName, String searchString, LanguageSpec language,
      int maxResults) {
    L.v("get(): Search string = %s, maxResults = %d", searchString, maxResults);
    // Generate hash from service name, search string and language
    String hash = generateHash(serviceName, searchString, language);

    return getResolvedAddressFromCache(hash, maxResults);
  }

  public List<ResolvedAddress> get(String serviceName, String searchString, LanguageSpec language) {
    return get(serviceName, searchString, language, RETURN_ALL_RESULTS);
  }

  /**
   * maxResults must be RETURN_ALL_RESULTS or not negative. 0 yields an empty list, and other
   * negative values make subList throw. The trimmed list is a view of the list the DAO just built.
   */
  private List<ResolvedAddress> getResolvedAddressFromCache(String key, int maxResults) {
    List<ResolvedAddress> resultList = geoCacheDao.getResolvedAddressFromCache(key);
    L.v("getResolvedAddressFromCache(%s) Found result list size: %d", key, resultList.size());

    // If result is bigger than maxResult then split the list
    if (maxResults != RETURN_ALL_RESULTS) {
      if (resultList.size() > maxResults) {
        resultList = resultList.subList(0, maxResults);
      }
    }

    return resultList;
  }

  /**
   * Uses the same generateHash as get, so this is true exactly when the DAO finds a row for the
   * same inputs.
   */
  public boolean contains(String serviceName, Coordinate coordinate, LanguageSpec language) {
    String hash = generateHash(serviceName, coordinate, language);
    return geoCacheDao.hasResolvedAddressWithCacheKey(hash);
  }

  /**
   * Hash includes: Service name, latitude, longitude and the language key.
   *
   * @param serviceName Name of the service.
   * @param coordinate Coordinate object.
   * @param languageSpec LanguageSpec object.
   *
   * @return A SHA1 hash.
   */
  String generateHash(String serviceName, Coordinate coordinate, LanguageSpec languageSpec) {
    // The coordinate enters the key as String.valueOf text without rounding, so 52.5 and 52.50001
    // map to different entries. Any change to this format makes existing entries unreachable.
    return Hash.sha1(StringUtil
        .concatStringsWithSeparator(",", serviceName, String.valueOf(coordinate.getLatitude()),
            String.valueOf(coordinate.getLongitude()), languageSpec.getKey()));
  }

  /**
   * Hash includes: Service name, the trimmed search query and the language key.
   *
   * @param serviceName Name of the service.
   * @param searchString Search string.
   * @param languageSpec LanguageSpec object.
   *
   * @return A SHA1 hash.
   */
  String generateHash(String serviceName, String searchString, LanguageSpec languageSpec) {
    // Trimming lets " Berlin " and "Berlin" share one entry. Case is kept, so "berlin" is a
    // separate entry.
    String trimString = searchString.trim();

    return Hash.sha1(
        StringUtil.concatStringsWithSeparator(",", serviceName, trimString, languageSpec.getKey()));
  }

  /**
   * Data Access Object for GeoCache SQLite database. Should not be accessed directly from outside!
   */
  private final GeoCacheDao geoCacheDao;

  // Arbitrary number to return just all results
  private static final int RETURN_ALL_RESULTS = -1;
}

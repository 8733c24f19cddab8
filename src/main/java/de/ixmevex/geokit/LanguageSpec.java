/*
 * Holds an immutable language and country code pair. Any code that is null or not exactly two
 * characters long is replaced by the matching part of the default locale. The codes are exposed
 * joined with a comma as getKey, which GeoCacheManager feeds into its cache hashes, and joined
 * with a hyphen as getLanguageTag. Equality covers both codes.
 */
package de.ixmevex.geokit;

import de.ixmevex.utility.util.StringUtil;

import java.io.Serializable;
import java.util.Locale;

public class LanguageSpec implements Serializable {
  /**
   * Each code is checked on its own: ("de", "germany") keeps "de" and takes the default locale's
   * country. Only the length is checked, so a value such as "D1" is kept.
   */
  public LanguageSpec(String languageCode, String countryCode) {
    if (languageCode != null && languageCode.length() == 2) {
      this.languageCode = languageCode;
    } else {
      this.languageCode = Locale.getDefault().getLanguage();
    }

    if (countryCode != null && countryCode.length() == 2) {
      this.countryCode = countryCode;
    } else {
      this.countryCode = Locale.getDefault().getCountry();
    }
  }

  /**
   * Returns the language code.
   *
   * @return Language code.
   */
  public String getLanguageCode() {
    return languageCode;
  }

  /**
   * Returns the country code.
   *
   * @return Country code.
   */
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * Returns the key used for calculation of hash.
   * 
   * @return Unique String representation.
   */
  public String getKey() {
    // GeoCacheManager hashes this key, so changing the separator or the order changes every hash
    // it derives, and rows cached earlier are no longer found.
    return StringUtil.concatStringsWithSeparator(",", languageCode, countryCode);
  }

  /**
   * Returns the language tag.
   * 
   * @return String representation as language tag.
   */
  public String getLanguageTag() {
    return StringUtil.concatStringsWithSeparator("-", languageCode, countryCode);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LanguageSpec that = (LanguageSpec) o;
    // The constructor never leaves either field null, so no null check is needed. The comparison
    // is case-sensitive, so "de" and "DE" make unequal specs.
    return this.languageCode.equals(that.languageCode) && this.countryCode.equals(that.countryCode);
  }

  @Override
  public int hashCode() {
    int result = languageCode.hashCode();
    result = 31 * result + countryCode.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "LanguageSpec{" + "languageCode='" + languageCode + '\'' + ", countryCode='"
        + countryCode + '\'' + '}';
  }

  private final String languageCode;
  private final String countryCode;
  private static final long serialVersionUID = 4445288728687977057L;
}

/*
 * String market codes that the base manager lowercases into resource key suffixes, e.g. "ECE"
 * becomes "ece".
 */
package de.evrirel.mmiapp.market;

/**
 * Market identifiers.
 */
public @interface Market {
    String EUROPE = "ECE";
    String JAPAN = "JP";
    String MEXICO = "MX";
    String USA = "USA";
    String CANADA = "CA";
    String CHINA = "CN";
    String TURKEY = "TR";
}

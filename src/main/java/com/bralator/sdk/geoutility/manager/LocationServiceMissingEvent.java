/*
 * Empty type with no fields or methods; instances hold no data.
 */
package com.bralator.sdk.geoutility.manager;

public class LocationServiceMissingEvent {
}

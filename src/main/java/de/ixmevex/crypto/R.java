package de.ixmevex.crypto;

/*
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}

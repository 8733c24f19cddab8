package de.evrirel.mmiapp.authorization.params;

/* Marker interface for operation parameter classes. */
public interface OperationParams {
}

package com.meltavio.sdk.library.data;

/**
 * Marker interface with no methods.
 */
public interface IDataRecord {
}

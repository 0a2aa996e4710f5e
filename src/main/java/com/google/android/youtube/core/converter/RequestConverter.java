/*
 * Builds the outgoing HTTP request; a request object it cannot express is reported as
 * ConverterException.
 */
package com.google.android.youtube.core.converter;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Turns a request object into the HTTP request that is sent for it.
 */
public interface RequestConverter {

  HttpUriRequest convertRequest(Object request) throws ConverterException;
}

/*
 * Parses a received response; read failures surface as IOException and malformed content as
 * ConverterException.
 */
package com.google.android.youtube.core.converter;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Turns a successful HTTP response into the model object it carries.
 */
public interface ResponseConverter {

  Object convertResponse(HttpResponse response) throws ConverterException, IOException;
}

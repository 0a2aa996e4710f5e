/*
 * Base for response converters: convertResponse takes the response entity, throws ParserException
 * when there is none, and hands the entity's content stream to parse. The stream is closed in the
 * finally block even when parse throws, so subclasses must finish reading inside parse and never
 * keep the stream.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.ResponseConverter;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * A response converter that parses the response body. The status has been checked by the sender.
 */
public abstract class StreamParser implements ResponseConverter {

  @Override
  public final Object convertResponse(HttpResponse response) throws ParserException, IOException {
    HttpEntity entity = response.getEntity();
    if (entity == null) {
      throw new ParserException("the response has no body");
    }
    InputStream is = entity.getContent();
    try {
      return parse(is);
    } finally {
      is.close();
    }
  }

  protected abstract Object parse(InputStream is) throws ParserException, IOException;
}

/*
 * Checked exception type with a no-argument and a message constructor.
 */
package com.google.android.youtube.core.player;

public class MissingStreamException extends Exception {
   public MissingStreamException() {}

   public MissingStreamException(String message) {
      super(message);
   }
}

/*
 * Checks that pollAs with the wrong class throws ClassCastException and leaves the top element in
 * place, that peekAs reads without removing, and that poll on an empty stack returns null.
 */
package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class TypedStackTest {

  @Test
  public void typedAccessChecksTheTopAndKeepsItOnMismatch() {
    TypedStack stack = new TypedStack();
    stack.offer("root");
    stack.offer(Integer.valueOf(7));
    try {
      stack.pollAs(String.class);
      fail();
    } catch (ClassCastException expected) {
    }
    // 7 is still on top after the failed pollAs.
    assertEquals(Integer.valueOf(7), stack.pollAs(Integer.class));
    assertEquals("root", stack.peekAs(String.class));
    assertEquals("root", stack.poll());
    assertEquals(null, stack.poll());
  }
}

/*
 * A last-in-first-out stack backed by an ArrayList whose tail is the top. offer pushes and poll
 * pops without type checks, while peekAs and pollAs cast the top element and throw on an empty
 * stack.
 */
package com.google.android.youtube.core.utils;

import java.util.ArrayList;

/**
 * A stack whose peekAs and pollAs check the type of the top element.
 */
public final class TypedStack {

  private final ArrayList<Object> elements = new ArrayList<Object>();

  public void offer(Object element) {
    elements.add(element);
  }

  /** Removes and returns the top element, or null when the stack is empty. */
  public Object poll() {
    // Unlike peekAs and pollAs, an empty stack gives null here rather than IllegalStateException.
    return elements.isEmpty() ? null : elements.remove(elements.size() - 1);
  }

  /** Returns the top element; throws ClassCastException when it is not of the given type. */
  public <T> T peekAs(Class<T> type) {
    // A null element offered earlier comes back as null, because Class.cast accepts null.
    return type.cast(top());
  }

  /** Removes and returns the top element; throws, leaving it in place, when it is not of the type. */
  public <T> T pollAs(Class<T> type) {
    T element = type.cast(top());
    elements.remove(elements.size() - 1);
    return element;
  }

  private Object top() {
    if (elements.isEmpty()) {
      throw new IllegalStateException("the stack is empty");
    }
    return elements.get(elements.size() - 1);
  }
}

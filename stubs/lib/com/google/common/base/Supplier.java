// Stand-in for the maker's common library's Supplier: a source of one value.
package com.google.common.base;

/**
 * Guava's Supplier is generic, and its get returns the type argument; this stub has no type
 * parameter, so get returns Object.
 */
public interface Supplier {
  Object get();
}

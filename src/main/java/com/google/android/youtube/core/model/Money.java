/*
 * An exact decimal amount paired with a java.util.Currency, both parsed from strings at
 * construction.
 */
package com.google.android.youtube.core.model;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * An amount in a currency.
 */
public final class Money {

  public final BigDecimal amount;
  public final Currency currency;

  /**
   * @param price a decimal number, such as "3.99"
   * @param currency an ISO 4217 code, such as "USD"
   * @throws IllegalArgumentException if either is malformed
   */
  public Money(String price, String currency) {
    // BigDecimal keeps "3.99" exact with a scale of 2, where a double would round it.
    this.amount = new BigDecimal(price);
    this.currency = Currency.getInstance(currency);
  }
}

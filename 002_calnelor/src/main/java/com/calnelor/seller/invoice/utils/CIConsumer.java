/*
 * Functional interface that takes three arguments and returns nothing, usable as a lambda target.
 */
package com.calnelor.seller.invoice.utils;

@FunctionalInterface
public interface CIConsumer<T, U, K> {

    void apply(T t, U u, K k);

}

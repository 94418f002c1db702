/*
 * Functional contract that turns a response plus an invoice identifier into a value of another
 * type.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub;

@FunctionalInterface
public interface MessageBusConvertFunction<T,K,N> {

  T convert(K response, N invoiceId);

}

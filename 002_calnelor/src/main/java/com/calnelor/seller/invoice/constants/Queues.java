/*
 * Holds two queue names as string constants, one for asynchronous splitting and one for
 * pre-invoice cooperation requests.
 */
package com.calnelor.seller.invoice.constants;

public class Queues {

    //分发MQ 用户异步拆票
    public static final String QUEUE_ASYNC_SPLIT = "phoenix.seller.async.split";

    public static final String PRE_INVOICE_COOPERATION_REQUEST = "phoenix-pre-invoice-cooperation-request";
}

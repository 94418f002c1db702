/*
 * Holds the queue name that cooperation request messages are sent to.
 */
package com.calnelor.seller.invoice.cooperation;

public class Queues {

    public static final String INVOICE_COOPERATION_REQUEST = "invoice-cooperation-request";

}

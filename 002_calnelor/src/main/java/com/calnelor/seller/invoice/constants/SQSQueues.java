/*
 * Keeps the split-callback queue name as a single string constant.
 */
package com.calnelor.seller.invoice.constants;

/**
 * SQS queue names
 */
public class SQSQueues {

    public static final String SPLIT_CALLBACK = "phoenix-invoice-split-callback";

}

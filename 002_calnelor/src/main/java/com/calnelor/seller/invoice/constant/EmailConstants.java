/*
 * Fixed subject, body text and sender value for e-mails carrying PDF invoices.
 */
package com.calnelor.seller.invoice.constant;

public class EmailConstants {

    public static final String SUBJECT = "票易通：PDF电子发票";

    public static final String TEXT = "尊敬的，先生/女生：您的电子发票在附件中，请注意查收！如有问题，请致电：";

    public static final String FROM = "XXXX";
}

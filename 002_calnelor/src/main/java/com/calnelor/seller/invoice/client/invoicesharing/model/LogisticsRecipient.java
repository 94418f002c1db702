package com.calnelor.seller.invoice.client.invoicesharing.model;

import lombok.Data;

/**
 * Recipient of a paper invoice sent by post.
 */
@Data
public class LogisticsRecipient {

    private String name;
    private String phoneNumber;
    private String companyName;
    private String province;
    private String city;
    private String district;
    private String address;
    private String scheduledAt;
}

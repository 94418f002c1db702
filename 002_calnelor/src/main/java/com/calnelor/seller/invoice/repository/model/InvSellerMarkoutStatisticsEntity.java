package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Base of the make-out statistics results.
 */
@Data
public class InvSellerMarkoutStatisticsEntity {
}

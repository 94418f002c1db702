package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table custom_sumitomocorp_accountant (key columns).
 */
@Data
public class CustomSumitomocorpAccountantKey {
    private Long id;
}

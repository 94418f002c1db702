/*
 * Serializable request that applies a single repeat-label value to every invoice id in the list.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SellerInvoiceRepeatUpdateRequest implements Serializable {
    private List<String> ids;

    private UpdateFields fields;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class UpdateFields implements Serializable {
        /**
         * The repeat label is a boxed Integer, so it stays null when left unset.
         */
        private Integer repeatLabel;
    }
}

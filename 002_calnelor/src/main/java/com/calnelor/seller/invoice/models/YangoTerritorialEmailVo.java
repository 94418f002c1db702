/*
 * Email request that holds a title, recipient addresses, the whole invoice entity, a text-to-text
 * attachment map and phone numbers.
 */
package com.calnelor.seller.invoice.models;

import java.util.Map;
import java.util.List;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import lombok.Data;

@Data
public class YangoTerritorialEmailVo {

    private String title;

    private List<String> to;

    private InvSellerInvoiceEntity sellerInvoice;

    private Map<String,String> attachment;

    private List<String> phones;
}

/*
 * Carries one list of Long IDs through Lombok-generated getter and setter only.
 */
package com.calnelor.seller.invoice.client.model.collaborative;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SuccRedPreInvoiceRequest {

    private List<Long> redNotifictionMainId;

}

/*
 * Pairs one invoice issuance filter value with its array of field names, using Lombok accessors
 * and constructors.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.enums.InvoiceIssuanceFilterEnum;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigFieldModel {

    private InvoiceIssuanceFilterEnum filter;

    private String[] filterFields;

}

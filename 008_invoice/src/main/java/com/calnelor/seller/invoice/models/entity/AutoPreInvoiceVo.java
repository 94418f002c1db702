/*
 * Carries the inputs for automatic pre-invoice issuing: the pre-invoice entities, a terminal code
 * with its queried terminal info, issuing flags, and the next invoice number and code.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * No field has an initializer, so anything not set stays null.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AutoPreInvoiceVo implements Serializable {

    private List<InvSellerPreInvoiceEntity> preInvoiceList;

    private String terminalCode;

    private Boolean isNaturalSystemFlag;

    private MsTerminalQueryResponseInfo info;

    private Integer autoInvoiceFlag;

    private Boolean isAppointedIssuer;

    private String nextInvoiceNo;

    private String nextInvoiceCode;
}

/*
 * Request body naming one sales bill, the invoices to back-fill against it, and a channel. Lombok
 * supplies accessors and both constructors.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
@AllArgsConstructor
@NoArgsConstructor
public class BackFillVerifyRequest {
    /**
     * Jackson writes this id as a JSON string rather than a number, so large values survive
     * clients that read numbers as doubles.
     */
    @ApiModelProperty("单据id")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long salesbillId;

    @ApiModelProperty("发票集合")
    private List<BackFillVerifyInvoiceData> invoices;

    @ApiModelProperty("渠道")
    private String channel;
}

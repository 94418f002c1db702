/*
 * Request naming one sales bill, the invoice file entries for it and a channel; Lombok generates
 * accessors and both constructors.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BackFillVerifyFileRequest {

    /**
     * Sent as a JSON string so long ids keep every digit.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    @ApiModelProperty("单据id")
    private Long salesbillId;

    @ApiModelProperty("发票集合")
    private List<BackFillVerifyFileData> fileInfoList;

    @ApiModelProperty("渠道")
    private String channel;
}

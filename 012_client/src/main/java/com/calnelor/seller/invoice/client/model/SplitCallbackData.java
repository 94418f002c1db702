/*
 * Callback data for a ticket-split job: the OSS address of the split result, a flag about
 * compressing that content, a transaction id, and room for the plain split response and bill info.
 */
package com.calnelor.seller.invoice.client.model;

import com.calnelor.phoenix.split.model.SplitResponse;

import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class SplitCallbackData {

    @ApiModelProperty("拆票结果oss地址")
    private String ossUrl;

    /**
     * Primitive boolean, so it reads as false when the sender omits it.
     */
    @ApiModelProperty("是否解压缩")
    private boolean compress;

    @ApiModelProperty("流水号")
    private String txId;

    @ApiModelProperty("拆票明文")
    private SplitResponse splitResponse;

    private com.calnelor.phoenix.split.model.BillInfo billInfo;

}

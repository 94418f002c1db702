/*
 * Device search criteria; status is a list so one query can name several states, whereas
 * MsDeviceInfo holds a single status.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class MsDeviceQueryInfo {

    @ApiModelProperty("taxDeviceInfo")
    private MsTaxDeviceInfo taxDeviceInfo;


    @ApiModelProperty("设备编号")
    private String deviceNo;


    @ApiModelProperty("companyInfo")
    private MsCompanyQueryInfo companyInfo;

    @ApiModelProperty("状态")
    private List<Integer> status;

    /**
     * Service codes follow the label, such as assistant or originAccount.
     */
    @ApiModelProperty("支持的服务 print:打印 make:开票 assistant:辅助 originAccount:底账")
    private List<String> supportService;
}

package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * The purchaser companies found: name as text and value.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class PurchaserCompanyResponse extends BaseResponse {
    private List<MsEnumBean> result;
}

/*
 * Reply that carries a list of MsConfigItemBean as its result, on top of the BaseResponse fields.
 * It is marked Serializable, and equals compares the inherited fields too.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsConfigItemResponse extends BaseResponse implements Serializable {

    @ApiModelProperty("数据")
    private List<MsConfigItemBean> result;


}

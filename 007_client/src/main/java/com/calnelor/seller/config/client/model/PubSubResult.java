/*
 * One received message: its content as a string, a properties map of arbitrary values,
 * consumeTimes, receiptHandle and thirdPartyId.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class PubSubResult {

    @ApiModelProperty("consumeTimes")
    private Integer consumeTimes;

    @ApiModelProperty("receiptHandle")
    private String receiptHandle;

    /**
     * The values are typed Object, so callers must cast each one.
     */
    @ApiModelProperty("properties")
    private Map<String, Object> properties;

    @ApiModelProperty("content")
    private String content;

    @ApiModelProperty("thirdPartyId")
    private String thirdPartyId;
}

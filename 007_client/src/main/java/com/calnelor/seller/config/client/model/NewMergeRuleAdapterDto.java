/*
 * Carries one tenant's merge-rule settings for the new engine as a groupId plus a list of
 * bill-type entries, each pairing a bill type with a mode and optional tax numbers.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * 新引擎商品合并规则数据结构
 */
@Data
public class NewMergeRuleAdapterDto implements Serializable {

    @ApiModelProperty(value = "租户id")
    private Long groupId;

    /**
     * The non-empty rule in the annotation is not enforced here, since the Lombok setter accepts
     * any list, including null.
     */
    @ApiModelProperty(value = "一定有大于等于1个元素")
    private List<BillTypeTaxNoDto> billTypeTaxNoDtoList;

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class BillTypeTaxNoDto {

        @ApiModelProperty(value = "使用新引擎的业务单类型,为*则表示所有业务单类型")
        private String billType;

        @ApiModelProperty(value = "模式")
        private String mode;

        @ApiModelProperty(value =
                "业务单类型下试点税号列表，当其为空时，表示该租户整个业务单类型试点；不为空，则按指定税号试点")
        private List<String> taxNoList;
    }

}

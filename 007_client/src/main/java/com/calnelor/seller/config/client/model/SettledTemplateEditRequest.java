/*
 * Holds one template-rule edit in three separate parts: main-rule records and config items to
 * update, template objects to delete from a settled record, and template groups to add under a
 * settled record. Lombok generates accessors, equals/hashCode and both constructors for the outer
 * class and each nested class. The all-args constructors take fields in declaration order, so
 * reordering fields changes their argument order.
 */
package com.calnelor.seller.config.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel("编辑模版规则(选默认规则-删除、修改配置项-编辑、关闭开关-删除、开启开关-新增）")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SettledTemplateEditRequest {
    @ApiModelProperty("更新模版规则主信息")
    private UpdateTemplateInfo updateTemplateInfo;

    @ApiModelProperty("待删入驻记录下的模版信息")
    private DeleteTemplateInfo deleteTemplateInfo;

    @ApiModelProperty("新增模版对象")
    private AddSettledTemplateInfo addSettledTemplateInfo;


    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class UpdateTemplateInfo{
        @ApiModelProperty("更新模主信息集合")
        private List<UpdateTemplate> updateTemplateList;
        @ApiModelProperty("更新模版规则配置项集合")
        private List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> updateMetadataList;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class UpdateTemplate{
        @ApiModelProperty("模版对象主键")
        private Long templateObjId;
        @ApiModelProperty("模版对象编码")
        private String templateObjCode;
        @ApiModelProperty("对象编码扩展code")
        private String objCodeExt;
        @ApiModelProperty("国税来源,默认sk")
        private String taxInvoiceSource;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class AddSettledTemplateInfo{
        private Long settledObjId;
        /**
         * Each inner list is one group of template objects, so the outer list can add several
         * groups under the same settledObjId.
         */
        private List<List<InitSettledTemplateConfigRequest.CfgTemplateObj>> templateGroupList;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DeleteTemplateInfo{
        private Long settledObjId;
        /**
         * Holds template object primary keys, read together with settledObjId to name the settled
         * record they are removed from.
         */
        private List<Long> templateObjIdList;
    }
}

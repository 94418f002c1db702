/*
 * Selects invoices for PDF export, either by explicit ids or by a select-all over conditions with
 * include and exclude id lists. It also sets the export model, file types and merge mode.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;

@Data
@ApiModel
public class ExportInvoicePDFRequest {

    /**
     * A boxed Boolean, so null is a third state besides true and false.
     */
    @ApiModelProperty("是否全选 1-全选 0-非全选")
    private Boolean isAllSelected;

    @ApiModelProperty("查询条件")
    private Conditions conditions;

    @ApiModelProperty("排除的id集合")
    private List<Long> excludes;

    @ApiModelProperty("包含的id集合")
    private List<Long> includes;

    @ApiModelProperty("exportModel")
    private Integer exportModel;

    @ApiModelProperty("fileTypeList")
    private List<ExportFileType> fileTypeList;

    @ApiModelProperty("合并类型 0-无组合合并 1-自动组合 2-自动合并")
    private Integer mergeType;
}

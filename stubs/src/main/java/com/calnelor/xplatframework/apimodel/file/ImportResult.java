/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.file.ImportResult: counts of
 * an import batch and whether it has been processed.
 */
package com.calnelor.xplatframework.apimodel.file;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ImportResult {
    @ApiModelProperty("成功条数")
    private Integer success;
    @ApiModelProperty("失败条数")
    private Integer fail;
    @ApiModelProperty("是否处理完成")
    private Boolean isDone;
}

/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.apimodel.file.ImportResponse: reply
 * carrying the ImportResult of an import batch.
 */
package com.calnelor.xplatframework.apimodel.file;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ImportResponse extends BaseResponse {
    @ApiModelProperty("导入结果")
    private ImportResult result;
}

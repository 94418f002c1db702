/*
 * Generic reply holding a code, message, typed result and error list; the error constructors
 * derive code and message from the first error.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Collections;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("开放接口返回")
public class OpenResponse<T> {

    @ApiModelProperty("返回码 1-成功 0-失败")
    private String code;

    @ApiModelProperty("返回信息")
    private String message;

    @ApiModelProperty("数据")
    private T result;

    @ApiModelProperty("错误信息")
    private List<ErrorData> errors;

    /**
     * 失败返回，返回码与信息取第一条错误
     */
    public OpenResponse(List<ErrorData> errors) {
        this.errors = errors;
        // With a null or empty list, code and message stay null, so the reply carries no code.
        if (errors != null && !errors.isEmpty()) {
            this.code = errors.get(0).getCode();
            this.message = errors.get(0).getMessage();
        }
    }

    public OpenResponse(ErrorData error) {
        // singletonList is immutable, and a bare null argument is ambiguous between the two
        // one-argument constructors and does not compile without a cast.
        this(Collections.singletonList(error));
    }
}

package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of a list query: the total count and the rows of this page.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("分页数据")
public class PageQueryData<T> {

    @ApiModelProperty("总条数")
    private Long total;

    @ApiModelProperty("当前页数据")
    private List<T> list;
}

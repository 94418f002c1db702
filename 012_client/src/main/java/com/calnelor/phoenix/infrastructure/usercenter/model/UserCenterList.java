package com.calnelor.phoenix.infrastructure.usercenter.model;

import java.io.Serializable;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of a user center list: page number (from 0), page size, the total over all pages and
 * the rows of this page.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "用户中心分页列表")
public class UserCenterList<T> implements Serializable {

    @ApiModelProperty(value = "页码")
    private int number;

    @ApiModelProperty(value = "每页条数")
    private int size;

    @ApiModelProperty(value = "总条数")
    private int totalElements;

    @ApiModelProperty(value = "本页数据")
    private List<T> content;
}

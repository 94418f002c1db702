/*
 * Result of an invoice-issuing call: a completion flag plus separate lists of success and failure
 * replies, with accessors generated by Lombok.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * 发票返回结果
 */
@Data
public class IssueResult {

  @ApiModelProperty(value = "开票结束标志")
  Boolean taskFlag;

  @ApiModelProperty(value = "开票成功结果")
  List<IssueSuccessReply> successResult;

  @ApiModelProperty(value = "开票失败返回")
  List<IssueFailReply> failResult;
}

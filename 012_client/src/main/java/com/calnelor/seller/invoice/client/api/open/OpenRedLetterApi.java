/*
 * Declares the open-API contract for applying for and cancelling red-letter information, in two
 * versions. applyRedLetter and cancelApplyRedLetter are each overloaded and told apart by their
 * request type. The first version posts to apply/{userRole} and cancel-apply; the second posts to
 * apply2 and cancel-apply2 with no role in the path. Every operation answers with an OpenResponse
 * carrying CommonErrorData.
 */
package com.calnelor.seller.invoice.client.api.open;

import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterV2Request;
import com.calnelor.seller.invoice.client.model.open.CommonErrorData;
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterV2Request;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * In the first applyRedLetter, Spring reads userRole from the last path segment and converts it to
 * Integer, so a non-numeric segment fails binding before the method runs. None of the mapping
 * paths starts with a slash.
 */
@Api(value = "openRedLetter")
public interface OpenRedLetterApi {
  /**
   * 申请红字信息
   *
   * @param openApplyRedLetterRequest 申请参数
   * @param userRole 用户角色
   */
  @ApiOperation(value = "购销申请红字信息")
  @PostMapping(value = "redletter/task/apply/{userRole}")
  OpenResponse<CommonErrorData> applyRedLetter(
      @RequestBody OpenApplyRedLetterRequest openApplyRedLetterRequest,
      @PathVariable("userRole") Integer userRole);

  /**
   * 撤销红字信息
   *
   * @param cancelApplyRedLetterRequest 撤销参数
   */
  @ApiOperation(value = "购销撤销红字信息")
  @PostMapping(value = "redletter/task/cancel-apply")
  OpenResponse<CommonErrorData> cancelApplyRedLetter(
      @RequestBody CancelApplyRedLetterRequest cancelApplyRedLetterRequest);

  /**
   * 申请红字信息
   *
   * @param openApplyRedLetterV2Request 申请参数
   */
  @ApiOperation(value = "购销申请红字信息")
  @PostMapping(value = "redletter/task/apply2")
  OpenResponse<CommonErrorData> applyRedLetter(
      @RequestBody OpenApplyRedLetterV2Request openApplyRedLetterV2Request);

  /**
   * 撤销红字信息
   *
   * @param cancelApplyRedLetterV2Request 撤销参数
   */
  @ApiOperation(value = "购销撤销红字信息")
  @PostMapping(value = "redletter/task/cancel-apply2")
  OpenResponse<CommonErrorData> cancelApplyRedLetter(
      @RequestBody CancelApplyRedLetterV2Request cancelApplyRedLetterV2Request);

}

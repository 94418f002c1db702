/*
 * Declares four calls for red-letter confirmation forms. Each call takes one request model from
 * the redletter models package and returns a RedConfirmationResponse wrapper. The list query
 * yields RedConfirmationData entries. queryApplyingTask and add yield a String, and apply yields
 * an AsyncTaskResult, so add and apply hand back task results rather than finished forms.
 */
package com.calnelor.seller.invoice.service.red;

import com.calnelor.phoenix.redletter.models.AsyncTaskResult;
import com.calnelor.phoenix.redletter.models.RedConfirmationAddRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationApplyRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryTaskRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;

import java.util.List;

/**
 * Has no constants or default methods, so all behaviour, including error handling and wrapping of
 * results, lives in implementing classes.
 */
public interface RedConfirmationProxyService {

  /**
   * 查询红字确认单
   *
   * @param redConfirmationQueryByListRequest 查询条件
   * @return 红字确认单信息返回
   */
  RedConfirmationResponse<List<RedConfirmationData>> queryRedConfirmationList(
      RedConfirmationQueryByListRequest redConfirmationQueryByListRequest);

  /**
   * 查询申请中的红字确认单
   *
   * @param redConfirmationQueryTaskRequest 查询条件
   * @return 红字确认单申请异步任务返回
   */
  RedConfirmationResponse<String> queryApplyingTask(
      RedConfirmationQueryTaskRequest redConfirmationQueryTaskRequest);

  /**
   * 添加红字确认单
   *
   * @param redConfirmationAddRequest 添加请求
   * @return 红字确认单异步添加返回
   */
  RedConfirmationResponse<String> add(RedConfirmationAddRequest redConfirmationAddRequest);

  /**
   * 红字确认单申请
   *
   * @param redConfirmationApplyRequest 申请请求
   * @return 申请返回异步任务
   */
  RedConfirmationResponse<AsyncTaskResult> apply(
      RedConfirmationApplyRequest redConfirmationApplyRequest);
}

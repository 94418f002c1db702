package com.calnelor.seller.config.facade;

import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;

import java.util.List;

/**
 * @Description 匹配规则配置管理
 */
public interface ConfigMatchingFacade {

  /**
   * 获取邮箱的匹配规则
   *
   * @param request
   */
  String getOptimalMatchConfigForEmail(MsConfigQueryRequest request);

  /**
   * 获取签发配置信息
   * @param queryRequest
   */
  List<InvoiceInfoRuleDTO> getSellerIssueInfoConfig(MsConfigQueryRequest queryRequest);
}

/*
 * Factories that fill request models with caller values plus fixed defaults: every query field is
 * marked with virtual "0", and every async model gets 50 maximum polls at interval 1000.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.xplatframework.apimodel.AsyncModel;

import java.util.List;

public class EntityBuildUtil {

  /**
   * 构造查询字段对象
   */
  public static RequestField buildRequestField(final String fieldName, final List<String> value, final String fieldQueryType) {
    final RequestField requestField = new RequestField();
    requestField.setFieldName(fieldName);
    requestField.setValue(value);
    requestField.setFieldQueryType(fieldQueryType);
    requestField.setVirtual("0");
    return requestField;
  }

  /**
   * 创建异步对象
   */
  public static AsyncModel createAsyncModel(final String taskId, final String pollingURL) {
    AsyncModel asyncModel = new AsyncModel();
    asyncModel.setTaskId(taskId);
    asyncModel.setPollingUrl(pollingURL);
    // Fixed polling limits; callers needing others must set them after creation.
    asyncModel.setMaxCount(50);
    asyncModel.setInterval(1000);
    return asyncModel;
  }

}

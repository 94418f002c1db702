package com.calnelor.seller.invoice.client.model.open.v2;

import io.swagger.annotations.ApiModel;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 包含taskId的返回结果。
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("含taskId的返回结果")
public class CommonV2ErrorData {

    //任务id
    private String taskId;

    //错误数据
    private Map<String, List<String>> failResult;

}

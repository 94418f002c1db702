package com.calnelor.seller.invoice.client.model.open;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 异步回复
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AsyncTaskReply {
    /**
     * 任务结果
     */
    private Boolean taskFlag;
    /**
     * 成功结果
     */
    private List<String> successResult;

    /**
     * 失败结果
     */
    private Map<String, List<String>> failResult;

}

/*
 * Generic task result pairing a flag with success items of type T and failure items of type R.
 */
package com.calnelor.seller.invoice.client.model.open;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 任务处理结果：任务标识及成功、失败列表.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TaskReply<T, R> {
    /**
     * Boxed, so null when never set.
     */
    private Boolean taskFlag;
    private List<T> successResult;
    private List<R> failResult;
}

package com.calnelor.phoenix.split.model;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 拆票结果：拆出的预制发票
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class SplitResponse extends BaseResponse<List<SplitPreInvoiceInfo>> {
}

/*
 * Reports the outcome of checking pre-made invoices before deletion: which business bill IDs must
 * stay, with a reason for each, and which batches can be removed whole.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class CheckPreInvoicesBeforeDelAndNoDelete {

    private List<Long> noDeleteBillIds;//待删除的预制发票中，因不可删的原因不允许删除的业务单据ID

    private List<Long> batchNos;//根据业务单据ID查找到所在的预制发票的批次号，各个批次号所对应的预制发票均全部可删

    private Map<Long,String>unUpdateReason;//预制发票中，因不可删的原因不允许删除的业务单据 --key：业务单据ID，value：无法修改原因
}

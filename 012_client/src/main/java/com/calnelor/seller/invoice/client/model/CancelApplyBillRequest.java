/*
 * Request to cancel invoice void applications: ids listed, or a select-all over conditions minus
 * excludes, with a reason.
 */
package com.calnelor.seller.invoice.client.model;


import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 详情-作废发票申请
 * </p>
 *
 */
@Data
public class CancelApplyBillRequest {

    private Conditions conditions = null;
    private Boolean isAllSelected = null;
    /**
     * Both id lists start empty, not null.
     */
    private List<Long> includes = new ArrayList<Long>();
    private List<Long> excludes = new ArrayList<Long>();
    private String cancelReason;
}

/*
 * Carries a request to cancel application bills: query conditions or a select-all flag, explicit
 * ids to include or exclude, and a cancel reason; Lombok generates the accessors.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.Conditions;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 取消申请单请求
 */
@Data
public class CancelApplyBillRequest {

    private Conditions conditions = null;

    private Boolean isAllSelected = null;

    /**
     * Both id lists start empty rather than null, so callers can iterate them without a null
     * check.
     */
    private List<Long> includes = new ArrayList<>();

    private List<Long> excludes = new ArrayList<>();

    private String cancelReason;

}

/*
 * Serializable Lombok bean that pairs bill and batch-number lists with one process code and
 * remark.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateBillProcessRemarkInfo implements Serializable {
    /**
     * The all-args constructor takes the fields in declared order, so reordering them changes its
     * signature.
     */
    private List<String> billList;
    private String processCode;
    private String processRemark;
    private List<Long> batchNoList;
}

package com.calnelor.seller.invoice.listener.model;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 
 * 销方清单VO
 *
 */
@Data
public class SalesBillVo implements Serializable {
    /**
     * 销方清单
     */
    private SalesBillMain salesBillMain;

    /**
     * 销方清单明细VO
     */
    private List<SalesBillItem> salesBillItems;
}

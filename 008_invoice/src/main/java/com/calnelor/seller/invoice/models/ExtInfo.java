/*
 * Holds a modify mark and custom bill attributes next to the channel, all as nullable Lombok
 * properties.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.client.model.BillCustomAttr;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtInfo {

    private Integer modifyMark;

    // 记录创建的终端通道
    private Long channel;

    private BillCustomAttr customAttr;

}

/*
 * Save request that pairs one red letter main record with its detail lines.
 */
package com.calnelor.seller.invoice.models;

import java.util.List;
import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import lombok.Data;

@Data
public class RedLetterHandleSaveRequest {

    private RedLetterHandleMain main;

    private List<RestRedNotificationDetail> details;
}

/*
 * Carries a list of red-letter confirmation number strings as one object.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class RedNotificationNos {
    private List<String> redNotificationNos;
}

/*
 * Wraps a list of red notification main views. Lombok adds a builder and both constructors, so it
 * can be built fluently or deserialized.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RedNotificationResult {
  private List<RedNotificationMainVO> redNotificationMainVOS;
}

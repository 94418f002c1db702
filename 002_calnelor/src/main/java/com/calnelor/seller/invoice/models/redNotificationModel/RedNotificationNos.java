/*
 * Wraps a list of red notification numbers. The no-argument constructor is private, so code
 * outside the class must pass the list to the all-arguments constructor.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class RedNotificationNos {
  private List<String> redNotificationNos;
}

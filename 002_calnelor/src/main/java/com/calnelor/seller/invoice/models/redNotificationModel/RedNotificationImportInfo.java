/*
 * Pairs one imported interface header with its interface detail items, with plain getters and
 * setters and no validation.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RedNotificationImportInfo {

  private InvSellerRedNotificationInterfaceInfo redNotificationMain;

  private List<InvSellerRedNotificationInterfaceItemInfo> redNotificationDetails;

}

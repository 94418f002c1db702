/*
 * Request model carrying a single ossKey string, with Lombok accessors and constructors.
 */
package com.calnelor.seller.config.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ImportDiscountRequest {
   private String ossKey;
}

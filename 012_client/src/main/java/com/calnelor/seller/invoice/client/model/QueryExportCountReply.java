/*
 * Reply with two counts, main and item, built through the Lombok builder or either constructor.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class QueryExportCountReply {

    private Long mainCount;

    private Long itemCount;

}

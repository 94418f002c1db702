/*
 * Lombok request holder of a list of string ids and a source label.
 */
package com.calnelor.seller.invoice.models.ultraman;

import java.util.List;
import lombok.Data;

@Data
public class BatchIdRequest {

    private List<String> ids;

    private String source;
}

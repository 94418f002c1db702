/*
 * Swagger-documented result model pairing a task id with failure messages; Lombok generates
 * accessors, both constructors and a builder.
 */
package com.calnelor.seller.invoice.client.model.open;

import io.swagger.annotations.ApiModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@ApiModel("含taskId的返回结果")
public class NewCommonErrorData {
    private String taskId;
    /**
     * Maps each key to its failure messages; stays null unless set, since no default is given.
     */
    private Map<String, List<String>> failResult;
}

/*
 * Response that returns the id of the added configuration.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfigAddV2Result implements Serializable {
    /**
     * The id is written to JSON as a string, so ids above 2^53 keep every digit when parsed as
     * JavaScript numbers.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long configId;
}

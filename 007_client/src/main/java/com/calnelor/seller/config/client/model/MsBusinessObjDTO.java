/*
 * Describes one field of a business object, with its display name, field name, enum values and
 * group index, as a serializable Lombok bean.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MsBusinessObjDTO implements Serializable {

    /**
     * Jackson writes this id to JSON as a string rather than as a number.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private Long businessObjId;

    private String fieldDisplayName;
    private String fieldName;
    private List<MsEnumBeanDTO> fieldEnumValue;
    private Integer fieldGroupIndex;
}

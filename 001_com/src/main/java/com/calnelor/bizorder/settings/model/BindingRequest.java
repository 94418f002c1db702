/*
 * Request holder for a tenant, its tax numbers, a partner type and a binding flag, with Lombok
 * accessors and both constructors.
 */
package com.calnelor.bizorder.settings.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BindingRequest {

    private Long tenantId;

    private List<String> taxNumbers;

    private Integer partnerType;

    private Boolean binding;
}

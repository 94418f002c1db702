/*
 * Declares a MapStruct mapper between TenantConnection and TenantConnectionData, generated as a
 * Spring bean under CommonConfig. The reverse method inherits the forward method's configuration,
 * inverted.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.data.settings.TenantConnectionData
import com.calnelor.bizorder.entities.settings.TenantConnection
import org.mapstruct.InheritInverseConfiguration
import org.mapstruct.Mapper

@Mapper(componentModel = "spring", config = CommonConfig::class)
interface TenantConnectionConverter {
    fun tenantConnectionDataToEntity(tenantConnectionData: TenantConnectionData): TenantConnection
    @InheritInverseConfiguration(name = "tenantConnectionDataToEntity")
    fun tenantConnectionEntityToData(tenantConnection: TenantConnection): TenantConnectionData
}

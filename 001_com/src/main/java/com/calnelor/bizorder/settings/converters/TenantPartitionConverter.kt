/*
 * Declares a MapStruct mapper between TenantPartition and TenantPartitionData, generated as a
 * Spring bean under CommonConfig. The reverse method inherits the forward method's configuration,
 * inverted.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.data.settings.TenantPartitionData
import com.calnelor.bizorder.entities.settings.TenantPartition
import org.mapstruct.InheritInverseConfiguration
import org.mapstruct.Mapper

@Mapper(componentModel = "spring", config = CommonConfig::class)
interface TenantPartitionConverter {
    fun tenantPartitionDataToEntity(tenantPartitionData: TenantPartitionData): TenantPartition
    @InheritInverseConfiguration(name = "tenantPartitionDataToEntity")
    fun tenantPartitionEntityToData(tenantPartition: TenantPartition): TenantPartitionData
}

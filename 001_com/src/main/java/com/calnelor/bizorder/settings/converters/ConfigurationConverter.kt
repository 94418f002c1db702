/*
 * Declares MapStruct mappings between Configuration entities and ConfigurationData, generated as a
 * Spring bean under CommonConfig. The entity-to-data method reuses the data-to-entity rules in
 * reverse.
 */
package com.calnelor.bizorder.settings.converters

import com.calnelor.bizorder.data.settings.ConfigurationData
import com.calnelor.bizorder.data.settings.QueryIndexData
import com.calnelor.bizorder.entities.settings.Configuration
import com.calnelor.bizorder.entities.settings.QueryIndex
import org.mapstruct.InheritInverseConfiguration
import org.mapstruct.Mapper

@Mapper(componentModel = "spring", config = CommonConfig::class)
interface ConfigurationConverter {
    fun configurationDataToEntity(configurationData: ConfigurationData): Configuration
    @InheritInverseConfiguration(name = "configurationDataToEntity")
    fun configurationEntityToData(configuration: Configuration): ConfigurationData
    /**
     * Each element goes through configurationEntityToData, so changes to that mapping also apply
     * to lists.
     */
    fun configurationEntityToDataList(configurations: List<Configuration>): List<ConfigurationData>

    fun convertToQueryIndexData(queryIndex: List<QueryIndex>) : List<QueryIndexData>

}

/*
 * Declares the Spring-managed mapper for connection settings. The entity-to-data direction
 * inherits the forward mapping rules in reverse.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.ConnectionData;
import com.calnelor.bizorder.entities.settings.Connection;

import org.mapstruct.InheritInverseConfiguration;
import org.mapstruct.Mapper;

@Mapper(componentModel = "spring", config = CommonConfig.class)
public interface ConnectionConverter {

	Connection connectionDataToEntity(ConnectionData data);

	@InheritInverseConfiguration(name = "connectionDataToEntity")
	ConnectionData connectionEntityToData(Connection entity);

}

/*
 * Copies database connection settings between data form and entity form in both directions: id,
 * datasource, port, initial catalog, username, encrypted password, pool sizes and extra
 * properties. No value is converted or checked, and null input gives null output.
 */
package com.calnelor.bizorder.settings.converters;

import com.calnelor.bizorder.data.settings.ConnectionData;
import com.calnelor.bizorder.entities.settings.Connection;

import org.springframework.stereotype.Component;

@Component
public class ConnectionConverterImpl implements ConnectionConverter{

    @Override
    public Connection connectionDataToEntity(ConnectionData data) {
        if (data == null) {
            return null;
        } else {
            Connection connection = new Connection();
            connection.setId(data.getId());
            connection.setDatasource(data.getDatasource());
            connection.setPort(data.getPort());
            connection.setInitialCatalog(data.getInitialCatalog());
            connection.setUsername(data.getUsername());
            // The password moves across in its stored encrypted form; neither direction encrypts
            // or decrypts it here.
            connection.setEncryptedPassword(data.getEncryptedPassword());
            connection.setMinimumIdle(data.getMinimumIdle());
            connection.setMaximumPoolSize(data.getMaximumPoolSize());
            connection.setProperties(data.getProperties());
            return connection;
        }
    }

    /**
     * Inverse of connectionDataToEntity over the same nine properties, so adding a property means
     * updating both methods.
     */
    @Override
    public ConnectionData connectionEntityToData(Connection entity) {
        if (entity == null) {
            return null;
        } else {
            ConnectionData connectionData = new ConnectionData();
            connectionData.setId(entity.getId());
            connectionData.setDatasource(entity.getDatasource());
            connectionData.setPort(entity.getPort());
            connectionData.setInitialCatalog(entity.getInitialCatalog());
            connectionData.setUsername(entity.getUsername());
            connectionData.setEncryptedPassword(entity.getEncryptedPassword());
            connectionData.setMinimumIdle(entity.getMinimumIdle());
            connectionData.setMaximumPoolSize(entity.getMaximumPoolSize());
            connectionData.setProperties(entity.getProperties());
            return connectionData;
        }
    }
}

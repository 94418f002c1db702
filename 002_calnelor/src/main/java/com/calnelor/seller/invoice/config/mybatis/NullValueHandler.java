/*
 * MyBatis type handler that binds a default value in place of a null parameter, choosing the
 * default by the parameter's declared JDBC type, and passes non-null values through unchanged.
 * Only setParameter changes data; the three getResult overloads return the driver's object as is.
 */
package com.calnelor.seller.invoice.config.mybatis;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class NullValueHandler  implements TypeHandler<Object> {

    @Override
    public void setParameter(PreparedStatement preparedStatement, int i, Object o, JdbcType jdbcType) throws SQLException {

        // A null is replaced by a default instead of SQL NULL: zero for the numeric types, and an
        // empty string for CHAR and for any type not listed.
        if (o == null) {
            Timestamp timestamp;
            switch (jdbcType) {
                case BIGINT:
                    preparedStatement.setObject(i ,0L);
                    break;
                case CHAR:
                    preparedStatement.setObject(i ,"");
                    break;
                case TINYINT:
                    preparedStatement.setObject(i ,0);
                    break;
                case DECIMAL:
                    preparedStatement.setObject(i ,BigDecimal.ZERO);
                    break;
                case INTEGER:
                    preparedStatement.setObject(i ,0);
                    break;
                case SMALLINT:
                    preparedStatement.setObject(i ,0);
                    break;
                // A null TIMESTAMP is bound as the current time at binding, so an unset time
                // column is written as "now".
                case TIMESTAMP:
                    timestamp = new Timestamp(System.currentTimeMillis());
                    preparedStatement.setObject(i ,timestamp);
                    break;
                default:
                    preparedStatement.setObject(i ,"");
                    break;
            }
        } else {
            // Non-null values are bound without conversion, and the JDBC driver maps the Java
            // type.
            preparedStatement.setObject(i ,o);
        }
    }

    /**
     * Reads do no null substitution, so a SQL NULL column comes back as Java null.
     */
    @Override
    public Object getResult(ResultSet resultSet, String s) throws SQLException {
        return resultSet.getObject(s);
    }

    @Override
    public Object getResult(ResultSet resultSet, int i) throws SQLException {
        return resultSet.getObject(i);
    }

    @Override
    public Object getResult(CallableStatement callableStatement, int i) throws SQLException {
        return callableStatement.getObject(i);
    }
}

/*
 * MyBatis type handler that binds a substitute value instead of SQL NULL when a parameter is null,
 * picking the substitute from the declared JDBC type. Results are read back unchanged through
 * getObject.
 */
package com.calnelor.seller.config.config.mybatis;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class NullValueHandler implements TypeHandler<Object> {

    @Override
    public void setParameter(PreparedStatement preparedStatement, int i, Object o, JdbcType jdbcType)
            throws SQLException {

        if (o == null) {
            // Substitutes by declared type: DECIMAL gets BigDecimal zero, CHAR an empty string,
            // TINYINT the int 0 and BIGINT the long 0L.
            switch (jdbcType) {
                case DECIMAL:
                    preparedStatement.setObject(i, BigDecimal.ZERO);
                    break;
                case CHAR:
                    preparedStatement.setObject(i, "");
                    break;
                case TINYINT:
                    preparedStatement.setObject(i, 0);
                    break;
                case BIGINT:
                    preparedStatement.setObject(i, 0L);
                    break;
                case TIMESTAMP:
                    // A null TIMESTAMP becomes the clock time at binding, so each statement stores
                    // its own moment of execution.
                    Timestamp now = new Timestamp(System.currentTimeMillis());
                    preparedStatement.setObject(i, now);
                    break;
                // Every other type, VARCHAR and INTEGER included, falls back to an empty string.
                default:
                    preparedStatement.setObject(i, "");
                    break;

            }
        } else {
            preparedStatement.setObject(i, o);
        }


    }

    /**
     * No reverse mapping on read: a stored zero or empty string comes back as is, not as null.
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

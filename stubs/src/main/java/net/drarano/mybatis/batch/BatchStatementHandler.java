/*
 * Stand-in for the outside MyBatis batch library net.drarano.mybatis.batch: the StatementHandler plugin.
 * For a statement whose parameter is a BatchParameter, binds the statement's parameters from each
 * element in turn (#{property} names a property of the element), adds it to the JDBC batch, runs the
 * batch every batchSize elements and returns the number of rows written.
 */
package net.drarano.mybatis.batch;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

@Intercepts(@Signature(type = StatementHandler.class, method = "update", args = Statement.class))
public class BatchStatementHandler implements Interceptor {
    private Properties properties = new Properties();

    @Override
    @SuppressWarnings("unchecked")
    public Object intercept(Invocation invocation) throws Throwable {
        StatementHandler handler = (StatementHandler) invocation.getTarget();
        BoundSql boundSql = handler.getBoundSql();
        if (!(boundSql.getParameterObject() instanceof BatchParameter)) {
            return invocation.proceed();
        }
        BatchParameter<?> batch = (BatchParameter<?>) boundSql.getParameterObject();
        MetaObject meta = SystemMetaObject.forObject(handler);
        while (meta.hasGetter("h")) {
            meta = SystemMetaObject.forObject(meta.getValue("h.target"));
        }
        MappedStatement ms = (MappedStatement) meta.getValue("delegate.mappedStatement");
        Configuration configuration = ms.getConfiguration();
        PreparedStatement ps = (PreparedStatement) invocation.getArgs()[0];
        List<ParameterMapping> mappings = boundSql.getParameterMappings();
        List<?> data = batch.getData();
        int rows = 0;
        int pending = 0;
        for (Object item : data) {
            MetaObject itemMeta = configuration.newMetaObject(item);
            for (int i = 0; i < mappings.size(); i++) {
                ParameterMapping mapping = mappings.get(i);
                JdbcType jdbcType = mapping.getJdbcType() != null ? mapping.getJdbcType() : configuration.getJdbcTypeForNull();
                ((TypeHandler<Object>) mapping.getTypeHandler()).setParameter(ps, i + 1, itemMeta.getValue(mapping.getProperty()), jdbcType);
            }
            ps.addBatch();
            if (++pending == batch.getBatchSize()) {
                rows += execute(ps);
                pending = 0;
            }
        }
        if (pending > 0) {
            rows += execute(ps);
        }
        return rows;
    }

    private static int execute(PreparedStatement ps) throws SQLException {
        int rows = 0;
        for (int count : ps.executeBatch()) {
            rows += count >= 0 ? count : 1;
        }
        return rows;
    }

    @Override
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}

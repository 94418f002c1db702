/*
 * Stand-in for the outside MyBatis batch library net.drarano.mybatis.batch: the ParameterHandler plugin.
 * A statement whose parameter is a BatchParameter gets no parameters here; BatchStatementHandler binds
 * each element of the batch itself.
 */
package net.drarano.mybatis.batch;

import java.sql.PreparedStatement;
import java.util.Properties;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;

@Intercepts(@Signature(type = ParameterHandler.class, method = "setParameters", args = PreparedStatement.class))
public class BatchParameterHandler implements Interceptor {
    private Properties properties = new Properties();

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        if (((ParameterHandler) invocation.getTarget()).getParameterObject() instanceof BatchParameter) {
            return null;
        }
        return invocation.proceed();
    }

    @Override
    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}

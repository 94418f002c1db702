/*
 * Runs each MyBatis mapper bean whose interface package ends with "repository.dao" through its
 * generated statements, as one dynamic test per DAO. It also runs each batchInsert or insertBatch
 * method that takes a parameterized list as a batch write. The table and key column are read from
 * the mapped SQL and the result map, rows are built by filled() from setter types, and JDBC
 * deletes clear the test ids before and after. runAll needs its order: inserts first, then reads
 * by example, a comparison by primary key, the updates, and the delete last, because each step
 * after the inserts relies on the row inserted with ID. The has, method and call helpers find
 * methods by name on the bean's first interface and invoke them reflectively.
 */
package com.calnelor.seller.config.repository.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnelor.seller.config.repository.ConfigDataTestConfig;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Every DAO of repository.dao runs each of its statements against MariaDB on one row of its own.
 */
@SpringJUnitConfig(ConfigDataTestConfig.class)
class GeneratedDaoStatementsTest {
    /**
     * Batch tests use ID+10 and ID+11, which keeps them apart from runAll's ID and ID+1.
     */
    private static final long ID = 7_700_000_000_001L;

    @Autowired
    ApplicationContext context;
    @Autowired
    SqlSessionFactory sqlSessionFactory;
    @Autowired
    JdbcTemplate jdbc;

    @TestFactory
    Stream<DynamicTest> everyDaoRunsItsStatements() {
        // The mapper interface is taken as the first interface that the bean's class implements.
        return context.getBeansWithAnnotation(org.apache.ibatis.annotations.Mapper.class).values().stream()
                .filter(dao -> dao.getClass().getInterfaces()[0].getPackage().getName().endsWith("repository.dao"))
                .map(dao -> DynamicTest.dynamicTest(dao.getClass().getInterfaces()[0].getSimpleName(),
                        () -> runAll(dao.getClass().getInterfaces()[0], dao)));
    }

    /**
     * The batch writes of repository.daoext: two rows in, both rows updated.
     */
    @TestFactory
    Stream<DynamicTest> everyBatchStatementWritesItsRows() {
        return context.getBeansWithAnnotation(org.apache.ibatis.annotations.Mapper.class).values().stream()
                .flatMap(dao -> Arrays.stream(dao.getClass().getInterfaces()[0].getDeclaredMethods())
                        .filter(m -> m.getName().matches("(batchInsert|insertBatch).*")
                                && m.getGenericParameterTypes()[0] instanceof java.lang.reflect.ParameterizedType)
                        .map(m -> DynamicTest.dynamicTest(m.getDeclaringClass().getSimpleName() + "." + m.getName(), () -> {
                            // The entity type is the first type argument of the list parameter,
                            // such as X in List<X>.
                            Class<?> entityType = (Class<?>) ((java.lang.reflect.ParameterizedType) m.getGenericParameterTypes()[0])
                                    .getActualTypeArguments()[0];
                            String ns = m.getDeclaringClass().getName();
                            // Empty lists are bound under both parameter names the batch
                            // statements use, because only the head of the SQL is needed.
                            String sql = sqlSessionFactory.getConfiguration().getMappedStatement(ns + "." + m.getName())
                                    .getBoundSql(Map.of("list", List.of(), "cfgConfigInterfaceEntities", List.of())).getSql();
                            // For "insert into cfg_config (config_id, ..." a split on whitespace
                            // gives "cfg_config" at index 2.
                            String table = sql.split("\\s+")[2];
                            // A split on "(", "," and whitespace gives "config_id" at index 3, so
                            // the first inserted column is treated as the key.
                            String pkColumn = sql.split("[(,\\s]+")[3];
                            jdbc.update("delete from " + table + " where " + pkColumn + " in (?, ?)", ID + 10, ID + 11);
                            List<Object> rows = List.of(filled(entityType, ID + 10), filled(entityType, ID + 11));
                            // Methods declared void return null, so the count is checked only when
                            // one is returned; the JDBC count checks both rows in every case.
                            Object written = m.invoke(dao, rows);
                            assertEquals(2, jdbc.queryForObject("select count(*) from " + table + " where " + pkColumn + " in (?, ?)",
                                    Integer.class, ID + 10, ID + 11), table);
                            if (written != null) {
                                assertEquals(2, written);
                            }
                            // Picks a batchUpdate whose parameter type names this entity, so it
                            // updates the same two rows.
                            Optional<Method> update = Arrays.stream(m.getDeclaringClass().getDeclaredMethods())
                                    .filter(u -> u.getName().startsWith("batchUpdate")
                                            && u.getGenericParameterTypes()[0].getTypeName().contains(entityType.getName())).findFirst();
                            if (update.isPresent()) {
                                assertEquals(2, update.get().invoke(dao, rows));
                            }
                            jdbc.update("delete from " + table + " where " + pkColumn + " in (?, ?)", ID + 10, ID + 11);
                        })));
    }

    private void runAll(Class<?> type, Object dao) throws Exception {
        Configuration configuration = sqlSessionFactory.getConfiguration();
        String ns = type.getName();
        // Takes the key from the first id mapping of BaseResultMap: the property names it for
        // criteria and the column for SQL.
        String pk = configuration.getResultMap(ns + ".BaseResultMap").getIdResultMappings().get(0).getProperty();
        String pkColumn = configuration.getResultMap(ns + ".BaseResultMap").getIdResultMappings().get(0).getColumn();
        Class<?> entityType = method(type, "insert").getParameterTypes()[0];
        // Binds an empty entity only to read the table name from the insert SQL, split the same
        // way as in the batch test.
        String table = configuration.getMappedStatement(ns + ".insert").getBoundSql(BeanUtils.instantiateClass(entityType))
                .getSql().split("\\s+")[2];
        jdbc.update("delete from " + table + " where " + pkColumn + " in (?, ?)", ID, ID + 1);

        Object row = filled(entityType, ID);
        // A second row, ID+1, exists, so the example on key = ID must narrow the result to exactly
        // one row.
        assertEquals(1, call(dao, "insert", row));
        assertEquals(1, call(dao, "insertSelective", filled(entityType, ID + 1)));
        AbstractExample<?> example = (AbstractExample<?>) BeanUtils.instantiateClass(method(type, "countByExample").getParameterTypes()[0]);
        example.createCriteria().add(pkColumn + " =", ID, pk);
        assertEquals(1L, call(dao, "countByExample", example));
        assertEquals(1, ((List<?>) call(dao, "selectByExample", example)).size());
        // Only DAOs that declare the WithBLOBs variants are called through them.
        if (has(type, "selectByExampleWithBLOBs")) {
            assertEquals(1, ((List<?>) call(dao, "selectByExampleWithBLOBs", example)).size());
        }
        assertNotNull(call(dao, "selectOneByExample", example));
        if (has(type, "selectByPrimaryKey")) {
            Object read = call(dao, "selectByPrimaryKey", ID);
            for (PropertyDescriptor p : new BeanWrapperImpl(row).getPropertyDescriptors()) {
                // Date properties are not compared.
                if (p.getReadMethod() != null && p.getWriteMethod() != null && p.getPropertyType() != Date.class) {
                    Object expected = p.getReadMethod().invoke(row);
                    Object actual = p.getReadMethod().invoke(read);
                    // BigDecimal.equals counts scale, so 1.5 and 1.50 would differ; compareTo
                    // treats them as equal.
                    if (expected instanceof BigDecimal) {
                        assertEquals(0, ((BigDecimal) expected).compareTo((BigDecimal) actual), table + "." + p.getName());
                    } else {
                        assertEquals(expected, actual, table + "." + p.getName());
                    }
                }
            }
        }
        for (String update : new String[]{"updateByExampleSelective", "updateByExample", "updateByExampleWithBLOBs"}) {
            if (has(type, update)) {
                // Each update writes the same row back through the example, which matches exactly
                // one row.
                assertEquals(1, call(dao, update, row, example), update);
            }
        }
        for (String update : new String[]{"updateByPrimaryKeySelective", "updateByPrimaryKey", "updateByPrimaryKeyWithBLOBs"}) {
            if (has(type, update)) {
                assertEquals(1, call(dao, update, row), update);
            }
        }
        // Once the row is deleted, the same example must find nothing.
        if (has(type, "deleteByPrimaryKey")) {
            assertEquals(1, call(dao, "deleteByPrimaryKey", ID));
            assertNull(call(dao, "selectOneByExample", example));
        }
        // Removes the insertSelective row, and the ID row for DAOs that have no
        // deleteByPrimaryKey.
        jdbc.update("delete from " + table + " where " + pkColumn + " in (?, ?)", ID, ID + 1);
    }

    /**
     * Each writable Long property gets the id, not only the key, while types not listed keep their
     * constructed value.
     */
    private static Object filled(Class<?> type, long id) {
        BeanWrapperImpl bean = new BeanWrapperImpl(type);
        for (PropertyDescriptor p : bean.getPropertyDescriptors()) {
            if (p.getWriteMethod() == null) {
                continue;
            }
            Class<?> t = p.getPropertyType();
            Object v = t == Long.class ? (Object) id : t == String.class ? "cd" : t == Integer.class ? (Object) 1
                    : t == Byte.class ? (Object) (byte) 1 : t == Boolean.class ? Boolean.TRUE
                    : t == BigDecimal.class ? new BigDecimal("1.5") : t == Date.class ? new Date(1_700_000_000_000L) : null;
            if (v != null) {
                bean.setPropertyValue(p.getName(), v);
            }
        }
        return bean.getWrappedInstance();
    }

    /**
     * Matches by name only, across all public methods including inherited ones.
     */
    private static boolean has(Class<?> type, String name) {
        return Arrays.stream(type.getMethods()).anyMatch(m -> m.getName().equals(name));
    }

    private static Method method(Class<?> type, String name) {
        // Takes the first public method with that name and throws NoSuchElementException when none
        // exists.
        return Arrays.stream(type.getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    }

    private static Object call(Object dao, String name, Object... args) throws Exception {
        return method(dao.getClass().getInterfaces()[0], name).invoke(dao, args);
    }
}

/*
 * Exercises the MyBatis DAOs and their ext interfaces directly against a local MariaDB, without
 * starting the service. The nested Config creates the seller_invoice database, runs the schema
 * script and builds a session factory from the mapper XML files and the two batch plugins. Each
 * test is @Transactional and rolls back. Ids and seller group come from a random group value drawn
 * per test instance, so a test's filters only see its own rows. The focused tests check criteria,
 * paging, blob columns, batch statements and joins. everyMappedStatementRuns then calls every DAO
 * method reflectively with arguments built by sample.
 */
package com.calnelor.seller.invoice.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;
import com.calnelor.seller.invoice.config.MybatisInterceptor;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.PreInvoiceToSrcBillNo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceBillRelationsDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerVerifyOperationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceSalesDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreOriginalSalesDetailDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerVerifyOperationDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBillRelationsEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerVerifyOperationEntity;
import com.calnelor.seller.invoice.models.StatusCountData;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceItemDaoExt;
import com.calnelor.seller.invoice.repository.model.AbstractExample;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import javax.sql.DataSource;
import net.drarano.mybatis.batch.BatchParameter;
import net.drarano.mybatis.batch.BatchParameterHandler;
import net.drarano.mybatis.batch.BatchStatementHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.annotation.Transactional;

/** The invoice service's DAOs against the real MariaDB (database seller_invoice); every test rolls back. */
@SpringJUnitConfig(InvoiceDataLayerTest.Config.class)
@Transactional
class InvoiceDataLayerTest {
    /**
     * The URL names no database, so the first connection can create seller_invoice before anything
     * connects to it.
     */
    private static final String URL = "jdbc:mariadb://127.0.0.1:3306/";

    // not a @Configuration, so that the service's own scan of com.calnelor leaves it to this test
    @EnableTransactionManagement
    @Import(MybatisInterceptor.class)
    @MapperScan({"com.calnelor.seller.invoice.repository.dao", "com.calnelor.seller.invoice.repository.daoext"})
    static class Config {
        @Bean
        DataSource dataSource() throws Exception {
            // A raw JDBC connection creates the database if it is absent, switches to it and runs
            // db/invoice-schema.sql. This happens each time the context is built, before any DAO
            // is used.
            try (Connection c = DriverManager.getConnection(URL, "root", "")) {
                c.createStatement().execute("CREATE DATABASE IF NOT EXISTS seller_invoice");
                c.setCatalog("seller_invoice");
                ScriptUtils.executeSqlScript(c, new ClassPathResource("db/invoice-schema.sql"));
            }
            // allowMultiQueries=true lets one mapped statement send several semicolon-separated
            // SQL statements in a single call.
            return new DriverManagerDataSource(URL + "seller_invoice?allowMultiQueries=true", "root", "");
        }

        @Bean
        SqlSessionFactory sqlSessionFactory(DataSource ds, BatchParameterHandler p, BatchStatementHandler s) throws Exception {
            MybatisSqlSessionFactoryBean f = new MybatisSqlSessionFactoryBean();
            f.setDataSource(ds);
            f.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/**/*.xml"));
            f.setPlugins(new Interceptor[] {p, s});
            return f.getObject();
        }

        @Bean
        DataSourceTransactionManager transactionManager(DataSource ds) {
            // Built on the same DataSource the session factory uses, so the class-level
            // @Transactional binds the DAOs' connection and its rollback undoes their writes.
            return new DataSourceTransactionManager(ds);
        }
    }

    /**
     * everyMappedStatementRuns walks this context's beans to find every DAO.
     */
    @Autowired
    ApplicationContext context;

    @Autowired
    InvSellerInvoiceDao invoiceDao;

    @Autowired
    InvSellerInvoiceDaoExt invoiceDaoExt;

    /**
     * Random value below 2^40, used both as seller_group_id and as the base of row ids. For
     * example, group 5000 gives invoice ids 5001 to 5004, and filtering on group 5000 sees only
     * those rows.
     */
    private final long group = ThreadLocalRandom.current().nextLong(1L << 40);

    /**
     * Every invoice gets amountWithTax 10.50; the sums and comparisons in the tests rely on that
     * value.
     */
    private InvSellerInvoiceEntity invoice(long id, String no, int status) {
        InvSellerInvoiceEntity e = new InvSellerInvoiceEntity();
        e.setId(id);
        e.setInvoiceNo(no);
        e.setStatus(status);
        e.setSellerGroupId(group);
        e.setAmountWithTax(new BigDecimal("10.50"));
        return e;
    }

    @Test
    void criteriaOrderPagingAndSelectOne() {
        invoiceDao.insert(invoice(group + 1, "A1", 1));
        invoiceDao.insertSelective(invoice(group + 2, "A2", 1));
        invoiceDao.insert(invoice(group + 3, "B3", 2));
        invoiceDao.insert(invoice(group + 4, "B4", 2));

        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        // The first criteria takes status 1 (A1, A2). The or() criteria adds the row with id
        // group+3 (B3). B4 has status 2 and another id, so the count is 3.
        example.createCriteria().andSellerGroupIdEqualTo(group).andStatusIn(Collections.singletonList(1));
        example.or().andSellerGroupIdEqualTo(group).andIdIn(Collections.singletonList(group + 3));
        // Descending invoice_no orders the matches B3, A2, A1; offset 1 with limit 2 then leaves
        // A2, A1.
        example.setOrderByClause("invoice_no desc");
        assertEquals(3, invoiceDao.countByExample(example));
        example.setOffset(1);
        example.setLimit(2);
        assertEquals(Arrays.asList("A2", "A1"), invoiceDao.selectByExample(example).stream()
                .map(InvSellerInvoiceEntity::getInvoiceNo).collect(Collectors.toList()));
        // B3 comes back although offset 1 is still set, so selectOneByExample takes the first row
        // of the ordering and does not apply the example's offset.
        assertEquals("B3", invoiceDao.selectOneByExample(example).getInvoiceNo());

        // Only status is set on change, so the selective update leaves the other columns alone; it
        // hits A1 and A2, the two status-1 rows.
        InvSellerInvoiceEntity change = new InvSellerInvoiceEntity();
        change.setStatus(0);
        InvSellerInvoiceExample a = new InvSellerInvoiceExample();
        a.createCriteria().andSellerGroupIdEqualTo(group).andStatusEqualTo(1);
        assertEquals(2, invoiceDao.updateByExampleSelective(change, a));
        InvSellerInvoiceEntity a1 = invoiceDao.selectByPrimaryKey(group + 1);
        assertEquals(0, a1.getStatus());
        // compareTo ignores scale, so 10.50 as sent and 10.5 as read back compare equal, where
        // BigDecimal.equals would not.
        assertEquals(0, new BigDecimal("10.5").compareTo(a1.getAmountWithTax()));
        assertEquals(1, invoiceDao.deleteByPrimaryKey(group + 1));
        assertNull(invoiceDao.selectByPrimaryKey(group + 1));
    }

    @Test
    void blobColumnsOnlyInWithBlobsStatements(@Autowired InvSellerOperationDao dao) {
        InvSellerOperationEntity op = new InvSellerOperationEntity();
        op.setId(group);
        op.setBusinessId(group);
        op.setBusinessData("{\"invoiceNo\":\"1\"}");
        // The test uses businessData and the separate businnessData field as they stand; the
        // second is only filled by the WithBLOBs select.
        op.setBusinnessData("{\"big\":true}");
        dao.insert(op);
        InvSellerOperationExample example = new InvSellerOperationExample();
        example.createCriteria().andBusinessIdEqualTo(group);
        // the abandon result and the other readers of selectByExample parse business_data
        assertEquals("{\"invoiceNo\":\"1\"}", dao.selectByExample(example).get(0).getBusinessData());
        // The plain selectByExample leaves businnessData null, while selectByExampleWithBLOBs on
        // the next line returns it.
        assertNull(dao.selectByExample(example).get(0).getBusinnessData());
        assertEquals("{\"big\":true}", dao.selectByExampleWithBLOBs(example).get(0).getBusinnessData());
    }

    @Test
    void batchInsertUpdateAndExtQueries(@Autowired InvSellerPreInvoiceItemDaoExt itemDaoExt) {
        List<InvSellerInvoiceEntity> rows = Arrays.asList(invoice(group + 1, "C1", 1), invoice(group + 2, "C2", 1),
                invoice(group + 3, "C3", 1));
        // The second argument of wrap is part of the batch setup, yet the returned count still
        // covers all three rows.
        assertEquals(3, invoiceDaoExt.batchInsertInvoices(BatchParameter.wrap(rows, 2)));
        // C1 and C2 move to status 3, and C3 stays at 1; the per-status counts below expect 3→2
        // and 1→1.
        rows.get(0).setStatus(3);
        rows.get(1).setStatus(3);
        invoiceDaoExt.batchUpdateInvoiceByPrimaryKeySelective(rows.subList(0, 2));

        InvSellerInvoiceExample example = new InvSellerInvoiceExample();
        example.createCriteria().andSellerGroupIdEqualTo(group);
        Map<Integer, Long> counts = invoiceDaoExt.queryInvoiceCountByExample(example).stream()
                .collect(Collectors.toMap(StatusCountData::getStatus, StatusCountData::getCount));
        assertEquals(2L, counts.get(3));
        assertEquals(1L, counts.get(1));
        // Three invoices of 10.50 each give 31.5.
        assertEquals(0, new BigDecimal("31.5").compareTo(invoiceDaoExt.queryAmountSumByExample(example).getAmountWithTaxTotal()));
        // Only id and invoice_no are selected, so amountWithTax stays null on the entity.
        InvSellerInvoiceEntity one = invoiceDaoExt.selectFieldsByExample(example, Arrays.asList("id", "invoice_no")).get(0);
        assertEquals("C1", one.getInvoiceNo());
        assertNull(one.getAmountWithTax());

        List<InvSellerPreInvoiceItemEntity> items = new ArrayList<>();
        // Discounts 1, 2 and 3 under pre-invoice id group add up to the 6 expected from
        // sumAlreadyDiscountWithoutTaxTotal, which is called with null as its second argument.
        for (long i = 1; i <= 3; i++) {
            InvSellerPreInvoiceItemEntity item = new InvSellerPreInvoiceItemEntity();
            item.setId(group + i);
            item.setPreInvoiceId(group);
            item.setDiscountWithoutTax(BigDecimal.valueOf(i));
            items.add(item);
        }
        itemDaoExt.batchInsertPreInvoiceItemsWithoutExt(BatchParameter.wrap(items));
        assertEquals(0, BigDecimal.valueOf(6).compareTo(itemDaoExt.sumAlreadyDiscountWithoutTaxTotal(Collections.singletonList(group), null)));
        // The ids are passed as group+3, group+1, and the result keeps that order rather than
        // ascending id order.
        assertEquals(Arrays.asList(group + 3, group + 1), itemDaoExt.queryDetailsBySortedIds(Arrays.asList(group + 3, group + 1),
                Collections.singletonList("id"), null).stream().map(InvSellerPreInvoiceItemEntity::getId).collect(Collectors.toList()));
    }

    /** The ext queries that join relations and map to client models, and the by-business-key batch update. */
    @Test
    void extQueriesByRelationsAndBusinessKeys(@Autowired InvSellerInvoiceBillRelationsDao relationsDao,
            @Autowired InvSellerInvoiceItemDao itemDao, @Autowired InvSellerInvoiceSalesDaoExt salesDaoExt,
            @Autowired InvSellerInvoiceItemDaoExt itemDaoExt, @Autowired InvSellerPreOriginalSalesDetailDaoExt originalDaoExt,
            @Autowired InvSellerVerifyOperationDao verifyDao, @Autowired InvSellerVerifyOperationDaoExt verifyDaoExt) {
        invoiceDao.insert(invoice(group, "S1", 1));
        // Each pass links sales-bill item group+10+i to invoice group and adds an invoice item
        // with rowNum 3−i. Item group+1 gets row 2 and item group+2 gets row 1.
        for (long i = 1; i <= 2; i++) {
            InvSellerInvoiceBillRelationsEntity relation = new InvSellerInvoiceBillRelationsEntity();
            relation.setId(group + i);
            relation.setInvoiceId(group);
            relation.setSalesbillItemId(group + 10 + i);
            relationsDao.insert(relation);
            InvSellerInvoiceItemEntity item = new InvSellerInvoiceItemEntity();
            item.setId(group + i);
            item.setInvoiceId(group);
            item.setSellerGroupId(group);
            item.setRowNum((int) (3 - i));
            item.setAmountWithTax(new BigDecimal("5.25"));
            itemDao.insert(item);
        }
        List<SellerInvoiceInfo> invoices = salesDaoExt.queryInvoicesBySaleItemIds(Arrays.asList(group + 11, group + 12));
        // Both sales-bill items lead to the same invoice, and the query yields it once.
        assertEquals(1, invoices.size());
        assertEquals("S1", invoices.get(0).getInvoiceNo());
        List<InvoiceItem> items = salesDaoExt.queryInvoiceItemsByInvoiceIds(Collections.singletonList(group));
        // Items come back by row number, so group+2 (row 1) precedes group+1 (row 2).
        assertEquals(Arrays.asList(group + 2, group + 1), items.stream().map(InvoiceItem::getId).collect(Collectors.toList()));
        assertEquals(0, new BigDecimal("5.25").compareTo(new BigDecimal(items.get(0).getAmountWithTax())));
        // Passing group as the last argument finds both items; group+1 matches neither, giving 0.
        assertEquals(2, itemDaoExt.queryInvoiceItemsByPreInvoiceIds(Collections.singletonList(group), group).size());
        assertEquals(0, itemDaoExt.queryInvoiceItemsByPreInvoiceIds(Collections.singletonList(group), group + 1).size());

        List<InvSellerPreOriginalSalesDetailEntity> details = new ArrayList<>();
        for (long i = 1; i <= 2; i++) {
            InvSellerPreOriginalSalesDetailEntity detail = new InvSellerPreOriginalSalesDetailEntity();
            detail.setId(group + i);
            detail.setPreInvoiceId(group);
            detail.setOriginalSalesbillNo("B" + i);
            detail.setSellerGroupId(group);
            details.add(detail);
        }
        originalDaoExt.batchInsertPreOriginalSalesDetails(BatchParameter.wrap(details));
        // Bill numbers are sorted before comparing, so the check does not depend on the query's
        // row order.
        assertEquals(Arrays.asList("B1", "B2"), originalDaoExt.queryBillNoByPreIds(Collections.singletonList(group),
                Collections.singletonList(group)).stream().map(PreInvoiceToSrcBillNo::getSalesBillNos).sorted().collect(Collectors.toList()));

        InvSellerVerifyOperationEntity op = new InvSellerVerifyOperationEntity();
        op.setId(group);
        op.setBusinessId(group);
        op.setTxId(7L);
        op.setProcessStatus(0);
        verifyDaoExt.batchInsert(BatchParameter.wrap(Collections.singletonList(op)));
        // done carries no id; the batch update finds the row by businessId plus txId 7 and sets
        // processStatus from 0 to 2.
        InvSellerVerifyOperationEntity done = new InvSellerVerifyOperationEntity();
        done.setBusinessId(group);
        done.setTxId(7L);
        done.setProcessStatus(2);
        verifyDaoExt.batchUpdateByBusinessIdAndTxId(Collections.singletonList(done));
        assertEquals(2, verifyDao.selectByPrimaryKey(group).getProcessStatus());
    }

    /** Every statement of every DAO runs against the schema (arguments filled with sample values). */
    @Test
    void everyMappedStatementRuns() throws Exception {
        // Mapper beans are proxies, and the first interface whose name contains ".repository.dao"
        // matches both the dao and daoext packages; beans without such an interface are skipped.
        for (String name : context.getBeanDefinitionNames()) {
            Object dao = context.getBean(name);
            Class<?> type = Arrays.stream(dao.getClass().getInterfaces())
                    .filter(i -> i.getName().contains(".repository.dao")).findFirst().orElse(null);
            if (type == null) {
                continue;
            }
            // getDeclaredMethods covers only the interface's own methods; each call runs inside
            // the test transaction, so its writes roll back.
            for (Method m : type.getDeclaredMethods()) {
                Type[] types = m.getGenericParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = sample(types[i]);
                }
                try {
                    m.invoke(dao, args);
                } catch (Exception e) {
                    // The message names the interface and method, and the cause is unwrapped from
                    // the reflection wrapper, so a failing statement shows its SQL error.
                    throw new AssertionError(type.getSimpleName() + "." + m.getName(), e.getCause());
                }
            }
        }
    }

    /**
     * The counter starts at group and grows with every Long or Integer sample, so the arguments of
     * one test differ from each other and from other instances' rows.
     */
    private long ids = group;

    /**
     * Builds an argument for a parameter or field type. For a parameterized type it samples the
     * first type argument and returns it wrapped: in a BatchParameter of one, or in a one-item
     * ArrayList. For Map it returns an empty HashMap, discarding the sampled key.
     */
    private Object sample(Type t) throws Exception {
        if (t instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) t).getRawType();
            Object item = sample(((ParameterizedType) t).getActualTypeArguments()[0]);
            if (raw == BatchParameter.class) {
                return BatchParameter.wrap(Collections.singletonList(item));
            }
            return Map.class.isAssignableFrom(raw) ? new HashMap<>() : new ArrayList<>(Collections.singletonList(item));
        }
        Class<?> c = (Class<?>) t;
        if (c == String.class) {
            // "id" serves both as a plain value and as a real column name, for methods that take
            // lists of column names.
            return "id";
        }
        if (c == Long.class) {
            return ids++;
        }
        if (c == BigDecimal.class) {
            return BigDecimal.ONE;
        }
        if (c == Integer.class) {
            // The counter can exceed int range (group goes up to 2^40), so it is reduced below
            // 1,000,000,000 before the cast.
            return (int) (ids++ % 1_000_000_000);
        }
        if (c == Byte.class || c == Short.class) {
            // Byte and Short both come from their valueOf(String) with "1".
            return c.getMethod("valueOf", String.class).invoke(null, "1");
        }
        if (c == Boolean.class) {
            return true;
        }
        if (c == Date.class) {
            return new Date();
        }
        if (Map.class.isAssignableFrom(c)) {
            return new HashMap<>();
        }
        // Any other type needs a no-argument constructor; otherwise newInstance throws and the
        // test fails.
        Object o = c.getDeclaredConstructor().newInstance();
        if (o instanceof AbstractExample) {
            // a criterion that matches no row, so that the by-example updates and deletes touch nothing
            Method add = AbstractExample.GeneratedCriteria.class.getDeclaredMethod("add", String.class);
            add.setAccessible(true);
            add.invoke(((AbstractExample<?>) o).createCriteria(), "1 = 0");
        }
        // Walks the class and its superclasses, stopping at Object or at any class whose name ends
        // in Example, so an Example keeps only the criterion added above. Non-static fields of
        // java.* types are filled recursively; fields of other types stay null.
        for (Class<?> k = c; k != Object.class && !k.getName().endsWith("Example"); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().startsWith("java.")) {
                    f.setAccessible(true);
                    f.set(o, sample(f.getGenericType()));
                }
            }
        }
        return o;
    }
}

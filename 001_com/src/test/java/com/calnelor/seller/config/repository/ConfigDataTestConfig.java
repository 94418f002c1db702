/*
 * Builds a MyBatis-Plus stack for the data tests. It has a DataSource that creates the schema at
 * startup and a session factory reading the service's mapper XML. A template lets tests call
 * statements by id, and a JdbcTemplate seeds and checks rows. @MapperScan binds the mapper
 * interfaces of the dao, daoext and id-generator packages to this factory.
 */
package com.calnelor.seller.config.repository;

import com.baomidou.mybatisplus.core.MybatisConfiguration;
import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The config service's MyBatis layer alone, on the MariaDB database seller_config with the schema
 * the service ships. Not a @Configuration: the service's own scan of com.calnelor would otherwise take its
 * plain SqlSessionFactory into every test context of the service; the data tests name it.
 */
@MapperScan({"com.calnelor.seller.config.repository.dao", "com.calnelor.seller.config.repository.daoext",
        "com.calnelor.xplatdistribute.id.mapper"})
public class ConfigDataTestConfig {

    @Bean
    public DataSource dataSource() {
        // createDatabaseIfNotExist lets the first run start on a server without the database.
        // DriverManagerDataSource opens a new connection for each request, with no pool.
        DriverManagerDataSource ds = new DriverManagerDataSource(
                "jdbc:mariadb://127.0.0.1:3306/seller_config?createDatabaseIfNotExist=true", "root", "");
        // The schema script runs when this bean is created, so it finishes before any mapper
        // touches the source, and it runs again on every context start against the same database.
        new ResourceDatabasePopulator(new ClassPathResource("db/config-schema.sql")).execute(ds);
        return ds;
    }

    @Bean
    public SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
        MybatisSqlSessionFactoryBean factory = new MybatisSqlSessionFactoryBean();
        factory.setDataSource(dataSource);
        // classpath* collects mapper XML under mapper/config from every jar and directory on the
        // classpath, nested folders included.
        factory.setMapperLocations(new PathMatchingResourcePatternResolver().getResources("classpath*:mapper/config/**/*.xml"));
        MybatisConfiguration configuration = new MybatisConfiguration();
        // Maps columns such as seller_tax_no onto properties such as sellerTaxNo, which the
        // entities read back by the statements rely on.
        configuration.setMapUnderscoreToCamelCase(true);
        factory.setConfiguration(configuration);
        // getObject builds the factory at once, so a broken mapper XML fails the context start.
        return factory.getObject();
    }

    @Bean
    public SqlSessionTemplate sqlSessionTemplate(SqlSessionFactory sqlSessionFactory) {
        // Lets tests run a statement by its namespace and id, as DaoExtQueriesTest does for
        // CfgConfigExtDao.
        return new SqlSessionTemplate(sqlSessionFactory);
    }

    @Bean
    public JdbcTemplate jdbcTemplate(DataSource dataSource) {
        return new JdbcTemplate(dataSource);
    }
}

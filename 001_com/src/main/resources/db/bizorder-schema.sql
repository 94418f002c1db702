-- Tables of the business-order settings (com.calnelor.bizorder.entities.settings), database seller_config.
-- Names follow MyBatis-Plus (class and property names in snake case); deletion_flag is the logic-delete flag (0 = live).
CREATE TABLE IF NOT EXISTS bizorder_schema (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  code VARCHAR(64),
  name VARCHAR(255),
  type INT,
  channel BIGINT,
  description VARCHAR(1024),
  unique_strategy_key VARCHAR(255),
  unique_strategy_options TEXT,
  number_policy TINYINT,
  memo VARCHAR(1024),
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_bizorder_schema_tenant (tenant_id, code)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bizorder_field (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  bizorder_schema_id BIGINT,
  field_type TINYINT,
  field_key VARCHAR(128),
  name VARCHAR(255),
  description VARCHAR(1024),
  query_method TINYINT,
  data_type TINYINT,
  data_options TEXT,
  data_length INT,
  data_precision INT,
  data_scale INT,
  predefined TINYINT(1),
  required TINYINT(1),
  editable TINYINT(1),
  visible TINYINT(1),
  merge_strategy_key VARCHAR(255),
  merge_strategy_options TEXT,
  split_strategy_key VARCHAR(255),
  split_strategy_options TEXT,
  disjoin_strategy_key VARCHAR(255),
  disjoin_strategy_options TEXT,
  validator_key VARCHAR(255),
  validator_options TEXT,
  memo VARCHAR(1024),
  ordinal INT,
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_bizorder_field_schema (tenant_id, bizorder_schema_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS company (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  name VARCHAR(255),
  tax_number VARCHAR(64),
  hash CHAR(40),
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_company_tax_number (tenant_id, tax_number),
  KEY idx_company_hash (hash)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS division (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  name VARCHAR(255),
  description VARCHAR(1024),
  account_type TINYINT,
  parent_id BIGINT,
  ordinal INT,
  leaf TINYINT(1),
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_division_parent (tenant_id, parent_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS division_company (
  tenant_id BIGINT,
  division_id BIGINT,
  company_id BIGINT,
  KEY idx_division_company_division (tenant_id, division_id),
  KEY idx_division_company_company (tenant_id, company_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS rule (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  seller_division_id BIGINT,
  buyer_division_id BIGINT,
  bizorder_schema_id BIGINT,
  code VARCHAR(64),
  name VARCHAR(255),
  description VARCHAR(1024),
  filter_strategy_key VARCHAR(255),
  filter_strategy_options TEXT,
  auto_run TINYINT(1),
  priority INT,
  enabled TINYINT(1),
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_rule_tenant (tenant_id, bizorder_schema_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS operation (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  rule_id BIGINT,
  operation_type TINYINT,
  operator_key VARCHAR(255),
  strategy_key VARCHAR(255),
  strategy_options TEXT,
  ordinal INT,
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_operation_rule (tenant_id, rule_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS completion (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  seller_division_id BIGINT,
  buyer_division_id BIGINT,
  bizorder_schema_id BIGINT,
  invoice_reviewer VARCHAR(64),
  invoice_payee VARCHAR(64),
  invoice_drawer VARCHAR(64),
  phone VARCHAR(64),
  address VARCHAR(255),
  bank_name VARCHAR(255),
  bank_account VARCHAR(64),
  priority INT,
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_completion_tenant (tenant_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS configuration (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  seller_division_id BIGINT,
  buyer_division_id BIGINT,
  bizorder_schema_id BIGINT,
  option_key VARCHAR(255),
  option_name VARCHAR(255),
  option_value TEXT,
  version INT NOT NULL DEFAULT 0,
  deletion_flag BIGINT NOT NULL DEFAULT 0,
  created_by BIGINT,
  created_at DATETIME(3),
  modified_by BIGINT,
  modified_at DATETIME(3),
  KEY idx_configuration_tenant (tenant_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS connection (
  id BIGINT NOT NULL PRIMARY KEY,
  datasource VARCHAR(255),
  port INT,
  initial_catalog VARCHAR(255),
  username VARCHAR(255),
  encrypted_password VARCHAR(1024),
  minimum_idle INT,
  maximum_pool_size INT,
  properties TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_connection (
  tenant_id BIGINT,
  sharding_id BIGINT,
  connection_id BIGINT,
  KEY idx_tenant_connection (tenant_id, sharding_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS tenant_partition (
  tenant_id BIGINT,
  sharding_id BIGINT,
  partition_id INT,
  KEY idx_tenant_partition (tenant_id, sharding_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS query_index (
  id BIGINT NOT NULL PRIMARY KEY,
  tenant_id BIGINT,
  bizorder_schema_id BIGINT,
  partition_id SMALLINT,
  index_name VARCHAR(255),
  KEY idx_query_index (tenant_id, bizorder_schema_id)
) DEFAULT CHARSET = utf8mb4;

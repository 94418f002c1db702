-- Tables of the seller config service (database seller_config).

CREATE TABLE IF NOT EXISTS base_industry_code (
  id BIGINT NOT NULL AUTO_INCREMENT,
  parent_code VARCHAR(255),
  code VARCHAR(255),
  name VARCHAR(255),
  is_deleted TINYINT(1),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS base_registry_code (
  id BIGINT NOT NULL AUTO_INCREMENT,
  code VARCHAR(255),
  name VARCHAR(255),
  is_deleted TINYINT(1),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_3rd_alipay_auth (
  id BIGINT NOT NULL AUTO_INCREMENT,
  app_id VARCHAR(255),
  auth_token VARCHAR(1000),
  refresh_token VARCHAR(1000),
  func_info TEXT,
  base_info TEXT,
  type INT,
  status INT,
  unauthorized_time DATETIME,
  expires_time DATETIME,
  re_expires_time DATETIME,
  templates TEXT,
  third_party_code VARCHAR(255),
  is_deleted TINYINT(1) DEFAULT 0,
  authorized_time DATETIME,
  PRIMARY KEY (id)
);
-- the lookups ask for apps not deleted: an app inserted without the flag is not deleted (so are those of earlier builds)
ALTER TABLE cfg_3rd_alipay_auth ALTER COLUMN is_deleted SET DEFAULT 0;
UPDATE cfg_3rd_alipay_auth SET is_deleted = 0 WHERE is_deleted IS NULL;

CREATE TABLE IF NOT EXISTS cfg_3rd_alipay_card (
  id BIGINT NOT NULL AUTO_INCREMENT,
  company_name VARCHAR(255),
  company_tax_no VARCHAR(255),
  alipay_card_id VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_3rd_personal_title (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  update_time DATETIME,
  is_deleted TINYINT(1),
  is_default TINYINT(1),
  wx_open_id VARCHAR(255),
  ali_user_id VARCHAR(255),
  buyer_title_type VARCHAR(255),
  buyer_company_name VARCHAR(255),
  buyer_tax_no VARCHAR(255),
  buyer_bank_name VARCHAR(255),
  buyer_bank_no VARCHAR(255),
  buyer_address VARCHAR(255),
  buyer_phone VARCHAR(255),
  receive_phone VARCHAR(255),
  receive_mail VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_3rd_wx_auth (
  id BIGINT NOT NULL AUTO_INCREMENT,
  app_id VARCHAR(255),
  access_token VARCHAR(1000),
  refresh_token VARCHAR(1000),
  func_info TEXT,
  base_info TEXT,
  type INT,
  status INT,
  create_time DATETIME,
  update_time DATETIME,
  is_deleted TINYINT(1),
  unauthorized_time DATETIME,
  expires_time DATETIME,
  templates TEXT,
  third_party_code VARCHAR(255),
  authorized_time DATETIME,
  s_pappid VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_3rd_wx_card (
  id BIGINT NOT NULL AUTO_INCREMENT,
  sys_org_id BIGINT,
  org_code VARCHAR(255),
  org_name VARCHAR(255),
  company_name VARCHAR(255),
  company_tax_no VARCHAR(255),
  tenant_id BIGINT,
  wx_card_id VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_all_electric_issuer_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  unique_key VARCHAR(255),
  company_name VARCHAR(255),
  company_tax_no VARCHAR(255),
  issuer VARCHAR(255),
  issue_type VARCHAR(255),
  operate_type INT,
  operate_time DATETIME,
  seller_group_id BIGINT,
  operator VARCHAR(255),
  operator_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_business_obj (
  business_obj_id BIGINT NOT NULL AUTO_INCREMENT,
  update_time DATETIME,
  create_user BIGINT,
  obj_name VARCHAR(255),
  obj_type VARCHAR(255),
  channel VARCHAR(255),
  obj_flag INT,
  obj_code VARCHAR(255),
  obj_desc VARCHAR(255),
  group_id BIGINT,
  create_time DATETIME,
  obj_status INT,
  update_user BIGINT,
  PRIMARY KEY (business_obj_id)
);

CREATE TABLE IF NOT EXISTS cfg_business_obj_metadata (
  business_obj_metadata_id BIGINT NOT NULL AUTO_INCREMENT,
  business_obj_id BIGINT,
  field_type VARCHAR(255),
  field_query_type VARCHAR(255),
  field_sort INT,
  update_time DATETIME,
  field_name VARCHAR(255),
  field_display_name VARCHAR(255),
  field_group_index INT,
  field_group VARCHAR(255),
  field_required INT,
  fixed INT,
  field_group_name VARCHAR(255),
  field_length INT,
  field_grid_row INT,
  field_grid_column INT,
  field_visible INT,
  field_readonly INT,
  display_type VARCHAR(255),
  associative_url VARCHAR(255),
  virtual INT,
  fixed_update INT,
  field_default_value VARCHAR(2000),
  create_time DATETIME,
  update_user BIGINT,
  create_user BIGINT,
  id BIGINT,
  PRIMARY KEY (business_obj_metadata_id)
);

CREATE TABLE IF NOT EXISTS cfg_business_obj_metadata_ext (
  business_obj_metadata_id BIGINT NOT NULL,
  field_highlight_value TEXT,
  field_enum_value TEXT,
  business_obj_id BIGINT,
  PRIMARY KEY (business_obj_metadata_id)
);

CREATE TABLE IF NOT EXISTS cfg_codeset (
  codeset_id BIGINT NOT NULL AUTO_INCREMENT,
  codeset_code VARCHAR(255),
  PRIMARY KEY (codeset_id)
);

CREATE TABLE IF NOT EXISTS cfg_codeset_item (
  codeset_item_id BIGINT NOT NULL AUTO_INCREMENT,
  item_cname VARCHAR(255),
  item_code VARCHAR(255),
  codeset_id BIGINT,
  PRIMARY KEY (codeset_item_id)
);

CREATE TABLE IF NOT EXISTS cfg_company (
  company_id BIGINT NOT NULL AUTO_INCREMENT,
  company_no VARCHAR(255),
  status TINYINT,
  delete_token VARCHAR(255),
  create_time DATETIME,
  group_id BIGINT,
  company_name VARCHAR(255),
  company_tax_no VARCHAR(255),
  user_id BIGINT,
  PRIMARY KEY (company_id)
);

CREATE TABLE IF NOT EXISTS cfg_company_email_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config (
  config_id BIGINT NOT NULL AUTO_INCREMENT,
  config_type TINYINT,
  seller_group_id BIGINT DEFAULT 0,
  seller_tax_no VARCHAR(255) DEFAULT '',
  invoice_type VARCHAR(255),
  purchaser_group_id BIGINT DEFAULT 0,
  salesbill_type VARCHAR(255),
  update_time DATETIME,
  purchaser_tax_no VARCHAR(255) DEFAULT '',
  business_bill_type VARCHAR(255),
  purchaser_name VARCHAR(255),
  seller_name VARCHAR(255),
  config_name VARCHAR(255),
  tax_invoice_source VARCHAR(255),
  seller_no VARCHAR(255),
  create_user BIGINT,
  create_time DATETIME,
  purchaser_no VARCHAR(255),
  seller_purchaser_hash_key VARCHAR(255),
  md5 VARCHAR(255),
  ext1 VARCHAR(255),
  ext2 VARCHAR(255),
  ext3 VARCHAR(255),
  ext4 VARCHAR(255),
  ext5 VARCHAR(255),
  ext6 VARCHAR(255),
  ext7 VARCHAR(255),
  ext8 VARCHAR(255),
  ext9 VARCHAR(255),
  ext10 VARCHAR(255),
  ext11 VARCHAR(255),
  ext12 VARCHAR(255),
  ext13 VARCHAR(255),
  ext14 VARCHAR(255),
  ext15 VARCHAR(255),
  ext16 VARCHAR(255),
  ext17 VARCHAR(255),
  ext18 VARCHAR(255),
  ext19 VARCHAR(255),
  ext20 VARCHAR(255),
  ext21 VARCHAR(255),
  ext22 VARCHAR(255),
  ext23 VARCHAR(255),
  ext24 VARCHAR(255),
  ext25 VARCHAR(255),
  status TINYINT,
  sys_org_id BIGINT DEFAULT 0,
  id BIGINT,
  version INT,
  xxl_job_id BIGINT,
  PRIMARY KEY (config_id)
);
-- a rule saved without the other side's group, tax numbers or org keeps the values the duplicate check compares with (rows of earlier builds too)
ALTER TABLE cfg_config ALTER COLUMN seller_group_id SET DEFAULT 0, ALTER COLUMN seller_tax_no SET DEFAULT '',
  ALTER COLUMN purchaser_group_id SET DEFAULT 0, ALTER COLUMN purchaser_tax_no SET DEFAULT '', ALTER COLUMN sys_org_id SET DEFAULT 0;
UPDATE cfg_config SET seller_group_id = IFNULL(seller_group_id, 0), seller_tax_no = IFNULL(seller_tax_no, ''),
  purchaser_group_id = IFNULL(purchaser_group_id, 0), purchaser_tax_no = IFNULL(purchaser_tax_no, ''), sys_org_id = IFNULL(sys_org_id, 0)
  WHERE seller_group_id IS NULL OR seller_tax_no IS NULL OR purchaser_group_id IS NULL OR purchaser_tax_no IS NULL OR sys_org_id IS NULL;

CREATE TABLE IF NOT EXISTS cfg_config_bill_attribute (
  config_bill_attr_id BIGINT NOT NULL AUTO_INCREMENT,
  value VARCHAR(2000),
  config_id BIGINT,
  group_id BIGINT,
  business_bill_type VARCHAR(255),
  salesbill_type VARCHAR(255),
  status INT,
  create_time DATETIME,
  field_name VARCHAR(255),
  attr_name VARCHAR(255),
  attr_desc VARCHAR(255),
  update_time DATETIME,
  create_user BIGINT,
  field_value VARCHAR(2000),
  field_type VARCHAR(255),
  id BIGINT,
  PRIMARY KEY (config_bill_attr_id)
);

CREATE TABLE IF NOT EXISTS cfg_config_history (
  id BIGINT NOT NULL AUTO_INCREMENT,
  config_id BIGINT,
  create_time DATETIME,
  original_time DATETIME,
  config_item TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_interface (
  config_interface_id BIGINT NOT NULL AUTO_INCREMENT,
  orig_data TEXT,
  process_remark VARCHAR(2000),
  batch_no BIGINT,
  salesbill_type VARCHAR(255),
  business_bill_type VARCHAR(255),
  seller_name VARCHAR(255),
  seller_tax_no VARCHAR(255),
  purchaser_name VARCHAR(255),
  purchaser_tax_no VARCHAR(255),
  config_type INT,
  invoice_type VARCHAR(255),
  config_name VARCHAR(255),
  process_flag VARCHAR(255),
  status INT DEFAULT 1,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  seller_org_type INT,
  create_user BIGINT,
  update_time DATETIME,
  PRIMARY KEY (config_interface_id)
);

CREATE TABLE IF NOT EXISTS cfg_config_inventory (
  id BIGINT NOT NULL AUTO_INCREMENT,
  created_by BIGINT,
  deleted_flag BIGINT,
  created_at DATETIME,
  modified_by BIGINT,
  modified_at DATETIME,
  company_name VARCHAR(255),
  tax_no VARCHAR(255),
  company_id BIGINT,
  device_no VARCHAR(255),
  device_un VARCHAR(255),
  device_type VARCHAR(255),
  machine_no VARCHAR(255),
  invoice_type VARCHAR(255),
  warn_num INT,
  group_id BIGINT,
  organization_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_inventory_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  created_at DATETIME,
  inventory_id BIGINT,
  action INT,
  message VARCHAR(2000),
  created_by VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_inventory_receiver (
  id BIGINT NOT NULL AUTO_INCREMENT,
  inventory_id BIGINT,
  created_by BIGINT,
  deleted_flag BIGINT,
  created_at DATETIME,
  modified_by BIGINT,
  modified_at DATETIME,
  receiver_type INT,
  receiver VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_invoice_title (
  title_id BIGINT NOT NULL AUTO_INCREMENT,
  seller_group_id BIGINT,
  status INT,
  seller_name VARCHAR(255),
  seller_tax_no VARCHAR(255),
  seller_tel VARCHAR(255),
  seller_bank_name VARCHAR(255),
  seller_bank_account VARCHAR(255),
  seller_address VARCHAR(255),
  create_time DATETIME,
  update_time DATETIME,
  create_user BIGINT,
  update_user BIGINT,
  PRIMARY KEY (title_id)
);

CREATE TABLE IF NOT EXISTS cfg_config_item (
  config_item_id BIGINT NOT NULL AUTO_INCREMENT,
  config_item_name VARCHAR(255),
  config_item_value VARCHAR(2000),
  update_time DATETIME,
  config_id BIGINT,
  update_user BIGINT,
  create_time DATETIME,
  create_user BIGINT,
  config_item_display_name VARCHAR(255),
  id BIGINT,
  sort INT,
  status INT,
  PRIMARY KEY (config_item_id)
);

CREATE TABLE IF NOT EXISTS cfg_config_item_temp (
  config_item_id BIGINT NOT NULL AUTO_INCREMENT,
  config_item_value VARCHAR(2000),
  config_id BIGINT,
  create_time DATETIME,
  config_item_name VARCHAR(255),
  config_item_display_name VARCHAR(255),
  update_time DATETIME,
  create_user BIGINT,
  update_user BIGINT,
  PRIMARY KEY (config_item_id)
);

CREATE TABLE IF NOT EXISTS cfg_config_job (
  id BIGINT NOT NULL AUTO_INCREMENT,
  job_id BIGINT,
  config_id BIGINT,
  job_type INT,
  job_status INT,
  job_desc VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_mail_rule (
  id BIGINT NOT NULL AUTO_INCREMENT,
  pick_uc_address TINYINT(1),
  use_custom_address TINYINT(1),
  send_daily TINYINT(1),
  send_monthly TINYINT(1),
  send_time VARCHAR(255),
  month_send_time VARCHAR(255),
  autosend TINYINT(1),
  custom_mail_list VARCHAR(2000),
  auto_merge TINYINT(1),
  email_sender VARCHAR(255),
  email_template VARCHAR(2000),
  email_attach VARCHAR(2000),
  email_merge_fields VARCHAR(2000),
  phone_autosend TINYINT(1),
  phone_send_address_type INT,
  phone_auto_merge TINYINT(1),
  create_time DATETIME,
  config_id BIGINT,
  mail_template_no VARCHAR(255),
  status INT,
  red_invoice_send_rule VARCHAR(255),
  pick_biz_bill_address TINYINT(1),
  combine_type VARCHAR(255),
  month_combine_type VARCHAR(255),
  daily_task_id BIGINT,
  monthly_task_id BIGINT,
  notice_type VARCHAR(255),
  send_at_once INT,
  create_user BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_config_temp (
  config_id BIGINT NOT NULL AUTO_INCREMENT,
  tax_invoice_source VARCHAR(255),
  md5 VARCHAR(255),
  create_time DATETIME,
  config_name VARCHAR(255),
  update_time DATETIME,
  user_id BIGINT,
  PRIMARY KEY (config_id)
);

CREATE TABLE IF NOT EXISTS cfg_custom_filters (
  id BIGINT NOT NULL AUTO_INCREMENT,
  filter_groups TEXT,
  function_point VARCHAR(255),
  sub_point VARCHAR(255),
  user_id BIGINT,
  group_id BIGINT,
  filter_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_issue_user_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  invoicer_name VARCHAR(255),
  cashier_name VARCHAR(255),
  checker_name VARCHAR(255),
  update_time DATETIME,
  company_tax_no VARCHAR(255),
  sys_org_id BIGINT,
  create_time DATETIME,
  group_id BIGINT,
  user_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_platform_adaptor (
  id BIGINT NOT NULL AUTO_INCREMENT,
  tenant_switch INT,
  tenant_code VARCHAR(255),
  tenant_id BIGINT,
  biz_order_category VARCHAR(255),
  access_username VARCHAR(255),
  access_password VARCHAR(255),
  tenant_code_v4 VARCHAR(255),
  status INT,
  send_open_api VARCHAR(255),
  adaptor_mode VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_platform_adaptor_item (
  id BIGINT NOT NULL AUTO_INCREMENT,
  tenant_code VARCHAR(255),
  status INT,
  company_tax_no VARCHAR(255),
  company_name VARCHAR(255),
  company_no VARCHAR(255),
  business_bill_type VARCHAR(255),
  company_code VARCHAR(255),
  create_time DATETIME,
  send_open_api INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_subscribe_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  seller_tax_no VARCHAR(255),
  device_un VARCHAR(255),
  subscribe_type VARCHAR(255),
  operation_type INT,
  status INT,
  traceid VARCHAR(255),
  error_message VARCHAR(2000),
  operation_time DATETIME,
  operation_user_id BIGINT,
  operation_user_name VARCHAR(255),
  seller_group_id BIGINT,
  seller_group_name VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_template_obj (
  template_obj_id BIGINT NOT NULL AUTO_INCREMENT,
  template_obj_code VARCHAR(255),
  create_time DATETIME,
  update_time DATETIME,
  status INT,
  create_user BIGINT,
  update_user BIGINT,
  id BIGINT,
  template_obj_name VARCHAR(255),
  template_obj_desc VARCHAR(255),
  template_obj_type VARCHAR(255),
  industry_code VARCHAR(255),
  PRIMARY KEY (template_obj_id)
);

CREATE TABLE IF NOT EXISTS cfg_template_obj_metadata (
  id BIGINT NOT NULL AUTO_INCREMENT,
  field_display_name VARCHAR(255),
  field_name VARCHAR(255),
  field_group VARCHAR(255),
  field_group_name VARCHAR(255),
  field_group_index INT,
  field_required INT,
  field_type VARCHAR(255),
  field_query_type VARCHAR(255),
  field_default_value VARCHAR(2000),
  field_length INT,
  field_sort INT,
  field_grid_row INT,
  field_grid_column INT,
  field_visible INT,
  field_readonly INT,
  display_type VARCHAR(255),
  associative_url VARCHAR(255),
  virtual INT,
  fixed INT,
  fixed_update INT,
  create_time DATETIME,
  create_user BIGINT,
  update_time DATETIME,
  update_user BIGINT,
  field_enum_value TEXT,
  common_used INT,
  business_obj_metadata_id BIGINT,
  business_obj_id BIGINT,
  PRIMARY KEY (id)
);
-- the template of the invoice person rule (config type 4): its save and the person import check the items against it
INSERT IGNORE INTO cfg_template_obj (template_obj_id, template_obj_code, template_obj_name, status, create_time, update_time)
  VALUES (4, 'invoiceMemberInfoConfig', '票面人员信息配置', 1, NOW(), NOW());
-- (the check reads each field's length; 0 is no limit)
INSERT IGNORE INTO cfg_template_obj_metadata (id, business_obj_metadata_id, business_obj_id, field_name, field_display_name, field_type, field_sort, field_required, field_length, field_visible, create_time, update_time)
  VALUES (401, 401, 4, 'invoicerName', '开票人', 's', 1, 0, 0, 1, NOW(), NOW()),
  (402, 402, 4, 'cashierName', '收款人', 's', 2, 0, 0, 1, NOW(), NOW()),
  (403, 403, 4, 'checkerName', '复核人', 's', 3, 0, 0, 1, NOW(), NOW());

CREATE TABLE IF NOT EXISTS cfg_template_settled_obj (
  settled_obj_id BIGINT NOT NULL AUTO_INCREMENT,
  delete_token BIGINT,
  update_user_id BIGINT,
  update_user_name VARCHAR(255),
  update_time DATETIME,
  salesbill_type VARCHAR(255),
  to_cflag INT,
  settled_type INT,
  tenant_id BIGINT,
  tenant_name VARCHAR(255),
  product_code VARCHAR(255),
  product_name VARCHAR(255),
  status INT,
  create_time DATETIME,
  create_user_name VARCHAR(255),
  create_user_id BIGINT,
  PRIMARY KEY (settled_obj_id)
);

CREATE TABLE IF NOT EXISTS cfg_third_party_secret (
  id BIGINT NOT NULL AUTO_INCREMENT,
  is_deleted TINYINT(1),
  create_time DATETIME,
  update_time DATETIME,
  app_id VARCHAR(255),
  third_party_code VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_user_custom_definition (
  id BIGINT NOT NULL AUTO_INCREMENT,
  custom_content TEXT,
  tenant_id BIGINT,
  function_point VARCHAR(255),
  user_id BIGINT,
  page_code VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_user_issuer_relation (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  update_time DATETIME,
  tenant_id BIGINT,
  tax_no VARCHAR(255),
  issue_type VARCHAR(255),
  unique_key VARCHAR(255),
  issuer VARCHAR(255),
  mobile VARCHAR(255),
  email VARCHAR(255),
  user_id BIGINT,
  user_name VARCHAR(255),
  account_name VARCHAR(255),
  relation_type INT,
  status INT,
  company_name VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS cfg_user_issuer_relation_interface (
  id BIGINT NOT NULL AUTO_INCREMENT,
  process_flag VARCHAR(255),
  process_remark VARCHAR(2000),
  import_batch_no BIGINT,
  orig_data TEXT,
  relation_type INT,
  status INT,
  account_name VARCHAR(255),
  tax_no VARCHAR(255),
  issue_type VARCHAR(255),
  issuer VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS company_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  tax_no VARCHAR(255),
  tenant_id BIGINT,
  status INT,
  delete_token VARCHAR(255),
  create_time DATETIME,
  update_time DATETIME,
  type INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS log_notice_event (
  log_notice_id BIGINT NOT NULL AUTO_INCREMENT,
  channel VARCHAR(255),
  create_time DATETIME,
  id BIGINT,
  batch_no BIGINT,
  receiver VARCHAR(255),
  PRIMARY KEY (log_notice_id)
);

CREATE TABLE IF NOT EXISTS tax_invoice_quota_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  tax_no VARCHAR(255),
  created_at DATETIME,
  invoice_type VARCHAR(255),
  quota DECIMAL(20,6),
  modified_at DATETIME,
  refreshed_at DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS tax_national_code (
  id BIGINT NOT NULL AUTO_INCREMENT,
  goods_tax_no VARCHAR(255),
  taxcode_name VARCHAR(255),
  taxcode_short_name VARCHAR(255),
  explain_des VARCHAR(255),
  version VARCHAR(255),
  item_type_code VARCHAR(255),
  split_code VARCHAR(255),
  end_flag VARCHAR(255),
  PRIMARY KEY (id)
);

-- id generator nodes (com.calnelor.xplatdistribute.id.mapper.WorkerMapper)
CREATE TABLE IF NOT EXISTS cfg_generator_worker (
  work_id BIGINT NOT NULL AUTO_INCREMENT,
  mac_address VARCHAR(64) NOT NULL DEFAULT '',
  ip VARCHAR(64) NOT NULL DEFAULT '',
  macheine_id VARCHAR(64) NOT NULL DEFAULT '',
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  status INT NOT NULL DEFAULT 0,
  live_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  remark VARCHAR(255),
  PRIMARY KEY (work_id)
);

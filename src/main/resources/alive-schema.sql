-- Tables that only native SQL reads, and the data types; the other mapped tables are created by
-- Hibernate (hbm2ddl).
-- Runs on every new connection (INIT of the H2 URL) before Hibernate creates its tables, so each
-- statement must be repeatable and no table here refers to a mapped one.

-- The data types that group_metric_template.xml names (mapped by DataType; MetricDescribeUtils
-- reads them once), created here so that they exist before the first template is applied
CREATE TABLE IF NOT EXISTS DataType (
  DATATYPE_ID INT AUTO_INCREMENT PRIMARY KEY,
  NAME VARCHAR(255)
);
MERGE INTO DataType (NAME) KEY (NAME) VALUES ('string'), ('integer'), ('float');

-- Parent/child relationships between resources (RelationshipsDAO, RelationshipCache, group rules)
CREATE TABLE IF NOT EXISTS ResourceMap (
  PARENT_RESOURCE_ID INT NOT NULL,
  CHILD_RESOURCE_ID INT NOT NULL
);

-- Property values of resources (group property rules): numeric values in value, others in stringvalue
CREATE TABLE IF NOT EXISTS resourceproperty (
  resource_id INT NOT NULL,
  attrkey_id INT NOT NULL,
  value DOUBLE,
  stringvalue VARCHAR(4000)
);

-- Widgets on the pages of userAccount_page (mapped by UserAccountPage)
CREATE TABLE IF NOT EXISTS userAccount_page_widget (
  userPageWidgetId INT AUTO_INCREMENT PRIMARY KEY,
  userPageId INT NOT NULL,
  widgetId INT
);

-- Interactions received by a widget of a page
CREATE TABLE IF NOT EXISTS widget_interaction (
  userPageWidgetReceiverId INT NOT NULL,
  value VARCHAR(4000)
);

CREATE TABLE IF NOT EXISTS SuperMetric (
  Id INT AUTO_INCREMENT PRIMARY KEY,
  Name VARCHAR(255)
);

-- Attribute keys of super metrics
CREATE TABLE IF NOT EXISTS ResourceGlobalKey (
  AttrKeyId INT NOT NULL,
  SuperMetricId INT NOT NULL
);

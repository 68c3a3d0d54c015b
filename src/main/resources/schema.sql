CREATE TABLE IF NOT EXISTS user_group (
  user_group_name VARCHAR(255) PRIMARY KEY,
  description VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS gompa_user (
  user_name VARCHAR(255) PRIMARY KEY,
  password VARCHAR(255) NOT NULL,
  mobile VARCHAR(255),
  email VARCHAR(255),
  real_name VARCHAR(255),
  sex VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS user_group_member (
  user_name VARCHAR(255) NOT NULL REFERENCES gompa_user (user_name),
  user_group_name VARCHAR(255) NOT NULL REFERENCES user_group (user_group_name),
  PRIMARY KEY (user_name, user_group_name)
);
CREATE TABLE IF NOT EXISTS app_user_group_role (
  user_group_name VARCHAR(255) NOT NULL REFERENCES user_group (user_group_name),
  role VARCHAR(255) NOT NULL,
  app_id VARCHAR(255) NOT NULL,
  center_code VARCHAR(255)
);

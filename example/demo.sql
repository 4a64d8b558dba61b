-- Registers the instance demo: its database, its user and its server in the Ocean metadata database.
CREATE DATABASE IF NOT EXISTS demo;
CREATE TABLE IF NOT EXISTS demo.note (id INT AUTO_INCREMENT PRIMARY KEY, text VARCHAR(255));
CREATE USER IF NOT EXISTS 'demo'@'%' IDENTIFIED BY 'demo';
GRANT ALL ON demo.* TO 'demo'@'%';
DELETE FROM ocean.SqlInstance WHERE oaid = 'demo';
-- the password is 'demo', encrypted: printf '%s' demo | openssl enc -aes-128-ecb -K 6f6365616e2d7374616e642d696e2d6b -base64
INSERT INTO ocean.SqlInstance (oaid, dbType, address, port, isReadonly, username, password, isActive)
VALUES ('demo', 'mysql', 'localhost', '3306', FALSE, 'demo', '8lf9deAgIdzXnz6y7dE8Kw==', TRUE);

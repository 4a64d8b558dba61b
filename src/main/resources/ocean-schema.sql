CREATE TABLE IF NOT EXISTS SqlInstance (
    oaid VARCHAR(64) NOT NULL,
    dbType VARCHAR(16) NOT NULL,
    address VARCHAR(255) NOT NULL,
    port VARCHAR(8) NOT NULL,
    isReadonly BOOLEAN NOT NULL DEFAULT FALSE,
    username VARCHAR(64),
    password VARCHAR(255),
    isActive BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS ShareDatabase (
    ownerOaid VARCHAR(64) NOT NULL,
    authorizedOaid VARCHAR(64) NOT NULL,
    databaseName VARCHAR(64) NOT NULL,
    username VARCHAR(64),
    password VARCHAR(255),
    readOnly BOOLEAN NOT NULL DEFAULT FALSE
);

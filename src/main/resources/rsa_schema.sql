CREATE TABLE IF NOT EXISTS t_rsa_riskevent (
    fid BIGINT PRIMARY KEY,
    friskitemid BIGINT,
    ffasindexid BIGINT,
    fperiodid BIGINT,
    fvalue DECIMAL(23, 10),
    fnumericalunit VARCHAR(10),
    frang VARCHAR(255),
    frisklevelid BIGINT,
    finfluence VARCHAR(255),
    ftimetype VARCHAR(50),
    friskgroup BIGINT,
    fupper VARCHAR(1) DEFAULT ' ',
    fcreatetime TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_rsa_riskitem (
    fid BIGINT PRIMARY KEY,
    fgroupid BIGINT
);

CREATE TABLE IF NOT EXISTS t_rsa_datatraceability (
    fentryid BIGINT PRIMARY KEY,
    fid BIGINT,
    fseq INT,
    friskriskitem BIGINT,
    ffasindex BIGINT,
    fdisplayperiod VARCHAR(255),
    ffasvalue DECIMAL(23, 10),
    funit VARCHAR(10),
    ffasrang VARCHAR(255),
    fearlywarnlevel BIGINT,
    finfluence VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_rsa_risklevel (
    fid BIGINT PRIMARY KEY,
    frisklevelseq INT DEFAULT 0,
    fapprange VARCHAR(255) DEFAULT ' ',
    fmodifytime TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_rsa_scanrecord (
    fid BIGINT PRIMARY KEY,
    forgid BIGINT,
    friskitemid BIGINT,
    ffasindexid BIGINT,
    fscantime TIMESTAMP
);

CREATE TABLE IF NOT EXISTS t_pa_fasindex (
    fid BIGINT PRIMARY KEY,
    fprecision INT
);

CREATE TABLE IF NOT EXISTS t_pa_analysisperiod (
    fid BIGINT PRIMARY KEY
);

CREATE TABLE IF NOT EXISTS t_pa_analysisperiod_l (
    fid BIGINT,
    flocaleid VARCHAR(10),
    fname VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS t_bd_period_l (
    fid BIGINT,
    flocaleid VARCHAR(10),
    fname VARCHAR(255)
);

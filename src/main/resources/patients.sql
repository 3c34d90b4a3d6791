CREATE TABLE IF NOT EXISTS patients (
    s_rollno VARCHAR PRIMARY KEY,
    s_name VARCHAR,
    s_age VARCHAR,
    s_sex VARCHAR,
    s_address VARCHAR,
    s_phone VARCHAR
);

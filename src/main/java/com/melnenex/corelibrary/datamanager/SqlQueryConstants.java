/*
 * Holds the SQL table names, column names and ready-made statement strings for the app's
 * health-reading database. Each query constant is built by string concatenation from the
 * table-name constants, so renaming a table constant changes every SELECT and CREATE that uses it.
 * Most CREATE statements spell their column names as literals, and those literals must stay in
 * step with the column constants used elsewhere; only the paired device table builds its columns
 * from the constants. All the CREATE statements use IF NOT EXISTS, so running them again leaves
 * existing tables and their data untouched.
 */
package com.melnenex.corelibrary.datamanager;

public class SqlQueryConstants {
    //TABLE NAME
    public final static String PatientTypeInfoTableName = "patienttypeinfo";
    public final static String PatientInfoTableName = "patientinfo";
    public final static String BloodPressureReadingTableName = "bpreading";
    public final static String TemperatureReadingTable = "temperaturereading";
    public final static String BloodSugarReadingTable = "bloodsugarreading";
    public final static String WeightReadingTable = "weightreading";
    public final static String HealthDeviceInfoTableName = "healthdeviceinfo";
    /**
     * Unlike the other table names this one is mixed case, and the SELECT and CREATE strings below
     * embed it exactly as written.
     */
    public final static String ConfigurationInfoTable = "configurationInfoTable";
    public final static String PairedDeviceInfoTableName = "paireddeviceinfo";
    public final static String LastRecordSentTableName = "lastrecordsent";
    public final static String BloodParameterReadingTableName = "bloodParameterReading";
    public final static String BloodParameterUnitInfoTableName = "bloodparameterunitinfo";
    public final static String BloodParameterInfoTableName = "bloodparameterinfo";
    ////LS_Device Column Name
    public static final String LS_DEVICE_ID = "DeviceId";
    public static final String LS_DEVICE_SN = "DeviceSn";
    public static final String LS_DEVICE_NAME = "DeviceName";
    public static final String LS_DEVICE_BROADCAST_ID = "BroadcastID";
    public static final String LS_DEVICE_PASSWORD = "Password";
    /**
     * Has the same value as DeviceType below, so both constants name one column string.
     */
    public static final String LS_DEVICE_DEVICE_TYPE = "DeviceType";
    public static final String LS_DEVICE_MODEL_NUMBER = "ModelNumber";
    public static final String LS_DEVICE_MANUFACTURE_NAME = "ManufactureName";
    public static final String LS_DEVICE_SYSTEM_ID = "SystemId";
    public static final String LS_DEVICE_DEVICE_USER_NUMBER = "DeviceUserNumber";
    public static final String LS_DEVICE_PAIR_STATUS = "PairStatus";
    public static final String LS_DEVICE_MAX_USER_QUANTITY = "MaxUserQuantity";
    ////Patient Info Table Column Name
    public static final String PatientID = "PatientID";
    public static final String PatientNameFirst = "PatientNameFirst";
    public static final String PatientNameMiddle = "PatientNameMiddle";
    public static final String PatientNameLast = "PatientNameLast";
    public static final String PatientFatherName = "PatientFatherName";
    public static final String PatientDOB = "PatientDOB";
    public static final String PatientGender = "PatientGender";
    ////Configuration Info and Patient Type Table Columns
    public static final String ConfigurationStatus = "ConfigurationStatus";
    public static final String PatientType = "PatientType";
    public static final String UserType = "UserType";

    public static final String AppCloseStatus = "AppCloseStatus";
    ////Primary Key ID Column
    public static final String PRIMARY_ID_BLOODPRESSURE_DATA = "Id";
    public static final String ReadingID = "ReadingID";
    /////BloodPressure Reading Columns
    public static final String SystolicBP = "SystolicBP";
    public static final String DiastolicBP = "DiastolicBP";
    public static final String Pulse = "Pulse";
    /**
     * Declared boolean in the bpreading table; each other reading table has its own upload-status
     * column under a different name.
     */
    public static final String BPUploadStatus = "BPUploadStatus";
    ///////BS
    public static final String BSReading = "BSReading";
    public static final String BSTypeName = "BSTypeName";
    public static final String BSTypeID = "BSTypeID";
    public static final String BSUploadStatus = "BSUploadStatus";
    ////// TMP
    public static final String Temperature = "Temperature";
    public static final String TMPUploadStatus = "TMPUploadStatus";

    //// WEIGHT
    public static final String Weight = "Weight";
    public static final String WeightTypeName = "WeightTypeName";
    public static final String WeightTypeID = "WeightTypeID";
    public static final String WeightUploadStatus = "WeightUploadStatus";
    ///// Health Device Info
    public static final String HealthDeviceID = "HealthDeviceID";
    public static final String HealthDeviceUniqueNo = "HealthDeviceUniqueNo";
    public static final String HealthDeviceName = "HealthDeviceName";
    ////Device_Type Column
    public static final String DeviceType = "DeviceType";
    public static final String TimeStamp = "TimeStamp";
    /**
     * The constant's name differs from its value: the column is BloodParamUploadStatus, the same
     * literal used in CREATE_TABLE_FOR_BLOOD_PARAMETER_READING.
     */
    public static final String BloodParameterUploadStatus = "BloodParamUploadStatus";
    ///// Date Time Column
    public static final String Time = "Time";
    public static final String Date = "Date";
    ///// Last Record Sent and Blood Parameter Columns
    public static final String RecordType = "RecordType";
    public static final String LastRecordSent = "LastRecordSent";
    public static final String BloodParameterID = "BloodParameterID";
    public static final String BloodParameterName = "BloodParameterName";
    public static final String MeasuredValue = "MeasuredValue";
    public static final String BloodParameterUnitID = "BloodParameterUnitID";
    public static final String BloodParameterUnitName = "BloodParameterUnitName";


    /////SELECT QUERY
    public static final String SELECT_QUERY_FOR_PATIENT_TYPE_INFO = "SELECT * FROM " + PatientTypeInfoTableName;
    public static final String SELECT_QUERY_FOR_PATIENT_LIST_INFO = "SELECT * FROM " + PatientInfoTableName;
    public static final String SELECT_QUERY_FOR_BLOOD_PRESSURE_READING = "SELECT * FROM " + BloodPressureReadingTableName;
    public static final String SELECT_QUERY_FOR_HEALTH_DEVICE_INFO = "SELECT * FROM " + HealthDeviceInfoTableName;
    public static final String SELECT_QUERY_FOR_CONFIGURATION_INFO = "SELECT * FROM " + ConfigurationInfoTable;
    public static final String SELECT_QUERY_FOR_PAIRED_DEVICE_INFO = "SELECT * FROM " + PairedDeviceInfoTableName;
    public static final String SELECT_QUERY_FOR_CHECK_LAST_RECORD = "SELECT * FROM " + LastRecordSentTableName;
    public static final String SELECT_QUERY_FOR_BLOOD_PARAMETER_READING = "SELECT * FROM " + BloodParameterReadingTableName;
    public static final String SELECT_QUERY_FOR_BLOOD_PARAMETER_UNIT_INFO = "SELECT * FROM " + BloodParameterUnitInfoTableName;
    public static final String SELECT_QUERY_FOR_BLOOD_PARAMETER_INFO = "SELECT * FROM " + BloodParameterInfoTableName;
    /**
     * These three are static but not final, so any code can reassign them, and every later reader
     * then sees the new string.
     */
    public static String SELECT_QUERY_FOR_BLOOD_SUGAR_READING_TABLE = "SELECT * FROM " + BloodSugarReadingTable;
    public static String SELECT_QUERY_FOR_TEMPERATURE_READING_TABLE = "SELECT * FROM " + TemperatureReadingTable;
    public static String SELECT_QUERY_FOR_WEIGHT_READING_TABLE = "SELECT * FROM " + WeightReadingTable;
    ////UPDATE QUERY
    public static final String UPDATE_QUERY_FOR_CHECK_LAST_RECORD = "UPDATE " + LastRecordSentTableName + "  SET " + LastRecordSent + " = ?" + " WHERE " + RecordType + " = ?";
    ////CREATE QUERY
    public static final String CREATE_TABLE_FOR_PATIENT_TYPE_INFO = "CREATE TABLE IF NOT EXISTS " + PatientTypeInfoTableName + "(Id integer primary key" + ", PatientType text" + ")";
    public static final String CREATE_TABLE_FOR_PATIENT_INFO_LIST = "CREATE TABLE IF NOT EXISTS " + PatientInfoTableName + "(PatientID text primary key" + ", PatientNameFirst text" + ", PatientNameMiddle text" + ", PatientNameLast text" + "," + "PatientFatherName text" + "," + "PatientDOB text" + "," + "PatientGender text" + " )";
    /**
     * The readings are stored as text here, while the upload flag is declared boolean.
     */
    public static final String CREATE_TABLE_FOR_PATIENT_BLOOD_PRESSURE_READING = "CREATE TABLE IF NOT EXISTS " + BloodPressureReadingTableName + "  (Id integer primary key " + ",PatientID text" + " ,ReadingID text" + " ,HealthDeviceID text" + ", SystolicBP text" + "," + "DiastolicBP text" + "," + "Pulse text" + ", Date text" + " ,Time text" + " ,TimeStamp text" + " ,DeviceType text" + "," + "BPUploadStatus boolean" + " )";
    /**
     * Concatenates to CREATE TABLE IF NOT EXISTS temperaturereading (Id integer primary key ,
     * PatientID text ,ReadingID text, HealthDeviceID text ,Temperature int , Date text ,Time text
     * ,TimeStamp text ,TMPUploadStatus boolean ), and the extra spaces around the commas don't
     * change the SQL.
     */
    public static final String CREATE_TABLE_FOR_TEMPERATURE_READING = "CREATE TABLE IF NOT EXISTS " + TemperatureReadingTable + " (Id integer primary key " + ", PatientID text " + ",ReadingID text" + ", HealthDeviceID text " + ",Temperature int " + ", Date text " + ",Time text " + ",TimeStamp text " + ",TMPUploadStatus boolean " + ")";
    /**
     * Blood sugar and weight rows both store a numeric type ID next to its type name, plus an int
     * reading.
     */
    public static final String CREATE_TABLE_FOR_BLOOD_SUGAR_READING = "CREATE TABLE IF NOT EXISTS " + BloodSugarReadingTable + " (Id integer primary key " + ", PatientID text" + ", ReadingID text" + ", HealthDeviceID text" + ", BSTypeID int " + ",BSTypeName text " + ",BSReading int " + ", Date text " + ",Time text " + ",TimeStamp text " + ",BSUploadStatus boolean " + ")";
    public static final String CREATE_TABLE_FOR_WEIGHT_READING = "CREATE TABLE IF NOT EXISTS " + WeightReadingTable + " (Id integer primary key " + ", PatientID text " + ",ReadingID text" + ", HealthDeviceID text " + ",WeightTypeID int " + ", WeightTypeName text " + ",Weight int " + ", Date text " + ",Time text " + ",TimeStamp text" + ", WeightUploadStatus boolean " + ")";
    public static final String CREATE_TABLE_FOR_CHECK_LAST_RECORD = "CREATE TABLE IF NOT EXISTS " + LastRecordSentTableName + " (Id integer primary key " + ",RecordType text" + " ,LastRecordSent  text" + " )";
    /**
     * Each reading row carries the parameter ID and name and the unit ID and name as text columns,
     * with no foreign key declared.
     */
    public static final String CREATE_TABLE_FOR_BLOOD_PARAMETER_READING = "CREATE TABLE IF NOT EXISTS " + BloodParameterReadingTableName + "  (Id integer primary key " + ",PatientID text" + " ,ReadingID text" + " ,TimeStamp text" + " ,MeasuredValue text" + " ," + "BloodParameterID text" + " ,BloodParameterName text" + " ," + "BloodParameterUnitID text" + " ,BloodParameterUnitName text" + " ," + "BloodParamUploadStatus boolean" + " )";
    /**
     * Unit rows refer to a blood parameter through the BloodParameterID text column, and no
     * foreign key is declared.
     */
    public static final String CREATE_TABLE_FOR_BLOOD_PARAMETER_UNIT_INFO = "CREATE TABLE IF NOT EXISTS " + BloodParameterUnitInfoTableName + "(Id integer Primary Key" + " ,BloodParameterUnitID Text" + " ,BloodParameterUnitName Text" + " ," + "BloodParameterID Text" + ")";
    public static final String CREATE_TABLE_FOR_BLOOD_PARAMETER_INFO = "CREATE TABLE IF NOT EXISTS " + BloodParameterInfoTableName + "(BloodParameterID Text Primary Key" + " ,BloodParameterName Text" + ")";
    public static final String CREATE_TABLE_FOR_HEALTH_DEVICE_INFO = "CREATE TABLE IF NOT EXISTS " + HealthDeviceInfoTableName + "(HealthDeviceID Text Primary Key" + " ,HealthDeviceUniqueNo Text" + " ,HealthDeviceName Text" + ")";
    /**
     * Unlike the other tables, Id here has no primary key constraint, so the schema itself doesn't
     * stop two rows from having the same Id.
     */
    public static final String CREATE_TABLE_FOR_CONFIGURATION__INFO = "CREATE TABLE IF NOT EXISTS " + ConfigurationInfoTable + "(Id int" + ", ConfigurationStatus text" + ", UserType Text" + " ," + "AppCloseStatus Text)";
    /**
     * Built from the LS_DEVICE constants: LS_DEVICE_ID becomes the text primary key, the user
     * number, pair status and max user quantity are integer, and the rest are text.
     */
    public static final String CREATE_TABLE_FOR_PAIRED_DEVICE_INFO = "CREATE TABLE IF NOT EXISTS " + PairedDeviceInfoTableName + "(" + LS_DEVICE_ID + " text primary key" + " ," + LS_DEVICE_SN + " text" + " ," + LS_DEVICE_NAME + " text" + " ," + LS_DEVICE_BROADCAST_ID + " text" + " ," + LS_DEVICE_PASSWORD + " text" + " ," + LS_DEVICE_DEVICE_TYPE + " text" + " ," + LS_DEVICE_MODEL_NUMBER + " text" + " ," + LS_DEVICE_MANUFACTURE_NAME + " text" + " ," + LS_DEVICE_SYSTEM_ID + " text" + " ," + LS_DEVICE_DEVICE_USER_NUMBER + " integer" + "," + LS_DEVICE_PAIR_STATUS + " integer,"
            + LS_DEVICE_MAX_USER_QUANTITY + " integer" + ")";


}

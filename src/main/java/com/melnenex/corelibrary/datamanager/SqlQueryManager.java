/*
 * Builds SQL statement strings for the local health tables and hands them back for other code to
 * run; nothing here executes SQL or holds a connection. Each table has a CREATE TABLE IF NOT
 * EXISTS builder and a matching SELECT builder. Because of IF NOT EXISTS, the create calls can run
 * on every start without failing on tables that already exist. Selects for weight, temperature and
 * blood sugar come from SqlQueryConstants rather than from literals here. The generic
 * getSelectQuery and getInsertQuery methods assemble statements from a table name and string
 * arrays through two private joiners, and return null instead of a statement when their input
 * checks fail.
 */
package com.melnenex.corelibrary.datamanager;

public class SqlQueryManager {

	// ********* DATA MEMBERS *****************************
	private static final SqlQueryManager mSqlQueryManager = new SqlQueryManager();

	private SqlQueryManager() {
	}

	public static SqlQueryManager getInstance() {
		return mSqlQueryManager;
	}

	// **** Health Device Related Tables ***************

	// ****************************************************************************************************************************************
	public String getConfigurationInfoCreateTableQuery() {

		// Id is a plain int with no primary key, so this table enforces no uniqueness. The three
		// text columns mirror the three fields of ConfigurationInfo.
		String sql = "CREATE TABLE IF NOT EXISTS configurationInfoTable" + "(Id int, ConfigurationStatus text, UserType Text ,AppCloseStatus Text)";
		return sql;
	}

	public String getConfigurationInfoSelectQuery() {
		String selectQuery = "SELECT * FROM configurationInfoTable";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getWeightCreateTableQuery() {
		// IF NOT EXISTS leaves an existing weightreading table untouched, so adding a column here
		// does not change tables already created on a device.
		String sql = "CREATE TABLE IF NOT EXISTS weightreading " + "(Id integer primary key , " + "PatientID text ," + "ReadingID text, " + "HealthDeviceID text ," + "WeightTypeID int , " + "WeightTypeName text ," + "Weight int , "
				+ "Date text ," + "Time text ," + "TimeStamp text, " + "WeightUploadStatus boolean " + ")";
		return sql;
	}

	public String getWeightReadingSelectQuery() {
		// The statement text lives in SqlQueryConstants, so a change to the weightreading columns
		// may need a matching change there.
		String selectQuery = SqlQueryConstants.SELECT_QUERY_FOR_WEIGHT_READING_TABLE;
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getTemperatureCreateTableQuery() {
		// Same layout as weightreading without the type ID and type name pair, with its own flag
		// column TMPUploadStatus.
		String sql = "CREATE TABLE IF NOT EXISTS temperaturereading " + "(Id integer primary key , " + "PatientID text ," + "ReadingID text, " + "HealthDeviceID text ," + "Temperature int , " + "Date text ,"
				+ "Time text ," + "TimeStamp text ," + "TMPUploadStatus boolean " + ")";
		return sql;
	}

	public String getTemperatureReadingSelectQuery() {
		String selectQuery = SqlQueryConstants.SELECT_QUERY_FOR_TEMPERATURE_READING_TABLE;
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getBSReadingCreateTableQuery() {
		// Same shape as weightreading, with BSTypeID and BSTypeName in place of the weight type
		// pair and BSReading as the value column.
		String sql = "CREATE TABLE IF NOT EXISTS bloodsugarreading " + "(Id integer primary key , " + "PatientID text, " + "ReadingID text, " + "HealthDeviceID text, " + "BSTypeID int ," + "BSTypeName text ,"
				+ "BSReading int , " + "Date text ," + "Time text ," + "TimeStamp text ," + "BSUploadStatus boolean " + ")";
		return sql;
	}

	public String getBSReadingSelectQuery() {
		String selectQuery = SqlQueryConstants.SELECT_QUERY_FOR_BLOOD_SUGAR_READING_TABLE;
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getBPReadingCreateTableQuery() {

		// Unlike the other reading tables, SystolicBP, DiastolicBP and Pulse are text rather than
		// int, and an extra DeviceType column is added.
		String sql = "CREATE TABLE IF NOT EXISTS bpreading " + " (Id integer primary key ," + "PatientID text ," + "ReadingID text ," + "HealthDeviceID text, " + "SystolicBP text," + "DiastolicBP text,"
				+ "Pulse text, " + "Date text ," + "Time text ," + "TimeStamp text ," + "DeviceType text," + "BPUploadStatus boolean " + ")";
		return sql;
	}

	public String getBPReadingSelectQuery() {
		String selectQuery = "SELECT * FROM bpreading";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getHealthDeviceInfoCreateTableQuery() {
		// HealthDeviceID is a text primary key, so inserting a second row with the same ID fails
		// rather than adding a duplicate.
		String sql = "CREATE TABLE IF NOT EXISTS healthdeviceinfo" + "(HealthDeviceID Text Primary Key ," + "HealthDeviceUniqueNo Text ," + "HealthDeviceName Text" + ")";
		return sql;
	}

	public String getHealthDeviceInfoSelectQuery() {
		String selectQuery = "SELECT * FROM healthdeviceinfo";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getPatientTypeInfoCreateTableQuery() {
		String sql = "CREATE TABLE IF NOT EXISTS patienttypeinfo" + "(Id integer primary key ," + "PatientType text" + ")";
		return sql;
	}

	public String getPatientTypeInfoSelectQuery() {
		String selectQuery = "SELECT * FROM patienttypeinfo";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getPatientInfoCreateTableQuery() {
		// PatientID is a text primary key and matches the PatientID text columns of the reading
		// tables, though no foreign keys are declared.
		String sql = "CREATE TABLE IF NOT EXISTS patientinfo" + "(PatientID text primary key, " + "PatientNameFirst text, " + "PatientNameMiddle text, " + "PatientNameLast text," + "PatientFatherName text,"
				+ "PatientDOB text," + "PatientGender text " + ")";
		return sql;
	}

	public String getPatientInfoSelectQuery() {
		String selectQuery = "SELECT * FROM patientinfo";
		return selectQuery;
	}

	// ************Blood Parameter Tables Query********************
	// ****************************************************************************************************************************************
	public String getBloodParameterInfoCreateTableQuery() {
		String sql = "CREATE TABLE IF NOT EXISTS bloodparameterinfo" + "(BloodParameterID Text Primary Key ," + "BloodParameterName Text" + ")";
		return sql;
	}

	public String getBloodParameterInfoSelectQuery() {
		String selectQuery = "SELECT * FROM bloodparameterinfo";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getBloodParameterUnitInfoCreateTableQuery() {
		// Id is the key, so the same BloodParameterUnitID may appear in many rows.
		// BloodParameterID matches the key of bloodparameterinfo, but no foreign key ties the two
		// tables.
		String sql = "CREATE TABLE IF NOT EXISTS bloodparameterunitinfo" + "(Id integer Primary Key ," + "BloodParameterUnitID Text ," + "BloodParameterUnitName Text ," + "BloodParameterID Text" + ")";
		return sql;
	}

	public String getBloodParameterUnitInfoSelectQuery() {
		String selectQuery = "SELECT * FROM bloodparameterunitinfo";
		return selectQuery;
	}

	// ****************************************************************************************************************************************
	public String getBloodParameterReadingInfoCreateTableQuery() {
		// The table name is mixed case here, while the other tables are lower case; the select
		// below uses the same spelling. Parameter and unit names are stored in each row alongside
		// their IDs.
		String sql = "CREATE TABLE IF NOT EXISTS bloodParameterReading " + " (Id integer primary key ," + "PatientID text ," + "ReadingID text ," + "TimeStamp text ," + "MeasuredValue text ," + "BloodParameterID text ,"
				+ "BloodParameterName text ," + "BloodParameterUnitID text ," + "BloodParameterUnitName text ," + "BloodParamUploadStatus boolean " + ")";
		return sql;
	}

	public String getBloodParameterReadingInfoSelectQuery() {
		String selectQuery = "SELECT * FROM bloodParameterReading";
		return selectQuery;
	}

	// ****************************************************************************************************************************************

	public String getPairedDeviceInfoCreateTableQuery() {
		// DeviceId is the text primary key. DeviceUserNumber, PairStatus and MaxUserQuantity are
		// integers, and every other column is text.
		String query = "CREATE TABLE IF NOT EXISTS paireddeviceinfo"
				+ "(DeviceId text primary key ,DeviceSn text ,DeviceName text ,BroadcastID text ,Password text ,DeviceType text ,ModelNumber text ,ManufactureName text ,SystemId text ,DeviceUserNumber integer,PairStatus integer,MaxUserQuantity integer)";
		return query;
	}

	public String getPairedDeviceInfoSelectQuery() {
		String query = "SELECT * FROM paireddeviceinfo";
		return query;
	}

	// ********************************************************************************************************************************************

	// Select Query without any columns mentioned
	public String getSelectQuery(String tableName) {
		// tableName is concatenated as given, with no null check; a null argument yields the text
		// SELECT * FROM null.
		return "SELECT * FROM " + tableName;
	}

	// -----------------------------------------------------

	// Select Query (with column)
	public String getSelectQuery(String tableName, String[] column) {
		// Stays null only when tableName is null.
		String selectQuery = null;

		int noOfColumns = column.length;

		if (tableName == null) {
			System.out.println("Table Name is NULL!!!");

		} else if (noOfColumns > 0) {
			// Worked example: table bpreading with columns {Pulse, Date} gives "select  Pulse,Date
			// from bpreading". It has two spaces after select because getColumnString starts with
			// a space.
			selectQuery = "select " + getColumnString(column) + " from " + tableName;
		} else {
			// An empty column array falls back to selecting every column.
			selectQuery = "select " + "*" + " from " + tableName;
		}

		return selectQuery;
	}

	// -----------------------------------------------------
	// Insert Query (with column)
	public String getInsertQuery(String tableName, String[] columns, String[] values) {

		// Null is returned when tableName is null, when either array is empty, or when their
		// lengths differ, so callers must check the result before running it.
		String insertQuery = null;

		int noOfColumns = columns.length;
		int noOfValues = values.length;

		if (tableName == null) {
			System.out.println("Table Name is NULL!!!");

		} else if (noOfColumns != 0 && noOfValues != 0 && noOfColumns == noOfValues) {
			// Values are joined as given, so text values must already carry their SQL quotes.
			// Example: table patienttypeinfo, columns {Id, PatientType} and values {1, 'Adult'}
			// give insert into patienttypeinfo( Id,PatientType) values( 1,'Adult').
			insertQuery = "insert into " + tableName + "(" + getColumnString(columns) + ") values(" + getValuesString(values) + ")";
		} else {
			// Empty or mismatched arrays only print a message; no exception is thrown.
			System.out.println("Insert Query Is NULL!!!");

		}

		return insertQuery;
	}

	// ***************************************************************************

	// Joins the column names with commas
	private String getColumnString(String[] column) {

		// The leading space stays in the result, and SQL ignores it. {a} gives " a", and an empty
		// array gives just " ".
		String columnStr = " ";
		int noOfColumns = column.length;

		// A comma goes before every element but the first, so {a, b, c} becomes " a,b,c" with no
		// trailing comma.
		for (int startIndex = 0; startIndex < noOfColumns; startIndex++) {
			if (startIndex > 0) {
				columnStr = columnStr + ",";
			}
			columnStr = columnStr + column[startIndex];
		}

		return columnStr;
	}

	// Joins the values with commas
	private String getValuesString(String[] value) {

		// Joins the same way as getColumnString, including the leading space; elements are
		// appended unquoted and unescaped.
		String valueStr = " ";
		int noOfValues = value.length;

		for (int startIndex = 0; startIndex < noOfValues; startIndex++) {
			if (startIndex > 0) {
				valueStr = valueStr + ",";
			}
			valueStr = valueStr + value[startIndex];
		}

		return valueStr;
	}

}

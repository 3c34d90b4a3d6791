/*
 * Stores and reads health-device data in a local SQLite database: device and blood-parameter
 * lookup lists, patients, paired Bluetooth devices, app configuration flags, and readings for
 * blood pressure, blood sugar, weight, temperature and blood parameters. One shared instance keeps
 * the context it was last given. Most public methods open the database through a newly built
 * helper, run one statement or query, copy any cursor rows into maps or model objects, and close
 * the database before returning, so callers never hold a connection. Readings are written with an
 * upload status of the text "false", and the reading getters return only those pending rows. The
 * update methods rewrite that status per ReadingID when a StatusNotification arrives, and
 * deletePatientReading trims uploaded rows once a table passes 200 entries. CREATE statements and
 * several SELECTs come from SqlQueryManager, while many statements here name tables and columns
 * literally, so the two must agree.
 */
package com.melnenex.devicedata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.melnenex.corelibrary.datamanager.SqlQueryManager;
import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.ConfigurationInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceDataHandler {
	
	/**
	 * Log tag shared by the outer class and the inner helper, taken from the simple class name.
	 */
	private static final String TAG = DeviceDataHandler.class.getSimpleName();
	
	/**
	 * Database file name given to every helper built in openReadOnlyDB and openReadWriteDB; a
	 * different name would point the app at a new, empty database that onCreate builds.
	 */
	public static final String TMB_DATABASE = "tmbDatabase";
	/**
	 * Schema version passed to SQLiteOpenHelper; when the file on the device has a lower version,
	 * Android runs onUpgrade on the next open, so raising this number triggers the
	 * copy-and-rebuild in onUpgrade.
	 */
	public static final int MYDATABASE_VERSION = 3;
	
	/**
	 * Together with mSQLDatabase this holds only the connection from the most recent open call,
	 * and closeDB closes exactly these two; every method reassigns them, so they never carry state
	 * from one public call to the next.
	 */
	private SQLLiteHelper mSQLHelper;
	private SQLiteDatabase mSQLDatabase;
	
	/**
	 * Static so the helper can be built from any method; getInstance overwrites it on every call,
	 * so the context passed most recently is the one used to open the database.
	 */
	private static Context mContext;
	
	/**
	 * Supplies the CREATE and SELECT statements used by the helper and several queries; its table
	 * names must match the literal names used elsewhere in this class, such as bpreading,
	 * bloodsugarreading and configurationInfoTable.
	 */
	private SqlQueryManager sqlquerymanger = SqlQueryManager.getInstance();
	/**
	 * Single instance created lazily by getInstance and returned on every later call.
	 */
	private static DeviceDataHandler mDeviceDataHandler = null;
	
	/**
	 * Creates the instance only on the first call but stores ctx on every call; for example
	 * getInstance(a) followed by getInstance(b) returns the same object, which from then on opens
	 * the database with b.
	 */
	public static DeviceDataHandler getInstance(Context ctx) {
		if(mDeviceDataHandler == null) mDeviceDataHandler = new DeviceDataHandler();
		mContext= ctx;
		return mDeviceDataHandler;
	}
	
	
	/**
	 * SQLiteOpenHelper subclass that builds the schema when the file is first created and rebuilds
	 * it on a version change; as an inner class it reads the outer sqlquerymanger field, so it can
	 * only be built from an outer instance.
	 */
	public class SQLLiteHelper  extends SQLiteOpenHelper{
		public SQLLiteHelper(Context c,String db_name,SQLiteDatabase.CursorFactory factory,int version) {
			super(c, db_name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet: creates the device, patient,
			// four reading, blood-parameter lookup, blood-parameter reading, configuration and
			// paired-device tables from SqlQueryManager statements, in that order.
			Log.d(TAG,"SQLLiteHelper - onCreate");
			
			db.execSQL(sqlquerymanger.getHealthDeviceInfoCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getPatientInfoCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getBPReadingCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getBSReadingCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getTemperatureCreateTableQuery());


			db.execSQL(sqlquerymanger.getWeightCreateTableQuery());


			db.execSQL(sqlquerymanger.getBloodParameterInfoCreateTableQuery() );


			db.execSQL(sqlquerymanger.getBloodParameterUnitInfoCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getBloodParameterReadingInfoCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getConfigurationInfoCreateTableQuery());
			
			db.execSQL(sqlquerymanger.getPairedDeviceInfoCreateTableQuery());
			
			
			 // Seeds the configuration row that updateConfigurationInfo later edits in place and
			 // getConfigurationInfo reads; all three flags start as the text "false", not a
			 // boolean, so readers compare strings.
			 ContentValues ConfigurationValue = new ContentValues();
			 ConfigurationValue.put("ConfigurationStatus", "false");
			 ConfigurationValue.put("UserType", "false");
			 ConfigurationValue.put("AppCloseStatus", "false");
			 db.insert("configurationInfoTable", null, ConfigurationValue);
			 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i(TAG,"SQLLiteHelper - onUpgrade");
			
			// Drops the lookup and configuration tables outright, keeps the four measurement
			// tables by copying them aside, recreating them and copying back, and ends by calling
			// onCreate to rebuild everything else.
			Log.w(TAG, "Upgrading application's database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
			
			db.execSQL("DROP TABLE IF EXISTS patienttypeinfo");
			db.execSQL("DROP TABLE IF EXISTS healthdeviceinfo");
			db.execSQL("DROP TABLE IF EXISTS bloodparameterinfo");
			db.execSQL("DROP TABLE IF EXISTS bloodparameterunitinfo");
			db.execSQL("DROP TABLE IF EXISTS bloodParameterReading");
			db.execSQL("DROP TABLE IF EXISTS ConfigurationStatus");

			// Reading tables are copied to temporary tables, recreated and refilled to keep their data.
			Log.d(TAG, "-------------------- BP DATA ------------------------------");
			db.rawQuery(sqlquerymanger.getBPReadingSelectQuery(),null);
			// CREATE TABLE ... AS SELECT copies every current BP row into TEMP_BP; the same
			// pattern follows for blood sugar, weight and temperature so the drops below lose no
			// readings.
			db.execSQL("CREATE TABLE TEMP_BP AS SELECT * FROM bpreading");
			Log.d(TAG, "--------------------BS DATA------------------------------");
			db.rawQuery(sqlquerymanger.getBSReadingSelectQuery(),null);
			Log.d(TAG, "--------------------------------------------------");
			db.execSQL("CREATE TABLE TEMP_BS AS SELECT * FROM bloodsugarreading");
			Log.d(TAG, "------------------WT DATA--------------------------------");
			db.rawQuery(sqlquerymanger.getWeightReadingSelectQuery(),null);
			Log.d(TAG, "--------------------------------------------------");
			db.execSQL("CREATE TABLE TEMP_WT AS SELECT * FROM weightreading");
			Log.d(TAG, "-------------------TEMP DATA-------------------------------");
			db.rawQuery(sqlquerymanger.getTemperatureReadingSelectQuery(),null);
			Log.d(TAG, "--------------------------------------------------");
			db.execSQL("CREATE TABLE TEMP_TM AS SELECT * FROM temperaturereading");
			
			// The originals are dropped only after all four copies exist, so a failing copy stops
			// the method before any reading table is removed.
			db.execSQL("DROP TABLE IF EXISTS bpreading");
			db.execSQL("DROP TABLE IF EXISTS bloodsugarreading");
			db.execSQL("DROP TABLE IF EXISTS temperaturereading");
			db.execSQL("DROP TABLE IF EXISTS weightreading");
			
			// Recreated from the current SqlQueryManager definitions; INSERT ... SELECT * below
			// needs each new table to have the same column count and order as its copy, or that
			// statement fails.
			db.execSQL(sqlquerymanger.getBPReadingCreateTableQuery());
			db.execSQL(sqlquerymanger.getBSReadingCreateTableQuery());
			db.execSQL(sqlquerymanger.getTemperatureCreateTableQuery());
			db.execSQL(sqlquerymanger.getWeightCreateTableQuery());
			
			db.execSQL("INSERT INTO bpreading SELECT * FROM TEMP_BP");
			db.execSQL("INSERT INTO bloodsugarreading SELECT * FROM TEMP_BS");
			db.execSQL("INSERT INTO temperaturereading SELECT * FROM TEMP_TM");
			db.execSQL("INSERT INTO weightreading SELECT * FROM TEMP_WT");
			
			// The temporary copies are removed once the data is back, so a later upgrade can
			// create tables with the same names again; CREATE TABLE would fail if they still
			// existed.
			db.execSQL("DROP TABLE IF EXISTS TEMP_BP");
			db.execSQL("DROP TABLE IF EXISTS TEMP_BS");
			db.execSQL("DROP TABLE IF EXISTS TEMP_TM");
			db.execSQL("DROP TABLE IF EXISTS TEMP_WT");
			
			// Runs the full create sequence again, which rebuilds the tables dropped at the top of
			// this method and inserts a fresh default configuration row.
			onCreate(db);
		}
	}
	
	
	/**
	 * Builds a new helper and asks it for a readable database; opening may first run onCreate or
	 * onUpgrade. On failure the error is only logged and mSQLDatabase keeps its previous value,
	 * which may be a closed connection or null.
	 */
	public void openReadOnlyDB(){
		mSQLHelper=new SQLLiteHelper(mContext,TMB_DATABASE,null,MYDATABASE_VERSION);
		if(mSQLHelper!=null)
		{
			try {
				mSQLDatabase = mSQLHelper.getReadableDatabase(); 
			} catch (Exception e) {
				Log.e(TAG,"Unable to OpenDB for Reading!!");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as openReadOnlyDB but asks for a writable connection; the inserts, deletes and most
	 * status updates in this class call it first.
	 */
	public void openReadWriteDB(){
		mSQLHelper=new SQLLiteHelper(mContext,TMB_DATABASE,null,MYDATABASE_VERSION);
		if(mSQLHelper!=null)
		{
			try {
				mSQLDatabase = mSQLHelper.getWritableDatabase();
				
			} catch (Exception e) {
				Log.e(TAG,"Unable to OpenDB for Writing!!");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Closes the connection only if it is still open, then the helper; it reads both fields
	 * directly, so it relies on an earlier open call having set them.
	 */
	public void closeDB(){
		if(mSQLDatabase.isOpen()){
		  mSQLDatabase.close();
		}
		mSQLHelper.close();
	}
	

/**
 * Inserts one healthdeviceinfo row and returns the row id from SQLiteDatabase.insert, which is -1
 * when the insert fails; the device type goes into HealthDeviceID and the MAC address into
 * HealthDeviceUniqueNo, the columns getHealthDevices maps back.
 */
public long insertHealthDeviceInfovalues(HealthDeviceInfo healthdevice)
{
	Log.d(TAG,"Inside insertHealthDeviceInfovalues() ");
	long rowId = 0;
	openReadWriteDB();
	ContentValues contentvalues = new ContentValues();
	  contentvalues.put("HealthDeviceID",healthdevice.getDeviceType());
	  contentvalues.put("HealthDeviceName",healthdevice.getdeviceName());
	  contentvalues.put("HealthDeviceUniqueNo",healthdevice.getdeviceMacAddress());
	  
	   rowId = mSQLDatabase.insert("healthdeviceinfo", null, contentvalues);
	closeDB();
	Log.d(TAG,"Exitting insertHealthDeviceInfovalues() ");
	return rowId;
}



/**
 * Adds one bloodparameterinfo lookup row holding the parameter id and name and returns the insert
 * row id or -1; getBloodParameters reads these rows back.
 */
public long insertBloodParametersInfovalues(BloodParameterInfo bloodParameter)
{
	Log.d(TAG,"Inside insertHealthDeviceInfovalues() ");
	long rowId = 0;
	openReadWriteDB();
	ContentValues contentvalues = new ContentValues();

	  contentvalues.put("BloodParameterID",bloodParameter.getBloodParameterId());
	  contentvalues.put("BloodParameterName",bloodParameter.getBloodParameterName());
	  
	   rowId = mSQLDatabase.insert("bloodparameterinfo", null, contentvalues);
	closeDB();
	Log.d(TAG,"Exitting insertBloodParametersInfovalues() ");
	return rowId;
}



/**
 * Adds one unit linked through BloodParameterID to its parameter, the column
 * getBloodParameterUnits filters on; returns the insert row id or -1.
 */
public long insertBloodParameterUnitInfovalues(BloodParameterUnitInfo bloodParameterUnit)
{
	Log.d(TAG,"Inside insertBloodParameterUnitInfovalues() ");
	long rowId = 0;
	openReadWriteDB();
	ContentValues contentvalues = new ContentValues();

	  contentvalues.put("BloodParameterUnitID",bloodParameterUnit.getUnitId());
	  contentvalues.put("BloodParameterUnitName",bloodParameterUnit.getUnitName());
	  contentvalues.put("BloodParameterID",bloodParameterUnit.getBloddParameterId());
	  
	   rowId = mSQLDatabase.insert("bloodparameterunitinfo", null, contentvalues);
	closeDB();
	Log.d(TAG,"Exitting insertBloodParameterUnitInfovalues() ");
	return rowId;
}




	/**
	 * Stores one blood-pressure reading from a map keyed highbp, lowbp, pulse, date, time and
	 * timeStamp; a missing key puts null in that column. The row starts with BPUploadStatus
	 * "false", so getBPReadingDetail returns it until updateBPReadingUploadStatus changes it. The
	 * result is true whenever no exception was thrown; the row id from insert is not examined.
	 */
	public boolean insertBPReadingDetail(HashMap<String, String> patientData, String deviceId, String patientID, String readingId) {
		boolean isInserted = false;
		try 
		{
			Log.d(TAG,"insertBPReadingDetail ");
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("PatientID",patientID);         Log.d(TAG,"PatienID: "+patientID);
			contentvalues.put("ReadingID",readingId);         Log.d(TAG, "ReadingID: "+readingId);
			contentvalues.put("HealthDeviceID",deviceId);     Log.d(TAG, "DeviceID: "+deviceId);
			contentvalues.put("SystolicBP",patientData.get("highbp"));  Log.d(TAG, "Systolic Data: "+patientData.get("highbp"));
			contentvalues.put("DiastolicBP",patientData.get("lowbp"));  Log.d(TAG, "Diastolic Data: "+patientData.get("lowbp"));
			contentvalues.put("Pulse", patientData.get("pulse"));       Log.d(TAG, "Pulse: "+patientData.get("pulse"));
			contentvalues.put("Date",patientData.get("date"));        Log.d(TAG,"BP Date: "+patientData.get("date"));
			contentvalues.put("Time",patientData.get("time"));        Log.d(TAG,"BP Time: "+patientData.get("time"));
			contentvalues.put("TimeStamp", patientData.get("timeStamp"));   Log.d(TAG,"TimeStamp: "+patientData.get("timeStamp"));
			contentvalues.put("BPUploadStatus", "false");    								Log.d(TAG,"BP Upload Status: "+"false");
			
			mSQLDatabase.insert("bpreading", null, contentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertBPReadingDetail ");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting BPReading Detail ");
		closeDB();}
		return isInserted;
	}
	
	
	/**
	 * Same pattern as insertBPReadingDetail for blood sugar: keys bstypeid, bstypename, sugar,
	 * date, timeStamp and time fill the bloodsugarreading columns that getBSReadingDetail reads
	 * back, and BSUploadStatus starts as "false".
	 */
	public boolean insertBSReadingDetail(HashMap<String, String> patientBSData,String deviceID, String patientID, String readingId)
	{
		boolean isInserted=false;
		try 
		{
			Log.d(TAG,"Inside insertBSReadingDetail ");
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();  
			contentvalues.put("PatientID",patientID);                  Log.d(TAG,"PatienID: "+patientID);
			contentvalues.put("ReadingID",readingId);                  Log.d(TAG, "ReadingID: "+readingId);
			contentvalues.put("HealthDeviceID",deviceID);              Log.d(TAG, "DeviceID: "+deviceID);
			contentvalues.put("BSTypeID",patientBSData.get("bstypeid"));     Log.d(TAG, "BloodSugar Type ID: "+patientBSData.get("bstypeid"));
			contentvalues.put("BSTypeName",patientBSData.get("bstypename")); Log.d(TAG,"BloodSugar Type Name: "+patientBSData.get("bstypename"));
			contentvalues.put("BSReading", patientBSData.get("sugar"));   Log.d(TAG,"BloodSugar Data: "+patientBSData.get("sugar")) ;
			contentvalues.put("Date",patientBSData.get("date")); Log.d(TAG,"Date: "+patientBSData.get("date"));
			contentvalues.put("TimeStamp", patientBSData.get("timeStamp"));   Log.d(TAG,"TimeStamp: "+patientBSData.get("timeStamp"));;
			contentvalues.put("Time",patientBSData.get("time"));        Log.d(TAG,"Time: "+patientBSData.get("time"));
			contentvalues.put("BSUploadStatus", "false"); Log.d(TAG,"BP Upload Status: "+"false");
			
			
			mSQLDatabase.insert("bloodsugarreading", null, contentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertBSReadingDetail ");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting BSReading Detail ");
		closeDB();}
		return isInserted;
	}
	
	
	/**
	 * Same pattern for temperature: keys temperature, date, timeStamp and time fill
	 * temperaturereading, and TMPUploadStatus starts as "false" so getTemperatureReadingDetail
	 * picks the row up.
	 */
	public boolean insertTemperatureReadingDetail(HashMap<String, String> patientTemperatureData,String deviceID, String patientID, String readingId)
	{
		boolean isInserted=false;
		try 
		{
			Log.d(TAG,"insertTemperatureReadingDetail ");
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("PatientID",patientID);                    Log.d(TAG,"PatienID: "+patientID);
			contentvalues.put("ReadingID",readingId);                    Log.d(TAG, "ReadingID: "+readingId);
			contentvalues.put("HealthDeviceID",deviceID);                Log.d(TAG, "DeviceID: "+deviceID);
			contentvalues.put("Temperature",patientTemperatureData.get("temperature"));  Log.d(TAG, "Temperature Data: "+patientTemperatureData.get("temperature"));
			contentvalues.put("Date",patientTemperatureData.get("date")); Log.d(TAG,"Date: "+patientTemperatureData.get("date"));
			contentvalues.put("TimeStamp", patientTemperatureData.get("timeStamp"));   Log.d(TAG,"TimeStamp: "+patientTemperatureData.get("timeStamp"));;
			contentvalues.put("Time",patientTemperatureData.get("time"));        Log.d(TAG,"Time: "+patientTemperatureData.get("time"));
			contentvalues.put("TMPUploadStatus", "false");   Log.d(TAG,"BP Upload Status: "+"false");
			
		
			mSQLDatabase.insert("temperaturereading", null, contentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertTemperatureReadingDetail ");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting Temperature Reading Detail ");
		closeDB();}
		return isInserted;
	}
	
	
	/**
	 * Same pattern for weight: keys wttypeid, wttypename, weight, date, timeStamp and time fill
	 * weightreading, and WeightUploadStatus starts as "false" so getWeightReadingDetail picks the
	 * row up.
	 */
	public boolean insertWeightReadingDetail(HashMap<String, String> patientWeightData,String deviceID, String patientID,String readingId)
	{
		Log.d(TAG,"insertWeightReadingDetail ");
		boolean isInserted=false;
		try 
		{
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("PatientID",patientID);                 Log.d(TAG,"PatienID: "+patientID);
			contentvalues.put("ReadingID",readingId);                 Log.d(TAG, "ReadingID: "+readingId);
			contentvalues.put("HealthDeviceID",deviceID);             Log.d(TAG, "DeviceID: "+deviceID);
			contentvalues.put("WeightTypeID",patientWeightData.get("wttypeid"));     Log.d(TAG, "WeightTypeID: "+patientWeightData.get("wttypeid"));
			contentvalues.put("WeightTypeName",patientWeightData.get("wttypename")); Log.d(TAG,"WeightTypeName: "+patientWeightData.get("wttypename"));
			contentvalues.put("Weight",patientWeightData.get("weight"));        Log.d(TAG, "Weight Data: "+patientWeightData.get("weight"));
			contentvalues.put("Date",patientWeightData.get("date"));        Log.d(TAG,"Date: "+patientWeightData.get("date"));
			contentvalues.put("TimeStamp", patientWeightData.get("timeStamp"));   Log.d(TAG,"TimeStamp: "+patientWeightData.get("timeStamp"));;
			contentvalues.put("Time",patientWeightData.get("time"));        Log.d(TAG,"Time: "+patientWeightData.get("time"));
			contentvalues.put("WeightUploadStatus", "false");
			mSQLDatabase.insert("weightreading", null, contentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertWeightReadingDetail");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting Weigt Reading Detail ");
		closeDB();}
		
		return isInserted;
	}
	
	/**
	 * Saves each field of a paired LifeSense device in paireddeviceinfo; getPairedDeivceInfoDetail
	 * and getStoredDeivceInfo rebuild the object from the same column names, and
	 * deletePairedDeviceRecord removes it by ModelNumber and DeviceType. No lookup for an existing
	 * row is made first, so whether pairing the same device twice adds a second row depends on the
	 * table's constraints.
	 */
	public boolean insertPairedDeviceInfo(LsDeviceInfo lsDeivce)
	{
		Log.d(TAG,"insertPairedDeviceInfo ");
		boolean isInserted=false;
		try 
		{
			openReadWriteDB();
			ContentValues lifeSensecontentvalues = new ContentValues();
			lifeSensecontentvalues.put("DeviceId",lsDeivce.getDeviceId());                 Log.d(TAG,"Device Id: "+lsDeivce.getDeviceId());
			lifeSensecontentvalues.put("DeviceSn",lsDeivce.getDeviceSn());             Log.d(TAG, "Device Sn: "+lsDeivce.getDeviceSn());
			lifeSensecontentvalues.put("DeviceName",lsDeivce.getDeviceName());     Log.d(TAG, "Device Name: "+lsDeivce.getDeviceName());
			lifeSensecontentvalues.put("BroadcastID",lsDeivce.getBroadcastID()); Log.d(TAG,"Broadcast ID: "+lsDeivce.getBroadcastID());
			// Only whether a password is present is logged, which keeps its value out of the log.
			lifeSensecontentvalues.put("Password",lsDeivce.getPassword());        Log.d(TAG, "Password set: "+(lsDeivce.getPassword()!=null));
			lifeSensecontentvalues.put("DeviceType",lsDeivce.getDeviceType());        Log.d(TAG,"Device Type: "+lsDeivce.getDeviceType());
			lifeSensecontentvalues.put("ModelNumber",lsDeivce.getModelNumber());        Log.d(TAG, "Model Number: "+lsDeivce.getModelNumber());
			lifeSensecontentvalues.put("ManufactureName",lsDeivce.getManufactureName());   Log.d(TAG,"Manufacture Name: "+lsDeivce.getManufactureName());;
			lifeSensecontentvalues.put("SystemId",lsDeivce.getSystemId());        Log.d(TAG,"System ID: "+lsDeivce.getSystemId());
			// The three integer fields are stored as numbers and read back with getInt by the two
			// lookup methods.
			lifeSensecontentvalues.put("DeviceUserNumber", lsDeivce.getDeviceUserNumber());
			Log.d(TAG,"Device User Number: "+lsDeivce.getDeviceUserNumber());
			lifeSensecontentvalues.put("PairStatus", lsDeivce.getPairStatus());
			Log.d(TAG,"Paired Status: "+lsDeivce.getPairStatus());
			lifeSensecontentvalues.put("MaxUserQuantity", lsDeivce.getMaxUserQuantity());
			Log.d(TAG, "Max Quanity: "+ lsDeivce.getMaxUserQuantity());
			
			mSQLDatabase.insert("paireddeviceinfo", null, lifeSensecontentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertPairedDeviceInfo");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting PairedDeviceInfo");
		closeDB();}
		
		return isInserted;
	}
	
	
	
	
	/**
	 * Deletes every paired-device row whose ModelNumber and DeviceType both match the given
	 * device; the number of removed rows is logged, not returned, and failures are logged and then
	 * ignored.
	 */
	public void deletePairedDeviceRecord(LsDeviceInfo lsDevice)
	{
		Log.d(TAG, "inside deletePairedDeviceRecord()");
		
		try
		{
			openReadWriteDB();
			int result = mSQLDatabase.delete("paireddeviceinfo", "ModelNumber=? and DeviceType=?", new String[] {lsDevice.getModelNumber(),lsDevice.getDeviceType()});
			Log.d(TAG, "Delete Record Result Result: " + result);
			closeDB();
		}catch( Exception  e) {
			 Log.e(TAG, "Error in deleting reading.");
			 closeDB();
		}
		Log.d(TAG, "Exitting deletePairedDeviceRecord()");
	}
	
	
	/**
	 * Returns every row of the BP reading query, uploaded or not, as maps keyed by column name,
	 * including the table's Id; unlike getBPReadingDetail the maps have no ReadingID,
	 * HealthDeviceID, Time or DeviceType entries.
	 */
	public List<HashMap<String, String>> getBlueToothReadingDetail2()
	{
		Log.d(TAG,"Inside getHealthDevices() ");
		List<HashMap<String, String>> btReadingListinfo = new ArrayList<HashMap<String, String>>();
		openReadOnlyDB();
		Cursor c = mSQLDatabase.rawQuery(sqlquerymanger.getBPReadingSelectQuery(),null);
		
		// Column indexes are looked up once by name before the loop; getColumnIndex gives -1 for a
		// name the query does not return, and reading that index then fails on the first row.
		int id = c.getColumnIndex("Id");
		int patientIDcoloumn= c.getColumnIndex("PatientID");
		int BP_Data_high_column= c.getColumnIndex("SystolicBP");
		int BP_Data_Low_column= c.getColumnIndex("DiastolicBP");
		int pulse_column= c.getColumnIndex("Pulse");
		int time_stamp_column= c.getColumnIndex("TimeStamp");
		int Date_column= c.getColumnIndex("Date");
		
		
		/**
		 * Put the results in the ArrayList<HashMap>
		 * */
		
		for (c.moveToFirst();c !=null && !c.isAfterLast(); c.moveToNext())
		{

			HashMap<String, String> btreadinghashmap = new HashMap<String, String>();
			
			btreadinghashmap.put("Id",c.getString(id) );
			btreadinghashmap.put("PatientID",c.getString(patientIDcoloumn));
			btreadinghashmap.put("SystolicBP",c.getString(BP_Data_high_column));
			btreadinghashmap.put("DiastolicBP",c.getString(BP_Data_Low_column));
			btreadinghashmap.put("Pulse",c.getString(pulse_column));
			btreadinghashmap.put("TimeStamp",c.getString(time_stamp_column));
			btreadinghashmap.put("Date",c.getString(Date_column));
			
			btReadingListinfo.add(btreadinghashmap);
			
		}
		
		Log.d(TAG,"Exitting getHealthDevices() ");
		closeDB();
		return btReadingListinfo;
	}
	
	/**
	 * Looks up a stored paired device by model number and device type and fills a new LsDeviceInfo
	 * from the first matching row. With no match it returns an LsDeviceInfo with no fields set
	 * rather than null, so an unset field, not a null result, marks a miss.
	 */
	public LsDeviceInfo getPairedDeivceInfoDetail(LsDeviceInfo lsDevice)
	{
		
		Log.d(TAG, "Inside getPairedDeivceInfoDetail()");
		LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
		openReadOnlyDB();
		String strSql = "select * from paireddeviceinfo where ModelNumber =? and DeviceType =?";
		// String.valueOf turns a null model number or type into the text "null", so the query then
		// only matches rows that store that text.
		Cursor c = mSQLDatabase.rawQuery(strSql,new String[] {String.valueOf(lsDevice.getModelNumber()),String.valueOf(lsDevice.getDeviceType())});
		
		Log.d(TAG, "Cursor Count: " + c.getCount());
		int device_id_column= c.getColumnIndex("DeviceId");
		int device_sn_column= c.getColumnIndex("DeviceSn");
		int device_name_column= c.getColumnIndex("DeviceName");
		int brodcast_id_column= c.getColumnIndex("BroadcastID");
		int password_column= c.getColumnIndex("Password");
		int device_type_column= c.getColumnIndex("DeviceType");
		int model_number_column= c.getColumnIndex("ModelNumber");
		int manufacture_name_column= c.getColumnIndex("ManufactureName");
		int system_id_column= c.getColumnIndex("SystemId");
		int device_user_number_column= c.getColumnIndex("DeviceUserNumber");
		int paire_status_column= c.getColumnIndex("PairStatus");
		int max_user_quantity_column= c.getColumnIndex("MaxUserQuantity");
		if(c.moveToFirst()) 
		{

			
			lsDeviceInfo.setDeviceId(c.getString(device_id_column));
			lsDeviceInfo.setDeviceSn(c.getString(device_sn_column));
			lsDeviceInfo.setDeviceName(c.getString(device_name_column));
			lsDeviceInfo.setBroadcastID(c.getString(brodcast_id_column));
			lsDeviceInfo.setPassword(c.getString(password_column));
			lsDeviceInfo.setDeviceType(c.getString(device_type_column));
			lsDeviceInfo.setModelNumber(c.getString(model_number_column));
			lsDeviceInfo.setManufactureName(c.getString(manufacture_name_column));
			lsDeviceInfo.setSystemId(c.getString(system_id_column));
			lsDeviceInfo.setDeviceUserNumber(c.getInt(device_user_number_column));
			lsDeviceInfo.setPairStatus(c.getInt(paire_status_column));
			lsDeviceInfo.setMaxUserQuantity(c.getInt(max_user_quantity_column));

		}
		
		Log.d(TAG, "Exitting getPairedDeivceInfoDetail()");
		closeDB();
		return lsDeviceInfo;
	}

	/**
	 * Same mapping as getPairedDeivceInfoDetail, but filtered only by DeviceType; when several
	 * devices of that type are stored, the first row the cursor returns is used.
	 */
	public LsDeviceInfo getStoredDeivceInfo(String deviceType)
	{
		
		Log.d(TAG, "Inside getPairedDeivceInfoDetail()");
		LsDeviceInfo lsDeviceInfo = new LsDeviceInfo();
		openReadOnlyDB();
		String strSql = "select * from paireddeviceinfo where DeviceType =?";
		Cursor c = mSQLDatabase.rawQuery(strSql,new String[] {String.valueOf(deviceType)});
		
		Log.d(TAG, "Cursor Count: " + c.getCount());
		int device_id_column= c.getColumnIndex("DeviceId");
		int device_sn_column= c.getColumnIndex("DeviceSn");
		int device_name_column= c.getColumnIndex("DeviceName");
		int brodcast_id_column= c.getColumnIndex("BroadcastID");
		int password_column= c.getColumnIndex("Password");
		int device_type_column= c.getColumnIndex("DeviceType");
		int model_number_column= c.getColumnIndex("ModelNumber");
		int manufacture_name_column= c.getColumnIndex("ManufactureName");
		int system_id_column= c.getColumnIndex("SystemId");
		int device_user_number_column= c.getColumnIndex("DeviceUserNumber");
		int paire_status_column= c.getColumnIndex("PairStatus");
		int max_user_quantity_column= c.getColumnIndex("MaxUserQuantity");
		if(c.moveToFirst()) 
		{

			lsDeviceInfo.setDeviceId(c.getString(device_id_column));
			lsDeviceInfo.setDeviceSn(c.getString(device_sn_column));
			lsDeviceInfo.setDeviceName(c.getString(device_name_column));
			lsDeviceInfo.setBroadcastID(c.getString(brodcast_id_column));
			lsDeviceInfo.setPassword(c.getString(password_column));
			lsDeviceInfo.setDeviceType(c.getString(device_type_column));
			lsDeviceInfo.setModelNumber(c.getString(model_number_column));
			lsDeviceInfo.setManufactureName(c.getString(manufacture_name_column));
			lsDeviceInfo.setSystemId(c.getString(system_id_column));
			lsDeviceInfo.setDeviceUserNumber(c.getInt(device_user_number_column));
			lsDeviceInfo.setPairStatus(c.getInt(paire_status_column));
			lsDeviceInfo.setMaxUserQuantity(c.getInt(max_user_quantity_column));

		}
		
		Log.d(TAG, "Exitting getPairedDeivceInfoDetail()");
		closeDB();
		return lsDeviceInfo;
	}
	
	/**
	 * Collects blood-pressure readings still marked BPUploadStatus "false" as maps keyed by column
	 * name, each tagged DeviceType "BP" so lists merged with the other reading getters can be told
	 * apart; these keys differ from the lowercase keys insertBPReadingDetail accepts.
	 */
	public List<HashMap<String, String>> getBPReadingDetail()
	{
		Log.d(TAG,"Inside getBPReadingDetail() ");
		List<HashMap<String, String>> bpReadingListinfo = new ArrayList<HashMap<String, String>>();  
		openReadOnlyDB();
		// The status is compared as the text false, matching the string written at insert time; a
		// row whose status was updated to any other text drops out of this list.
		Cursor c = mSQLDatabase.rawQuery("select * from bpreading where BPUploadStatus = \"false\"",null);
		
		Log.d(TAG, "BP Cursor Count: "+c.getCount());
		int patientIDColoumn  = c.getColumnIndex("PatientID");
		int readingIDColumn =  c.getColumnIndex("ReadingID");
		int bpDataHighColoumn = c.getColumnIndex("SystolicBP");
		int bpDataLowColoumn=   c.getColumnIndex("DiastolicBP");
		int pulseDataColumn =   c.getColumnIndex("Pulse");
		int timestampColoumn =  c.getColumnIndex("TimeStamp");
		int dateColumn=         c.getColumnIndex("Date");
		int timeColumn=         c.getColumnIndex("Time");
		int deviceIdColumn = 	c.getColumnIndex("HealthDeviceID");
		
		
		/**
		 * Put the results in the ArrayList<HashMap>
		 * */
		
		for (c.moveToFirst();c !=null && !c.isAfterLast(); c.moveToNext())
		{

			HashMap<String, String> bpreadinghashmap = new HashMap<String, String>();  
			
			bpreadinghashmap.put("PatientID",c.getString(patientIDColoumn)     );
			bpreadinghashmap.put("ReadingID",c.getString(readingIDColumn)    ); 
			bpreadinghashmap.put("HealthDeviceID",c.getString(deviceIdColumn)  ); 
			
			bpreadinghashmap.put("SystolicBP",c.getString(bpDataHighColoumn)     );
			bpreadinghashmap.put("DiastolicBP", c.getString(bpDataLowColoumn)    );
			bpreadinghashmap.put("Pulse",c.getString(pulseDataColumn)    );
			bpreadinghashmap.put("TimeStamp",c.getString(timestampColoumn)   );
			bpreadinghashmap.put("Date",c.getString(dateColumn)   );
			bpreadinghashmap.put("Time",c.getString(timeColumn)   );
			bpreadinghashmap.put("DeviceType","BP");
			bpReadingListinfo.add(bpreadinghashmap);
			
		}
		closeDB();
		Log.d(TAG,"Exitting getBPReadingDetail() ");
		return bpReadingListinfo;
	}
	
	/**
	 * Stores one blood-parameter reading from a map keyed patientid, readingId, timeStamp,
	 * measuredValue, parameterId, parameterName, unitId and unitName, which differ from the column
	 * names; BloodParamUploadStatus starts as "false" so getBloodParameterReadingDetail returns
	 * the row.
	 */
	public boolean insertBloodParameterReadingDetail(HashMap<String, String> patientBloodParamReadingData ){
		boolean isInserted=false;
		try 
		{
			Log.d(TAG,"insertBloodParameterReadingDetail() ");
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();  
			contentvalues.put("PatientID",patientBloodParamReadingData.get("patientid"));    
			contentvalues.put("ReadingID",patientBloodParamReadingData.get("readingId"));       
			contentvalues.put("TimeStamp", patientBloodParamReadingData.get("timeStamp") );   
			Log.d(TAG, "TimeStamp: "+patientBloodParamReadingData.get("timeStamp"));
			contentvalues.put("MeasuredValue", patientBloodParamReadingData.get("measuredValue"));
			Log.d(TAG, "Measured Value: "+patientBloodParamReadingData.get("measuredValue"));
			contentvalues.put("BloodParameterID",patientBloodParamReadingData.get("parameterId"));     
			Log.d(TAG, "Blood parameter Id : "+patientBloodParamReadingData.get("parameterId"));
			contentvalues.put("BloodParameterName",patientBloodParamReadingData.get("parameterName"));  
			Log.d(TAG,"BloodParameter Name  "+ patientBloodParamReadingData.get("parameterName"));
			contentvalues.put("BloodParameterUnitID",patientBloodParamReadingData.get("unitId"));  
			Log.d(TAG, "unit Id : "+ patientBloodParamReadingData.get("unitId"));
			contentvalues.put("BloodParameterUnitName", patientBloodParamReadingData.get("unitName"));  
			Log.d(TAG, "Unit Name: "+patientBloodParamReadingData.get("unitName"));
			contentvalues.put("BloodParamUploadStatus", "false"); 
			Log.d(TAG,"Blood Parameter Upload Status: "+"false");
			
			mSQLDatabase.insert("bloodParameterReading", null, contentvalues);
			isInserted=true;
			closeDB();
			Log.d(TAG,"Exitting insertBloodParameterReadingDetail ");
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in Inserting insertBloodParameterReadingDetail ");
		closeDB();}
		
		return isInserted;
		
	}
	
	/**
	 * Appends a configuration row built from the three string flags of mConfigInfo; onCreate
	 * already seeds one row, getConfigurationInfo reads only the first row its query returns, and
	 * updateConfigurationInfo changes every row.
	 */
	public boolean insertConfigurationInfo(ConfigurationInfo mConfigInfo)
	{
		boolean isInserted=false;
		try 
		{
			Log.d(TAG,"insertConfigurationInfo() ");
			openReadWriteDB();
			ContentValues contentvalues = new ContentValues();  
			contentvalues.put("ConfigurationStatus",mConfigInfo.getmConfigStatus());   
			Log.d(TAG, "ConfigurationStatus : "+mConfigInfo.getmConfigStatus());
			contentvalues.put("UserType",mConfigInfo.getmUserType());      
			Log.d(TAG, "UserType : "+mConfigInfo.getmUserType());
			contentvalues.put("AppCloseStatus",mConfigInfo.getmAppCloseStatus());   
			Log.d(TAG,"AppCloseStatus : "+mConfigInfo.getmAppCloseStatus());
			
			mSQLDatabase.insert("configurationInfoTable", null, contentvalues);
			isInserted=true;
			closeDB();
		} 
		catch (Exception e) { isInserted=false;
		Log.e(TAG,"Exception in insertConfigurationInfo()");
		closeDB();
		// The catch returns false at once, so the exit log line below is written only on success.
		return isInserted;}
		
		Log.d(TAG,"Exitting insertConfigurationInfo()");
		return isInserted;
		
	}
	
	
	/**
	 * Sets one column to Value in every configurationInfoTable row because the where clause is
	 * null; with the single seeded row this changes the app-wide flag, for example
	 * updateConfigurationInfo("AppCloseStatus", "true"). A columnName that is not a table column
	 * makes the update throw, and the catch closes the database and prints the trace.
	 */
	public void updateConfigurationInfo(String columnName, String Value)
	{
		
		Log.d(TAG, "Inside updateConfigurationInfo()");
		try
		{
				openReadOnlyDB();
				ContentValues contentvalue = new ContentValues();
				contentvalue.put(columnName, Value);
				
				Log.d(TAG, "update configurationInfoTable set "+columnName+" = "+Value);
				int  update = mSQLDatabase.update("configurationInfoTable", contentvalue, null, null);
				Log.d(TAG, "update : "+update);
				closeDB();	
		} catch(Exception e)
		{
			closeDB();
			e.printStackTrace();
		}
		
		Log.d(TAG, "Exitting updateConfigurationInfo()");
	}
	
	/**
	 * Reads the first configuration row into a new ConfigurationInfo. When the table has no row,
	 * reading from the cursor throws, the catch closes the database, and null is returned.
	 */
	public ConfigurationInfo getConfigurationInfo()
	{
		
		Log.i(TAG, "Inside getConfigurationInfo()");
		ConfigurationInfo mConfigInfo = null;
		try
		{
			openReadOnlyDB();
			Cursor cursor = mSQLDatabase.rawQuery(sqlquerymanger.getConfigurationInfoSelectQuery(),null, null);
			Log.d(TAG, "Configuration Cursor Count: "+cursor.getCount());
			
			int configStatusColoumn = cursor.getColumnIndex("ConfigurationStatus");
			int userTypeColumn = cursor.getColumnIndex("UserType");
			int appCloseStatusColoumn = cursor.getColumnIndex("AppCloseStatus");
			
			if(cursor!=null)
			{
			cursor.moveToFirst();
			mConfigInfo = new ConfigurationInfo();
			mConfigInfo.setmConfigStatus(cursor.getString(configStatusColoumn));
			mConfigInfo.setmUserType(cursor.getString(userTypeColumn));
			mConfigInfo.setmAppCloseStatus(cursor.getString(appCloseStatusColoumn));
			}
			
			closeDB();
			
			
		}catch(Exception e)
		{
			closeDB();
			e.printStackTrace();
		}
		Log.d(TAG, "Exitting getConfigurationInfo()");
		return mConfigInfo;
	}
	
	/**
	 * Trims one reading table, chosen by "BP", "BS", "WT" or "TEMP", only once getcountRecord
	 * reports more than 200 rows: it then deletes rows whose upload status is "true", except rows
	 * whose ReadingID equals the last one in the table. For example 250 BP rows with 240 uploaded
	 * removes those 240, less any that carry the last ReadingID; exactly 200 rows deletes nothing.
	 * Returns the text "succes" after trimming or when under the limit, or the exception text on
	 * failure.
	 */
	public String deletePatientReading(String deleteRecordType)
	{
		
		String result;
		// getcountRecord returns 0 for an unknown type, so such a call goes straight to the
		// "succes" result without opening the database here.
		if(getcountRecord(deleteRecordType)>200)
		{
			try
			{
					openReadWriteDB();
					if(deleteRecordType.equals("BP"))
							{
								Log.d(TAG, "Delete BloodPressure Records!!!");
								// The last ReadingID is fetched as an argument before the delete
								// executes, so that reading is kept even when it has already been
								// uploaded.
								int rows = mSQLDatabase.delete("bpreading", "BPUploadStatus=? and ReadingID<>?", new String[] {"true",getlastinsertReadingID("bpreading")});
								System.out.println("rows : "+rows);
							}
					else if(deleteRecordType.equals("BS"))
							{
								Log.d(TAG, "Delete BloodSugar Records!!!");
								int rows = mSQLDatabase.delete("bloodsugarreading", "BSUploadStatus=? and ReadingID<>?", new String[] {"true",getlastinsertReadingID("bloodsugarreading")});
								System.out.println("rows : "+rows);
							}
					else if(deleteRecordType.equals("WT"))
							{
								Log.d(TAG, "Delete Weight Records!!!");
								int rows = mSQLDatabase.delete("weightreading", "WeightUploadStatus=? and ReadingID<>?", new String[] {"true",getlastinsertReadingID("weightreading")});
								System.out.println("rows : "+rows);
							}
					else if(deleteRecordType.equals("TEMP"))
							{
								Log.d(TAG, "Delete Temperature Records!!!");
								int rows = mSQLDatabase.delete("temperaturereading", "TMPUploadStatus=? and ReadingID<>?", new String[] {"true",getlastinsertReadingID("temperaturereading")});
								System.out.println("rows : "+rows);
							}
					else
					{
						Log.d(TAG, "Invalid recordType Received!!!");
					}
				closeDB();	
			} 
			catch(Exception e)
			{
				closeDB();
				return result = e.toString();
			}
			result = "succes";
			Log.d(TAG, "Record Successfully Deleted");
		} 
		else
		{
			result = "succes";
		}
		
		return result;
	}
	
	/**
	 * Returns, as a string, the highest Id for "BP", "BS", "WT", "TEMP" or "BR" by appending order
	 * by Id desc to that table's select and taking the first row; "BR" uses the blood-parameter
	 * lookup query. An empty table or an unknown type gives "No Record".
	 */
	public String getlastinsertID(String deleteRecordType){
		String result ;
		openReadOnlyDB();
		Cursor CT = null;
		if(deleteRecordType.equals("BP"))
		{
			CT=mSQLDatabase.rawQuery(sqlquerymanger.getBPReadingSelectQuery() + " order by Id desc",null);
		}
		else if(deleteRecordType.equals("BS"))
		{
			CT  = mSQLDatabase.rawQuery(sqlquerymanger.getBSReadingSelectQuery() + " order by Id desc",null);
		}
		else if(deleteRecordType.equals("WT"))
		{
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getWeightReadingSelectQuery() + " order by Id desc",null);
		}
		else if(deleteRecordType.equals("TEMP"))
		{
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getTemperatureReadingSelectQuery() + " order by Id desc",null);
			
		}else if(deleteRecordType.equals("BR"))
		{
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getBloodParameterInfoSelectQuery() + " order by Id desc",null);
			
		}
		else
		{
			Log.d(TAG, "Invalid recordType Received!!!");
		}
		int id = 0;
		if(CT!=null)
		{
			id = CT.getColumnIndex("Id");
			// moveToFirst returns false only when the query produced no rows.
			if (CT.moveToFirst())
			{
				// If there is data.
				closeDB();
				result =  CT.getString(id);
			}
			else
				{
					closeDB();
					result = "No Record";
				}
		}
		else
		{
			result = "No Record";
		}
		
		return result;
	}
	
	/**
	 * Collects pending blood-sugar readings, those with BSUploadStatus "false", tagged DeviceType
	 * "BS". Unlike the BP, weight and temperature getters, errors here are caught, and the method
	 * returns whatever maps were built before the failure, possibly an empty list.
	 */
	public List<HashMap<String, String>> getBSReadingDetail()
	{
		Log.d(TAG,"Inside getBSReadingDetail() ");
		List<HashMap<String, String>> bsReadingListInfo = new ArrayList<HashMap<String, String>>();
		try 
		{
			openReadOnlyDB();
			Cursor mCursorbBS = mSQLDatabase.rawQuery("select * from bloodsugarreading where BSUploadStatus = \"false\"",null);
			
			Log.d(TAG, "BS Cursor Count: "+mCursorbBS.getCount());
			int patientIDColoumn  = mCursorbBS.getColumnIndex("PatientID");
			int bsTypeID =          mCursorbBS.getColumnIndex("BSTypeID");
			int bsTypeName =        mCursorbBS.getColumnIndex("BSTypeName");
			int sugarDataColumn =   mCursorbBS.getColumnIndex("BSReading");
			int timestampColoumn =  mCursorbBS.getColumnIndex("TimeStamp");
			int dateColumn=         mCursorbBS.getColumnIndex("Date");
			int timeColumn=         mCursorbBS.getColumnIndex("Time");
			int deviceIdColumn = 	mCursorbBS.getColumnIndex("HealthDeviceID");
			int readingIDColumn =  mCursorbBS.getColumnIndex("ReadingID");
			
			
			/**
			 * Put the results in the ArrayList<HashMap>
			 * */
			
			for (mCursorbBS.moveToFirst();mCursorbBS !=null && !mCursorbBS.isAfterLast(); mCursorbBS.moveToNext())
			{

				HashMap<String, String> bsReadingHashmap = new HashMap<String, String>();  
				
				bsReadingHashmap.put("PatientID",mCursorbBS.getString(patientIDColoumn)     );
				bsReadingHashmap.put("ReadingID",mCursorbBS.getString(readingIDColumn)    ); 
				bsReadingHashmap.put("HealthDeviceID",mCursorbBS.getString(deviceIdColumn)  ); 
				
				bsReadingHashmap.put("BSTypeID",mCursorbBS.getString(bsTypeID)     );
				bsReadingHashmap.put("BSTypeName", mCursorbBS.getString(bsTypeName)    );
				bsReadingHashmap.put("BSReading",mCursorbBS.getString(sugarDataColumn)    ); 
				bsReadingHashmap.put("TimeStamp",mCursorbBS.getString(timestampColoumn)   );
				bsReadingHashmap.put("Date",mCursorbBS.getString(dateColumn)   );
				bsReadingHashmap.put("Time",mCursorbBS.getString(timeColumn)   );
				bsReadingHashmap.put("DeviceType","BS");
				bsReadingListInfo.add(bsReadingHashmap);
				
			}
			closeDB();
			
		} 
		catch(Exception e)
		{
			closeDB();
			e.printStackTrace();
		}
		
		Log.d(TAG,"Exitting getBSReadingDetail() ");
		return bsReadingListInfo;
	}
	
	
	/**
	 * Collects pending weight readings, those with WeightUploadStatus "false", tagged DeviceType
	 * "WT"; there is no try block, so a query error reaches the caller instead of an empty list.
	 */
	public List<HashMap<String, String>> getWeightReadingDetail()
	{
		Log.d(TAG,"Inside getWeightReadingDetail() ");
		List<HashMap<String, String>> weightReadingListInfo = new ArrayList<HashMap<String, String>>();
		
		openReadOnlyDB();
		Cursor mCursor = mSQLDatabase.rawQuery("select * from weightreading where WeightUploadStatus = \"false\"",null);
		
		Log.d(TAG, "WT Cursor Count: "+mCursor.getCount());
		int patientIDColoumn  = mCursor.getColumnIndex("PatientID");
		int weightTypeIdColumn =  mCursor.getColumnIndex("WeightTypeID");
		int weightTypeNameColumn = mCursor.getColumnIndex("WeightTypeName");
		int weightDataColumn=   mCursor.getColumnIndex("Weight");
		int timestampColoumn =  mCursor.getColumnIndex("TimeStamp");
		int dateColumn=         mCursor.getColumnIndex("Date");
		int timeColumn=         mCursor.getColumnIndex("Time");
		int deviceIdColumn = mCursor.getColumnIndex("HealthDeviceID");
		int readingIDColumn = mCursor.getColumnIndex("ReadingID");
		
		
		/**
		 * Put the results in the ArrayList<HashMap>
		 * */
		
		for (mCursor.moveToFirst();mCursor !=null && !mCursor.isAfterLast(); mCursor.moveToNext())
		{

			HashMap<String, String> weightReadingHashmap = new HashMap<String, String>();  
			
			weightReadingHashmap.put("PatientID",mCursor.getString(patientIDColoumn)     );
			weightReadingHashmap.put("ReadingID",mCursor.getString(readingIDColumn)      );
			weightReadingHashmap.put("HealthDeviceID",mCursor.getString(deviceIdColumn)   );
			weightReadingHashmap.put("WeightTypeID",mCursor.getString(weightTypeIdColumn)      );
			weightReadingHashmap.put("WeightTypeName",mCursor.getString(weightTypeNameColumn)  );
			weightReadingHashmap.put("Weight",mCursor.getString(weightDataColumn)  ); 
			weightReadingHashmap.put("TimeStamp",mCursor.getString(timestampColoumn)   );
			weightReadingHashmap.put("Date",mCursor.getString(dateColumn)   );
			weightReadingHashmap.put("Time",mCursor.getString(timeColumn)   );
			weightReadingHashmap.put("DeviceType","WT");
			
			weightReadingListInfo.add(weightReadingHashmap);
		}
		closeDB();
		
		Log.d(TAG,"Exitting getWeightReadingDetail() ");
		return weightReadingListInfo;
	}
	
	
	/**
	 * Collects pending temperature readings, those with TMPUploadStatus "false", tagged DeviceType
	 * "TEMP"; like the weight getter, query errors reach the caller.
	 */
	public List<HashMap<String, String>> getTemperatureReadingDetail()
	{
		Log.d(TAG,"Inside getTemperatureReadingDetail() ");
		List<HashMap<String, String>> tmpReadingListInfo = new ArrayList<HashMap<String, String>>();
		
		openReadOnlyDB();
		Cursor mCursor = mSQLDatabase.rawQuery("select * from temperaturereading where TMPUploadStatus = \"false\"",null);
		
		Log.d(TAG, "TEMP Cursor Count: "+mCursor.getCount());
		int patientIDColoumn  = mCursor.getColumnIndex("PatientID");
		int temperatureDataColumn=   mCursor.getColumnIndex("Temperature");
		int timestampColoumn =  mCursor.getColumnIndex("TimeStamp");
		int dateColumn=         mCursor.getColumnIndex("Date");
		int timeColumn=         mCursor.getColumnIndex("Time");
		int deviceIdColumn = mCursor.getColumnIndex("HealthDeviceID");
		int readingIdColumn = mCursor.getColumnIndex("ReadingID");
		
		/**
		 * Put the results in the ArrayList<HashMap>
		 * */
		
		for (mCursor.moveToFirst();mCursor !=null && !mCursor.isAfterLast(); mCursor.moveToNext())
		{

			HashMap<String, String> temperatureReadingHashmap = new HashMap<String, String>();  
			
			temperatureReadingHashmap.put("PatientID",mCursor.getString(patientIDColoumn)            );
			temperatureReadingHashmap.put("ReadingID",mCursor.getString(readingIdColumn)            );
			temperatureReadingHashmap.put("HealthDeviceID",mCursor.getString(deviceIdColumn)            );
			
			temperatureReadingHashmap.put("Temperature",mCursor.getString(temperatureDataColumn)   );
			temperatureReadingHashmap.put("TimeStamp",mCursor.getString(timestampColoumn)   );
			temperatureReadingHashmap.put("Date",mCursor.getString(dateColumn)   );
			temperatureReadingHashmap.put("Time",mCursor.getString(timeColumn)   );
			temperatureReadingHashmap.put("DeviceType","TEMP");
			tmpReadingListInfo.add(temperatureReadingHashmap);
		}
		closeDB();
		
		Log.d(TAG,"Exitting getTemperatureReadingDetail() ");
		return tmpReadingListInfo;
	}
	
	
	/**
	 * Collects pending blood-parameter readings, those with BloodParamUploadStatus "false"; unlike
	 * the other reading getters no DeviceType entry is added, and the maps carry no
	 * HealthDeviceID, Date or Time.
	 */
	public List<HashMap<String, String>> getBloodParameterReadingDetail()
	{
		Log.d(TAG,"Inside getBloodParameterReadingDetail() ");
		List<HashMap<String, String>> bloodParameterReadingListInfo = new ArrayList<HashMap<String, String>>();
		openReadOnlyDB();
		Cursor mCursorBpReading = mSQLDatabase.rawQuery("select * from bloodParameterReading where BloodParamUploadStatus = \"false\"",null);
		
		Log.d(TAG, "BS Cursor Count: "+mCursorBpReading.getCount());
		int patientIDColoumn  = mCursorBpReading.getColumnIndex("PatientID");
		int readingIDColumn =  mCursorBpReading.getColumnIndex("ReadingID");
		int timestampColoumn =  mCursorBpReading.getColumnIndex("TimeStamp");
		int measuredValueColoumn =   mCursorBpReading.getColumnIndex("MeasuredValue");
		int bloodParamIdColoumn =  mCursorBpReading.getColumnIndex("BloodParameterID");
		int bloodParamNameColoumn=         mCursorBpReading.getColumnIndex("BloodParameterName");
		int unitIdColumn = mCursorBpReading.getColumnIndex("BloodParameterUnitID");
		int unitNameColumn = mCursorBpReading.getColumnIndex("BloodParameterUnitName");
		
		
		/**
		 * Put the results in the ArrayList<HashMap>
		 * */
		
		for (mCursorBpReading.moveToFirst();mCursorBpReading !=null && !mCursorBpReading.isAfterLast(); mCursorBpReading.moveToNext())
		{

			HashMap<String, String> bloodParameterReadingHashmap = new HashMap<String, String>();  
			
			bloodParameterReadingHashmap.put("PatientID",mCursorBpReading.getString(patientIDColoumn)     );
			bloodParameterReadingHashmap.put("ReadingID",mCursorBpReading.getString(readingIDColumn)    ); 
			bloodParameterReadingHashmap.put("TimeStamp",mCursorBpReading.getString(timestampColoumn)   );
			bloodParameterReadingHashmap.put("MeasuredValue",mCursorBpReading.getString(measuredValueColoumn)   );
			bloodParameterReadingHashmap.put("BloodParameterID", mCursorBpReading.getString(bloodParamIdColoumn) );
			bloodParameterReadingHashmap.put("BloodParameterName",mCursorBpReading.getString(bloodParamNameColoumn)    ); 
			bloodParameterReadingHashmap.put("BloodParameterUnitID",mCursorBpReading.getString(unitIdColumn)   );
			bloodParameterReadingHashmap.put("BloodParameterUnitName",mCursorBpReading.getString(unitNameColumn)   );
			bloodParameterReadingListInfo.add(bloodParameterReadingHashmap);
			
		}
		closeDB();
		
		Log.d(TAG,"Exitting getBSReadingDetail() ");
		return bloodParameterReadingListInfo;
	}

	/**
	 * Returns the ReadingID of the last row the cursor yields for the named table, or null when
	 * the table is empty or tableName is null. The plain select has no ORDER BY, so "last" follows
	 * whatever order it returns; tableName is concatenated into the SQL, and deletePatientReading
	 * passes only its four fixed table names.
	 */
	public String getlastinsertReadingID(String tableName)
	{
		Log.d(TAG,"Inside getlastinsertedReadingId() of DeviceDataHandler");
		String readingid = null;
		System.out.println("table name: "+tableName);
		openReadOnlyDB();
		Cursor cursor = null;
		if(tableName!=null)
		{
			  cursor = mSQLDatabase.rawQuery("select ReadingID from "+tableName, null);
		}
		else
		{
			Log.d(TAG, "Invalid recordType Received!!!");
		}
		
		Log.d(TAG, "Cursor : "+cursor);
		if(cursor !=null && cursor.getCount()>0)
		{
			cursor.moveToLast();
			int readingIDColumn = cursor.getColumnIndex("ReadingID");
			readingid = cursor.getString(readingIDColumn);	
			Log.d(TAG, "Readingid : "+readingid);
		}
		
		
		closeDB();
		return readingid;
	}
	/**
	 * Counts every row of one reading table by running its full select and reading getCount, for
	 * the same type codes as deletePatientReading; for example 201 BP rows returns 201, one more
	 * than the trimming limit.
	 */
	public int getcountRecord(String deleteRecordType)
	{
		
		Cursor CT = null;
		int countRecord = 0;
		openReadOnlyDB();
		if(deleteRecordType.equals("BP"))
		{
			Log.d(TAG, "Count BloodPressure Records!!!");
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getBPReadingSelectQuery(),null);
		}
		else if(deleteRecordType.equals("BS"))
		{
			Log.d(TAG, "Count BloodSugar Records!!!");
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getBSReadingSelectQuery(), null);
		}
		else if(deleteRecordType.equals("WT"))
		{
			Log.d(TAG, "Count Weight Records!!!");
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getWeightReadingSelectQuery(), null);
		}
		else if(deleteRecordType.equals("TEMP"))
		{
			 Log.d(TAG, "Count Temperature Records!!!");
			CT = mSQLDatabase.rawQuery(sqlquerymanger.getTemperatureReadingSelectQuery(), null);
		}
		else
		{
			Log.d(TAG, "Invalid recordType Received!!!");
		}
		
		// CT stays null for an unknown type, so the count stays 0 and only the log line records
		// the bad code.
		if(CT !=null && CT.getCount() >0)
		{
			countRecord = CT.getCount(); 
		}
		
		closeDB();
		Log.d(TAG, "Record Type: "+deleteRecordType+"\t Record COunt: "+countRecord);
		 
		
		return countRecord;
		
	}
	
	/**
	 * Inserts a lastrecordsent row with RecordType "XX" and LastRecordSent "0" and logs the row
	 * id, which insert reports as -1 on failure; it does not look for an existing row first.
	 */
	public void setFlagValueFirstTime()
	{
		openReadWriteDB();
		ContentValues lastRecordSent = new ContentValues();
	     lastRecordSent.put("RecordType", "XX");
	     lastRecordSent.put("LastRecordSent", "0");
	     long rowId = mSQLDatabase.insert("lastrecordsent", null, lastRecordSent);
		Log.d(TAG, "Flag Value Set:"+String.valueOf(rowId));
		closeDB();
	}

	/**
	 * Inserts one patientinfo row and returns the insert row id or -1; getUserInfo later reads
	 * back the id and name fields but not date of birth or gender.
	 */
	public long insertPatientInfoValues(PatientInfo patientinfoobj)
	{
		Log.d(TAG,"Inside insertPatientInfoValues() ");
		long rowId = 0;
		openReadWriteDB();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("PatientID",patientinfoobj.getmPatientID());
		contentvalues.put("PatientNameFirst",patientinfoobj.getmPatientFirstName());
		contentvalues.put("PatientNameMiddle",patientinfoobj.getmPatientMiddleName());
		contentvalues.put("PatientNameLast",patientinfoobj.getmPatientLastName());
		Log.d(TAG, "Gender::"+patientinfoobj.getmPatientGender());
		contentvalues.put("PatientFatherName",patientinfoobj.getmPatientFatherName());
		contentvalues.put("PatientDOB",patientinfoobj.getmPatientDOB());
		contentvalues.put("PatientGender",patientinfoobj.getmPatientGender());
		
		
		 rowId = mSQLDatabase.insert("patientinfo", null, contentvalues);
		closeDB();
		Log.d(TAG,"Exitting insertPatientInfoValues() ");
		return rowId;
	}
	
	
	/**
	 * Lists stored health devices and, when the configured user type is CP or HC in any case and
	 * at least one device exists, appends a pseudo-device named "Blood Parameter" with empty MAC
	 * and type. For example three stored devices and user type "cp" give four entries, while zero
	 * devices give an empty list whatever the type.
	 */
	public List<HealthDeviceInfo> getHealthDevices()
	{
		Log.d(TAG,"Inside getHealthDevices() ");
		
		List<HealthDeviceInfo> mHealthDeviceInfo = new ArrayList<HealthDeviceInfo>(); 
		
		HealthDeviceInfo healthDeviceObj1;
		Cursor cursor;
		
		// The configuration is read before this method opens its own connection, because
		// getConfigurationInfo opens and closes the shared database itself.
		String patientType = getInstance(mContext).getConfigurationInfo().getmUserType().toString();
		try
		{
			 openReadOnlyDB();
			 cursor = mSQLDatabase.rawQuery(sqlquerymanger.getHealthDeviceInfoSelectQuery(), null);
			
				int health_deviceID= cursor.getColumnIndex("HealthDeviceID");
				int health_deviceName= cursor.getColumnIndex("HealthDeviceName");
				int health_device_UniqueNo= cursor.getColumnIndex("HealthDeviceUniqueNo");
			
				for (cursor.moveToFirst();cursor !=null && !cursor.isAfterLast(); cursor.moveToNext())
				{
					healthDeviceObj1 = new HealthDeviceInfo();
					healthDeviceObj1.setdeviceMacAddress(cursor.getString(health_device_UniqueNo));
					healthDeviceObj1.setDeviceType(cursor.getString(health_deviceID));
					healthDeviceObj1.setdeviceName(cursor.getString(health_deviceName));
					mHealthDeviceInfo.add(healthDeviceObj1);
					
				}
				if((patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())
						|| patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())) && mHealthDeviceInfo.size()>0)
				{
					//If patient is CP or HC then show Blood Parameter.
					healthDeviceObj1 = new HealthDeviceInfo();
					healthDeviceObj1.setdeviceMacAddress("");
					healthDeviceObj1.setDeviceType("");
					healthDeviceObj1.setdeviceName("Blood Parameter");
					mHealthDeviceInfo.add(healthDeviceObj1);
				}
					
			closeDB();
		 }catch(Exception e){
				closeDB();
				e.printStackTrace();
			} 
		Log.d(TAG,"Exitting getHealthDevices() ");
		return mHealthDeviceInfo;
	}

	/**
	 * Returns every blood-parameter lookup row as BloodParameterInfo objects; on any error the
	 * database is closed and the rows collected so far are returned.
	 */
	public List<BloodParameterInfo> getBloodParameters()
	{
		List<BloodParameterInfo> mBloodParamInfoList = new ArrayList<BloodParameterInfo>(); 
		Log.d(TAG,"Inside getBloodParameters() ");
		try
		{
			 openReadOnlyDB();
			 Cursor cursor = mSQLDatabase.rawQuery(sqlquerymanger.getBloodParameterInfoSelectQuery(), null);
			 
			 
			 int bloodParameterId= cursor.getColumnIndex("BloodParameterID");
			 int bloodParameterName= cursor.getColumnIndex("BloodParameterName");
			 
				for (cursor.moveToFirst();cursor !=null && !cursor.isAfterLast(); cursor.moveToNext())
				{
					BloodParameterInfo bloodparamInfoObj = new BloodParameterInfo();
					bloodparamInfoObj.setBloodParameterId(cursor.getString(bloodParameterId));
					bloodparamInfoObj.setBloodParameterName(cursor.getString(bloodParameterName));
					mBloodParamInfoList.add(bloodparamInfoObj);
				}
				closeDB();
			
		}catch(Exception e){
			closeDB();
			e.printStackTrace();
		} 
		Log.d(TAG,"Exitting getBloodParameters() ");
		return mBloodParamInfoList;
	}
	
	/**
	 * Returns units for one blood parameter, or every unit when bloodParamId is null, empty, or
	 * "null" or "DEFAULT" in any case; for example "default" also returns every unit. The id is
	 * bound as a query argument rather than concatenated.
	 */
	public List<BloodParameterUnitInfo> getBloodParameterUnits(String bloodParamId)
	{
		List<BloodParameterUnitInfo> mBloodParamUnitInfoList = new ArrayList<BloodParameterUnitInfo>(); 
		Log.d(TAG,"Inside getBloodParameterUnits() ");
		openReadOnlyDB();
	    Cursor cursor;
	    
	    if(bloodParamId!=null && !bloodParamId.equalsIgnoreCase("") && !bloodParamId.equalsIgnoreCase("null") &&!bloodParamId.equalsIgnoreCase("DEFAULT"))
		{
	    	  cursor = mSQLDatabase.rawQuery(sqlquerymanger.getBloodParameterUnitInfoSelectQuery() + " where "+"BloodParameterID" + " =? " ,new String[] {bloodParamId.toString()});
		}
		else
		{
			 cursor = mSQLDatabase.rawQuery(sqlquerymanger.getBloodParameterUnitInfoSelectQuery(), null);
		}
	   
		 
		 int bloodParameterId= cursor.getColumnIndex("BloodParameterID");
		 int bloodParameterUnitId= cursor.getColumnIndex("BloodParameterUnitID");
		 int bloodParameterUnitName= cursor.getColumnIndex("BloodParameterUnitName");
		 
		 for (cursor.moveToFirst();cursor !=null && !cursor.isAfterLast(); cursor.moveToNext())
			{
				BloodParameterUnitInfo bloodparamUnitInfoObj = new BloodParameterUnitInfo();
				bloodparamUnitInfoObj.setBloddParameterId(cursor.getString(bloodParameterId));
				bloodparamUnitInfoObj.setUnitId(cursor.getString(bloodParameterUnitId));
				bloodparamUnitInfoObj.setUnitName(cursor.getString(bloodParameterUnitName));
				mBloodParamUnitInfoList.add(bloodparamUnitInfoObj);
			}
			closeDB();
		
		Log.d(TAG,"Exitting getBloodParameterUnits() ");
		return mBloodParamUnitInfoList;
	}
	/**
	 * With both arguments null every patient is returned; otherwise it returns rows whose
	 * searchCriteria column contains searchValue anywhere, via LIKE with % on both sides, so
	 * ("PatientNameFirst", "an") matches "Dana" and "Jan". searchCriteria is concatenated into the
	 * SQL as a column name while the value is bound.
	 */
	public List<PatientInfo> getUserInfo( String searchCriteria, String searchValue)
	{
		Cursor cursor;
	      
	    List<PatientInfo> mPatientList = new ArrayList<PatientInfo>(); 
		Log.d(TAG,"Inside getUserInfo() ");
		try
		{
			openReadOnlyDB();
			
		    if(searchCriteria ==null && searchValue == null) 
		    {
		    	 cursor = mSQLDatabase.rawQuery(sqlquerymanger.getPatientInfoSelectQuery(), null);
			}
		    else
		    {
		    	System.out.println("search criteria : "+searchCriteria);
		    	System.out.println("search value : "+searchValue);
		    	// This branch also runs when only one argument is null; a null searchValue becomes
		    	// the pattern "%null%" through string concatenation.
		    	cursor = mSQLDatabase.rawQuery(SqlQueryManager.getInstance().getPatientInfoSelectQuery() + " where "+ searchCriteria + " like ? ", new String[] {"%"+ searchValue +"%"});
			}
		    
		     
			 
			 if(cursor != null)
			 {
				int patientID= cursor.getColumnIndex("PatientID");
				int patientNameFirst= cursor.getColumnIndex("PatientNameFirst");
				int patientNameMiddle= cursor.getColumnIndex("PatientNameMiddle");
				int patientNameLast= cursor.getColumnIndex("PatientNameLast");
				int patientFatherName= cursor.getColumnIndex("PatientFatherName");
						
						for (cursor.moveToFirst();cursor !=null && !cursor.isAfterLast(); cursor.moveToNext())
						{
							PatientInfo patientObj1 = new PatientInfo();
							patientObj1.setmPatientID(cursor.getString(patientID));
							patientObj1.setmPatientFirstName(cursor.getString(patientNameFirst));
							patientObj1.setmPatientMiddleName(cursor.getString(patientNameMiddle));
							patientObj1.setmPatientLastName(cursor.getString(patientNameLast));
							patientObj1.setmPatientFatherName(cursor.getString(patientFatherName));
							mPatientList.add(patientObj1);
						}
				}
				closeDB();
			
		}catch(Exception e){
			closeDB();
			e.printStackTrace();
		}
		Log.d(TAG,"Exitting getUserInfo()");
		return mPatientList;
	}
	
	
	/**
	 * Sets BPUploadStatus to the string form of the notification's status on every row with its
	 * ReadingID; writing "false" puts the reading back into getBPReadingDetail's list. The number
	 * of updated rows is only logged, and errors close the database and are otherwise ignored.
	 */
	public void updateBPReadingUploadStatus(StatusNotification mNotification)
	{
		Log.d(TAG,"Inside update BP Reading Status() ");
		try{
				openReadWriteDB();
				ContentValues updateUploadStatus = new ContentValues();
				updateUploadStatus.put("BPUploadStatus", String.valueOf(mNotification.getStatus()));
				int result = mSQLDatabase.update("bpreading", updateUploadStatus, "ReadingID= ?", new String[] {mNotification.getReadingId().toString()});
				Log.d(TAG, "Update DB Result: "+result);
				closeDB();
			 
			}catch(Exception e)
			{
				closeDB();
			}
		
	}
	
	
	/**
	 * Same update for bloodsugarreading keyed by ReadingID, which decides whether
	 * getBSReadingDetail returns the reading; errors are silently ignored after closing.
	 */
	public void updateBSReadingUploadStatus(StatusNotification mNotification)
	{
		Log.d(TAG,"Inside update BS Reading Status() ");
		try{
				openReadWriteDB();
				ContentValues updateUploadStatus = new ContentValues();
				updateUploadStatus.put("BSUploadStatus", String.valueOf(mNotification.getStatus()));
				int result = mSQLDatabase.update("bloodsugarreading", updateUploadStatus, "ReadingID= ?", new String[] {mNotification.getReadingId().toString()});
				
				Log.d(TAG, "Update DB Result: "+result);
				closeDB();
			 
			}catch(Exception e)
			{
				closeDB();
			}
		
	}
	
	
	/**
	 * Same update for weightreading keyed by ReadingID, controlling whether getWeightReadingDetail
	 * returns the reading; errors are silently ignored after closing.
	 */
	public void updateWeightReadingUploadStatus(StatusNotification mNotification)
	{
		Log.d(TAG,"Inside update Weight Reading Status() ");
		try{
				openReadWriteDB();
				ContentValues updateUploadStatus = new ContentValues();
				updateUploadStatus.put("WeightUploadStatus", String.valueOf(mNotification.getStatus()));
				int result = mSQLDatabase.update("weightreading", updateUploadStatus, "ReadingID= ?", new String[] {mNotification.getReadingId().toString()});
				Log.d(TAG, "Update DB Result: "+result);
				closeDB();
			 
			}catch(Exception e)
			{
				closeDB();
			}
		
	}
	
	
	/**
	 * Same update for temperaturereading keyed by ReadingID, controlling whether
	 * getTemperatureReadingDetail returns the reading; errors are silently ignored after closing.
	 */
	public void updateTempReadingUploadStatus(StatusNotification mNotification)
	{
		Log.d(TAG,"Inside update Temprature Reading Status() ");
		try{
				openReadWriteDB();
				ContentValues updateUploadStatus = new ContentValues();
				updateUploadStatus.put("TMPUploadStatus", String.valueOf(mNotification.getStatus()));
				int result = mSQLDatabase.update("temperaturereading", updateUploadStatus, "ReadingID= ?", new String[] {mNotification.getReadingId().toString()});
				Log.d(TAG, "Update DB Result: "+result);
				closeDB();
			 
			}catch(Exception e)
			{
				closeDB();
			}
		
	}
	

	/**
	 * Same update for bloodParameterReading keyed by ReadingID, but an error is also logged with
	 * its stack trace before the database is closed.
	 */
	public void updateBloodParameterReadingUploadStatus(StatusNotification notification)
	{
		Log.d(TAG,"Inside updateBloodParameterReadingUploadStatus() ");
		try{
				openReadWriteDB();
				ContentValues updateUploadStatus = new ContentValues();
				updateUploadStatus.put("BloodParamUploadStatus", String.valueOf(notification.getStatus()));
				int result = mSQLDatabase.update("bloodParameterReading", updateUploadStatus, "ReadingID= ?", new String[] {notification.getReadingId().toString()});
				Log.d(TAG, "Update DB Result: "+result);
				closeDB();
			}catch(Exception e)
			{
				Log.e(TAG, "Error in updating status of blood parameter.");
				e.printStackTrace();
				closeDB();
			}
	}
	
/**
 * Deletes the rows where colName equals colValue in any table; the table and column names are
 * concatenated into the SQL while the value is bound, and the number of deleted rows is only
 * logged.
 */
public void deleteRecord(String tableName, String colName,  String colValue)
{
	Log.d(TAG, "inside deleteRecord()");
		try
		{
			openReadWriteDB();
			int result = mSQLDatabase.delete(tableName, colName+"=?", new String[] {colValue});
			Log.d(TAG, "Delete Record Result Result: " + result);
			closeDB();
		}catch( Exception  e) {
			 Log.e(TAG, "Error in deleting reading.");
			 closeDB();
		}
		Log.d(TAG, "Exitting deleteRecord()");
	
}

}

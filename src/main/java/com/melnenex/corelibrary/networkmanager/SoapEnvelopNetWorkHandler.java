package com.melnenex.corelibrary.networkmanager;

import com.melnenex.corelibrary.utils.SoapVariableConstants;
import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.webservice.BloodParameterBulkData;
import com.melnenex.webservice.BloodParameterData;
import com.melnenex.webservice.HealthBulkData;
import com.melnenex.webservice.HealthData;
import com.melnenex.webservice.MarshalDate;
import com.melnenex.webservice.PatientIdentification;
import com.melnenex.webservice.imeiDetail;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Builds SOAP 1.1 requests to SoapVariableConstants.WEBSEVICEURL, one method per SOAP action, and
 * wraps each result in an OperationOutcome whose code is SUCCESS or FAILURE. Exceptions raised
 * inside each try block are caught and reported as FAILURE, never rethrown.
 */
public class SoapEnvelopNetWorkHandler {
	public static final String TAG = SoapEnvelopNetWorkHandler.class.getSimpleName();

	/**
	 * Created lazily by getInstance, so every caller works on the same envelope and the same
	 * GetSoapObject.
	 */
	private static SoapEnvelopNetWorkHandler soapEnvelopNetworkHandler = null;

	List<SoapObject> soapObjectList;

	GetSoapObject getSoapObject = null;
	// The timeout parameter defines a timeout in milliseconds for a blocking
	// read or write operation to complete.
	// A timeout value of 0 is interpreted as an infinite timeout.
	int timeOut = 10000;

	/**
	 * One envelope is shared by every method that does not build its own. Mappings and marshals
	 * added by one call stay registered for all later calls, and implicitTypes and the adornment
	 * setting carry over as well.
	 */
	SoapSerializationEnvelope envelope = null;


	private SoapEnvelopNetWorkHandler() {

		// Create the SoapSerializationEnvelope
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// GetSoapObject builds every request body; it is fetched once here and reused by all
		// methods.
		getSoapObject = GetSoapObject.getInstance();
	}

	/**
	 * SINGLETON PATTERN IMPLEMENTED FOR "SoapEnvelopNetworkHandler" CLASS
	 *
	 * @return the shared instance of this handler
	 */
	public static SoapEnvelopNetWorkHandler getInstance() {
		// Creates the instance on the first call only; every later call returns that same object.
		if (soapEnvelopNetworkHandler == null) {
			soapEnvelopNetworkHandler = new SoapEnvelopNetWorkHandler();
		}
		return soapEnvelopNetworkHandler;
	}

	public OperationOutcome getPatientType(imeiDetail patientidentification) {
		TMBLogger.log(TAG, "Inside getPatientType", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// This method builds a local envelope that hides the shared field. The encoding style,
		// UTF-16 setting and mapping below apply to this request only and leave the shared
		// envelope untouched.
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.enc = "utf-16";
		envelope.setOutputSoapObject(getSoapObject.getPatientTypeSoapObject(patientidentification));

		// 5) When you create your envelope, add a mapping for the class you
		// created.
		envelope.addMapping("", "patientIdentification", new PatientIdentification().getClass());

		// 6) Now when the returned object is parsed into its component
		// properties (such as birthdate), the mapping ensures that the field
		// becomes of the correct type for those objects.
		envelope.implicitTypes = true;

		// 7) Since you are using your own class you don't need the default
		// .NET adornments to be added to the SoapSerializationEnvelope. Also
		// if not disabled you'd probably get an exception with the xml version.
		envelope.setAddAdornments(false);

		// The outcome is created before the try so the catch can mark the same object as FAILURE.
		OperationOutcome outcome = new OperationOutcome();
		try {

			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			TMBLogger.log(TAG, "WEBSERVICEURL:" + SoapVariableConstants.WEBSEVICEURL, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			// This must be set before call; the request and response dumps logged after the call
			// are only filled in when debug is on.
			androidHttpTransport.debug = true;
			TMBLogger.log(TAG, "Request Envelope:" + envelope.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			androidHttpTransport.call("http://webservice.melnenex.com/getPatientType", envelope);
			TMBLogger.log(TAG, "Request dump:" + androidHttpTransport.requestDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "Response dump:" + androidHttpTransport.responseDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

			// A fault reply leaves a SoapFault in bodyIn, so this cast throws and the catch turns
			// it into FAILURE. A fault therefore never reaches SUCCESS.
			SoapObject patientTypeResp = (SoapObject) envelope.bodyIn;	
			TMBLogger.log(TAG, "Response In Envelope:" + envelope.getResponse().toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "##### Response SoapObject ##### \n" + patientTypeResp.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			// Both the parsed SoapObject and its string form are stored, so callers can read
			// either one.
			outcome.setSoapObject(patientTypeResp);
			outcome.setReturnData(patientTypeResp.toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

		} catch (Exception e) {
			// Any exception ends up here, whether from the network, from parsing or from the cast.
			// It is printed, and only the FAILURE code reaches the caller.
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
		}

		return outcome;
	}

	public OperationOutcome getPatientInfoList(imeiDetail patientidentification) {
		TMBLogger.log(TAG, "Inside getPatientInfoList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

		// 1) Create basic envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// This uses the same local-envelope pattern as getPatientType, so these settings stay off
		// the shared envelope.
		envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
		envelope.enc = "utf-16";

		// 2) Set the output, which is your SoapObject.
		envelope.setOutputSoapObject(getSoapObject.getPatientListSoapObject(patientidentification));

		// 5) When you create your envelope, add a mapping for the class you
		// created.
		envelope.addMapping("", "imeiDetail", new imeiDetail().getClass());

		// 6) Now when the returned object is parsed into its component
		// properties (such as birthdate), the mapping ensures that the field
		// becomes of the correct type for those objects.
		envelope.implicitTypes = true;

		// 7) Since you are using your own class you don't need the default
		// .NET adornments to be added to the SoapSerializationEnvelope. Also
		// if not disabled you'd probably get an exception with the xml version.
		envelope.setAddAdornments(false);
		OperationOutcome outcome = new OperationOutcome();

		try {

			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			androidHttpTransport.debug = true;
			TMBLogger.log(TAG, "Request Envelope:" + envelope.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			androidHttpTransport.call("http://webservice.melnenex.com/getPatientList", envelope);
			TMBLogger.log(TAG, "Request dump:" + androidHttpTransport.requestDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			// The reply holds patients' names and birth dates, so only its shape is logged.
			TMBLogger.log(TAG, "Response dump received", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

			SoapObject patientInfoListResp = (SoapObject) envelope.bodyIn;
			TMBLogger.log(TAG, "Response In Envelope:" + envelope.getResponse().getClass().getSimpleName(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "##### Response SoapObject ##### \n" + patientInfoListResp.getPropertyCount() + " patients", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			outcome.setSoapObject(patientInfoListResp);
			outcome.setReturnData(patientInfoListResp.toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

		} catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();

		}
		return outcome;
	}

	public OperationOutcome getHealthDevicesInfoList(imeiDetail patientidentification) {
		TMBLogger.log(TAG, "Inside getHealthDevicesInfoList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
		// This method uses the shared envelope, so the imeiDetail mapping added here stays
		// registered for later calls.
		OperationOutcome outcome = new OperationOutcome();

		// 2) Set the output, which is your SoapObject.
		envelope.setOutputSoapObject(getSoapObject.getPatientHealthDeviceListSoapObject(patientidentification));

		// 5) When you create your envelope, add a mapping for the class you
		// created.
		envelope.addMapping("", "imeiDetail", new imeiDetail().getClass());

		// 6) Now when the returned object is parsed into its component
		// properties (such as birthdate), the mapping ensures that the field
		// becomes of the correct type for those objects.
		envelope.implicitTypes = true;

		// 7) Since you are using your own class you don't need the default
		// .NET adornments to be added to the SoapSerializationEnvelope. Also
		// if not disabled you'd probably get an exception with the xml version.
		envelope.setAddAdornments(false);

		try {

			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getHealthDeviceList", envelope);
			TMBLogger.log(TAG, "Request dump:" + httpTransPort.requestDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "Response dump:" + httpTransPort.responseDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

			SoapObject healthDeviceResp = (SoapObject) envelope.bodyIn;
			TMBLogger.log(TAG, "##### Response In Envelope ##### \n" + healthDeviceResp.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			outcome.setReturnData(healthDeviceResp.toString());
			outcome.setSoapObject(healthDeviceResp);
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		} catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();

		}
		return outcome;
	}


	public OperationOutcome getBloodParameter() {
		TMBLogger.log(TAG, "Inside getBloodParameter", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
		// This request takes no input and adds no mapping. The reply is read through bodyIn, the
		// same way the other getters read it.
		OperationOutcome outcome = new OperationOutcome();

		// 2) Set the output, which is your SoapObject.
		envelope.setOutputSoapObject(getSoapObject.getBloodParameterSoapObject());

		// 6) Now when the returned object is parsed into its component
		// properties (such as birthdate), the mapping ensures that the field
		// becomes of the correct type for those objects.
		envelope.implicitTypes = true;

		// 7) Since you are using your own class you don't need the default
		// .NET adornments to be added to the SoapSerializationEnvelope. Also
		// if not disabled you'd probably get an exception with the xml version.
		envelope.setAddAdornments(false);

		try{

			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getBloodParameter", envelope);
			TMBLogger.log(TAG, "Request dump:"+httpTransPort.requestDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "Response dump:"+httpTransPort.responseDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

			SoapObject bloodParamResp = (SoapObject) envelope.bodyIn;
			TMBLogger.log(TAG, "##### Response In Envelope ##### \n"+bloodParamResp.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			outcome.setReturnData(bloodParamResp.toString());
			outcome.setSoapObject(bloodParamResp);
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		}
		catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
		}
		return outcome;

	}

	//Upload BP reading
	public OperationOutcome uploadSinglePatientBPReading(HealthData healthData,HashMap<String, String> bpReadingMap){

		// Sends one BP reading with the notifyHealthData action. The BS, weight and temperature
		// uploads below use the same action and differ only in how GetSoapObject builds the body.
		System.out.println(" Inside uploadSinglePatientBPReading()");

		OperationOutcome outcome = new OperationOutcome();


		// Marshal registration, envelope setup and the call all sit inside the try, so an
		// exception from building the request also yields FAILURE. MarshalDate is registered on
		// the shared envelope again on every call.
		try {

			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getSingleBPSoapObject(healthData,bpReadingMap));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "healthData", new HealthData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);


			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);			

			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://webservice.melnenex.com/notifyHealthData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			// This is checked before the cast, so a server fault is reported as FAILURE without
			// going through the exception path. The fault text is only printed.
			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

				System.out.println("Soap Response: "+resultsRequestSOAP);
				// Single uploads set only the outcome code. Unlike the bulk uploads, they store no
				// SoapObject or return data.
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

			}

		} catch (Exception e) {


			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}


	/**
	 * Sends many readings in one notifyBulkHealthData request, with the healthDataList element
	 * mapped to HealthData.
	 */
	public OperationOutcome uploadBulkPatientDataReading(HealthBulkData healthBulkData){

		System.out.println(" Inside uploadBulkPatientBPReading()");

		// This starts as null, but the fault branch, the success branch and the catch each create
		// a new outcome, so the method always returns a non-null result.
		OperationOutcome outcome = null;

		try {

			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getBulkDataSoapObject(healthBulkData));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "healthDataList", new HealthData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);



			// Only the two bulk uploads pass timeOut, 10000 ms or 10 seconds. Every other call
			// uses the transport's default timeout.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL, timeOut);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://webservice.melnenex.com/notifyBulkHealthData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome = new OperationOutcome();
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
				System.out.println("Soap Response: "+resultsRequestSOAP);
				outcome = new OperationOutcome();
				// The response object is kept so callers can read the server's reply to the bulk
				// upload.
				outcome.setSoapObject(resultsRequestSOAP);
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

			}

		} catch (Exception e) {

			outcome = new OperationOutcome();  
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}



	/**
	 * Sends many blood parameter readings in one notifyBulkBloodParameterData request, with the
	 * bloodParameterDataList element mapped to BloodParameterData. It returns a non-null outcome
	 * on every path, the same way the health bulk upload does.
	 */
	public OperationOutcome uploadBulkBloodParameterPatientDataReading(BloodParameterBulkData healthBulkData){

		System.out.println(" Inside uploadBulkBloodParameterPatientDataReading()");

		OperationOutcome outcome = null;

		try {

			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getBloodParameterBulkDataSoapObject(healthBulkData));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "bloodParameterDataList", new BloodParameterData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);



			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL, timeOut);
			androidHttpTransport.debug = true;
			androidHttpTransport.call("http://webservice.melnenex.com/notifyBulkBloodParameterData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome = new OperationOutcome();
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
				System.out.println("Soap Response: "+resultsRequestSOAP);
				outcome = new OperationOutcome();
				outcome.setSoapObject(resultsRequestSOAP);
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

			}

		} catch (Exception e) {

			outcome = new OperationOutcome();  
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}




	//Upload BS reading
	public OperationOutcome uploadSinglePatientBSReading(HealthData healthData,HashMap<String, String> bsReadingMap){

		System.out.println(" Inside uploadSinglePatientBSReading()");

		OperationOutcome outcome = new OperationOutcome();


		try {
			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getSingleBSSoapObject(healthData,bsReadingMap));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "healthData", new HealthData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);

			System.out.println("Health Data Obj: "+healthData);


			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			androidHttpTransport.debug = true;

			androidHttpTransport.call("http://webservice.melnenex.com/notifyHealthData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

				System.out.println("Soap Response: "+resultsRequestSOAP);
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

			}

		} catch (Exception e) {

			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}


	//Upload Weight reading
	public OperationOutcome uploadSinglePatientWeightReading(HealthData healthData,HashMap<String, String> wtReadingMap){

		System.out.println(" Inside uploadSinglePatientWeightReading()");

		OperationOutcome outcome = new OperationOutcome();


		try {

			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getSingleWeightSoapObject(healthData,wtReadingMap));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "healthData", new HealthData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);

			System.out.println("Health Data Obj: "+healthData);


			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			androidHttpTransport.debug = true;
			System.out.println("Request Envelope:"+ envelope.toString());
			androidHttpTransport.call("http://webservice.melnenex.com/notifyHealthData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

				System.out.println("Soap Response: "+resultsRequestSOAP);
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);

			}

		} catch (Exception e) {


			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}



	//Upload Temperature	reading
	public OperationOutcome uploadSinglePatientTemperaturReading(HealthData healthData,HashMap<String, String> tempReadingMap){

		System.out.println(" Inside uploadSinglePatientTemperaturReading()");

		OperationOutcome outcome = new OperationOutcome();


		try {

			//1) Create a MarshalDate Object and call register on it with your SOAP Envelope.
			new MarshalDate().register(envelope);

			//2) Set the output, which is your SoapObject. 
			envelope.setOutputSoapObject(getSoapObject.getSingleTemperatureSoapObject(healthData,tempReadingMap));

			//3) When you create your envelope, add a mapping for the class you created.  
			envelope.addMapping("", "healthData", new HealthData().getClass());

			//5) Now when the returned object is parsed into its component 
			//properties (such as birthdate), the mapping ensures that the field 
			//becomes of the correct type for those objects.
			envelope.implicitTypes = true;

			// 6) Since you are using your own class you don't need the default 
			// .NET adornments to be added to the SoapSerializationEnvelope. Also
			// if not disabled you'd probably get an exception with the xml version.
			envelope.setAddAdornments(false);

			System.out.println("Health Data Obj: "+healthData);


			HttpTransportSE androidHttpTransport = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			androidHttpTransport.debug = true;
			System.out.println("Request Envelope:"+ envelope.toString());
			androidHttpTransport.call("http://webservice.melnenex.com/notifyHealthData", envelope);

			System.out.println("Request dump:"+androidHttpTransport.requestDump);
			System.out.println("Response dump:"+androidHttpTransport.responseDump);

			if (envelope.bodyIn instanceof SoapFault) {

				String str_SoapFault = ((SoapFault) envelope.bodyIn).faultstring;
				System.out.println(" Soap Fault: " + str_SoapFault);
				outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			} else {     


				SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

				System.out.println("Soap Response: "+resultsRequestSOAP);
				outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
			}

		} catch (Exception e) {


			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.print("Exception : " + e.toString());

		}


		return outcome;
	}


	/**
	 * Sends the body from getBPSoapObject with the getHealthDeviceList action and stores the
	 * response text as return data. The BS, weight and temperature methods below follow the same
	 * steps.
	 */
	public OperationOutcome uploadPatientBPReading() {
		OperationOutcome outcome = new OperationOutcome();
		//2) Set the output, which is your SoapObject. 
		envelope.setOutputSoapObject(getSoapObject.getBPSoapObject());
		// The request body is built before this try, so an exception from GetSoapObject reaches
		// the caller instead of becoming FAILURE. No mapping, marshal or adornment setting is made
		// here; the request uses whatever the shared envelope holds from earlier calls.
		try{

			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getHealthDeviceList", envelope);
			TMBLogger.log(TAG, "Request dump:"+httpTransPort.requestDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			TMBLogger.log(TAG, "Response dump:"+httpTransPort.responseDump, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			// getResponse throws when the reply is a SoapFault, so a fault ends in the catch with
			// FAILURE.
			TMBLogger.log( TAG,"##### Response In Envelope:"+envelope.getResponse().toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			outcome.setReturnData(envelope.getResponse().toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		}
		catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
			e.printStackTrace();
			System.out.println(e.toString());
		}
		return outcome;
	}

	public OperationOutcome uploadPatientBSReading() {
		OperationOutcome outcome = new OperationOutcome();
		//2) Set the output, which is your SoapObject. 
		envelope.setOutputSoapObject(getSoapObject.getBSSoapObject());
		try{

			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getHealthDeviceList", envelope);
			outcome.setReturnData(envelope.getResponse().toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		}
		catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
		}
		return outcome;
	}

	public OperationOutcome uploadPatientWeightReading() {
		OperationOutcome outcome = new OperationOutcome();
		//2) Set the output, which is your SoapObject. 
		envelope.setOutputSoapObject(getSoapObject.getWeightSoapObject());
		try{

			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getHealthDeviceList", envelope);
			outcome.setReturnData(envelope.getResponse().toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		}
		catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
		}
		return outcome;
	}


	public OperationOutcome uploadPatientTemperaturReading() {
		//2) Set the output, which is your SoapObject. 
		envelope.setOutputSoapObject(getSoapObject.getTemperatureSoapObject());
		// Here the request body is set before the outcome is even created, and an exception from
		// building it is not caught.
		OperationOutcome outcome = new OperationOutcome();

		try{


			HttpTransportSE httpTransPort = new HttpTransportSE(SoapVariableConstants.WEBSEVICEURL);
			httpTransPort.debug = true;
			httpTransPort.call("http://webservice.melnenex.com/getHealthDeviceList", envelope);
			outcome.setReturnData(envelope.getResponse().toString());
			outcome.setOutcome(OperationOutcome.OutcomeCode.SUCCESS);
		}
		catch (Exception e) {
			outcome.setOutcome(OperationOutcome.OutcomeCode.FAILURE);
		}
		return outcome;
	}


}

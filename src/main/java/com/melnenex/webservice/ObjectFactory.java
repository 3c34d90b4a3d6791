package com.melnenex.webservice;

/**
 * This object contains factory methods for each Java content interface and
 * Java element interface generated in the com.melnenex.webservice package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
public class ObjectFactory {

	/**
	 * Holds no state. Each create method calls a no-argument constructor and returns a new,
	 * unshared instance.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create a new imeiDetail
	 * 
	 * @return returns imeiDetail
	 */
	public imeiDetail createPatientIdentification() {
		// Despite the method name, this builds an imeiDetail, not a PatientIdentification, so
		// callers get the KSOAP-serializable type.
		return new imeiDetail();
	}

	/**
	 * Create a new HealthData
	 * 
	 * @return returns HealthData
	 */
	public HealthData createHealthData() {
		return new HealthData();
	}

	/**
	 * Create a new GetHealthDeviceList
	 * 
	 * @return returns GetHealthDeviceList
	 */
	public GetHealthDeviceList createGetHealthDeviceList() {
		return new GetHealthDeviceList();
	}

	/**
	 * Create a new GetHealthDeviceListResponse
	 * 
	 * @return returns GetHealthDeviceListResponse
	 */
	public GetHealthDeviceListResponse createGetHealthDeviceListResponse() {
		return new GetHealthDeviceListResponse();
	}

	/**
	 * Create a new HealthDevice
	 * 
	 * @return returns HealthDevice
	 */
	public HealthDevice createHealthDevice() {
		return new HealthDevice();
	}

	/**
	 * Create a new HealthDataDeviceDataEntry
	 * 
	 * @return returns HealthDataDeviceDataEntry
	 */
	public HealthData.DeviceData.Entry createHealthDataDeviceDataEntry() {
		// Entry is nested inside HealthData.DeviceData, so it is created through that enclosing
		// path rather than as a standalone class.
		return new HealthData.DeviceData.Entry();
	}

	/**
	 * Create a new NotifyHealthData
	 * 
	 * @return returns NotifyHealthData
	 */
	public NotifyHealthData createNotifyHealthData() {
		return new NotifyHealthData();
	}

	/**
	 * Create a new Patient
	 * 
	 * @return returns Patient
	 */
	public Patient createPatient() {
		return new Patient();
	}

	/**
	 * Create a new GetPatientList
	 * 
	 * @return returns GetPatientList
	 */
	public GetPatientList createGetPatientList() {
		return new GetPatientList();
	}

	/**
	 * Create a new HealthDataDeviceData
	 * 
	 * @return returns HealthDataDeviceData
	 */
	public HealthData.DeviceData createHealthDataDeviceData() {
		return new HealthData.DeviceData();
	}

	/**
	 * Create a new GetPatientListResponse
	 * 
	 * @return returns GetPatientListResponse
	 */
	public GetPatientListResponse createGetPatientListResponse() {
		return new GetPatientListResponse();
	}

	/**
	 * Create a new Fault
	 * 
	 * @return returns Fault
	 */
	public Fault createFault() {
		return new Fault();
	}

	/**
	 * Create a new NotifyHealthDataResponse
	 * 
	 * @return returns NotifyHealthDataResponse
	 */
	public NotifyHealthDataResponse createNotifyHealthDataResponse() {
		return new NotifyHealthDataResponse();
	}

}

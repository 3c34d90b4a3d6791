/*
 * Declares the client-side contract of the health data SOAP service as a JAX-WS endpoint interface
 * with seven operations: looking up a patient type, patients, devices and blood parameters, and
 * sending single or bulk health readings and bulk blood readings. For each operation, the
 * RequestWrapper annotation names the bean that carries the call's arguments and the
 * ResponseWrapper annotation names the bean that carries its result, so a list result reaches the
 * caller from that bean's return list. Every operation declares PolicyException and
 * ServiceException. Proxies for this interface come from getPort on the two Service subclasses in
 * this package.
 */
package com.melnenex.webservice;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * This namespace is the same one used in every wrapper annotation and in the service and port
 * QNames of both client classes; the parameters and results declare an empty namespace, so their
 * elements sit unqualified inside the wrapper elements.
 */
@WebService(targetNamespace = "http://webservice.melnenex.com/", name = "HealthDataService")
public interface HealthDataService {

	/**
	 * 
	 * @param imeiDetail
	 * @return returns PatientTypeEnum
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "getPatientType", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetPatientType")
	@ResponseWrapper(localName = "getPatientTypeResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetPatientTypeResponse")
	public PatientTypeEnum getPatientType(
			@WebParam(name = "imeiDetail", targetNamespace = "") imeiDetail imeiDetail)
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @param arg0
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@RequestWrapper(localName = "notifyHealthData", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyHealthData")
	@ResponseWrapper(localName = "notifyHealthDataResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyHealthDataResponse")
	public void notifyHealthData(
			@WebParam(name = "arg0", targetNamespace = "") HealthData arg0)
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @param healthBulkData
	 * @return returns java.util.List<com.melnenex.webservice.StatusNotification>
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "notifyBulkHealthData", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyBulkHealthData")
	@ResponseWrapper(localName = "notifyBulkHealthDataResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyBulkHealthDataResponse")
	public List<StatusNotification> notifyBulkHealthData(
			@WebParam(name = "healthBulkData", targetNamespace = "") HealthBulkData healthBulkData)
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @param arg0
	 * @return returns java.util.List<com.melnenex.webservice.HealthDevice>
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "getHealthDeviceList", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetHealthDeviceList")
	@ResponseWrapper(localName = "getHealthDeviceListResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetHealthDeviceListResponse")
	public List<HealthDevice> getHealthDeviceList(
			@WebParam(name = "arg0", targetNamespace = "") imeiDetail arg0)
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @param bloodParameterBulkData
	 * @return returns java.util.List<com.melnenex.webservice.StatusNotification>
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "notifyBulkBloodParameterData", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyBulkBloodParameterData")
	@ResponseWrapper(localName = "notifyBulkBloodParameterDataResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.NotifyBulkBloodParameterDataResponse")
	public List<StatusNotification> notifyBulkBloodParameterData(
			@WebParam(name = "bloodParameterBulkData", targetNamespace = "") BloodParameterBulkData bloodParameterBulkData)
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @return returns java.util.List<com.melnenex.webservice.BloodParameterDetail>
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "getBloodParameter", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetBloodParameter")
	@ResponseWrapper(localName = "getBloodParameterResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetBloodParameterResponse")
	public List<BloodParameterDetail> getBloodParameter()
			throws PolicyException, ServiceException;

	/**
	 * 
	 * @param arg0
	 * @return returns java.util.List<com.melnenex.webservice.Patient>
	 * @throws PolicyException
	 * @throws ServiceException
	 */
	@WebMethod
	@WebResult(targetNamespace = "")
	@RequestWrapper(localName = "getPatientList", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetPatientList")
	@ResponseWrapper(localName = "getPatientListResponse", targetNamespace = "http://webservice.melnenex.com/", className = "com.melnenex.webservice.GetPatientListResponse")
	public List<Patient> getPatientList(
			@WebParam(name = "arg0", targetNamespace = "") imeiDetail arg0)
			throws PolicyException, ServiceException;
}

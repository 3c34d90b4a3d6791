/*
 * Builds a JAX-WS client for the service named patientDataService, whose WSDL is read from a fixed
 * local file path. It follows the same pattern as the healthDataService client: a static block
 * parses the location once, and the no-argument constructor pairs it with the service QName. Both
 * getHealthDataServicePort overloads return a proxy for the same HealthDataService interface and
 * the same port name, so both clients expose identical operations.
 */
package com.melnenex.webservice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "patientDataService", targetNamespace = "http://webservice.melnenex.com/", wsdlLocation = "file:/F:/ExampleVendor/Products/BluetoothHealthApplication/Codebase/ServerSideImplementation/client/patientDataService.xml")
public class PatientDataService extends Service {

	private final static Logger logger = Logger
			.getLogger(PatientDataService.class.getName());

	/**
	 * Null if the location could not be parsed, and then passed on as is by the no-argument
	 * constructor.
	 */
	private final static URL PATIENTDATASERVICE_WSDL_LOCATION;

	static {
		URL url = null;
		try {
			// The location string has its own scheme and an absolute path, so these, not the
			// class-relative base, fix the resulting URL.
			URL baseUrl = PatientDataService.class.getResource(".");
			url = new URL(baseUrl,
					"file:/F:/ExampleVendor/Products/BluetoothHealthApplication/Codebase/ServerSideImplementation/client/patientDataService.xml");
		} catch (MalformedURLException e) {
			logger.warning("Failed to create URL for the wsdl Location: 'file:/F:/ExampleVendor/Products/BluetoothHealthApplication/Codebase/ServerSideImplementation/client/patientDataService.xml', retrying as a local file");
			logger.warning(e.getMessage());
		}
		PATIENTDATASERVICE_WSDL_LOCATION = url;
	}

	public PatientDataService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public PatientDataService() {
		// The runtime looks up this service name in the WSDL. It differs from the other client's
		// service name, although both use the same port name.
		super(PATIENTDATASERVICE_WSDL_LOCATION, new QName(
				"http://webservice.melnenex.com/", "patientDataService"));
	}

	/**
	 * 
	 * @return returns HealthDataService
	 */
	@WebEndpoint(name = "HealthDataServicePort")
	public HealthDataService getHealthDataServicePort() {
		return super.getPort(new QName("http://webservice.melnenex.com/",
				"HealthDataServicePort"), HealthDataService.class);
	}

	/**
	 * 
	 * @param features
	 *            A list of {@link javax.xml.ws.WebServiceFeature} to configure
	 *            on the proxy. Supported features not in the
	 *            <code>features</code> parameter will have their default
	 *            values.
	 * @return returns HealthDataService
	 */
	@WebEndpoint(name = "HealthDataServicePort")
	public HealthDataService getHealthDataServicePort(
			WebServiceFeature... features) {
		return super.getPort(new QName("http://webservice.melnenex.com/",
				"HealthDataServicePort"), HealthDataService.class, features);
	}

}

/*
 * Builds a JAX-WS client for the service named healthDataService, whose WSDL is read from a fixed
 * remote address. A static block turns that address into a URL once, when the class loads. The
 * no-argument constructor pairs it with the fixed service QName, while the other constructor lets
 * a caller supply both. Both getHealthDataServicePort overloads ask the base Service for a
 * HealthDataService proxy on the HealthDataServicePort port, and one of them also passes extra
 * features.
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

@WebServiceClient(name = "healthDataService", targetNamespace = "http://webservice.melnenex.com/", wsdlLocation = "http://203.0.113.10:8080/tmbService/patientDataService?wsdl")
public class HealthDataService_Service extends Service {

	private final static Logger logger = Logger
			.getLogger(HealthDataService_Service.class.getName());

	/**
	 * Stays null if the address could not be parsed, and the no-argument constructor passes it on
	 * unchanged.
	 */
	private final static URL HEALTHDATASERVICE_WSDL_LOCATION;

	static {
		// The result goes through a local variable because a static final field may be assigned
		// only once, and assigning it in both the try and the catch would not compile.
		URL url = null;
		try {
			// The address string is absolute, so it decides the resulting URL, not this
			// class-relative base.
			URL baseUrl = HealthDataService_Service.class.getResource(".");
			url = new URL(baseUrl,
					"http://203.0.113.10:8080/tmbService/patientDataService?wsdl");
		} catch (MalformedURLException e) {
			logger.warning("Failed to create URL for the wsdl Location: 'http://203.0.113.10:8080/tmbService/patientDataService?wsdl', retrying as a local file");
			logger.warning(e.getMessage());
		}
		HEALTHDATASERVICE_WSDL_LOCATION = url;
	}

	public HealthDataService_Service(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	public HealthDataService_Service() {
		super(HEALTHDATASERVICE_WSDL_LOCATION, new QName(
				"http://webservice.melnenex.com/", "healthDataService"));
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

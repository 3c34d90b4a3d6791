/*
 * Holds one request's result: an OutcomeCode that starts as SUCCESS, a String body that starts
 * empty, and a SOAP object that starts null; fields a caller never sets keep these defaults.
 */
package com.melnenex.corelibrary.networkmanager;

import org.ksoap2.serialization.SoapObject;

public class OperationOutcome {

	public enum OutcomeCode {SUCCESS, FAILURE, HTTPFAILURE};
	
	private OutcomeCode outcome = OutcomeCode.SUCCESS;
	
	private String returnData = "";
	private SoapObject soapreturn=null;
	
	
	public OutcomeCode getOutcome() {
		return this.outcome;
	}

	public void setOutcome(OutcomeCode outcome) {
		this.outcome = outcome;
	}

	public String getReturnData() {
		return returnData;
	}
	public SoapObject getSoapObject() {
		return soapreturn;
	}

	public void setReturnData(String returnData) {

		
		this.returnData = returnData;
	}
	public void setSoapObject(SoapObject soapObject) {
		this.soapreturn=soapObject;
		
	}
}

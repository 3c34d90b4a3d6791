/*
 * Keeps one shared SoapFactory, created on the first getInstance call, whose constructor builds
 * the single ObjectFactory that getObjectFactory hands to every caller.
 */
package com.melnenex.corelibrary.datamodel;

import com.melnenex.webservice.ObjectFactory;

public class SoapFactory {
	private static SoapFactory mSoapFactory = null;

	private ObjectFactory mObjectFactory = null;

	private SoapFactory() {
		mObjectFactory = new ObjectFactory();
	}

	public static SoapFactory getInstance() {
		if (null == mSoapFactory) {
			mSoapFactory = new SoapFactory();
		}
		return mSoapFactory;
	}

	public ObjectFactory getObjectFactory() {
		return mObjectFactory;
	}

}

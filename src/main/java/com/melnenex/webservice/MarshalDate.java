package com.melnenex.webservice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Lets an envelope write java.util.Date values as xsd:dateTime text in UTC, e.g.
 * 2015-03-05T09:05:00.000Z. Without it a Date cannot be serialised.
 */
public class MarshalDate implements Marshal {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
	}

	@Override
	public String writeInstance(Object value) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format((Date) value);
	}

}

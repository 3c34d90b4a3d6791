package com.melnenex.webservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One health reading as sent to the server: patient, device, reading id, time and the reading's
 * key/value pairs (deviceData, an "entry" list on the wire).
 */
public class HealthData {

	protected String patientId;
	protected String deviceId;
	protected String readingId;
	/**
	 * Written as xsd:dateTime through MarshalDate.
	 */
	protected Date timeStamp;
	protected DeviceData deviceData;

	public String getPatientId() {
		return patientId;
	}

	public void setPatientId(String value) {
		this.patientId = value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String value) {
		this.deviceId = value;
	}

	public String getReadingId() {
		return readingId;
	}

	public void setReadingId(String value) {
		this.readingId = value;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date value) {
		this.timeStamp = value;
	}

	public DeviceData getDeviceData() {
		return deviceData;
	}

	public void setDeviceData(DeviceData value) {
		this.deviceData = value;
	}

	/**
	 * The reading's key/value pairs, in the order they are sent.
	 */
	public static class DeviceData {

		protected List<Entry> entry;

		/**
		 * The live list set by setProperty, never null.
		 */
		public List<Entry> getEntry() {
			if (entry == null) {
				entry = new ArrayList<Entry>();
			}
			return this.entry;
		}

		/**
		 * The only property is the entry list (index 0); any index replaces it. A value that is
		 * not a List throws ClassCastException.
		 */
		@SuppressWarnings("unchecked")
		public void setProperty(int index, Object value) {
			this.entry = (List<Entry>) value;
		}

		public static class Entry {

			protected String key;
			protected String value;

			public String getKey() {
				return key;
			}

			public void setKey(String value) {
				this.key = value;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

		}

	}

}

package com.melnenex.webservice;

/**
 * <p>
 * Java class for PatientTypeEnum.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="PatientTypeEnum">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="IN"/>
 *     &lt;enumeration value="CP"/>
 *     &lt;enumeration value="HC"/>
 *     &lt;enumeration value="NONE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */

public enum PatientTypeEnum {

	/**
	 * The constant names are the wire values, since value() and fromValue use name() and valueOf,
	 * so renaming one changes the XML.
	 */
	IN,

	CP,

	HC,

	NONE;

	public String value() {
		return name();
	}

	public static PatientTypeEnum fromValue(String v) {
		// valueOf throws IllegalArgumentException for unknown text and NullPointerException for
		// null.
		return valueOf(v);
	}

}

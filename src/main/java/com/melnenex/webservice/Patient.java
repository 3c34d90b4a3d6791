package com.melnenex.webservice;

import java.util.Calendar;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * KSOAP-serializable patient record. The property index order 0 to 5 (dateOfBirth, firstName,
 * gender, lastName, middleName, patientId) must be the same in getProperty, getPropertyInfo and
 * setProperty.
 */
public class Patient implements KvmSerializable {

	/**
	 * All six fields may be null. dateOfBirth keeps the given Calendar reference rather than a
	 * copy.
	 */
	protected Calendar dateOfBirth;
	protected String firstName;
	protected Gender gender;
	protected String lastName;
	protected String middleName;
	protected String patientId;

	/**
	 * Gets the value of the dateOfBirth property.
	 * 
	 * @return possible object is {@link Calendar }
	 * 
	 */
	public Calendar getDateOfBirth() {
		return dateOfBirth;
	}

	/**
	 * Sets the value of the dateOfBirth property.
	 * 
	 * @param value
	 *            allowed object is {@link Calendar }
	 * 
	 */
	public void setDateOfBirth(Calendar value) {
		this.dateOfBirth = value;
	}

	/**
	 * Gets the value of the firstName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Sets the value of the firstName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFirstName(String value) {
		this.firstName = value;
	}

	/**
	 * Gets the value of the gender property.
	 * 
	 * @return possible object is {@link Gender }
	 * 
	 */
	public Gender getGender() {
		return gender;
	}

	/**
	 * Sets the value of the gender property.
	 * 
	 * @param value
	 *            allowed object is {@link Gender }
	 * 
	 */
	public void setGender(Gender value) {
		this.gender = value;
	}

	/**
	 * Gets the value of the lastName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Sets the value of the lastName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastName(String value) {
		this.lastName = value;
	}

	/**
	 * Gets the value of the middleName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMiddleName() {
		return middleName;
	}

	/**
	 * Sets the value of the middleName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMiddleName(String value) {
		this.middleName = value;
	}

	/**
	 * Gets the value of the patientId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPatientId() {
		return patientId;
	}

	/**
	 * Sets the value of the patientId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPatientId(String value) {
		this.patientId = value;
	}

	@Override
	public Object getProperty(int index) {
		Object property = null;
		// Indexes outside 0 to 5 match no case and return null.
		switch (index) {
		case 0:
			property = this.dateOfBirth;
			break;
		case 1:
			property = this.firstName;
			break;
		case 2:
			property = this.gender;
			break;
		case 3:
			property = this.lastName;
			break;
		case 4:
			property = this.middleName;
			break;
		case 5:
			property = this.patientId;
			break;

		}
		return property;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexed cases. Raising it without adding cases leaves
		// properties with no name or type and a null value.
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch (index) {
		case 0:
			info.type = Calendar.class;
			info.name = "dateOfBirth";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 2:
			info.type = Gender.class;
			info.name = "gender";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "middleName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "patientId";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {

		// Each cast must agree with the type declared in getPropertyInfo. A value of another type
		// throws ClassCastException, and unknown indexes are ignored.
		switch (index) {
		case 0:
			this.dateOfBirth = (Calendar) value;
			break;
		case 1:
			this.firstName = (String) value;
			break;
		case 2:
			this.gender = (Gender) value;
			break;
		case 3:
			this.lastName = (String) value;
			break;
		case 4:
			this.middleName = (String) value;
			break;
		case 5:
			this.patientId = (String) value;
			break;

		}

	}

}

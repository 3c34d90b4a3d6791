package com.melnenex.corelibrary.datamodel;

/**
 * One measuring unit of a blood parameter. toString is the unit name, which is what the unit
 * spinner shows.
 */
public class BloodParameterUnitInfo {

	// ****** Data Members ****************
	private String unitId = "";
	private String unitName = "";
	private String bloddParameterId = "";

	// ********* PUBLIC ACCESSOR METHODS *********************************
	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getBloddParameterId() {
		return bloddParameterId;
	}

	public void setBloddParameterId(String bloddParameterId) {
		this.bloddParameterId = bloddParameterId;
	}

	@Override
	public String toString() {
		return unitName;
	}

}

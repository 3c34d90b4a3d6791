/*
 * Declares lookup, add, update and delete operations for HealthDeviceInfo records, where a lookup
 * by integer ID gives one record and a lookup by name gives a list.
 */
package com.melnenex.corelibrary.datamanager;

import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;

import java.util.ArrayList;

public interface DeviceManager {

    public HealthDeviceInfo selectDeviceByID(int deviceID);

    public boolean addDeviceInfo(HealthDeviceInfo deviceModelObj);

    public boolean updateDeviceInfo(HealthDeviceInfo deviceModelObj);

    public boolean deleteDeviceInfo(HealthDeviceInfo deviceModelObj);

    public ArrayList<HealthDeviceInfo> selectDeviceByName(String deviceName);
}

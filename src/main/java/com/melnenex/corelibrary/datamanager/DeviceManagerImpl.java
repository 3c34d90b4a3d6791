/*
 * Implements DeviceManager with fixed results and no storage access: both lookups return null, and
 * add, update and delete return false whatever they are given, so callers must handle those
 * values.
 */
package com.melnenex.corelibrary.datamanager;

import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;

import java.util.ArrayList;

public class DeviceManagerImpl implements DeviceManager {

    public DeviceManagerImpl() {
    }

    @Override
    public HealthDeviceInfo selectDeviceByID(int deviceID) {
        return null;
    }

    @Override
    public boolean addDeviceInfo(HealthDeviceInfo deviceModelObj) {
        return false;
    }

    @Override
    public boolean updateDeviceInfo(HealthDeviceInfo deviceModelObj) {
        return false;
    }

    @Override
    public boolean deleteDeviceInfo(HealthDeviceInfo deviceModelObj) {
        return false;
    }

    @Override
    public ArrayList<HealthDeviceInfo> selectDeviceByName(String deviceName) {
        return null;
    }
}

/*
 * Builds ksoap2 SoapObject request bodies for a single web-service namespace, with one builder
 * method per operation. One shared instance is created lazily by getInstance. Each builder assigns
 * a new root object to the soapobject field and returns it, so requests returned earlier are not
 * changed by later calls. Single-reading builders nest healthData, then deviceData, then key/value
 * "entry" children; the bulk builders repeat that shape for each list element; the list-based
 * builders attach whole reading lists taken from other singletons; the imeiDetail builders wrap
 * one typed argument.
 */
package com.melnenex.corelibrary.networkmanager;

import com.melnenex.corelibrary.datamodel.PatientBPReadingList;
import com.melnenex.corelibrary.datamodel.PatientBSReadingList;
import com.melnenex.corelibrary.datamodel.PatientTemperatureReadingList;
import com.melnenex.corelibrary.datamodel.PatientWeightReadingList;
import com.melnenex.webservice.BloodParameter;
import com.melnenex.webservice.BloodParameterBulkData;
import com.melnenex.webservice.BloodParameterData;
import com.melnenex.webservice.HealthBulkData;
import com.melnenex.webservice.HealthData;
import com.melnenex.webservice.Unit;
import com.melnenex.webservice.imeiDetail;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetSoapObject {

    /**
     * Refers to the request built by the most recent builder call; every builder replaces it
     * before adding children.
     */
    private SoapObject soapobject = null;

    /**
     * The shared instance, null until getInstance is first called.
     */
    private static  GetSoapObject getsoapobject = null;

    /**
     * Private so instances come only from getInstance.
     */
    private GetSoapObject() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GetSoapObject getInstance(){

        if(getsoapobject == null){
            getsoapobject = new GetSoapObject();
        }

        return getsoapobject;
    }

    /**
     * Builds a notifyHealthData request: root, then healthData with patientId, deviceId and
     * timeStamp, then deviceData holding SystolicBP, DiastolicBP and Pulse entries in that order.
     * Values are looked up in bpReadingMap by those exact keys, so a missing key gives that entry
     * a null value.
     */
    public SoapObject getSingleBPSoapObject(HealthData healthData,
                                            HashMap<String, String> bpReadingMap) {
        System.out.println("Inside getSingleBPSoapObject()");

        System.out.println("DeviceId: " + healthData.getDeviceId());
        System.out.println("PatientId: " + healthData.getPatientId());
        System.out.println("TimeStamp: " + healthData.getTimeStamp());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyHealthData");

        // Only the root carries the service namespace; the nested objects use an empty namespace.
        SoapObject soapHealthData = new SoapObject("","healthData");

        // adding values
        soapHealthData.addProperty("patientId",healthData.getPatientId());
        soapHealthData.addProperty("deviceId", healthData.getDeviceId());
        soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());

        SoapObject soapDeviceData = new SoapObject("","deviceData");

        // Each reading becomes its own "entry" object with a key and a value property, so
        // deviceData holds a sequence of map-entry shaped children.
        SoapObject sys = new SoapObject("","entry");
        sys.addProperty("key","SystolicBP");
        sys.addProperty("value",bpReadingMap.get("SystolicBP"));

        SoapObject dias = new SoapObject("","entry");
        dias.addProperty("key","DiastolicBP");
        dias.addProperty("value",bpReadingMap.get("DiastolicBP"));

        SoapObject pulse = new SoapObject("","entry");
        pulse.addProperty("key","Pulse");
        pulse.addProperty("value",bpReadingMap.get("Pulse"));

        // Children are serialized in the order they are added, here systolic, diastolic, then
        // pulse.
        soapDeviceData.addSoapObject(sys);
        soapDeviceData.addSoapObject(dias);
        soapDeviceData.addSoapObject(pulse);

        // deviceData is added after the three scalar properties, so it follows them inside
        // healthData.
        soapHealthData.addSoapObject(soapDeviceData);

        soapobject.addSoapObject(soapHealthData);

        return  soapobject;
    }

    /**
     * Same shape as the BP request, with entries BSReading, BSTypeID and BSTypeName read from
     * bsReadingMap by those keys.
     */
    public SoapObject getSingleBSSoapObject(HealthData healthData,
                                            HashMap<String, String> bsReadingMap) {
        System.out.println("Inside getSingleBSSoapObject()");

        System.out.println("DeviceId: " + healthData.getDeviceId());
        System.out.println("PatientId: " + healthData.getPatientId());
        System.out.println("TimeStamp: " + healthData.getTimeStamp());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyHealthData");

        SoapObject soapHealthData = new SoapObject("","healthData");

        // adding values
        soapHealthData.addProperty("patientId", healthData.getPatientId());
        soapHealthData.addProperty("deviceId", healthData.getDeviceId());
        soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());

        SoapObject soapDeviceData = new SoapObject("","deviceData");

        SoapObject bsReading = new SoapObject("","entry");
        bsReading.addProperty("key","BSReading");
        bsReading.addProperty("value",bsReadingMap.get("BSReading"));

        SoapObject bsTypeId = new SoapObject("","entry");
        bsTypeId.addProperty("key","BSTypeID");
        bsTypeId.addProperty("value",bsReadingMap.get("BSTypeID"));

        SoapObject bsTypeName = new SoapObject("","entry");
        bsTypeName.addProperty("key","BSTypeName");
        bsTypeName.addProperty("value",bsReadingMap.get("BSTypeName"));

        soapDeviceData.addSoapObject(bsReading);
        soapDeviceData.addSoapObject(bsTypeId);
        soapDeviceData.addSoapObject(bsTypeName);

        soapHealthData.addSoapObject(soapDeviceData);

        soapobject.addSoapObject(soapHealthData);

        return  soapobject;
    }

    /**
     * Same shape again, with entries Weight, WeightTypeID and WeightTypeName taken from
     * wtReadingMap.
     */
    public SoapObject getSingleWeightSoapObject(HealthData healthData,
                                            HashMap<String, String> wtReadingMap) {
        System.out.println("Inside getSingleWeightSoapObject()");

        System.out.println("DeviceId: " + healthData.getDeviceId());
        System.out.println("PatientId: " + healthData.getPatientId());
        System.out.println("TimeStamp: " + healthData.getTimeStamp());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyHealthData");

        SoapObject soapHealthData = new SoapObject("","healthData");

        // adding values
        soapHealthData.addProperty("patientId", healthData.getPatientId());
        soapHealthData.addProperty("deviceId", healthData.getDeviceId());
        soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());

        SoapObject soapDeviceData = new SoapObject("","deviceData");

        SoapObject wtReading = new SoapObject("","entry");
        wtReading.addProperty("key","Weight");
        wtReading.addProperty("value",wtReadingMap.get("Weight"));

        SoapObject wtTypeId = new SoapObject("","entry");
        wtTypeId.addProperty("key","WeightTypeID");
        wtTypeId.addProperty("value",wtReadingMap.get("WeightTypeID"));

        SoapObject wtTypeName = new SoapObject("","entry");
        wtTypeName.addProperty("key","WeightTypeName");
        wtTypeName.addProperty("value",wtReadingMap.get("WeightTypeName"));

        soapDeviceData.addSoapObject(wtReading);
        soapDeviceData.addSoapObject(wtTypeId);
        soapDeviceData.addSoapObject(wtTypeName);

        soapHealthData.addSoapObject(soapDeviceData);

        soapobject.addSoapObject(soapHealthData);

        return  soapobject;
    }

    /**
     * Same shape with one entry, keyed Temperature and valued from tempReadingMap.
     */
    public SoapObject getSingleTemperatureSoapObject(HealthData healthData,
                                            HashMap<String, String> tempReadingMap) {
        System.out.println("Inside getSingleTemperatureSoapObject()");

        System.out.println("DeviceId: " + healthData.getDeviceId());
        System.out.println("PatientId: " + healthData.getPatientId());
        System.out.println("TimeStamp: " + healthData.getTimeStamp());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyHealthData");

        SoapObject soapHealthData = new SoapObject("","healthData");

        // adding values
        soapHealthData.addProperty("patientId", healthData.getPatientId());
        soapHealthData.addProperty("deviceId", healthData.getDeviceId());
        soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());

        SoapObject soapDeviceData = new SoapObject("","deviceData");

        SoapObject tempReading = new SoapObject("","entry");
        tempReading.addProperty("key","Temperature");
        tempReading.addProperty("value",tempReadingMap.get("Temperature"));

        soapDeviceData.addSoapObject(tempReading);

        soapHealthData.addSoapObject(soapDeviceData);

        soapobject.addSoapObject(soapHealthData);

        return  soapobject;
    }

    /**
     * Attaches the current BP reading list from the PatientBPReadingList singleton as a single
     * "hashmaplist" property on a getHealthDeviceList request; the list is passed as a reference,
     * not converted into nested SoapObjects.
     */
    public SoapObject getBPSoapObject(){
        List<HashMap<String,String>> list = PatientBPReadingList.getInstance().get_BPReadingList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","getHealthDeviceList");

        soapobject.addProperty("hashmaplist",list);

        return soapobject;
    }

    /**
     * Like getBPSoapObject, but with the list from PatientBSReadingList.
     */
    public SoapObject getBSSoapObject(){
        List<HashMap<String,String>> list = PatientBSReadingList.getInstance().get_BSReadingList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","getHealthDeviceList");

        soapobject.addProperty("hashmaplist",list);

        return soapobject;
    }

    /**
     * Like getBPSoapObject, but with the list from PatientWeightReadingList.
     */
    public SoapObject getWeightSoapObject(){
        List<HashMap<String,String>> list = PatientWeightReadingList.getInstance().get_WeightReadingList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","getHealthDeviceList");

        soapobject.addProperty("hashmaplist",list);

        return soapobject;
    }

    /**
     * Like getBPSoapObject, but with the list from PatientTemperatureReadingList.
     */
    public SoapObject getTemperatureSoapObject(){
        List<HashMap<String,String>> list = PatientTemperatureReadingList.getInstance().get_TemperatureReadingList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","getHealthDeviceList");

        soapobject.addProperty("hashmaplist",list);

        return soapobject;
    }

    /**
     * Wraps the argument in a PropertyInfo named "imeiDetail" whose type is the argument's runtime
     * class; a null argument throws a NullPointerException at getClass.
     */
    public SoapObject getPatientHealthDeviceListSoapObject(imeiDetail patientidentification){

        PropertyInfo pi=new PropertyInfo();
        pi.setName("imeiDetail");
        pi.setValue(patientidentification);
        pi.setType(patientidentification.getClass());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/", "getHealthDeviceList");

        soapobject.addProperty(pi);

        // Prints the built request to the console before returning it.
        System.out.println("Soap Object :"+soapobject.toString());
        return soapobject;

    }

    /**
     * Same imeiDetail wrapping as above, for the getPatientType operation.
     */
    public SoapObject getPatientTypeSoapObject(imeiDetail patientidentification){

        PropertyInfo pi=new PropertyInfo();
        pi.setName("imeiDetail");
        pi.setValue(patientidentification);
        pi.setType(patientidentification.getClass());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/", "getPatientType");

        soapobject.addProperty(pi);

        return soapobject;

    }

    /**
     * The getBloodParameter operation takes no arguments, so the root object is returned with no
     * properties.
     */
    public SoapObject getBloodParameterSoapObject(){

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/", "getBloodParameter");
        return soapobject;

    }

    /**
     * Same imeiDetail wrapping, for the getPatientList operation.
     */
    public SoapObject getPatientListSoapObject (imeiDetail patientidentification) {
        PropertyInfo pi=new PropertyInfo();
        pi.setName("imeiDetail");
        pi.setValue(patientidentification);
        pi.setType(patientidentification.getClass());

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/", "getPatientList");
        soapobject.addProperty(pi);

        return soapobject;

    }

    /**
     * Builds a notifyBulkHealthData request with one healthBulkData child, which holds one
     * "healthDataList" child per HealthData, in list order. Two readings with three and one
     * entries give two healthDataList children holding three and one entry children; an empty list
     * gives an empty healthBulkData.
     */
    public SoapObject getBulkDataSoapObject(HealthBulkData healthBulkData){
        System.out.println("Inside getBulkBPSoapObject()");

        List<HealthData> healthDataList = healthBulkData.getHealthDataList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyBulkHealthData");

        SoapObject soapBulkHealthData = new SoapObject("","healthBulkData");

        for(int i=0 ; i<healthDataList.size() ; i++) {

            HealthData healthData = healthDataList.get(i);

            System.out.println("DeviceId: " + healthData.getDeviceId());
            System.out.println("PatientId: " + healthData.getPatientId());
            System.out.println("ReadingId: " + healthData.getReadingId());
            System.out.println("TimeStamp: " + healthData.getTimeStamp());

            // Every item reuses the name "healthDataList", so the repeated elements form the list;
            // unlike the single-reading builders, readingId is included.
            SoapObject soapHealthData = new SoapObject("", "healthDataList");

            // adding values
            soapHealthData.addProperty("patientId", healthData.getPatientId());
            soapHealthData.addProperty("deviceId", healthData.getDeviceId());
            soapHealthData.addProperty("readingId", healthData.getReadingId());
            soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());

            SoapObject soapDeviceData = new SoapObject("", "deviceData");

            HealthData.DeviceData devicedata = healthData.getDeviceData();
            // Entries are copied in their stored order with whatever keys they carry, so this one
            // loop serves every reading type.
            List<HealthData.DeviceData.Entry> entryList = devicedata.getEntry();

            for (int k = 0; k < entryList.size(); k++) {
                HealthData.DeviceData.Entry entry = entryList.get(k);

                SoapObject soapEntry = new SoapObject("", "entry");
                soapEntry.addProperty("key", entry.getKey());
                soapEntry.addProperty("value", entry.getValue());

                soapDeviceData.addSoapObject(soapEntry);
            }

            soapHealthData.addSoapObject(soapDeviceData);

            soapBulkHealthData.addSoapObject(soapHealthData);
        }

        soapobject.addSoapObject(soapBulkHealthData);

        return  soapobject;
    }

    /**
     * Builds a notifyBulkBloodParameterData request: one bloodParameterBulkData child, holding a
     * "bloodParameterDataList" child per item with patientId, readingId, timeStamp and
     * measuredValue, then bloodParameter and measuredUnit sub-objects. No deviceId is sent.
     */
    public SoapObject getBloodParameterBulkDataSoapObject(BloodParameterBulkData healthBulkData){
        System.out.println("Inside getBloodParameterBulkDataSoapObject()");

        List<BloodParameterData> healthDataList = healthBulkData.getBloodParameterDataList();

        soapobject = new SoapObject(
                "http://webservice.healthservice.example/","notifyBulkBloodParameterData");

        SoapObject soapBulkHealthData = new SoapObject("","bloodParameterBulkData");

        for(int i=0 ; i<healthDataList.size() ; i++) {

            BloodParameterData healthData = healthDataList.get(i);

            System.out.println("PatientId: " + healthData.getPatientId());
            System.out.println("ReadingId: " + healthData.getReadingId());
            System.out.println("TimeStamp: " + healthData.getTimeStamp());

            SoapObject soapHealthData = new SoapObject("", "bloodParameterDataList");

            // adding values
            soapHealthData.addProperty("patientId", healthData.getPatientId());
            soapHealthData.addProperty("readingId", healthData.getReadingId());
            soapHealthData.addProperty("timeStamp", healthData.getTimeStamp());
            soapHealthData.addProperty("measuredValue", healthData.getMeasuredValue());

            SoapObject bloodParameterData = new SoapObject("", "bloodParameter");

            // The blood parameter and measured unit of each item must be non-null; otherwise a
            // NullPointerException reaches the caller, as this method catches nothing.
            BloodParameter bloodParamObj = healthData.getBloodParameter();
            bloodParameterData.addProperty("parameterId", bloodParamObj.getParameterId());
            bloodParameterData.addProperty("parameterName", bloodParamObj.getParameterName());

            SoapObject measuredUnitData = new SoapObject("", "measuredUnit");

            Unit unitObj = healthData.getMeasuredUnit();
            measuredUnitData.addProperty("unitId", unitObj.getUnitId());
            measuredUnitData.addProperty("unitName", unitObj.getUnitName());

            // Both sub-objects are added after the four scalar properties, with bloodParameter
            // before measuredUnit.
            soapHealthData.addSoapObject(bloodParameterData);
            soapHealthData.addSoapObject(measuredUnitData);

            soapBulkHealthData.addSoapObject(soapHealthData);
        }

        soapobject.addSoapObject(soapBulkHealthData);

        return  soapobject;
    }

}

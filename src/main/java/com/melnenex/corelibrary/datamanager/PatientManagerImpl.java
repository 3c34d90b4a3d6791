/*
 * Implements PatientManager, but only add and update touch the database. Each of them takes a
 * connection from JDBCUtils, binds six values from a PatientHealthInfo into a prepared statement,
 * runs it and reports whether any row changed. The lookups return null and delete returns false
 * without running any query.
 */
package com.melnenex.corelibrary.datamanager;

import com.melnenex.corelibrary.datamodel.PatientHealthInfo;
import com.melnenex.corelibrary.utils.JDBCUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <nl>
 *  The {@code PatientManagerImpl} class provides all the CRUD operation on patients' basic detail.
 */
public class PatientManagerImpl implements PatientManager {
    public PatientManagerImpl() {
    }

    @Override
    public PatientHealthInfo selectPatientByID(int patientID) {
        return null;
    }


    @Override
    public boolean addPatientHealthInfo(PatientHealthInfo patientHealthInfo) {
        boolean flag = false;
        Connection connObj = null;
        PreparedStatement preparedStatement = null;
        try {
            connObj = JDBCUtils.getConnection();
            // The insert names no columns, so the six values must match the table's column count
            // and order exactly.
            String sqlStatement = "insert into patients values(?,?,?,?,?,?)";
            preparedStatement = connObj.prepareStatement(sqlStatement);
            preparedStatement.setString(1, patientHealthInfo.getmPatientID());
            preparedStatement.setString(2, patientHealthInfo.getmPatientName());
            preparedStatement.setString(3, patientHealthInfo.getmHighBPRate());
            preparedStatement.setString(4, patientHealthInfo.getmLowBPRate());
            preparedStatement.setString(5, patientHealthInfo.getmPulse());
            preparedStatement.setString(6, patientHealthInfo.getmSugarData());

            // executeUpdate returns the number of affected rows, and any count above zero, such as
            // 1 for this single insert, makes the result true.
            int rows = preparedStatement.executeUpdate();
            if (rows > 0)
                flag = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure alike, including when getConnection failed and both
            // references are still null.
            JDBCUtils.close(preparedStatement, connObj);
        }
        return flag;
    }

    @Override
    public boolean updatePatientHealthInfo(PatientHealthInfo patientHealthInfoObj) {
        boolean flag = false;
        Connection connObj = null;
        PreparedStatement preparedStatement = null;
        try {
            connObj = JDBCUtils.getConnection();
            String sqlStatement = "update patients set s_name=?,s_age=?,s_sex=?,s_address=?,s_phone=? where s_rollno=?";
            preparedStatement = connObj.prepareStatement(sqlStatement);
            // The ID fills parameter 6, the WHERE placeholder, while the other five getters fill
            // SET placeholders 1 to 5; only the index decides where a value goes, not the order of
            // the setString calls.
            preparedStatement.setString(6, patientHealthInfoObj.getmPatientID());
            preparedStatement.setString(1, patientHealthInfoObj.getmPatientName());
            preparedStatement.setString(2, patientHealthInfoObj.getmHighBPRate());
            preparedStatement.setString(3, patientHealthInfoObj.getmLowBPRate());
            preparedStatement.setString(4, patientHealthInfoObj.getmPulse());
            preparedStatement.setString(5, patientHealthInfoObj.getmSugarData());

            int rows = preparedStatement.executeUpdate();
            // Zero affected rows, for example when no row has the matching key, gives false rather
            // than an error.
            if (rows > 0)
                flag = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            JDBCUtils.close(preparedStatement, connObj);
        }
        return flag;
    }

    @Override
    public boolean deletePatientHealthInfo(PatientHealthInfo patientHealthInfoObj) {
        return false;
    }

    @Override
    public ArrayList<PatientHealthInfo> selectPatientByName(String patientName) {
        return null;
    }
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.melnenex.corelibrary.datamodel;

public class PatientBPInfo {
}

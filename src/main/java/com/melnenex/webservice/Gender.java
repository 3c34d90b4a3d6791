package com.melnenex.webservice;

/**
 * Type of Patient.gender. The app stores the gender text the server sends and never builds a
 * Gender, so no values are defined here.
 */
public class Gender {

}

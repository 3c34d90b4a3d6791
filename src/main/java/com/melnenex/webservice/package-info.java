/**
 * Gives the package's JAXB-bound types the service namespace as their schema namespace.
 */
@XmlSchema(namespace = "http://webservice.melnenex.com/")
package com.melnenex.webservice;

import javax.xml.bind.annotation.XmlSchema;

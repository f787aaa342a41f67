/*
 * An empty serializable type that declares no fields or methods.
 */
package com.valbeto.service;

import java.io.Serializable;

public class ServiceBase implements Serializable {
	
}

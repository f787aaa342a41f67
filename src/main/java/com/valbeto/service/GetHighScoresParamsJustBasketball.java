/*
 * A serializable holder for one public integer, FBID, with a getter and setter.
 */
package com.valbeto.service;

import java.io.Serializable;

public class GetHighScoresParamsJustBasketball implements Serializable
{

	public int getFBID() {
		return FBID;
	}

	public void setFBID(int fBID) {
		FBID = fBID;
	}

	public int FBID;
	
}

/*
 * Holds a paypoint id and name, filled either directly or from JSON, with unsynchronized getters
 * and setters.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Contains the data of a paypoint.
 */
public class Paypoint implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String PAYPOINT_ID_KEY = "paypoint_id";
	private static final String PAYPOINT_NAME_KEY = "paypoint_name";

	private int paypointId;
	private String paypointName;

	/**
	 * Leaves the id 0 and the name null until the setters run.
	 */
	public Paypoint() {
	}

	public Paypoint(int paypointId, String paypointName) {
		this.paypointId = paypointId;
		this.paypointName = paypointName;
	}

	/**
	 * Both keys are required here: org.json throws JSONException when either is missing or cannot
	 * be read as the needed type.
	 */
	public Paypoint(final JSONObject jsonObject) {
		paypointId = jsonObject.getInt(PAYPOINT_ID_KEY);
		paypointName = jsonObject.getString(PAYPOINT_NAME_KEY);
	}

	public int getPaypointId() {
		return paypointId;
	}

	public void setPaypointId(int paypointId) {
		this.paypointId = paypointId;
	}

	public String getPaypointName() {
		return paypointName;
	}

	public void setPaypointName(String paypointName) {
		this.paypointName = paypointName;
	}

}

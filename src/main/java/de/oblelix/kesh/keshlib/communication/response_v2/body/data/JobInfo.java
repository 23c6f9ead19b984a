package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Job details of a user: group, position and industry sector, held as plain strings.
 */
public class JobInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String GROUP_KEY = "group";
	private static final String POSITION_KEY = "position";
	private static final String INDUSTRY_SECTOR_KEY = "industry_sector";

	private String group;
	private String position;
	private String industrySector;

	/**
	 * Default constructor.
	 */
	public JobInfo() {

	}

	/**
	 * Creates a {@link JobInfo}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public JobInfo(final JSONObject jsonObject) {
		// All three keys are required. getString throws JSONException when any is missing, so no
		// partial object is built.
		group = jsonObject.getString(GROUP_KEY);
		position = jsonObject.getString(POSITION_KEY);
		industrySector = jsonObject.getString(INDUSTRY_SECTOR_KEY);
	}

	/**
	 * Returns the group.
	 * 
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Returns the position.
	 * 
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * Returns the industry sector.
	 * 
	 * @return the industry sector
	 */
	public String getIndustrySector() {
		return industrySector;
	}

	/**
	 * Sets the group.
	 * 
	 * @param group - contains the group
	 */
	public synchronized void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Sets the position.
	 * 
	 * @param position - contains the position
	 */
	public synchronized void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Sets the industry sector.
	 * 
	 * @param industrySector - contains the industry sector
	 */
	public synchronized void setIndustrySector(String industrySector) {
		this.industrySector = industrySector;
	}
}

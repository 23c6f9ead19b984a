package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Text content for a promo shown to the user: a title, display data and a button label.
 */
public class Visualization implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String TITLE = "title";
	private static final String DISPLAY_DATA = "display_data";
	private static final String BUTTON_TEXT = "button_text";

	private String title;
	private String displayData;
	private String buttonText;

	/**
	 * empty constructor
	 */
	public Visualization() {
		// empty constructor
	}

	/**
	 * Constructs the visualization from the given {@link JSONObject}
	 * 
	 * @param json
	 *            The {@link JSONObject} containing data which will be
	 *            displayed(e.g. marketing data) to the user
	 */
	public Visualization(final JSONObject json) {
		// All three keys are required. getString throws JSONException when any of them is missing,
		// so a null value can only come from the empty constructor or the setters. Empty strings
		// are kept as they are.
		title = json.getString(TITLE);
		displayData = json.getString(DISPLAY_DATA);
		buttonText = json.getString(BUTTON_TEXT);
	}

	/**
	 * Returns the title of this visualization. This field may be null or an
	 * empty string
	 * 
	 * @return the title of this promo
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the display data of the this promo. This field may be null or an
	 * empty string
	 * 
	 * @return the display data of the promo
	 */
	public String getDisplayData() {
		return displayData;
	}

	/**
	 * Returns the string to be displayed on the button. This field may be null
	 * or an empty string
	 * 
	 * @return the button text, which will be displayed on the promo button
	 */
	public String getButtonText() {
		return buttonText;
	}

	/**
	 * Sets the title of this visualization. This field may be null or an empty
	 * string
	 * 
	 * @param title
	 *            the title to set
	 */
	public synchronized void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Sets the display data of this visualization. This field may be null or an
	 * empty string
	 * 
	 * @param displayData
	 *            the displayData to set
	 */
	public synchronized void setDisplayData(String displayData) {
		this.displayData = displayData;
	}

	/**
	 * Sets the button text of the visualization. This field may be null or an
	 * empty string
	 * 
	 * @param buttonText
	 *            the text for the button to display
	 */
	public synchronized void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

}

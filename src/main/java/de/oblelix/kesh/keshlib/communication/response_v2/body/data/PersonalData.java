package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import de.oblelix.kesh.keshlib.util.Formatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

/**
 * Holds the personal_data section of a user record, built from JSON or filled field by field
 * through the setters. The setters are synchronized and the getters are not.
 */
public class PersonalData implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String ACADEMIC_TITLE = "academic_title";
	private static final String FIRST_NAME = "first_name";
	private static final String FIRST_NAMES = "first_names";
	private static final String LAST_NAME = "last_name";
	private static final String GENDER = "gender";
	private static final String BIRTHDATE = "birthdate";
	private static final String BIRTHPLACE = "birthplace";
	private static final String BIRTH_NAME = "birth_name";
	private static final String MARITAL_STATUS = "marital_status";
	private static final String NATIONALITY = "nationality";

	/**
	 * Denotes the gender of the account holder<br>
	 * <br>
	 * 
	 */
	public static enum Gender {
		/**
		 * Male account holder
		 */
		MALE("m"),
		/**
		 * Female account holder
		 */
		FEMALE("f");
		/**
		 * The one-letter code the server uses for this gender. toString returns the same value.
		 */
		String code;

		private Gender(String code) {
			this.code = code;
		}

		private String getCode() {
			return code;
		}

		/**
		 * Returns the wire code ("m" or "f"), not the constant name, so string concatenation and
		 * logging show the code.
		 */
		@Override
		public final String toString() {
			return code;
		}
	}

	private String academicTitle;
	private String firstName;
	private String firstNames;
	private String lastName;
	private Gender gender;
	private Date dayOfBirth;
	private String birthplace;
	private String birthname;
	private String maritalStatus;
	private String nationality;

	public PersonalData() {
		// empty constructor
	}

	/**
	 * first_name and last_name are required: getString throws JSONException when either is
	 * missing, and the whole object is not built. Every other field is optional and stays null
	 * when its key is absent or holds JSON null.
	 */
	public PersonalData(JSONObject json) {
		firstName = json.getString(FIRST_NAME);
		lastName = json.getString(LAST_NAME);
		academicTitle = json.has(ACADEMIC_TITLE) && !json.isNull(ACADEMIC_TITLE) ? json
				.getString(ACADEMIC_TITLE) : null;
		firstNames = json.has(FIRST_NAMES) && !json.isNull(FIRST_NAMES) ? json
				.getString(FIRST_NAMES) : null;
		// Absent or JSON-null gender leaves gender null. Exactly "m" maps to MALE and exactly "f"
		// to FEMALE; any other string, such as an empty string or an unknown code, leaves it null.
		String tmpGender = json.optString(GENDER, null);
		if (tmpGender != null) {
			if (tmpGender.equals(Gender.MALE.getCode()))
				gender = Gender.MALE;
			else if (tmpGender.equals(Gender.FEMALE.getCode()))
				gender = Gender.FEMALE;
		} else
			gender = null;
		// A missing birthdate leaves dayOfBirth at its default null.
		String tmpDate = json.has(BIRTHDATE) && !json.isNull(BIRTHDATE) ? json
				.getString(BIRTHDATE) : null;
		if (tmpDate != null) {
			// A birthdate that cannot be parsed is only logged, so one bad date does not stop the
			// rest of the record from loading. Callers must expect null.
			try {
				dayOfBirth = Formatter.getDate(tmpDate);
			} catch (ParseException e) {
				e.printStackTrace();
				dayOfBirth = null;
			}
		}
		birthplace = json.has(BIRTHPLACE) && !json.isNull(BIRTHPLACE) ? json
				.getString(BIRTHPLACE) : null;
		birthname = json.has(BIRTH_NAME) && !json.isNull(BIRTH_NAME) ? json
				.getString(BIRTH_NAME) : null;
		maritalStatus = json.has(MARITAL_STATUS)
				&& !json.isNull(MARITAL_STATUS) ? json
				.getString(MARITAL_STATUS) : null;
		nationality = json.has(NATIONALITY) && !json.isNull(NATIONALITY) ? json
				.getString(NATIONALITY) : null;
	}

	/**
	 * Returns academic title
	 * 
	 * @return The title of this account holder
	 */
	public String getAcademicTitle() {
		return academicTitle;
	}

	/**
	 * Returns the first name
	 * 
	 * @return First name of this account holder
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * Returns the first names
	 * 
	 * @return All first names of this account holder
	 */
	public String getFirstNames() {
		return firstNames;
	}

	/**
	 * Returns the last name
	 * 
	 * @return Last name of this account holder
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * Returns the gender of the account holder
	 * 
	 * @return Either Gender.{@value Gender#MALE} or Gender.
	 *         {@value Gender#FEMALE} depending on the gender of the account
	 *         holder
	 */
	public Gender getGender() {
		return gender;
	}

	/**
	 * Returns the day of birth of the user
	 * 
	 * @return The day of birth of the user
	 */
	public Date getDayOfBirth() {
		return dayOfBirth;
	}

	/**
	 * Returns the birthplace of this account holder
	 * 
	 * @return The birthplace of the account holder
	 */
	public String getBirthplace() {
		return birthplace;
	}

	/**
	 * Returns the birthname of this account holder
	 * 
	 * @return The birthname of the account holder
	 */
	public String getBirthname() {
		return birthname;
	}

	/**
	 * Returns the marital status of the user
	 * 
	 * @return The marital status of the user
	 */
	public String getMaritalStatus() {
		return maritalStatus;
	}

	/**
	 * Returns the nationality
	 * 
	 * @return The nationality of this account holder
	 */
	public String getNationality() {
		return nationality;
	}

	public synchronized void setAcademicTitle(String academicTitle) {
		this.academicTitle = academicTitle;
	}

	public synchronized void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public synchronized void setFirstNames(String firstNames) {
		this.firstNames = firstNames;
	}

	public synchronized void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public synchronized void setGender(Gender gender) {
		this.gender = gender;
	}

	public synchronized void setDayOfBirth(Date dayOfBirth) {
		this.dayOfBirth = dayOfBirth;
	}

	public synchronized void setBirthplace(String birthplace) {
		this.birthplace = birthplace;
	}

	public synchronized void setBirthname(String birthname) {
		this.birthname = birthname;
	}

	public synchronized void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public synchronized void setNationality(String nationality) {
		this.nationality = nationality;
	}

}

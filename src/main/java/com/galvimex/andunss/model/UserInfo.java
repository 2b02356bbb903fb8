/*
 * Plain mutable holder with getters and setters only. All fields start null, and nothing here
 * requires any of them or checks which combination is set.
 */
package com.galvimex.andunss.model;

/**
 * What the app remembers of the user between launches (stored as JSON by Settings): the
 * credentials, or the zip code and establishment of a parent, and the profile chosen.
 */
public class UserInfo {
	private String email;
	private String password;
	private String zipcode;
	private String establishment;
	/**
	 * A UserType value, null until setType is called.
	 */
	private UserType type;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getEstablishment() {
		return establishment;
	}

	public void setEstablishment(String establishment) {
		this.establishment = establishment;
	}

	public UserType getType() {
		return type;
	}

	public void setType(UserType type) {
		this.type = type;
	}
}

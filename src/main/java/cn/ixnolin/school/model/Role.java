/*
 * Extends Model with a role's name, category text, mobile number and last login time, all stored
 * as strings with plain accessors.
 */
package cn.ixnolin.school.model;

public class Role extends Model {
	private String name;
	/**
	 * Holds display text only, and no numeric category field sits beside it.
	 */
	private String cate_word;
	private String mobile;
	private String last_login_at;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCate_word() {
		return cate_word;
	}

	public void setCate_word(String cate_word) {
		this.cate_word = cate_word;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLast_login_at() {
		return last_login_at;
	}

	public void setLast_login_at(String last_login_at) {
		this.last_login_at = last_login_at;
	}
}

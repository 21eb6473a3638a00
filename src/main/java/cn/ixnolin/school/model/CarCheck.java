/*
 * Holds four check end values as plain strings, each read and written through its own getter and
 * setter with no parsing or validation.
 */
package cn.ixnolin.school.model;

public class CarCheck {
	/**
	 * Stored as raw text, and nothing in this class parses or compares these values, so callers
	 * that need ordering must convert them themselves.
	 */
	private String check_end;
	private String season_check_end;
	private String second_check_end;
	private String year_check_end;
	public String getCheck_end() {
		return check_end;
	}
	public void setCheck_end(String check_end) {
		this.check_end = check_end;
	}
	public String getYear_check_end() {
		return year_check_end;
	}
	public void setYear_check_end(String year_check_end) {
		this.year_check_end = year_check_end;
	}
	public String getSeason_check_end() {
		return season_check_end;
	}
	public void setSeason_check_end(String season_check_end) {
		this.season_check_end = season_check_end;
	}
	public String getSecond_check_end() {
		return second_check_end;
	}
	public void setSecond_check_end(String second_check_end) {
		this.second_check_end = second_check_end;
	}
}

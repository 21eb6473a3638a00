/*
 * Extends Model with an exam record's date, level and result text, a note, and the Student it
 * belongs to. Each value is a plain field with a getter and a setter.
 */
package cn.ixnolin.school.model;

public class Exam extends Model{
	private String date;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLevel_word() {
		return level_word;
	}
	public void setLevel_word(String level_word) {
		this.level_word = level_word;
	}
	public String getResult_word() {
		return result_word;
	}
	public void setResult_word(String result_word) {
		this.result_word = result_word;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public Student getUser() {
		return user;
	}
	public void setUser(Student user) {
		this.user = user;
	}
	private String level_word;
	private String result_word;
	private String note;
	/**
	 * Uses the same Student type that Order keeps in its user field.
	 */
	private Student user;
}

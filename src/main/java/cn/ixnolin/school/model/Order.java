/*
 * Extends Model with an order's number, note, status code and its text, creation and booking
 * times, quantity and progress. It also links the Teacher, the Student and a ListModel for the
 * training field. The static parseObject builds an Order from a JSON string by calling the
 * inherited two-argument parseObject.
 */
package cn.ixnolin.school.model;

public class Order extends Model{
	private String order_no;
	private String note;
	/**
	 * status and status_word are separate fields, and setting one does not update the other.
	 */
	private int status;
	private String status_word;
	private String created_at;
	private String book_time;
	private int quantity;
	private String progress;
	private Teacher teacher;
	private Student user;
	/**
	 * Typed as ListModel rather than a dedicated field class, so it holds only what ListModel
	 * carries.
	 */
	private ListModel trainfield;
	
	
	public String getOrder_no() {
		return order_no;
	}


	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}


	public String getNote() {
		return note;
	}


	public void setNote(String note) {
		this.note = note;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getStatus_word() {
		return status_word;
	}


	public void setStatus_word(String status_word) {
		this.status_word = status_word;
	}


	public String getCreated_at() {
		return created_at;
	}


	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}


	public String getBook_time() {
		return book_time;
	}


	public void setBook_time(String book_time) {
		this.book_time = book_time;
	}


	public int getQuantity() {
		return quantity;
	}


	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}


	public String getProgress() {
		return progress;
	}


	public void setProgress(String progress) {
		this.progress = progress;
	}


	public Teacher getTeacher() {
		return teacher;
	}


	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}


	public Student getUser() {
		return user;
	}


	public void setUser(Student user) {
		this.user = user;
	}


	public ListModel getTrainfield() {
		return trainfield;
	}


	public void setTrainfield(ListModel trainfield) {
		this.trainfield = trainfield;
	}


	/**
	 * Passes Order.class so the shared parser returns this subtype rather than a bare Model.
	 */
	public static Order parseObject(String json) {
		return parseObject(json, Order.class);
	}
}

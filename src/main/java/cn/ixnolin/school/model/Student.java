/*
 * Extends Model with a student's profile, contact and status data, and with the shop, product and
 * branch as ListModel references. It also holds two StudentPlan objects, each with per-subject
 * integer counts. getTypeWord maps the integer exam_type to display text, while exam_type_word is
 * a separate stored string that nothing here derives. The static parseObject builds a Student from
 * JSON through the inherited parser, and Exam and Order keep Student values in their user fields.
 */
package cn.ixnolin.school.model;

public class Student extends Model {
	private String mobile;
	private String name;
	private String nickname;
	private String city_name;
	private int sex;
	private String avatar_url;
	private String avatar_thumb_url;
	private String motto;
	private int has_hour;
	private int login_count;
	/**
	 * Read through isHas_assign, the usual getter name for a boolean.
	 */
	private boolean has_assign;
	private String address;
	/**
	 * status_flag and status_flag_word are independent fields, and neither setter updates the
	 * other.
	 */
	private int status_flag;
	private String status_flag_word;
	/**
	 * Read by getTypeWord. exam_type_word is set on its own and is not kept in step with this
	 * code.
	 */
	private int exam_type;
	private String exam_type_word;
	private String signup_at;
	private String last_login_at;
	private int type;
	private String id_card;

	/**
	 * shop, product and branch are all typed as ListModel, so each carries only what ListModel
	 * holds and not a full Product or branch record.
	 */
	private ListModel shop;
	private ListModel product;

	private ListModel branch;

	/**
	 * userplan and userexam share the StudentPlan type, whose four int fields each hold one
	 * subject's value.
	 */
	private StudentPlan userplan;
	private String last_book_at;
	
	private StudentPlan userexam;
	

	/**
	 * Maps exam_type 1, 2, 3 and 4 to 科目一 through 科目四. A value of 0 or any other code returns the
	 * empty string, so callers can test for empty instead of null.
	 */
	public String getTypeWord() {
		String word = "";
		
		switch (this.exam_type) {
		case 1:
			word = "科目一";
			break;
		case 2:
			word = "科目二";
			break;
		case 3:
			word = "科目三";
			break;
		case 4:
			word = "科目四";
			break;
		default:
			word = "";
			break;
		}
		
		return word;
	}
	
	/**
	 * Passes Student.class so the inherited parser returns a Student.
	 */
	public static Student parseObject(String json) {
		return parseObject(json, Student.class);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getAvatar_thumb_url() {
		return avatar_thumb_url;
	}

	public void setAvatar_thumb_url(String avatar_thumb_url) {
		this.avatar_thumb_url = avatar_thumb_url;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public int getHas_hour() {
		return has_hour;
	}

	public void setHas_hour(int has_hour) {
		this.has_hour = has_hour;
	}

	public int getLogin_count() {
		return login_count;
	}

	public void setLogin_count(int login_count) {
		this.login_count = login_count;
	}

	public boolean isHas_assign() {
		return has_assign;
	}

	public void setHas_assign(boolean has_assign) {
		this.has_assign = has_assign;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStatus_flag() {
		return status_flag;
	}

	public void setStatus_flag(int status_flag) {
		this.status_flag = status_flag;
	}

	public String getStatus_flag_word() {
		return status_flag_word;
	}

	public void setStatus_flag_word(String status_flag_word) {
		this.status_flag_word = status_flag_word;
	}

	public int getExam_type() {
		return exam_type;
	}

	public void setExam_type(int exam_type) {
		this.exam_type = exam_type;
	}

	public String getExam_type_word() {
		return exam_type_word;
	}

	public void setExam_type_word(String exam_type_word) {
		this.exam_type_word = exam_type_word;
	}

	public String getSignup_at() {
		return signup_at;
	}

	public void setSignup_at(String signup_at) {
		this.signup_at = signup_at;
	}

	public String getLast_login_at() {
		return last_login_at;
	}

	public void setLast_login_at(String last_login_at) {
		this.last_login_at = last_login_at;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public ListModel getShop() {
		return shop;
	}

	public void setShop(ListModel shop) {
		this.shop = shop;
	}

	public ListModel getProduct() {
		return product;
	}

	public void setProduct(ListModel product) {
		this.product = product;
	}

	public ListModel getBranch() {
		return branch;
	}

	public void setBranch(ListModel branch) {
		this.branch = branch;
	}

	public StudentPlan getUserplan() {
		return userplan;
	}

	public void setUserplan(StudentPlan userplan) {
		this.userplan = userplan;
	}

	public String getLast_book_at() {
		return last_book_at;
	}

	public void setLast_book_at(String last_book_at) {
		this.last_book_at = last_book_at;
	}

	public StudentPlan getUserexam() {
		return userexam;
	}

	public void setUserexam(StudentPlan userexam) {
		this.userexam = userexam;
	}
}

/*
 * Extends Model with a teacher's profile, contact and bank details, a rating, counts of hours and
 * successful users, a branch, a list of training fields and an assigned Car. getExamWord and
 * getTeachTypeWord turn the exam_type and tech_type codes into display text. The static
 * parseObject builds a Teacher from JSON through the inherited parser.
 */
package cn.ixnolin.school.model;

import java.util.ArrayList;

public class Teacher extends Model{
	private String name;
	private String profile;
	private String avatar_thumb_url;
	private String avatar_url;
	/**
	 * Read by getTeachTypeWord, which uses its own code table separate from exam_type.
	 */
	private int tech_type;
	private String address;
	private ListModel branch;
	private String bank_name;
	private String bank_card;
	private String wechat;
	private String mobile;
	private int exam_type;
	private int sex;
	private int has_hour;
	private int success_users;
	private String id_card;
	/**
	 * Stored as a float, the only fractional field here, and this class does no rounding.
	 */
	private float rate;
	/**
	 * Declared as ArrayList rather than List, so callers of the setter must pass an ArrayList. The
	 * setter stores whatever reference it receives, including null.
	 */
	private ArrayList<ListModel> trainfields;
	private Car car;
	
	
	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfile() {
		return profile;
	}
	public void setProfile(String profile) {
		this.profile = profile;
	}
	public String getAvatar_thumb_url() {
		return avatar_thumb_url;
	}
	public void setAvatar_thumb_url(String avatar_thumb_url) {
		this.avatar_thumb_url = avatar_thumb_url;
	}
	public String getAvatar_url() {
		return avatar_url;
	}
	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}
	public int getTech_type() {
		return tech_type;
	}
	public void setTech_type(int tech_type) {
		this.tech_type = tech_type;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getExam_type() {
		return exam_type;
	}
	public void setExam_type(int exam_type) {
		this.exam_type = exam_type;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getHas_hour() {
		return has_hour;
	}
	public void setHas_hour(int has_hour) {
		this.has_hour = has_hour;
	}
	public int getSuccess_users() {
		return success_users;
	}
	public void setSuccess_users(int success_users) {
		this.success_users = success_users;
	}
	public ListModel getBranch() {
		return branch;
	}
	public void setBranch(ListModel branch) {
		this.branch = branch;
	}
	public ArrayList<ListModel> getTrainfields() {
		return trainfields;
	}
	public void setTrainfields(ArrayList<ListModel> trainfields) {
		this.trainfields = trainfields;
	}
	
	
	public Car getCar() {
		return car;
	}

	public void setCar(Car car) {
		this.car = car;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_card() {
		return bank_card;
	}

	public void setBank_card(String bank_card) {
		this.bank_card = bank_card;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	/**
	 * Uses different codes from Product.getExamTypeWord: here 1 gives 未知, 2 gives C1, 3 gives C2
	 * and 4 gives C1/C2. Any other value, including 0, gives the empty string. Because the tables
	 * differ, a code from one class cannot be read with the other's mapping.
	 */
	public String getExamWord() {
		String word = "";
		
		switch (this.exam_type) {
		case 1:
			word = "未知";
			break;
		case 2:
			word = "C1";
			break;
		case 3:
			word = "C2";
			break;
		case 4:
			word = "C1/C2";
			break;
		default:
			word = "";
			break;
		}
		
		return word;
	}
	
	/**
	 * Reads tech_type, not exam_type: 1 gives 科目二/科目三, 2 gives 科目二 and 3 gives 科目三. Any other
	 * value gives the empty string.
	 */
	public String getTeachTypeWord() {
		String word = "";
		
		switch (this.tech_type) {
		case 1:
			word = "科目二/科目三";
			break;
		case 2:
			word = "科目二";
			break;
		case 3:
			word = "科目三";
			break;
		default:
			word = "";
			break;
		}
		
		return word;
	}
	/**
	 * Passes Teacher.class so the inherited parser returns a Teacher.
	 */
	public static Teacher parseObject(String json) {
		return parseObject(json, Teacher.class);
	}
}

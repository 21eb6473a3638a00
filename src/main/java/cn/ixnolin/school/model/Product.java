/*
 * Extends Model with a product's city, name, price, description, introduction, purchase flag,
 * colour, signup count, show flag and an integer exam_type. getExamTypeWord turns exam_type into
 * display text. The static parseObject builds a Product from JSON through the inherited parser.
 */
package cn.ixnolin.school.model;

public class Product extends Model {
	private String city_name;
	private int show;
	private String name;
	/**
	 * Held as an int, and no unit or scaling is applied anywhere in this class.
	 */
	private int price;
	private int exam_type;
	private String description;
	private String introduction;
	/**
	 * Exposed through isCan_buy, the usual getter name for a boolean.
	 */
	private boolean can_buy;
	private String created_at;
	private String color;
	private int signup_num;
	/**
	 * @return the city_name
	 */
	public String getCity_name() {
		return city_name;
	}
	/**
	 * @param city_name the city_name to set
	 */
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public boolean isCan_buy() {
		return can_buy;
	}
	public void setCan_buy(boolean can_buy) {
		this.can_buy = can_buy;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	/**
	 * @return the signup_num
	 */
	public int getSignup_num() {
		return signup_num;
	}
	/**
	 * @param signup_num the signup_num to set
	 */
	public void setSignup_num(int signup_num) {
		this.signup_num = signup_num;
	}
	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}
	/**
	 * @param color the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}
	/**
	 * @return the show
	 */
	public int getShow() {
		return show;
	}
	/**
	 * @param show the show to set
	 */
	public void setShow(int show) {
		this.show = show;
	}
	
	public int getExam_type() {
		return exam_type;
	}
	
	public void setExam_type(int exam_type) {
		this.exam_type = exam_type;
	}
	
	/**
	 * Maps 0 to 未知, 1 to C1 and 2 to C2. Any other code, such as 3 or -1, falls to the default
	 * branch and returns the empty string, not null.
	 */
	public String getExamTypeWord() {
		String examword = "";
		switch (this.exam_type) {
		case 0:
			examword = "未知";
			break;
		case 1:
			examword = "C1";
			break;
		case 2:
			examword = "C2";
			break;
		default:
			break;
		}
		
		return examword;
	}

	/**
	 * Passes Product.class so the inherited parser returns a Product.
	 */
	public static Product parseObject(String json) {
		return parseObject(json, Product.class);
	}
}

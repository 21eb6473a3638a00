package cn.ixnolin.school.model;

/**
 * Holds one sign-up record. The int code fields become display labels only through the get...Word
 * methods below, and none of those methods returns null.
 */
public class SignUpItem extends Model {
	private String name;
	private String mobile;
	private int sex;
	private String id_card;
	private String address;
	private String manager_no;
	private String operation_no;
	private ListModel branch;
	
	/**origin:1=>转介绍 2=>网络 3=>门店 4=>熟人*/
	private int origin;
	
	/**
	 * signup, product and branch are nested objects and stay null until they are set.
	 */
	private SignUpEntity signup;
	
	/**
	 * 报名的课程
	 */
	private Product product;
	
	/**
	 * local and apply_type are stored as raw codes; no label mapping exists for them here.
	 */
	private int local;
	
	private int apply_type;
	
	/**pay_type:1=>微信 2=>支付宝 3=>POS机 4=>现金*/
	private int pay_type;
	
	/**exam_type:1=>C1 2=>C2*/
	private int exam_type;
	
	/**
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @return the sex
	 */
	public int getSex() {
		return sex;
	}
	/**
	 * @param sex the sex to set
	 */
	public void setSex(int sex) {
		this.sex = sex;
	}
	/**
	 * @return the id_card
	 */
	public String getId_card() {
		return id_card;
	}
	/**
	 * @param id_card the id_card to set
	 */
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @return the manager_no
	 */
	public String getManager_no() {
		return manager_no;
	}
	/**
	 * @param manager_no the manager_no to set
	 */
	public void setManager_no(String manager_no) {
		this.manager_no = manager_no;
	}
	/**
	 * @return the operation_no
	 */
	public String getOperation_no() {
		return operation_no;
	}
	/**
	 * @param operation_no the operation_no to set
	 */
	public void setOperation_no(String operation_no) {
		this.operation_no = operation_no;
	}
	/**
	 * @return the branch
	 */
	public ListModel getBranch() {
		return branch;
	}
	/**
	 * @param branch the branch to set
	 */
	public void setBranch(ListModel branch) {
		this.branch = branch;
	}
	/**
	 * @return the origin
	 */
	public int getOrigin() {
		return origin;
	}
	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(int origin) {
		this.origin = origin;
	}
	/**
	 * @return the signup
	 */
	public SignUpEntity getSignup() {
		return signup;
	}
	/**
	 * @param signup the signup to set
	 */
	public void setSignup(SignUpEntity signup) {
		this.signup = signup;
	}
	/**
	 * @return the product
	 */
	public Product getProduct() {
		return product;
	}
	/**
	 * @param product the product to set
	 */
	public void setProduct(Product product) {
		this.product = product;
	}
	/**
	 * @return the local
	 */
	public int getLocal() {
		return local;
	}
	/**
	 * @param local the local to set
	 */
	public void setLocal(int local) {
		this.local = local;
	}
	/**
	 * @return the apply_type
	 */
	public int getApply_type() {
		return apply_type;
	}
	/**
	 * @param apply_type the apply_type to set
	 */
	public void setApply_type(int apply_type) {
		this.apply_type = apply_type;
	}
	/**
	 * @return the pay_type
	 */
	public int getPay_type() {
		return pay_type;
	}
	/**
	 * @param pay_type the pay_type to set
	 */
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	/**
	 * @return the exam_type
	 */
	public int getExam_type() {
		return exam_type;
	}
	/**
	 * @param exam_type the exam_type to set
	 */
	public void setExam_type(int exam_type) {
		this.exam_type = exam_type;
	}
	
	/**
	 * Code 0 maps to "未知", and codes 1 and 2 map to "C1" and "C2". Any other value gives an empty
	 * string.
	 */
	public String getExamWord() {
		String word = "";
		
		switch (this.exam_type) {
		case 0:
			word = "未知";
			break;
		case 1:
			word = "C1";
			break;
		case 2:
			word = "C2";
			break;
		default:
			break;
		}
		
		return word;
	}
	
	public String getOriginWord() {
		String word = "";
		// Follows the origin codes 1 to 4 listed on the field; 0 or any other value falls through
		// to an empty string.
		switch (origin) {
		case 1:
			word = "转介绍";
			break;
		case 2:
			word = "网络";
			break;
		case 3:
			word = "门店";
			break;
		case 4:
			word = "熟人";
			break;
		default:
			break;
		}
		
		return word;
	}
	
	public String getPayWord() {
		String word = "";
		// Unlike getOriginWord, an unlisted code here, including the default 0, yields "未知" rather
		// than an empty string.
		switch (pay_type) {
		case 1:
			word = "微信";
			break;
		case 2:
			word = "支付宝";
			break;
		case 3:
			word = "POS机";
			break;
		case 4:
			word = "现金";
			break;
		default:
			word = "未知";
		}
		
		return word;
	}

	/**
	 * Binds the inherited generic parser to SignUpItem; callers pass only the JSON text.
	 */
	public static SignUpItem parseObject(String json) {
		return parseObject(json, SignUpItem.class);
	}
}

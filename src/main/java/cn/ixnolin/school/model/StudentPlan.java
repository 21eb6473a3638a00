package cn.ixnolin.school.model;

/**
 * Unlike the other models, this class does not extend Model, so it has no parseObject shortcut.
 * Field order is not subject order, and all four counts default to 0.
 */
public class StudentPlan {
	/**
	 * 计划科二学时
	 */
	private int exam_two;
	
	/**
	 * 计划科三学时
	 */
	private int exam_three;
	
	/**
	 * 计划科一学时
	 */
	private int exam_one;
	
	/**
	 * 计划科四学时
	 */
	private int exam_four;

	/**
	 * @return the exam_two
	 */
	public int getExam_two() {
		return exam_two;
	}

	/**
	 * @param exam_two the exam_two to set
	 */
	public void setExam_two(int exam_two) {
		this.exam_two = exam_two;
	}

	/**
	 * @return the exam_three
	 */
	public int getExam_three() {
		return exam_three;
	}

	/**
	 * @param exam_three the exam_three to set
	 */
	public void setExam_three(int exam_three) {
		this.exam_three = exam_three;
	}

	/**
	 * @return the exam_one
	 */
	public int getExam_one() {
		return exam_one;
	}

	/**
	 * @param exam_one the exam_one to set
	 */
	public void setExam_one(int exam_one) {
		this.exam_one = exam_one;
	}

	/**
	 * @return the exam_four
	 */
	public int getExam_four() {
		return exam_four;
	}

	/**
	 * @param exam_four the exam_four to set
	 */
	public void setExam_four(int exam_four) {
		this.exam_four = exam_four;
	}
}

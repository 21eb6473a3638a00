/*
 * Shared string keys for intent extras and integer request codes, used when one screen starts
 * another and reads its result.
 */
package cn.ixnolin.school.util;

public class Constants {
    /**
     * Intent extra keys. An extra is found only when the sender and the receiver use the same key
     * string, so both sides should refer to these constants and not to literal strings.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_browser";
    public static final String EXTRA_COACH_DETAIL = "extra_coach_detail";
    public static final String EXTRA_COACH_DETAIL_MODIFY = "extra_coach_detail_modify";
    public static final String EXTRA_COACH_DETAIL_MODIFY_BACK = "extra_coach_detail_modify_back";
    public static final String EXTRA_TWEET = "extra_tweet";
    public static final String EXTRA_SIGNUP = "extra_signup";
    public static final String EXTRA_SIGNUP_DETAIL = "extra_signup_detail";
    public static final String EXTRA_SIGNUP_DETAIL_MODIFY = "extra_signup_detail_modify";
    public static final String EXTRA_SIGNUP_DETAIL_MODIFY_BACK = "extra_signup_detail_modify_back";
    public static final String EXTRA_CAR_DETAIL = "extra_car_detail";
    public static final String EXTRA_CAR_MODIFY = "extra_car_modify";
    public static final String EXTRA_CAR_DETAIL_MODIFY_BACK = "extra_car_detail_modify_back";
    public static final String EXTRA_STORE_DETAIL = "extra_store_detail";
    public static final String EXTRA_STORE_DETAIL_MODIFY = "extra_store_detail_modify";
    public static final String EXTRA_STORE_DETAIL_MODIFY_BACK = "extra_store_detail_modify_back";
    public static final String EXTRA_PRODUCT_DETAIL = "extra_product_detail";
    public static final String EXTRA_PRODUCT_DETAIL_MODIFY = "extra_product_detail_modify";
    public static final String EXTRA_PRODUCT_DETAIL_MODIFY_BACK = "extra_product_detail_modify_back";
    public static final String EXTRA_STUDENT_DETAIL = "extra_student_detail";
    public static final String EXTRA_STUDENT_DETAIL_MODIFY = "extra_student_detail_modify";
    public static final String EXTRA_STUDENT_DETAIL_MODIFY_BACK = "extra_student_detail_modify_back";
    public static final String EXTRA_STUDENT_DETAIL_PAY = "extra_student_detail_pay";
    public static final String EXTRA_STUDENT_DETAIL_EXAM = "extra_student_detail_exam";
    public static final String EXTRA_STUDENT_DETAIL_COMMENT = "extra_student_detail_comment";
    public static final String EXTRA_STUDENT_DETAIL_LEARNING = "extra_student_detail_learning";
    public static final String EXTRA_STUDENT_DETAIL_STATISTICS = "extra_student_detail_statistics";
    public static final String EXTRA_COACH_DETAIL_STUDENT_COMMENT = "extra_coach_detail_student_comment";
    public static final String EXTRA_COACH_DETAIL_TEACH_RECORD = "extra_coach_detail_teach_record";
    /**
     * Extras in a Bundle are untyped by key, so the receiver must read each one with the same type
     * the sender used to write it, for example getIntExtra for an int.
     */
    public static final String EXTRA_ROLE_TITLE = "extra_role_title";
    public static final String EXTRA_ROLE_ID = "extra_role_id";
    public static final String EXTRA_FIELD_ID = "extra_field_id";
    public static final String EXTRA_ADD_PAY_STUDENT_ID = "extra_add_pay_student_id";
    public static final String EXTRA_ADD_EXAM_STUDENT_ID = "extra_add_exam_student_id";
    public static final String EXTRA_PUSH_DETAIL_MODIFY = "extra_push_detail_modify";
    public static final String EXTRA_NEWS_DETAIL = "extra_news_detail";
    public static final String EXTRA_NEWS_DETAIL_MODIFY = "extra_news_detail_modify";
    public static final String EXTRA_NEWS_DETAIL_MODIFY_BACK = "extra_news_detail_modify_back";
    public static final String EXTRA_ORDER_DETAIL = "extra_order_detail";
    /**
     * Each key needs its own value: if two constants had the same string, a second putExtra would
     * overwrite the first.
     */
    public static final String EXTRA_JPUSH_MESSAGE = "extra_jpush_message";


    /**
     * Request code for a runtime permission request. It lies outside the 1000 to 1010 range used
     * below.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 1234;
    /**
     * Request codes for activity results. onActivityResult tells results apart only by these
     * numbers, so each code used by a screen must be different. Here 1000 to 1010 are each used
     * once, though not in declaration order.
     */
    public static final int DETAIL_STATISTICS = 1001;
    /**
     * The support library FragmentActivity accepts only request codes that fit in the lower 16
     * bits, up to 65535. All the codes here are within that limit.
     */
    public static final int ADDING_ROLE = 1000;
    public static final int ADDING_PAY_RECORD = 1003;
    public static final int ADDING_EXAM_RECORD = 1002;
    public static final int STUDENT_DETAIL_MODIFY = 1004;
    public static final int CAR_DETAIL_MODIFY = 1005;
    public static final int COACH_DETAIL_MODIFY = 1006;
    public static final int SIGNUP_DETAIL_MODIFY = 1007;
    public static final int PRODUCT_DETAIL_MODIFY = 1008;
    public static final int STORE_DETAIL_MODIFY = 1009;
    public static final int NEWS_DETAIL_MODIFY = 1010;
}

/*
 * Collects two base URLs and the endpoint paths that the Retrofit interfaces use in their
 * annotations. Every path except PRICE starts with API_VERSION and has no leading slash, so it is
 * relative and resolves against a Retrofit base URL. Brace placeholders are filled by @Path
 * arguments of the same name. Each value is built only from literals and other constants, so it
 * stays a compile-time constant usable inside annotations; adding a runtime value would break
 * that.
 */
package cn.ixnolin.school.api;


public class URLs {

	/**
	 * This base ends in a slash, so a relative path such as CARS is appended after it and keeps
	 * the school/ segment, giving school/v1/cars.
	 */
	public static final String API_URL = "https://api.drivingapp.example/school/";
	/**
	 * Every path here, PRICE included, is built on this segment, so changing it moves all of them
	 * at once.
	 */
	public static final String API_VERSION= "v1";


	public static final String ADS_URL = "https://www.drivingapp.example/api/";
	/**
	 * Relative like the rest; the base it resolves against depends on the Retrofit instance that
	 * ApiServiceAds is built on.
	 */
	public static final String ADVERTISEMENT = API_VERSION+"/launch_ad";
	public static final String ALL_CARS = API_VERSION+"/all_cars";
	public static final String CARS_OPEN = API_VERSION+"/cars/{id}/open";
	public static final String CARS = API_VERSION+"/cars";
	public static final String CAR_DETAIL = API_VERSION+"/cars/{id}";
	public static final String CHANGE_PASSWORD = API_VERSION+"/password";
	public static final String LOGIN = API_VERSION+"/login";
	public static final String LOGOUT = API_VERSION+"/logout";
	public static final String COACH = API_VERSION+"/teachers";
	public static final String COACH_DETAIL = API_VERSION+"/teachers/{id}";
	public static final String COACH_TEACH_RECORD = API_VERSION+"/teachers/{id}/orders";
	public static final String COACH_STUDENT_COMMENT = API_VERSION+"/teachers/{id}/comments";
	public static final String LEVELS = API_VERSION+"/all_levels";
	public static final String MESSAGES = API_VERSION+"/messages";
	public static final String MESSAGES_HOT = API_VERSION+"/messages/hot";
	public static final String NEWS = API_VERSION+"/news";
	public static final String NEWS_DETAIL = API_VERSION+"/news/{id}";
	public static final String ORDERS = API_VERSION+"/orders";
	public static final String ORDER_EDIT_TIME = API_VERSION+"/orders/{id}/edit_time";
	public static final String PRODUCTS = API_VERSION+"/products";
	public static final String CLASSES = API_VERSION+"/all_products";
	public static final String PRODUCT_DETAIL = API_VERSION+"/products/{id}";
	public static final String ORDER_CANCEL = API_VERSION + "/orders/{id}/cancel";
	public static final String SCHOOLS = API_VERSION+"/all_branches";
	public static final String EXAMS = API_VERSION+"/exams";

	/**
	 * FIELDS is the unpaged all_fields list and TRAIN_FIELD the paged one; the three paths below
	 * nest cars, teachers and users under one field id.
	 */
	public static final String FIELDS = API_VERSION+"/all_fields";
	public static final String TRAIN_FIELD = API_VERSION+"/fields";
	public static final String FIELDS_CAR = API_VERSION+"/fields/{id}/cars";
	public static final String FIELDS_COACH = API_VERSION+"/fields/{id}/teachers";
	public static final String FIELDS_STUDENT = API_VERSION+"/fields/{id}/users";

	public static final String SHOPS = API_VERSION+"/all_shops";
	public static final String SIGNUP = API_VERSION+"/signups";
	public static final String SIGNUP_DETAIL = API_VERSION+"/signups/{id}";
	public static final String TWEETS = API_VERSION+"/tweets";
	public static final String TWEET_COMMENTS = API_VERSION+"/tweets/{tweet_id}/comments";
	/**
	 * Two placeholders, filled by the tweet_id and comment_id path arguments.
	 */
	public static final String DELETE_TWEET_COMMENTS = API_VERSION+"/tweets/{tweet_id}/comments/{comment_id}";
	public static final String DELETE_TWEET = API_VERSION+"/tweets/{tweet_id}";

	/**
	 * Student endpoints use the users path segment.
	 */
	public static final String STUDENT = API_VERSION+"/users";
	public static final String STUDENT_DETAIL = API_VERSION+"/users/{id}";
	public static final String SUBPARTS = API_VERSION+"/subparts";
	public static final String PUSHES = API_VERSION+"/pushes";
	public static final String PUSHES_DETAIL = API_VERSION+"/pushes/{id}";
	public static final String PUSH_SEND = API_VERSION+"/send/{id}";
	public static final String NOTICES = API_VERSION+"/notices";

	public static final String COMMENTS = API_VERSION+"/comments";
	public static final String  COMPLAINS= API_VERSION+"/complains";
	public static final String FEEDBACKS =  API_VERSION+"/feedbacks";

	public static final String  ROLES= API_VERSION+"/roles";
	public static final String  ROLE_ENTITY= API_VERSION+"/roles/{id}";
	/**
	 * Deletion goes to role_users rather than under roles.
	 */
	public static final String  ROLE_DELETE= API_VERSION+"/role_users/{id}";
	/**
	 * Same path text as ROLE_ENTITY.
	 */
	public static final String  ROLE_ADD= API_VERSION+"/roles/{id}";

	/**
	 * STORES is the paged shops path, while SHOPS above is all_shops.
	 */
	public static final String STORES = API_VERSION+"/shops";
	public static final String STORES_DETAIL = API_VERSION+"/shops/{id}";

	/**
	 * Unlike the others, PRICE already includes API_URL, so it is an absolute URL; in an
	 * annotation, Retrofit uses a full URL as it is and ignores the base.
	 */
	public static final String PRICE = API_URL+API_VERSION+"/price";

	public static final String DETAILS_COMMENTS = API_VERSION+"/users/{id}/comments";
	public static final String DETAILS_PAY= API_VERSION+"/users/{id}/pays";
	/**
	 * Same path as DETAILS_PAY; ApiService reads it with GET and adds to it with POST.
	 */
	public static final String PAY_RECORD_ADD= API_VERSION+"/users/{id}/pays";
	public static final String PAY_RECORD_DELETE= API_VERSION+"/user_pays/{id}";

	/**
	 * Same path as DETAILS_EXAM, used with POST where that one is used with GET.
	 */
	public static final String EXAM_RECORD_ADD= API_VERSION+"/users/{id}/exams";

	public static final String DETAILS_LEARNING = API_VERSION+"/users/{id}/orders";
	public static final String DETAILS_EXAM = API_VERSION+"/users/{id}/exams";

	public static final String MODIFY_SCORE = API_VERSION+"/users/{id}/score";


}

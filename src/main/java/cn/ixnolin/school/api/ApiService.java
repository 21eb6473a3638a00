/*
 * Declares the server's REST calls as a Retrofit interface. Each method maps to one HTTP verb and
 * one path from URLs, and returns a Call that yields a Result: typed with the parsed payload for
 * reads and most edits, and raw for most writes. @Path arguments fill the brace placeholders in
 * the path, @Query values go into the query string, and @Field values go into a form-encoded body,
 * which is why each method with @Field carries @FormUrlEncoded. Several methods share one path and
 * differ only in verb or query key; CARS, for example, serves listing, searching, filtering and
 * adding cars.
 */
package cn.ixnolin.school.api;

import cn.ixnolin.school.model.Car;
import cn.ixnolin.school.model.Comment;
import cn.ixnolin.school.model.Complain;
import cn.ixnolin.school.model.Exam;
import cn.ixnolin.school.model.FeedBack;
import cn.ixnolin.school.model.ListModel;
import cn.ixnolin.school.model.Manage;
import cn.ixnolin.school.model.MessageModel;
import cn.ixnolin.school.model.News;
import cn.ixnolin.school.model.Notice;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.model.PayEntity;
import cn.ixnolin.school.model.Product;
import cn.ixnolin.school.model.Push;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Role;
import cn.ixnolin.school.model.RoleEntity;
import cn.ixnolin.school.model.SignUpItem;
import cn.ixnolin.school.model.Store;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.model.Teacher;
import cn.ixnolin.school.model.TrainField;
import cn.ixnolin.school.model.Tweet;
import cn.ixnolin.school.model.TweetComment;
import cn.ixnolin.school.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Fetches one page of Car records; the page number is sent as the page query value.
     */
    @GET(URLs.CARS)
    Call<Result<ArrayList<Car>>> cars(@Query("page")
                                      int page);

    /**
     * Posts a new car to the same CARS path that cars() reads. Retrofit leaves out a String field
     * that is null, while int fields are always sent.
     */
    @FormUrlEncoded
    @POST(URLs.CARS)
    Call<Result> add_car(@Field("brand")
                         String brand, @Field("branch")
                         int branch, @Field("exam_type")
                         int exam_type, @Field("field")
                         int field, @Field("check_end")
                         String check_end, @Field("year_check_end")
                         String year_check_end, @Field("season_check_end")
                         String season_check_end, @Field("second_check_end")
                         String second_check_end, @Field("number")
                         String number);

    /**
     * Takes the same fields as add_car but sends them with PUT to the car's own path, with id
     * filling {id}; the reply carries the updated Car.
     */
    @FormUrlEncoded
    @PUT(URLs.CAR_DETAIL)
    Call<Result<Car>> car_modify(@Path("id")
                                 int id, @Field("brand")
                                 String brand, @Field("branch")
                                 int branch, @Field("exam_type")
                                 int exam_type, @Field("field")
                                 int field, @Field("check_end")
                                 String check_end, @Field("year_check_end")
                                 String year_check_end, @Field("season_check_end")
                                 String season_check_end, @Field("second_check_end")
                                 String second_check_end, @Field("number")
                                 String number);

    /**
     * DELETE with no body; for example, id 7 turns CAR_DETAIL into v1/cars/7.
     */
    @DELETE(URLs.CAR_DETAIL)
    Call<Result> delete_car(@Path("id")
                            int id);

    /**
     * Plain GET on CARS_OPEN for the given id, with no query or body; the reply Result is untyped.
     */
    @GET(URLs.CARS_OPEN)
    Call<Result> car_OandC(@Path("id")
                           int id);


    /**
     * Reads ALL_CARS without paging and returns ListModel entries instead of full Car records.
     */
    @GET(URLs.ALL_CARS)
    Call<Result<ArrayList<ListModel>>> all_car();

    /**
     * Pages the cars of one field: id fills {id} in FIELDS_CAR and page goes into the query.
     */
    @GET(URLs.FIELDS_CAR)
    Call<Result<ArrayList<Car>>> field_cars(@Path("id") int id, @Query("page") int page);

    /**
     * Reuses the CARS list path with a number query added, so matches come back paged like cars().
     */
    @GET(URLs.CARS)
    Call<Result<ArrayList<Car>>> car_search(@Query("number") String number, @Query("page") int page);

    /**
     * Also reads CARS, adding the not_handle value as a filter alongside page.
     */
    @GET(URLs.CARS)
    Call<Result<ArrayList<Car>>> cars_deal(@Query("not_handle") int not_handle, @Query("page") int page);


    /**
     * Posts phone, password and school as form fields; the typed reply carries the User.
     */
    @FormUrlEncoded
    @POST(URLs.LOGIN)
    Call<Result<User>> login(@Field("phone")
                                                    String phone, @Field("password")
                                                    String password, @Field("school")
                                                    String school);

    /**
     * POST with no parameters; Retrofit sends an empty body because POST requires one.
     */
    @POST(URLs.LOGOUT)
    Call<Result> logout();


    /**
     * Posts a new teacher to COACH with thirteen form fields, of which branch, tech, exam, sex and
     * field are sent as integers.
     */
    @FormUrlEncoded
    @POST(URLs.COACH)
    Call<Result> add_coach(@Field("name")
                           String name, @Field("mobile")
                           String mobile, @Field("address")
                           String address, @Field("branch")
                           int branch, @Field("tech")
                           int tech, @Field("exam")
                           int exam, @Field("card")
                           String card, @Field("sex")
                           int sex, @Field("bank_name")
                           String bank_name, @Field("bank_card")
                           String bank_card, @Field("wechat")
                           String wechat, @Field("field")
                           int field, @Field("number")
                           String number);

    /**
     * Sends the same thirteen fields as add_coach by PUT to COACH_DETAIL, with id in the path; the
     * reply holds the updated Teacher.
     */
    @FormUrlEncoded
    @PUT(URLs.COACH_DETAIL)
    Call<Result<Teacher>> modify_coach(@Path("id")
                                       int id, @Field("name")
                                       String name
            , @Field("mobile")
                                       String mobile
            , @Field("address")
                                       String address
            , @Field("branch")
                                       int branch
            , @Field("tech")
                                       int tech
            , @Field("exam")
                                       int exam
            , @Field("card")
                                       String card
            , @Field("sex")
                                       int sex
            , @Field("bank_name")
                                       String bank_name
            , @Field("bank_card")
                                       String bank_card
            , @Field("wechat")
                                       String wechat
            , @Field("field")
                                       int field
            , @Field("number")
                                       String number);

    /**
     * Deletes the teacher whose id fills COACH_DETAIL.
     */
    @DELETE(URLs.COACH_DETAIL)
    Call<Result> delete_coach(@Path("id")
                              int id);

    /**
     * GET on COACH pages the teachers, while POST on the same path adds one.
     */
    @GET(URLs.COACH)
    Call<Result<ArrayList<Teacher>>> teachers(@Query("page")
                                              int page);

    /**
     * Pages the teachers of one field through FIELDS_COACH.
     */
    @GET(URLs.FIELDS_COACH)
    Call<Result<ArrayList<Teacher>>> field_teachers(@Path("id") int id, @Query("page") int page);

    /**
     * Searches COACH by key alone; unlike car_search, no page value is sent.
     */
    @GET(URLs.COACH)
    Call<Result<ArrayList<Teacher>>> teacher_search(@Query("key") String key);

    /**
     * Pages the Order records of one teacher from COACH_TEACH_RECORD.
     */
    @GET(URLs.COACH_TEACH_RECORD)
    Call<Result<ArrayList<Order>>> teach_record(@Path("id")
                                                int id
            , @Query("page")
                                                int page);

    /**
     * Pages the Comment records left for one teacher.
     */
    @GET(URLs.COACH_STUDENT_COMMENT)
    Call<Result<ArrayList<Comment>>> coach_student_comment(@Path("id")
                                                           int id
            , @Query("page")
                                                           int page);

    /**
     * Unpaged ListModel list read from all_fields, separate from the paged TRAIN_FIELD list.
     */
    @GET(URLs.FIELDS)
    Call<Result<ArrayList<ListModel>>> fields();


    /**
     * Pages full TrainField records from the fields path.
     */
    @GET(URLs.TRAIN_FIELD)
    Call<Result<ArrayList<TrainField>>> train_fields(@Query("page") int page);

    /**
     * Posts a field whose longitude and latitude are sent as strings, so the caller decides their
     * format.
     */
    @FormUrlEncoded
    @POST(URLs.TRAIN_FIELD)
    Call<Result> add_field(@Field("name") String name, @Field("address") String address, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Unpaged ListModel list read from LEVELS.
     */
    @GET(URLs.LEVELS)
    Call<Result<ArrayList<ListModel>>> levels();


    /**
     * Pages MessageModel entries.
     */
    @GET(URLs.MESSAGES)
    Call<Result<ArrayList<MessageModel>>> messages(@Query("page")
                                                   int page);

    /**
     * Same shape and paging as messages(), but read from messages/hot.
     */
    @GET(URLs.MESSAGES_HOT)
    Call<Result<ArrayList<MessageModel>>> messages_hot(@Query("page")
                                                       int page);


    /**
     * Pages News items; POST on the same path adds one.
     */
    @GET(URLs.NEWS)
    Call<Result<ArrayList<News>>> news(@Query("page")
                                       int page);

    /**
     * Posts title and content as form fields.
     */
    @FormUrlEncoded
    @POST(URLs.NEWS)
    Call<Result> add_news(@Field("title")
                          String title, @Field("content")
                          String content);

    /**
     * Sends a new title and content by PUT to NEWS_DETAIL; the reply holds the updated News.
     */
    @FormUrlEncoded
    @PUT(URLs.NEWS_DETAIL)
    Call<Result<News>> modify_news(@Path("id")
                                   int id, @Field("title")
                                   String title, @Field("content")
                                   String content);

    /**
     * Deletes the news item whose id fills NEWS_DETAIL.
     */
    @DELETE(URLs.NEWS_DETAIL)
    Call<Result> delete_news(@Path("id")
                             int id);


    /**
     * Pages Order records.
     */
    @GET(URLs.ORDERS)
    Call<Result<ArrayList<Order>>> orders(@Query("page")
                                          int page);

    /**
     * Searches orders by key with no page value.
     */
    @GET(URLs.ORDERS)
    Call<Result<ArrayList<Order>>> order_search(@Query("key")
                                                String key);

    /**
     * Sends a new book_time string and quantity by PUT to ORDER_EDIT_TIME for order id; the reply
     * holds the updated Order.
     */
    @FormUrlEncoded
    @PUT(URLs.ORDER_EDIT_TIME)
    Call<Result<Order>> order_edit(@Path("id")
                                   int id, @Field("book_time")
                                   String book_time, @Field("quantity")
                                   int quantity);
    /**
     * PUT with only a path id and no form fields; Retrofit sends an empty body because PUT
     * requires one.
     */
    @PUT(URLs.ORDER_CANCEL)
    Call<Result> order_cancel(@Path("id")
                                   int id);

    /**
     * Pages Product records.
     */
    @GET(URLs.PRODUCTS)
    Call<Result<ArrayList<Product>>> products(@Query("page")
                                              int page);

    /**
     * Sends name, price (as a string) and exam_type by PUT to PRODUCT_DETAIL; unlike most edits
     * here, the reply is untyped.
     */
    @FormUrlEncoded
    @PUT(URLs.PRODUCT_DETAIL)
    Call<Result> modify_product(@Path("id")
                                int id, @Field("name")
                                String name, @Field("price")
                                String price, @Field("exam_type")
                                int exam_type);

    /**
     * Posts the same three fields as modify_product to PRODUCTS.
     */
    @FormUrlEncoded
    @POST(URLs.PRODUCTS)
    Call<Result> add_product(@Field("name")
                             String name, @Field("price")
                             String price, @Field("exam_type")
                             int exam_type);

    /**
     * Deletes the product whose id fills PRODUCT_DETAIL.
     */
    @DELETE(URLs.PRODUCT_DETAIL)
    Call<Result> delete_product(@Path("id")
                                int id);

    /**
     * Unpaged ListModel list read from CLASSES, which points at all_products.
     */
    @GET(URLs.CLASSES)
    Call<Result<ArrayList<ListModel>>> classes();

    /**
     * Pages Push records.
     */
    @GET(URLs.PUSHES)
    Call<Result<ArrayList<Push>>> pushes(@Query("page")
                                         int page);

    /**
     * Posts the message text and an editions string as form fields.
     */
    @FormUrlEncoded
    @POST(URLs.PUSHES)
    Call<Result> add_push(@Field("message")
                          String message, @Field("editions")
                          String editions);

    /**
     * Sends message and editions by PUT to PUSHES_DETAIL for push id.
     */
    @FormUrlEncoded
    @PUT(URLs.PUSHES_DETAIL)
    Call<Result> modify_push(@Path("id")
                             int id, @Field("message")
                             String message, @Field("editions")
                             String editions);

    /**
     * Deletes the push whose id fills PUSHES_DETAIL.
     */
    @DELETE(URLs.PUSHES_DETAIL)
    Call<Result> delete_push(@Path("id")
                             int id);

    /**
     * POST to PUSH_SEND carrying only the push id; Retrofit sends an empty body.
     */
    @POST(URLs.PUSH_SEND)
    Call<Result> push_send(@Path("id")
                           int id);


    /**
     * Unpaged ListModel list from all_shops, separate from the paged STORES list.
     */
    @GET(URLs.SHOPS)
    Call<Result<ArrayList<ListModel>>> shops();

    /**
     * Pages sign-ups, with the pay value sent as a query filter beside page.
     */
    @GET(URLs.SIGNUP)
    Call<Result<ArrayList<SignUpItem>>> signups(@Query("pay")
                                                int pay, @Query("page")
                                                int page);

    /**
     * Sends product, amount and status by PUT to SIGNUP_DETAIL; the reply holds the updated
     * SignUpItem.
     */
    @FormUrlEncoded
    @PUT(URLs.SIGNUP_DETAIL)
    Call<Result<SignUpItem>> signup_modify(@Path("id")
                                           int id, @Field("product")
                                           int product, @Field("amount")
                                           int amount, @Field("status")
                                           int status);

    /**
     * Shares the path and verb of signup_modify but sends status alone, so only that field goes
     * into the body.
     */
    @FormUrlEncoded
    @PUT(URLs.SIGNUP_DETAIL)
    Call<Result> has_paid(@Path("id")
                          int id, @Field("status")
                          int status);

    /**
     * Deletes the sign-up whose id fills SIGNUP_DETAIL.
     */
    @DELETE(URLs.SIGNUP_DETAIL)
    Call<Result> delete_signup(@Path("id")
                               int id);

    /**
     * Searches sign-ups by key; unlike the other key searches, this one is paged.
     */
    @GET(URLs.SIGNUP)
    Call<Result<ArrayList<SignUpItem>>> signup_search(@Query("key")
                                                      String search_key, @Query("page")
                                                      int page);

    /**
     * Posts fifteen form fields: nine integers and six strings (name, mobile, id_card, address,
     * manager_no, operation_no).
     */
    @FormUrlEncoded
    @POST(URLs.SIGNUP)
    Call<Result> add_signup(@Field("name") String name, @Field("product") int product, @Field("mobile") String mobile
            , @Field("sex") int sex, @Field("id_card") String id_card, @Field("address") String address
            , @Field("origin") int origin, @Field("branch") int branch, @Field("manager_no") String manager_no
            , @Field("operation_no") String operation_no, @Field("apply_type") int apply_type, @Field("local") int local
            , @Field("pay_type") int pay_type, @Field("amount") int amount,@Field("pay") int pay);

    /**
     * Pages Student records from STUDENT, which points at the users path.
     */
    @GET(URLs.STUDENT)
    Call<Result<ArrayList<Student>>> students(@Query("page")
                                              int page);

    /**
     * Pages the students of one field through FIELDS_STUDENT.
     */
    @GET(URLs.FIELDS_STUDENT)
    Call<Result<ArrayList<Student>>> field_students(@Path("id") int id, @Query("page") int page);

    /**
     * Fetches a single Student by id.
     */
    @GET(URLs.STUDENT_DETAIL)
    Call<Result<Student>> student_detail(@Path("id")
                                          int id);

    /**
     * Posts ten fields; signup_at goes as a string, so the caller must match the date format the
     * server expects.
     */
    @FormUrlEncoded
    @POST(URLs.STUDENT)
    Call<Result> add_student(@Field("name") String name, @Field("mobile") String mobile, @Field("product") int product
            , @Field("branch") int branch, @Field("card") String card, @Field("address") String address
            , @Field("status") int status, @Field("signup_at") String signup_at, @Field("sex") int sex
            , @Field("shop") int shop);

    /**
     * Searches students by key with no page value.
     */
    @GET(URLs.STUDENT)
    Call<Result<ArrayList<Student>>> student_search(@Query("key")
                                                    String search_key);

    /**
     * Sends the same ten fields as add_student by PUT to STUDENT_DETAIL; the reply holds the
     * updated Student.
     */
    @FormUrlEncoded
    @PUT(URLs.STUDENT_DETAIL)
    Call<Result<Student>> modify_student(@Path("id")
                                          int id, @Field("name")
                                  String name, @Field("mobile")
                                  String mobile, @Field("product")
                                  int product, @Field("branch")
                                  int branch, @Field("card")
                                  String card, @Field("address")
                                  String address, @Field("status")
                                  int status, @Field("signup_at")
                                  String signup_at, @Field("sex")
                                  int sex, @Field("shop") int shop);

    /**
     * Deletes the student whose id fills STUDENT_DETAIL.
     */
    @DELETE(URLs.STUDENT_DETAIL)
    Call<Result> delete_student(@Path("id")
                                int id);

    /**
     * Sends exam_one and exam_four as strings by PUT to one student's score path.
     */
    @FormUrlEncoded
    @PUT(URLs.MODIFY_SCORE)
    Call<Result> modify_score(@Path("id")
                              int id, @Field("exam_one")
                              String exam_one, @Field("exam_four")
                              String exam_four);

    /**
     * Posts date, level and result to the student's exams path, the same path that detail_exams
     * reads with GET.
     */
    @FormUrlEncoded
    @POST(URLs.EXAM_RECORD_ADD)
    Call<Result> exam_record_add(@Path("id")
                                 int id, @Field("date") String date, @Field("level") int level
            , @Field("result") int result);

    /**
     * Posts date, amount and explain, all strings, to the student's pays path that detail_pay
     * reads.
     */
    @FormUrlEncoded
    @POST(URLs.PAY_RECORD_ADD)
    Call<Result> pay_record_add(@Path("id") int id, @Field("date") String date, @Field("amount") String amount
            , @Field("explain") String explain);

    /**
     * The id here is the pay record's own id on user_pays, not the student id.
     */
    @DELETE(URLs.PAY_RECORD_DELETE)
    Call<Result> delete_pay_record(@Path("id") int id);

    /**
     * Pages Store records from the shops path.
     */
    @GET(URLs.STORES)
    Call<Result<ArrayList<Store>>> stores(@Query("page") int page);

    /**
     * Posts five string fields, rent_amount included.
     */
    @FormUrlEncoded
    @POST(URLs.STORES)
    Call<Result> add_store(@Field("name") String name, @Field("address") String address, @Field("rent_amount") String rent_amount
            , @Field("contact_user") String contact_user, @Field("contact_phone") String contact_phone);

    /**
     * Sends the same five fields as add_store by PUT to STORES_DETAIL; the reply holds the updated
     * Store.
     */
    @FormUrlEncoded
    @PUT(URLs.STORES_DETAIL)
    Call<Result<Store>> modify_store(@Path("id")
                                     int id, @Field("name")
                                     String name
            , @Field("address")
                                     String address
            , @Field("rent_amount")
                                     String rent_amount
            , @Field("contact_user")
                                     String contact_user
            , @Field("contact_phone")
                                     String contact_phone);

    /**
     * Deletes the store whose id fills STORES_DETAIL.
     */
    @DELETE(URLs.STORES_DETAIL)
    Call<Result> delete_store(@Path("id")
                              int id);


    /**
     * Pages Role records.
     */
    @GET(URLs.ROLES)
    Call<Result<ArrayList<Role>>> roles(@Query("page")
                                        int page);

    /**
     * Pages the RoleEntity items under one role id.
     */
    @GET(URLs.ROLE_ENTITY)
    Call<Result<ArrayList<RoleEntity>>> roles_entity(@Path("id")
                                                     int id, @Query("page")
                                                     int page);

    /**
     * Posts name, mobile and an integer cate to ROLES.
     */
    @FormUrlEncoded
    @POST(URLs.ROLES)
    Call<Result> roles_add(@Field("name")
                           String name, @Field("mobile")
                           String mobile, @Field("cate")
                           int cate);

    /**
     * The id fills role_users/{id}, not the roles path.
     */
    @DELETE(URLs.ROLE_DELETE)
    Call<Result> roles_delete(@Path("id")
                              int id);

    /**
     * Pages Complain records.
     */
    @GET(URLs.COMPLAINS)
    Call<Result<ArrayList<Complain>>> complains(@Query("page") int page);

    /**
     * Pages FeedBack records.
     */
    @GET(URLs.FEEDBACKS)
    Call<Result<ArrayList<FeedBack>>> feedbacks(@Query("page")
                                                int page);

    /**
     * Pages Comment records across all students.
     */
    @GET(URLs.COMMENTS)
    Call<Result<ArrayList<Comment>>> comments(@Query("page")
                                              int page);

    /**
     * Unpaged ListModel list read from SCHOOLS, the all_branches path.
     */
    @GET(URLs.SCHOOLS)
    Call<Result<ArrayList<ListModel>>> schools();

    /**
     * Pages the comments of one student.
     */
    @GET(URLs.DETAILS_COMMENTS)
    Call<Result<ArrayList<Comment>>> detail_comments(@Path("id") int id, @Query("page") int page);

    /**
     * Pages the PayEntity records of one student.
     */
    @GET(URLs.DETAILS_PAY)
    Call<Result<ArrayList<PayEntity>>> detail_pay(@Path("id") int id, @Query("page") int page);

    /**
     * Pages the Order records of one student.
     */
    @GET(URLs.DETAILS_LEARNING)
    Call<Result<ArrayList<Order>>> detail_learning(@Path("id") int id, @Query("page") int page);

    /**
     * Pages the Exam records of one student.
     */
    @GET(URLs.DETAILS_EXAM)
    Call<Result<ArrayList<Exam>>> detail_exams(@Path("id") int id, @Query("page") int page);

    /**
     * Unpaged list of Manage entries.
     */
    @GET(URLs.SUBPARTS)
    Call<Result<ArrayList<Manage>>> subparts();

    /**
     * Pages Tweet records.
     */
    @GET(URLs.TWEETS)
    Call<Result<ArrayList<Tweet>>> tweets(@Query("page") int page);

    /**
     * Pages Exam records across all students.
     */
    @GET(URLs.EXAMS)
    Call<Result<ArrayList<Exam>>> exams(@Query("page") int page);

    /**
     * Unpaged list of Notice entries.
     */
    @GET(URLs.NOTICES)
    Call<Result<ArrayList<Notice>>> notices();

    /**
     * tweet_id fills {tweet_id}, and the comments are paged.
     */
    @GET(URLs.TWEET_COMMENTS)
    Call<Result<ArrayList<TweetComment>>> tweet_comment(@Path("tweet_id")
                                                        int tweet_id, @Query("page")
                                                        int page);

    /**
     * Both path values are required: tweet 3 and comment 9 give v1/tweets/3/comments/9.
     */
    @DELETE(URLs.DELETE_TWEET_COMMENTS)
    Call<Result> delete_comment(@Path("tweet_id")
                                int tweet_id, @Path("comment_id")
                                int comment_id);

    /**
     * Deletes the tweet whose id fills {tweet_id}.
     */
    @DELETE(URLs.DELETE_TWEET)
    Call<Result> delete_tweet(@Path("tweet_id")
                               int tweet_id);

    /**
     * Sends the old and new password as form fields by PUT to CHANGE_PASSWORD.
     */
    @FormUrlEncoded
    @PUT(URLs.CHANGE_PASSWORD)
    Call<Result> change_password(@Field("old_password") String old_password, @Field("new_password") String new_password);


}

/*
 * Holds an account's profile fields, which Model parses from JSON and writes back to JSON. It also
 * keeps the signed-in account as a JSON string under the "current_user" key of AppConfig.
 * setCurrentUser writes that string, and getCurrentUser reads and re-parses it on every call.
 * getCurrentId and getCurrentToken are both built on getCurrentUser, so each reflects the most
 * recent setCurrentUser.
 */
package cn.ixnolin.school.model;

import cn.ixnolin.school.AppConfig;
import cn.ixnolin.school.util.TextUtils;

public class User extends Model {

    private int user_num;
    private String name;
    private String address;
    private String city_name;
    private String contact_phone;
    private String profile;
    private boolean is_vip;
    private String master;
    private String logo;
    private String found_at;
    private String latitidue;
    private String longitude;
    private int signup_amount;
    private Role role;

    public static User parseObject(String json){
        return Model.parseObject(json,User.class);
    }

    public static User getCurrentUser() {
        // An empty string yields null without any parse attempt. That is the default when nothing
        // was saved, and it is also what setCurrentUser stores for null.
        String jsonUser = AppConfig.getString("current_user", "");
        return TextUtils.isEmpty(jsonUser) ? null : User.parseObject(jsonUser);
    }

    public static int getCurrentId() {
        User user = getCurrentUser();
        // 0 stands for no signed-in user, so callers always get a number even when getCurrentUser
        // returns null.
        return user != null ? user.getId() : 0;
    }

    public static void setCurrentUser(User user) {
        // Passing null clears the stored user by saving an empty string, which getCurrentUser then
        // reads back as null.
        String jsonUser = "";
        if(user != null)
            jsonUser = user.toJSONString();
        AppConfig.putString("current_user", jsonUser);
    }

    public static String getCurrentToken() {
        // The id is written in decimal ahead of a fixed suffix, and the whole string is passed to
        // TextUtils.md5. With no user the id part is 0, so every signed-out call hashes the same
        // input and gets the same token.
        return TextUtils.md5(String.format("%dTOKEN_SALT_PLACEHOLDER", getCurrentId()));
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public boolean is_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getFound_at() {
        return found_at;
    }

    public void setFound_at(String found_at) {
        this.found_at = found_at;
    }

    public String getLatitidue() {
        return latitidue;
    }

    public void setLatitidue(String latitidue) {
        this.latitidue = latitidue;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public int getSignup_amount() {
        return signup_amount;
    }

    public void setSignup_amount(int signup_amount) {
        this.signup_amount = signup_amount;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}

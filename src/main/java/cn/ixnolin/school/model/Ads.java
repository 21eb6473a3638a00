package cn.ixnolin.school.model;

/**
 * The launch advert of ApiServiceAds; the app reads none of its fields.
 */
public class Ads extends Model {
}

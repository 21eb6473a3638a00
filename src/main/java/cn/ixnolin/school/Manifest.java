/*
 * Names the custom permission string for JPush messages in this package.
 */
package cn.ixnolin.school;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cn.ixnolin.school.permission.JPUSH_MESSAGE";
  }
}

/*
 * Callback that receives a phone number from a row's call button.
 */
package cn.ixnolin.school.ui.vh;

public interface ContactClickListener {
    public void OnContactClick(String phoneNumber);
}

package cn.ixnolin.school.event;

/**
 * Empty marker type: posted when a push message arrives, so the home screen reloads its messages.
 */
public class JPushEvent {
}

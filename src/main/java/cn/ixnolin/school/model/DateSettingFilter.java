/*
 * Filters days and hours using two string arrays: week holds numeric day codes tested by
 * dayIsActive, and time holds a start and end hour read by getStartHour and getEndHour. A null or
 * wrongly sized array makes every day active and gives hour 7.
 */
package cn.ixnolin.school.model;

public class DateSettingFilter {
	private String[] time;
	private String[] week;
	
	/**
	 * Subtracts one from pos before matching, so pos 3 is active when week contains "2". A null or
	 * empty week accepts every pos, and a non-numeric entry throws NumberFormatException.
	 */
	public boolean dayIsActive(int pos) {
		int filterPos = pos - 1;
		
		if (week != null && week.length > 0) {
			
			for (int i = 0; i < week.length; i++) {
				int value = Integer.valueOf(week[i]);
				
				if (value == filterPos) {
					return true;
				}
			}
			
			return false;
			
		} else {
			return true;
		}
	}
	
	public int getStartHour() {
		int start_hour = 7;
		// Only a two-element array is read: with time {"8","18"} this returns 8, and with null or
		// one element it returns 7.
		if (time != null && time.length == 2) {
			start_hour = Integer.valueOf(time[0]);
		}
		
		return start_hour;
	}
	
	public int getEndHour() {
		// Uses the same default of 7 as the start hour, so a missing time gives the range 7 to 7.
		int end_hour = 7;
		if (time != null && time.length == 2) {
			end_hour = Integer.valueOf(time[1]);
		}
		
		return end_hour;
	}
	public String[] getWeek() {
		return week;
	}
	public void setWeek(String[] week) {
		this.week = week;
	}
	public String[] getTime() {
		return time;
	}
	public void setTime(String[] time) {
		this.time = time;
	}
}

/*
 * Static helpers for an event-editing screen. They map spinner labels to reminder minutes,
 * reminder methods, availability and access codes and back again, show or hide up to five reminder
 * rows, format clock times, check attendee addresses, and turn an iCalendar RRULE string into an
 * English sentence. getdealrepeatstr parses the RRULE into a RepeatInFoDao, and getnewRRule2Show
 * reads that object back, together with English string arrays from the activity's resources, to
 * build "Repeats occur every ..." text. The label helpers depend on the caller's arrays being in
 * the same order as the fixed code lists inside each method, so getMinuteBySpinner, getStringMin
 * and getminpositiobn must agree on one sixteen-entry order. The only static field is the
 * comparator; the class also reads MyApplication.systemhour and MyApplication.weekints.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.attentent.Rfc822Validator;
import com.obrevio.melleria.dao.RepeatInFoDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditEventHelper {
	
	/**
	 * Orders Integers ascending by returning -1, 0 or 1. It is used to sort month days and months
	 * before they are joined into text, so lists read smallest first.
	 */
	public static Comparator<Integer> comparator = new Comparator<Integer>() {  
		  
	    @Override  
	    public int compare(Integer o1, Integer o2) {  
	        if(o1==o2){  
	            return 0;  
	        }  
	        else if((o1-o2)>0)  
	            return 1;  
	        else  
	            return -1;  
	    }  
	};  
	
	/**
	 * 这是检测attendee是否合法的
	 * @param attendee
	 * @return 合法的话返回为true 否则false
	 */
	public static boolean isAttendeeAvilibale(String attendee){
		// Null or empty input counts as valid, so an event without attendees passes the check.
		boolean isavilibale=true;
		if(attendee==null||attendee.equals("")){
			isavilibale=true;
		}else {
			// With commas, every piece must match isEmail and a single failure makes the whole
			// list false.
			if(attendee.contains(",")){
				String[] attendees=attendee.split(",");
				ArrayList<Boolean> isAvilibales=new ArrayList<Boolean>();
				for(String address:attendees){
					isAvilibales.add(isEmail(address));
				}
				// The empty case comes from input made only of commas: ",".split(",") drops the
				// trailing empty strings and returns no elements, so "," is rejected.
				if(isAvilibales.isEmpty()||isAvilibales.contains(false)){
					isavilibale=false;
				}
			}else {
				isavilibale=isEmail(attendee);
			}
		}
		return isavilibale;
	}
	/**
	 * 检测是不是email
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		// The local part is letters, digits, '.', '_' or '-', then '@', then dot-separated names
		// ending in two or more letters. matches() requires the whole string to fit.
		String strPattern = "[a-zA-Z0-9._-]+@([\\w-]+\\.)+[a-zA-Z]{2,}";
	       Pattern p = Pattern.compile(strPattern);  
	        Matcher m = p.matcher(strEmail);  
	        if (m.matches()){
	        	return true;
	        	}
	        else {
	        	return false;
	        	}
	}
	
	
	/**
	 * Keeps the text after the first "GMT" and then, if another "GMT" remains, the text after that
	 * one as well. For example "GMT+8 GMT+8" first becomes "+8 GMT+8" and then "+8". If there is
	 * no "GMT" at all, indexOf returns -1, so the substring starts at index 2 and the first two
	 * characters are dropped. Null input throws NullPointerException.
	 */
	public static String getTimeZone2Show(String tmz) {
		System.out.println(tmz+"timezonereal");
		tmz = tmz.substring(tmz.indexOf("GMT")+3,tmz.length());
		System.out.println(tmz+"result11");
		int a= tmz.indexOf("GMT");
		if (a!= -1) {
			tmz = tmz.substring(a + 3, tmz.length());
		}
		System.out.println(tmz+"result222");
		return tmz;
	}
	
	
	
	
	/**
	 * Compares the chosen label with reminders[0] through reminders[15] in order and returns the
	 * matching minute count, for example reminders[9] gives 60 and reminders[15] gives 10080. No
	 * match returns 0. An array shorter than sixteen throws ArrayIndexOutOfBoundsException once
	 * the checks run past its end without a match.
	 */
	public static int getMinuteBySpinner(String choice,String[] reminders){
		if(choice.equals(reminders[0])){
			return 0;
		}else if (choice.equals(reminders[1])) {
			return 1;
		}else if (choice.equals(reminders[2])) {
			return 5;
		}else if (choice.equals(reminders[3])) {
			return 10;
		}else if (choice.equals(reminders[4])) {
			return 15;
		}else if (choice.equals(reminders[5])) {
			return 20;
		}else if (choice.equals(reminders[6])) {
			return 25;
		}else if (choice.equals(reminders[7])) {
			return 30;
		}else if (choice.equals(reminders[8])) {
			return 45;
		}else if (choice.equals(reminders[9])) {
			return 60;
		}else if (choice.equals(reminders[10])) {
			return 120;
		}else if (choice.equals(reminders[11])) {
			return 180;
		}else if (choice.equals(reminders[12])) {
			return 720;
		}else if (choice.equals(reminders[13])) {
			return 1440;
		}else if (choice.equals(reminders[14])) {
			return 2880;
		}else if (choice.equals(reminders[15])) {
			return 10080;
		}
		return 0;
	}
	
	/**
	 * The first label maps to method code 0 and the second to code 2. Any other label also gives
	 * 0, so an unknown choice cannot be told apart from the first one.
	 */
	public static  int getMethodBySpinner(String choice,String[] reminder) {
		if(choice.equals(reminder[0]))
		{
			return 0;
		}else if (choice.equals(reminder[1])) {
			return 2;
		}
		return 0;
	}
	/**
	 * 提醒时间
	 * @param minute
	 * @return
	 */
	
	public static String getStringMin(int minute,String[] reminders){
		String result="";
		// Inverse of getMinuteBySpinner over the same sixteen minute values. A minute count
		// outside that list, such as 90, returns "" instead of a label.
		switch (minute) {
		case 0:
			result=reminders[0];
			break;
		case 1:
			result=reminders[1];
			break;
		case 5:
			result=reminders[2];
			break;
		case 10:
			result=reminders[3];
			break;
		case 15:
			result=reminders[4];
			break;
		case 20:
			result=reminders[5];
			break;
		case 25:
			result=reminders[6];
			break;
		case 30:
			result=reminders[7];
			break;
		case 45:
			result=reminders[8];
			break;
		case 60:
			result=reminders[9];
			break;
		case 120:
			result=reminders[10];
			break;
		case 180:
			result=reminders[11];
			break;
		case 720:
			result=reminders[12];
			break;
		case 1440:
			result=reminders[13];
			break;
		case 2880:
			result=reminders[14];
			break;
		case 10080:
			result=reminders[15];
			break;

		default:
			break;
		}
		return result;
		
		
	}
	/**
	 * 提醒方式
	 * @param method
	 * @return
	 */
	public static String getStringMethod(int method,String[] methods){
		String result="";
		// Inverse of getMethodBySpinner: code 2 gives the second label, and 0 or any unknown code
		// gives the first.
		switch (method) {
		case 0:
			result=methods[0];
			break;
		case 2:
			result=methods[1];
			break;
		default:result=methods[0];
			break;
		}
		return result;
	}
	
	
	
	
	/**
	 * The first label gives 0, and the second label or any unmatched label gives 1.
	 */
	public static int getAvailabilityBySpinner(String choice ,String[] availability){
		if(choice.equals(availability[0])){
            return 0;
		}
		else if(choice.equals(availability[1])){
            return 1;
		}
		return 1;
	}
	
	/**
	 * Labels map to access codes 0, 2 and 3, skipping 1. Unmatched labels fall back to 0.
	 */
	public static int getAccessBySpinner(String choice,String[] accesses){
		if(choice.equals(accesses[0])){
			return 0;
		}
		else if(choice.equals(accesses[1])){
			return 2;
		}
		else if(choice.equals(accesses[2])){
			return 3;
		}
		
		return 0;
		
	}
	
	public static String getStringShow(int num,String[] accesses) {
		String result = "";
		// Only codes 0 and 1 have labels; any other code returns "".
		switch (num) {
		case 0:
			result = accesses[0];
			break;
		case 1:
			result = accesses[1];
			break;

		default:
			break;
		}
		return result;
	}
	
	public static String getStringAccess(int num,String[] accesses){
		String result="";
		// Inverse of getAccessBySpinner. Code 1 has no case, so it returns "" like any other
		// unknown code.
		switch (num) {
		case 0:
			result=accesses[0];
			break;
		case 2:
			result=accesses[1];
			break;
		case 3:
			result=accesses[2];
			break;
		default:
			break;
		}
		return result;
	}
	
	
	public static void getReminderView(int count, LinearLayout frist, LinearLayout second, LinearLayout third, LinearLayout forth, LinearLayout fiveth){
		// Shows the first count rows and sets the rest to GONE, so count 3 shows rows one to
		// three. A count outside 0 to 5 matches no case and leaves every row as it was.
		switch (count) {
		case 0:
			frist.setVisibility(View.GONE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 1:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 2:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 3:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 4:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.VISIBLE);
			fiveth.setVisibility(View.GONE);
			break;
		case 5:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.VISIBLE);
			fiveth.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
			
	}
	
	public static void getnewReminderView(int count, RelativeLayout frist, RelativeLayout second,
			  RelativeLayout third, RelativeLayout forth, RelativeLayout fiveth,
			  int type) {
			// Same pattern for RelativeLayout rows, except that a count outside 0 to 5 shows all
			// five rows.
			switch (count) {
			case 0:
				frist.setVisibility(View.GONE);
				second.setVisibility(View.GONE);
				third.setVisibility(View.GONE);
				forth.setVisibility(View.GONE);
				fiveth.setVisibility(View.GONE);
				break;
			case 1:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				third.setVisibility(View.GONE);
				forth.setVisibility(View.GONE);
				fiveth.setVisibility(View.GONE);

				break;
			case 2:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.GONE);
				forth.setVisibility(View.GONE);
				fiveth.setVisibility(View.GONE);
				break;
			case 3:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				forth.setVisibility(View.GONE);
				fiveth.setVisibility(View.GONE);
				break;
			case 4:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				forth.setVisibility(View.VISIBLE);
				fiveth.setVisibility(View.GONE);
				break;
			case 5:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				forth.setVisibility(View.VISIBLE);
				fiveth.setVisibility(View.VISIBLE);
				break;
			default:
				frist.setVisibility(View.VISIBLE);
				second.setVisibility(View.VISIBLE);
				third.setVisibility(View.VISIBLE);
				forth.setVisibility(View.VISIBLE);
				fiveth.setVisibility(View.VISIBLE);
				break;
			}
	}
	
	public static void getnewReminderView(int count, TextView frist, TextView second,
			TextView third, TextView forth, TextView fiveth,
			int type) {
		// TextView version of the same rule: the first count views are shown, the rest are GONE,
		// and an out-of-range count shows all five.
		switch (count) {
		case 0:
			frist.setVisibility(View.GONE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 1:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			
			break;
		case 2:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.GONE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 3:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.GONE);
			fiveth.setVisibility(View.GONE);
			break;
		case 4:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.VISIBLE);
			fiveth.setVisibility(View.GONE);
			break;
		case 5:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.VISIBLE);
			fiveth.setVisibility(View.VISIBLE);
			break;
		default:
			frist.setVisibility(View.VISIBLE);
			second.setVisibility(View.VISIBLE);
			third.setVisibility(View.VISIBLE);
			forth.setVisibility(View.VISIBLE);
			fiveth.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	     * 輸出12小時或者24小時制
	     * @param hour
	     * @param min
	     * @return 12小時为AM/PM，24小時为原时间
	     * 1. hour 的值为小时数，如果是24小时制的，直接输出
	     * 2. 如果不是，判断是否大于12，如果大于，则减去12，并且输出PM
	     * 3. 如果等于12，输出12和PM
	     * 4. 如果小于12，不变直接输出，并且输出AM
	     */
	    public static String getFormatTime(int hour, int min) {
	        String hourandmin = "";
	        // A systemhour value of 2 selects 24-hour output with both fields zero-padded, so hour
	        // 9 and minute 5 give "09:05". Any other value selects 12-hour output, where only the
	        // minutes are padded: hour 15 and minute 7 give "3:07 PM".
	        if (MyApplication.systemhour==2) {
	            if (hour < 10 && min < 10) {
	                hourandmin = "0" + hour + ":" + "0" + min;
	            }else if (hour < 10) {
	                hourandmin = "0" + hour + ":" + min;
	            }else if (min < 10) {
	                hourandmin = hour + ":" + "0" + min;
	            }else {
	                hourandmin = hour + ":" + min;
	            }
	            return hourandmin;
	        } else {
	            if (hour > 12) {
	                if (min < 10) {
	                    hourandmin = (hour-12) + ":" + "0" + min + " " + "PM";
	                }else {
	                     hourandmin = (hour-12) + ":" + min + " " + "PM";
	                }
	            }else if (hour == 12) {
	                if (min < 10) {
	                    hourandmin = hour + ":" + "0" + min + " " + "PM";
	                }else {
	                    hourandmin = hour + ":" + min + " " + "PM";
	                }
	            }else {
	                if (min < 10) {
	                    hourandmin = hour + ":" + "0" + min + " " + "AM";
	                }else {
	                    hourandmin = hour + ":" + min + " " + "AM";
	                }
	            }
	            return hourandmin;
	        }
	        
	    }
	
	public static String[] getCheckBoxState(String rrule) {
		// Takes the text from three characters past the first "on" up to the first ";" and splits
		// it on commas. For "Weekly on Mon,Tue; forever", "on" is at index 7, so the slice starts
		// at 10 and gives ["Mon", "Tue"]. Text with no ";" throws StringIndexOutOfBoundsException.
		rrule = rrule.trim();
		String rule = rrule.substring(rrule.indexOf("on") + 3, rrule
				.indexOf(";"));
		String[] btnstate = rule.split(",");
		return btnstate;
	}
	
	private static String getOn(String rrule) {
		// Reads the BYDAY= value up to the next ";" or the end of the string. It maps each
		// two-letter code to a three-letter name in the rule's own order and drops unknown codes,
		// so "FREQ=WEEKLY;BYDAY=MO,WE" gives "Mon,Wed".
		String date = rrule.substring(rrule.indexOf("BYDAY=") + 6, rrule
				.length());
		if (date.contains(";")) {
			date = date.substring(0, date.indexOf(";"));
		}
		String[] strs = date.split(",");
        ArrayList<String> strarr= new ArrayList<>();
		for (String dayCode : strs) {
			if (dayCode.equals("SU")) {
                strarr.add("Sun");
			}
			if (dayCode.equals("MO")) {
                strarr.add("Mon");
			}
			if (dayCode.equals("TU")) {
                strarr.add("Tue");
			}
			if (dayCode.equals("WE")) {
                strarr.add("Wed");
			}
			if (dayCode.equals("TH")) {
                strarr.add("Thu");
			}
			if (dayCode.equals("FR")) {
                strarr.add("Fri");
			}
			if (dayCode.equals("SA")) {
                strarr.add("Sat");
			}
		}
		String joined="";
        // Joins the names with commas and no trailing separator; an empty list gives "".
        for (int i = 0; i < strarr.size(); i++) {

            if (i != strarr.size()-1) {
                joined+=(strarr.get(i))+",";
            } else {
                joined+=(strarr.get(i));
            }
        }

		return joined;
	}
	
	public static String getRRule2Show(String rrule,
			GregorianCalendar grecal) {
		// The calendar is cloned because the UNTIL branch below changes its time zone and date,
		// and the caller's object must not be changed.
		GregorianCalendar eventtime = (GregorianCalendar) grecal.clone();
		boolean juhao = true;
		String intervalStr;
		String afterStr;
		String typeStr;
		String on = "";
		String juhao1 = "";
		boolean found = rrule.contains("INTERVAL");
		if (found) {
			// Works out to the index just past "INTERVAL=", since the two length terms cancel and
			// 8 + 1 skips the keyword and the "=".
			int index = rrule.indexOf("INTERVAL") + 8 + "INTERVAL".length() - "INTERVAL".length()
					+ 1;
			String intervalDigits = "";
			// Collects consecutive digits only, so ";INTERVAL=3;" gives "3", which makes the unit
			// plural: "Every 3 days".
			for (; index < rrule.length() && (rrule.charAt(index) >= '0')
					&& (rrule.charAt(index) <= '9'); index++) {
				intervalDigits += rrule.charAt(index);
			}
			// juhao stays true, giving the singular unit, when no INTERVAL digits are read or the
			// interval is 1.
			juhao = intervalDigits.equals("") || intervalDigits.equals("1");
			if (!juhao) {
				intervalStr = intervalDigits;
			} else {
				intervalStr = "1";
				juhao = true;
			}
		} else {
			intervalStr = "1";
			juhao = true;
		}
		// The frequency keywords are tested in the order DAILY, WEEKLY, MONTHLY, YEARLY, and the
		// first one found sets the unit word and the "on" text.
		found = rrule.contains("DAILY");
		if (found) {
			typeStr = juhao ? "day" : "days";
			on = "";
		} else {
			found = rrule.contains("WEEKLY");
			if (found) {
				typeStr = juhao ? "week" : "weeks";
				on = " on " + getOn(rrule);
			} else {
				found = rrule.contains("MONTHLY");
				if (found) {
					typeStr = juhao ? "month" : "months";
					// Without BYDAY the text uses the event's day of month, for example " on 14".
					// With BYDAY it describes the event's own weekday position through getMon and
					// does not read the BYDAY value.
					if (!rrule.contains("BYDAY=")) {
						on = " on " + eventtime.get(Calendar.DATE);
					} else {
						on = getMon(eventtime);
					}
				} else {
					found = rrule.contains("YEARLY");
					if (found) {
						typeStr = juhao ? "year" : "years";
						on = "";
					} else {
						// An unknown frequency leaves the unit empty, so the text reads "Every 1 ;
						// forever".
						typeStr = "";
					}
				}
			}
		}

		found = rrule.contains("UNTIL=");

		if (found) {
			int a = rrule.indexOf("UNTIL=");

			// only the yyyyMMdd part of the UNTIL value is read
			String untilstr = rrule.substring(a+"UNTIL=".length(), a + 8 +"UNTIL=".length());

			// Month is converted to Calendar's zero-based numbering by subtracting 1.
			int year = Integer.parseInt(untilstr.substring(0, 4));
			int month = Integer.parseInt(untilstr.substring(4, 6)) - 1;
			int date = Integer.parseInt(untilstr.substring(6, 8));
			// The calendar and the formatter both use UTC, so the printed yyyy-MM-dd is the same
			// date that the UNTIL digits give, whatever the device's zone is.
			eventtime.setTimeZone(TimeZone.getTimeZone("UTC"));
			eventtime.set(Calendar.YEAR, year);
			eventtime.set(Calendar.MONTH, month);
			eventtime.set(Calendar.DATE, date);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			afterStr = "until " + sdf.format(eventtime.getTime());
		} else {
			found = rrule.contains("COUNT=");
			if (found) {
				// Points just past "COUNT=" in the same way as the interval scan. Consecutive
				// digits after it become the occurrence count.
				int index = rrule.indexOf("COUNT") + 5 + "COUNT".length() - "COUNT".length()
						+ 1;
				String countDigits = "";
				for (; index < rrule.length()
						&& (rrule.charAt(index) >= '0')
						&& (rrule.charAt(index) <= '9'); index++) {
					countDigits += rrule.charAt(index);
				}
				// If no digits follow "COUNT=", the text falls back to "after 5 occurrences".
				afterStr = "after "
						+ (countDigits.equals("") ? "5" : countDigits)
						+ " occurrences";
			} else {
				afterStr = "forever";
			}
		}
		// For "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO;COUNT=4" this returns "Every 2 weeks on Mon; after
		// 4 occurrences".
		return "Every " + intervalStr + " " + typeStr + juhao1 + on  + "; "
				+ afterStr;
	}



	public static String getnewRRule2Show(Activity activity, String rrule, GregorianCalendar grecal, boolean showall) {

			// All rule parsing is delegated to getdealrepeatstr; this method only turns the parsed
			// fields into English.
			RepeatInFoDao repeatInFo = getdealrepeatstr(rrule,grecal);

		int repeattype = repeatInFo.getRepeattype();
		int interval=repeatInFo.getInterval();
		ArrayList<Integer> monthdays=repeatInFo.getMonthdays();
		ArrayList<Integer> months =repeatInFo.getMonths();
		int bysetpos=repeatInFo.getBysetpos();
		int weekord=repeatInFo.getMonthweekwhich();
		boolean bydayorweek=repeatInFo.isBydayorweek();

		String typeStr = "";
		String weekly = "";
		String monthly = "";
		String yearly = "";
		// weekword is indexed by a zero-based weekday or ordinal, monthword by month number minus
		// one, and dayofweekword by the same weekday indexes used in lists.
		String[] weekword = activity.getResources().getStringArray(R.array.repeatweekstringen);
		String[] monthword = activity.getResources().getStringArray(R.array.monthStringsallEN);
		String[] dayofweekword = activity.getResources().getStringArray(R.array.weekstringen);
		switch (repeattype) {
			case 1:
				typeStr = interval == 1 ? "day" : "days";
				break;
			case 2:
				typeStr = interval == 1 ? "week" : "weeks";

				int weekday = repeatInFo.getWeekweekwhich();
				ArrayList<Integer> dayindexes = new ArrayList<>();
				// Turns the weekday bit mask into a list of indexes, taking each weekints entry
				// whose bits are all present in the mask, in array order.
				for (int i = 0; i < MyApplication.weekints.length; i++) {
					if ((MyApplication.weekints[i] & weekday) == MyApplication.weekints[i]) {
						dayindexes.add(i);
					}
				}
				String weekrep="";

				// Two or more days are joined as "A, B and C", with the last two linked by " and
				// ". A single day is taken from weekword instead of dayofweekword.
				if(dayindexes.size()>=2){
					String lastweek = dayofweekword[dayindexes.get(dayindexes.size()-2)]+" and "+dayofweekword[dayindexes.get(dayindexes.size()-1)];

					for(int i=0;i<dayindexes.size()-2;i++){
						weekrep = weekrep+ dayofweekword[dayindexes.get(i)]+", ";
					}

					weekrep = weekrep+lastweek;
				}else{
					weekrep = weekword[dayindexes.get(0)];
				}
				weekly = "on "+weekrep;
				break;
			case 3:
				// Sorting puts the month days in ascending order before they are joined, so the
				// rule's order does not matter.
				Collections.sort(monthdays, comparator);
				typeStr = interval == 1 ? "month" : "months";

				// bydayorweek true means numbered days of the month, each formatted by
				// DateFormateHelper.setday; false means a positional weekday such as a set
				// position plus a weekday word.
				if(bydayorweek) {
					if (monthdays.size() >= 2) {
						String lastweek = DateFormateHelper.setday(monthdays.get(monthdays.size() - 2)) + " and " + DateFormateHelper.setday(monthdays.get(monthdays.size() - 1));
						String longweek = "";
						for (int i = 0; i < monthdays.size() - 2; i++) {
							longweek = longweek + DateFormateHelper.setday(monthdays.get(i)) + ", ";
						}
						monthly = "on the " + longweek + " " + lastweek;
					} else {
						// An empty monthdays list falls back to the event's own day of month.
						monthly = "on the " + DateFormateHelper.setday(monthdays.isEmpty() ? grecal.get(Calendar.DAY_OF_MONTH) : monthdays.get(0));
					}
				}else{
					// A weekday code of 0 (none parsed) is treated as 1 so that weekword[weekord -
					// 1] does not go below index 0.
					if(weekord==0){
						weekord = 1;
					}
					String day = DateFormateHelper.setday(bysetpos);
					monthly = "on the "
							+day+" "
							+weekword[weekord-1];
				}
				break;
			case 4:
				// Yearly text starts with "in " for plain months, or with "on the <position>
				// <weekday> of " when a positional weekday was parsed, and is followed by the
				// sorted month names.
				Collections.sort(months, comparator);
				typeStr = interval == 1 ? "year" : "years";
				String week="in ";
				if(!bydayorweek){
					if(weekord==0){
						weekord = 1;
					}
					week="on the "+DateFormateHelper.setday(bysetpos)+" "+weekword[weekord-1]+" of ";
				}
				if(months.size()>=2){
					// Months are stored as 1 to 12, so 1 is subtracted to index monthword.
					String lastmonth = monthword[months.get(months.size()-2)-1]+" and "+monthword[months.get(months.size()-1)-1];
					String longmonth="";

					for(int i=0;i<months.size()-2;i++){
						longmonth=longmonth+monthword[months.get(i)-1]+", ";
					}

					yearly=week+longmonth+lastmonth;

				}else{
					yearly=week+monthword[months.get(0)-1];
				}
				break;
			default:


				break;
		}

		// The number is written only when it is not 1: interval 2 with a weekly rule gives
		// "Repeats occur every 2 weeks on ...", and interval 1 gives "Repeats occur every week on
		// ...".
		String repeat2 = "Repeats occur every " + (interval != 1 ? interval + " " : "") + typeStr + " " + weekly + monthly + yearly;

		// Only end types 2 (UNTIL) and 3 (COUNT) have their own text. Type 1 (no end) and type 4
		// (both UNTIL and COUNT) both print "forever".
		int endtype=repeatInFo.getEndtype();

		String afterStr;
		switch (endtype) {
			case 2:
				String  untilstr=repeatInFo.getUntil();
				int year = Integer.parseInt(untilstr.substring(0, 4));
				int month = Integer.parseInt(untilstr.substring(4, 6)) - 1;
				int date = Integer.parseInt(untilstr.substring(6, 8));
				// This changes the caller's grecal, both its time zone and its date, because here
				// the calendar is used directly and is not cloned.
				grecal.setTimeZone(TimeZone.getTimeZone("UTC"));
				grecal.set(Calendar.YEAR, year);
				grecal.set(Calendar.MONTH, month);
				grecal.set(Calendar.DATE, date);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

				afterStr = "until " + sdf.format(grecal.getTime());
				break;
			case 3:
				int index=repeatInFo.getCount();
				afterStr = "after "
						+ index
						+ " occurrences";
				break;

			default:
				afterStr = "forever";
				break;
		}


		// The end clause is added only when showall is set; otherwise only the repeat sentence is
		// returned.
		if(showall){
			repeat2 = repeat2 + "; " + afterStr;
		}
		return repeat2;
	}

	/**
	 * Same as the overload above, except that the UNTIL value may carry a time and the end date is
	 * formatted in the given time zone instead of UTC.
	 */
	public static String getnewRRule2Show(Activity activity, String rrule, GregorianCalendar grecal, boolean showall, TimeZone timezone) {

		RepeatInFoDao repeatInFo = getdealrepeatstr(rrule,grecal);

		int repeattype = repeatInFo.getRepeattype();
		int interval=repeatInFo.getInterval();
		ArrayList<Integer> monthdays=repeatInFo.getMonthdays();
		ArrayList<Integer> months =repeatInFo.getMonths();
		int bysetpos=repeatInFo.getBysetpos();
		int weekord=repeatInFo.getMonthweekwhich();
		boolean bydayorweek=repeatInFo.isBydayorweek();

		String typeStr = "";
		String weekly = "";
		String monthly = "";
		String yearly = "";
		String[] weekword = activity.getResources().getStringArray(R.array.repeatweekstringen);
		String[] monthword = activity.getResources().getStringArray(R.array.monthStringsallEN);
		String[] dayofweekword = activity.getResources().getStringArray(R.array.weekstringen);
		switch (repeattype) {
			case 1:
				typeStr = interval == 1 ? "day" : "days";
				break;
			case 2:
				typeStr = interval == 1 ? "week" : "weeks";

				int weekday = repeatInFo.getWeekweekwhich();
				ArrayList<Integer> dayindexes = new ArrayList<>();
				for (int i = 0; i < MyApplication.weekints.length; i++) {
					if ((MyApplication.weekints[i] & weekday) == MyApplication.weekints[i]) {
						dayindexes.add(i);
					}
				}
				String weekrep="";

				if(dayindexes.size()>=2){
					String lastweek = dayofweekword[dayindexes.get(dayindexes.size()-2)]+" and "+dayofweekword[dayindexes.get(dayindexes.size()-1)];

					for(int i=0;i<dayindexes.size()-2;i++){
						weekrep = weekrep+ dayofweekword[dayindexes.get(i)]+", ";
					}

					weekrep = weekrep+lastweek;
				}else{
					weekrep = weekword[dayindexes.get(0)];
				}
				weekly = "on "+weekrep;
				break;
			case 3:
				Collections.sort(monthdays, comparator);
				typeStr = interval == 1 ? "month" : "months";

				if(bydayorweek) {
					if (monthdays.size() >= 2) {
						String lastweek = DateFormateHelper.setday(monthdays.get(monthdays.size() - 2)) + " and " + DateFormateHelper.setday(monthdays.get(monthdays.size() - 1));
						String longweek = "";
						for (int i = 0; i < monthdays.size() - 2; i++) {
							longweek = longweek + DateFormateHelper.setday(monthdays.get(i)) + ", ";
						}
						monthly = "on the " + longweek + " " + lastweek;
					} else {
						monthly = "on the " + DateFormateHelper.setday(monthdays.isEmpty() ? grecal.get(Calendar.DAY_OF_MONTH) : monthdays.get(0));
					}
				}else{
					if(weekord==0){
						weekord = 1;
					}
					String day = DateFormateHelper.setday(bysetpos);
					monthly = "on the "
							+day+" "
							+weekword[weekord-1];
				}
				break;
			case 4:
				Collections.sort(months, comparator);
				typeStr = interval == 1 ? "year" : "years";
				String week="in ";
				if(!bydayorweek){
					if(weekord==0){
						weekord = 1;
					}
					week="on the "+DateFormateHelper.setday(bysetpos)+" "+weekword[weekord-1]+" of ";
				}
				if(months.size()>=2){
					String lastmonth = monthword[months.get(months.size()-2)-1]+" and "+monthword[months.get(months.size()-1)-1];
					String longmonth="";

					for(int i=0;i<months.size()-2;i++){
						longmonth=longmonth+monthword[months.get(i)-1]+", ";
					}

					yearly=week+longmonth+lastmonth;

				}else{
					yearly=week+monthword[months.get(0)-1];
				}
				break;
			default:


				break;
		}

		String repeat2 = "Repeats occur every " + (interval != 1 ? interval + " " : "") + typeStr + " " + weekly + monthly + yearly;

		int endtype=repeatInFo.getEndtype();

		String afterStr;
		switch (endtype) {
			case 2:
				String  untilstr=repeatInFo.getUntil();
				int year = Integer.parseInt(untilstr.substring(0, 4));
				int month = Integer.parseInt(untilstr.substring(4, 6)) - 1;
				int date = Integer.parseInt(untilstr.substring(6, 8));
				grecal.setTimeZone(TimeZone.getTimeZone("UTC"));
				grecal.set(Calendar.YEAR, year);
				grecal.set(Calendar.MONTH, month);
				grecal.set(Calendar.DATE, date);
				// the time part of UNTIL is optional
				try{
					// UNTIL digits are read as yyyyMMddHHmmss. With only eight digits, substring
					// throws and the catch keeps just the date fields set above.
					int hour = Integer.parseInt(untilstr.substring(8, 10));
					int min = Integer.parseInt(untilstr.substring(10, 12));
					int sec = Integer.parseInt(untilstr.substring(12, 14));
					grecal.set(Calendar.HOUR_OF_DAY,hour);
					grecal.set(Calendar.MINUTE, min);
					grecal.set(Calendar.SECOND,sec);
				}catch(Exception e){

				}
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The UNTIL instant is set in UTC but printed in the given zone, so an UNTIL late
				// in the UTC day can print as the next day in a zone ahead of UTC.
				sdf.setTimeZone(timezone);

				afterStr = "until " + sdf.format(grecal.getTime());
				break;
			case 3:
				int index=repeatInFo.getCount();
				afterStr = "after "
						+ index
						+ " occurrences";
				break;

			default:
				afterStr = "forever";
				break;
		}


		if(showall){
			repeat2 = repeat2 + "; " + afterStr;
		}
		return repeat2;
	}

	public static String getRule2Show(Activity activity,String rrule, GregorianCalendar grecal, boolean showall ,TimeZone timezone) {

		// Passes every argument to the time-zone overload of getnewRRule2Show.
		return getnewRRule2Show(activity,rrule,grecal,showall,timezone);
	}

	public static String getSuoXie(GregorianCalendar c) {
		String suoxie = "";
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is mapped to the RRULE
		// two-letter code. Any other value gives "".
		int day = c.get(Calendar.DAY_OF_WEEK);
		switch (day) {
		case 1:
			suoxie = "SU";
			break;
		case 2:
			suoxie = "MO";
			break;
		case 3:
			suoxie = "TU";
			break;
		case 4:
			suoxie = "WE";
			break;
		case 5:
			suoxie = "TH";
			break;
		case 6:
			suoxie = "FR";
			break;
		case 7:
			suoxie = "SA";
			break;
		default:
			suoxie = "";
			break;
		}
		return suoxie;
	}

	public static String getMon(GregorianCalendar grecal) {
		String day_of_week = "";
		// DAY_OF_WEEK_IN_MONTH gives the ordinal of this weekday within its month, so the third
		// Tuesday gives " on the third Tuesday". The leading space is there because the text is
		// appended straight after the unit word.
		int day_num = grecal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		String day_num_word = "";
		switch (day_num) {
		case 1:
			day_num_word = "first";
			break;
		case 2:
			day_num_word = "second";
			break;
		case 3:
			day_num_word = "third";
			break;
		case 4:
			day_num_word = "fourth";
			break;
		case 5:
			day_num_word = "fifth";
			break;
		default:
			day_num_word = "";
			break;
		}

		int num = grecal.get(Calendar.DAY_OF_WEEK);
		switch (num) {
		case 1:
			day_of_week = "Sunday";
			break;
		case 2:
			day_of_week = "Monday";
			break;
		case 3:
			day_of_week = "Tuesday";
			break;
		case 4:
			day_of_week = "Wednesday";
			break;
		case 5:
			day_of_week = "Thursday";
			break;
		case 6:
			day_of_week = "Friday";
			break;
		case 7:
			day_of_week = "Saturday";
			break;

		default:
			break;
		}

		return " on the " + day_num_word + " " + day_of_week;
	}

	public static int getMon(String text) {
		int result = 0;
		// Returns 1 when the text contains "on the" and 0 otherwise.
		if (text.contains("on the")) {
			result = 1;
		}
		return result;

	}
	public static GregorianCalendar getUntilGre(String untilText) {
		GregorianCalendar untilcal = new GregorianCalendar();
		// Reads the last ten characters as yyyy-MM-dd, for example from text ending in "until
		// ...". The time-of-day fields keep the current clock time from new GregorianCalendar().
		untilText = untilText.substring(untilText.length() - 10, untilText.length());
		int year = Integer.parseInt(untilText.substring(0, 4));
		int month = Integer.parseInt(untilText.substring(5, 7)) - 1;
		int date = Integer.parseInt(untilText.substring(8, 10));
		untilcal.set(Calendar.YEAR, year);
		untilcal.set(Calendar.MONTH, month);
		untilcal.set(Calendar.DATE, date);
		return untilcal;
	}

	public static String getTimesByRRule(String rrule) {
		rrule = rrule.trim();
		String times = "";
		// Scans the six characters at positions length-15 to length-10 and keeps only digits. For
		// "Every 1 day; after 12 occurrences" that window is " 12 oc", which gives "12". Text
		// shorter than fifteen characters throws StringIndexOutOfBoundsException.
		for (int i = rrule.length() - 15; i <= rrule.length() - 10; i++) {
			if ((rrule.charAt(i) >= '0') && (rrule.charAt(i) <= '9')) {
				times += rrule.charAt(i);
			}
		}
		return times;
	}

	public static int getIntervalByRRule(String rrule) {
		rrule = rrule.trim();
		int interval = 1;
		String inter = "";
		// Collects every digit in the first ten characters, so "Every 3 weeks" gives 3. Text
		// shorter than ten characters throws, and text with no digits there gives 1.
		for (int i = 0; i < 10; i++) {
			if ((rrule.charAt(i) >= '0') && (rrule.charAt(i) <= '9')) {
				inter += rrule.charAt(i);
			}
		}
		if (!inter.equals("")) {
			interval = Integer.parseInt(inter);
		} else {
			interval = 1;
		}
		return interval;
	}

	public static int getFreqSelectionByRRule(String freq) {
		int freqSelection = 0;
		// "month" is tested first, then "week", then "year", so a text containing both "month" and
		// "week" gives 2.
		if (freq.contains("month")) {
			freqSelection = 2;
		} else if (freq.contains("week")) {
			freqSelection = 1;
		} else if (freq.contains("year")) {
			freqSelection = 3;
		} else {
			freqSelection = 0;
		}
		return freqSelection;
	}

	public static int getEndSelectionByRRule(String endref) {
		int endSelcetion = 0;
		// "until" maps to 1, "after" to 2, and anything else to 0.
		if (endref.contains("until")) {
			endSelcetion = 1;
		} else if (endref.contains("after")) {
			endSelcetion = 2;
		} else {
			endSelcetion = 0;
		}
		return endSelcetion;
	}

	public static LinkedHashSet<Rfc822Token> getAddressesFromList(
			String list, Rfc822Validator validator) {
		// Rfc822Tokenizer splits the list into tokens, and the LinkedHashSet keeps them in
		// first-seen order and drops tokens that are equal.
		LinkedHashSet<Rfc822Token> addresses = new LinkedHashSet<>();
		Rfc822Tokenizer.tokenize(list, addresses);
		if (validator == null)
			return addresses;
		// The iterator's own remove is used so that tokens can be dropped while looping without a
		// ConcurrentModificationException.
		Iterator<Rfc822Token> iter = addresses.iterator();
		while (iter.hasNext()) {
			Rfc822Token token = iter.next();
			if (!validator.isValid(token.getAddress())) {
				iter.remove();
			}
		}
		return addresses;
	}





	public static RepeatInFoDao getdealrepeatstr(String rrule, GregorianCalendar grecal){
		// A zero month day is removed from the text so that the BYMONTHDAY checks below treat the
		// rule as having no month days.
		if(rrule.contains("BYMONTHDAY=0")){
			rrule = rrule.replace("BYMONTHDAY=0","");
		}

		// A clone is read so that the caller's calendar is never changed; only its weekday, day of
		// month and month are used as defaults.
		GregorianCalendar eventtime = (GregorianCalendar) grecal.clone();

		// Defaults: no repeat type, interval 1, set position 1, and the day-number form
		// (bydayorweek true). Each rule part found below changes these.
		int repeattype=0;
		int interval=1;
		int weekweekwhich=0;
		int monthweekwhich=0;
		int endtype=0;
		int count=0;
		String until="";
		ArrayList<Integer> monthdays=new ArrayList<>();
		ArrayList<Integer> months =new ArrayList<>();
		int bysetpos=1;
		boolean bydayorweek=true;
		// The first keyword found in the order DAILY, WEEKLY, MONTHLY, YEARLY sets repeattype to
		// 1, 2, 3 or 4.
		if(rrule.contains("DAILY")){
			repeattype=1;
		}else if(rrule.contains("WEEKLY")){
			repeattype=2;
			if(!rrule.contains("BYDAY")){
				// With no BYDAY, a weekly rule repeats on the event's own weekday, found in
				// weekints at index DAY_OF_WEEK - 1.
				weekweekwhich = MyApplication.weekints[eventtime.get(Calendar.DAY_OF_WEEK)-1];
			}
		}else if(rrule.contains("MONTHLY")){
			// A monthly rule that has neither BYDAY nor BYMONTHDAY repeats on the event's own day
			// of month.
			if(!((rrule.contains("BYDAY"))||(rrule.contains("BYMONTHDAY")))){
				monthdays.add(eventtime.get(Calendar.DAY_OF_MONTH));
			}
			repeattype=3;
		}else if(rrule.contains("YEARLY")){
			repeattype=4;
			// A yearly rule without BYMONTH uses the event's month, converted to 1 to 12.
			if(!rrule.contains("BYMONTH=")){
				months.add(eventtime.get(Calendar.MONTH)+1);
			}
		}

		if(rrule.contains("INTERVAL")){
			// Starts just past "INTERVAL=" and reads digits up to the first non-digit, so
			// ";INTERVAL=12;" gives 12. No digits keeps 1.
			int index=rrule.indexOf("INTERVAL")+"INTERVAL".length()+1;
			String intervalstr="";
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))&&(rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9');index++){
				intervalstr=intervalstr+rrule.charAt(index);
			}
			if(!intervalstr.equals("")){
				try {
					interval=Integer.parseInt(intervalstr);
				}catch(Exception e) {
					interval = 1;
				}
			}else {
				interval=1;
			}
		}



		if(rrule.contains("BYDAY")){
			// The BYDAY value is everything up to the next ";" or the end of the rule.
			int index=rrule.indexOf("BYDAY=")+"BYDAY=".length();
			String bydaystr="";
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'));index++){
				bydaystr=bydaystr+rrule.charAt(index);
			}
			String[] bydaystrs = bydaystr.split(",");
			if(bydaystr.contains(",")){
				if(repeattype==3||repeattype==4){

						// a list of weekdays is stored as a code by its size (7, 5 or 2 days)
						bysetpos=1;
						// Only lists of 7, 5 or 2 days get a code (8, 9 or 10). Any other size
						// leaves monthweekwhich at 0.
						if(bydaystrs.length==7){
							monthweekwhich=8;
						}else if(bydaystrs.length==5){
							monthweekwhich=9;
						}else if(bydaystrs.length==2){
							monthweekwhich=10;
						}
						bydayorweek=false;

				}else if(repeattype==2){
					// A weekly day list becomes a bit mask with SU=1, MO=2, TU=4, WE=8, TH=16,
					// FR=32 and SA=64, so "MO,WE,FR" gives 2 + 8 + 32 = 42.
					for(String dayCode :bydaystrs){
						if(dayCode.equals("SU")){
							weekweekwhich=weekweekwhich+ 1;
						}
						if(dayCode.equals("MO")){
							weekweekwhich=weekweekwhich+ 2;
						}
						if(dayCode.equals("TU")){
							weekweekwhich=weekweekwhich+ 4;
						}
						if(dayCode.equals("WE")){
							weekweekwhich=weekweekwhich+ 8;
						}
						if(dayCode.equals("TH")){
							weekweekwhich=weekweekwhich+ 16;
						}
						if(dayCode.equals("FR")){
							weekweekwhich=weekweekwhich+ 32;
						}if(dayCode.equals("SA")){
							weekweekwhich=weekweekwhich+ 64;
						}
					}
				}



			}else {
				String byDay = bydaystrs[0];
				// An empty BYDAY value, as in "BYDAY=;", falls back to the event's weekday for
				// weekly rules and to its day of month otherwise.
				if(byDay==null||byDay.equals("")){
					if(repeattype==2) {
						weekweekwhich = MyApplication.weekints[eventtime.get(Calendar.DAY_OF_WEEK) - 1];
					}else{
						monthdays.add(eventtime.get(Calendar.DAY_OF_MONTH));
					}

				}else{
					boolean ischange=false;
					// A "-" prefix such as "-1SU" is read as set position -1.
					if(byDay.contains("-")){
						ischange=true;
						bysetpos=-1;
					}else {
						// A leading digit such as "2TU" also marks the positional form; a bare
						// code like "TU" does not.
						if (byDay.charAt(0) >= '0' && byDay.charAt(0) <= '9') {
							ischange = true;
						}
					}

					if(!ischange){

						// A bare code sets both the weekday number (1 for Sunday through 7 for
						// Saturday) and the weekly bit, so one value serves both weekly and
						// monthly rules.
						if(byDay.equals("SU")){
							monthweekwhich=1;
							weekweekwhich=1;
						}
						if(byDay.equals("MO")){
							monthweekwhich=2;
							weekweekwhich=2;
						}
						if(byDay.equals("TU")){
							monthweekwhich=3;
							weekweekwhich=4;
						}
						if(byDay.equals("WE")){
							monthweekwhich=4;
							weekweekwhich=8;
						}
						if(byDay.equals("TH")){
							monthweekwhich=5;
							weekweekwhich=16;
						}
						if(byDay.equals("FR")){
							monthweekwhich=6;
							weekweekwhich=32;
						}if(byDay.equals("SA")){
							monthweekwhich=7;
							weekweekwhich=64;
						}

					}else{
						if(bysetpos!=-1) {
							// Only the first digit is read as the position, so "2TU" gives 2. A
							// negative prefix keeps the -1 set above.
							bysetpos = Integer.parseInt(byDay.substring(0, 1));
						}
						// The last two characters give the weekday, whatever the prefix was.
						String weekstr = byDay.substring(byDay.length()-2,byDay.length());
						switch (weekstr){
							case "SU":
								monthweekwhich=1;
								break;
							case "MO":
								monthweekwhich=2;
								break;
							case "TU":
								monthweekwhich=3;
								break;
							case "WE":
								monthweekwhich=4;
								break;
							case "TH":
								monthweekwhich=5;
								break;
							case "FR":
								monthweekwhich=6;
								break;
							case "SA":
								monthweekwhich=7;
								break;

						}
						bydayorweek=false;
					}
				}

			}

		}

		if(rrule.contains("BYMONTHDAY")){
			int index=rrule.indexOf("BYMONTHDAY=")+"BYMONTHDAY=".length();
			String monthdaystr="";
			// Reads digits and commas up to ";" or the first other character, so "BYMONTHDAY=1,15"
			// gives [1, 15].
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))&&((rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9')||(rrule.charAt(index)==(',')));index++){
				monthdaystr=monthdaystr+rrule.charAt(index);
			}
			String[] monthdaystrs = monthdaystr.split(",");

			try{
				// A piece that fails to parse, such as the empty piece from ",5", ends the loop
				// through the catch, and the days already added are kept.
				for (String aMonthdaystrs : monthdaystrs) {
					int monthday = Integer.parseInt(aMonthdaystrs);
					monthdays.add(monthday);
				}
			}catch (Exception e){

			}
			if(monthdays.size()==0){
				monthdays.add(eventtime.get(Calendar.DAY_OF_MONTH));
			}
			// This runs after the BYDAY block, so any BYMONTHDAY switches the rule back to the
			// day-number form even if BYDAY chose the positional form.
			bydayorweek=true;



		}



		if(rrule.contains("BYMONTH=")){
			int index=rrule.indexOf("BYMONTH=")+"BYMONTH=".length();
			String monthstr="";
			// Month numbers are read the same way, so "BYMONTH=3,9" gives [3, 9]; if nothing
			// parses, the event's month is used.
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))&&((rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9')||(rrule.charAt(index)==(',')));index++){
				monthstr=monthstr+rrule.charAt(index);
			}
			String[] monthstrs = monthstr.split(",");
			int monthint=1;
			try{
				for (String s : monthstrs) {
					monthint = Integer.parseInt(s);
					months.add(monthint);
				}
			}catch (Exception e){

			}
			if(months.size()==0){
				months.add(eventtime.get(Calendar.MONTH)+1);
			}

		}

		if(rrule.contains("BYSETPOS")){
			int index=rrule.indexOf("BYSETPOS=")+"BYSETPOS=".length();
			String bysetposstr="";
			// Digits and '-' are accepted, so "BYSETPOS=-1" gives -1, which replaces any position
			// taken from a BYDAY prefix.
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))&&((rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9')||(rrule.charAt(index)==('-')));index++){
				bysetposstr=bysetposstr+rrule.charAt(index);
			}
			if(!bysetposstr.equals("")){
				try {
					bysetpos = Integer.parseInt(bysetposstr);
				}catch(Exception e){

				}
			}
			// BYSETPOS is handled last of the BY parts, so it always leaves the positional form
			// set, even over BYMONTHDAY.
			bydayorweek=false;

		}

		if(rrule.contains("COUNT=")){
			int index=rrule.indexOf("COUNT=")+"COUNT=".length();
			String countstr="";
			for(;index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))&&(rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9');index++){
				countstr=countstr+rrule.charAt(index);
			}

			try {
				// With no digits after "COUNT=", parseInt throws and the count stays 0, while the
				// end type is still set to 3.
				count = Integer.parseInt(countstr);
			}catch(Exception e){

			}
			endtype=3;

		}else{
			endtype=1;
		}

		if(rrule.contains("UNTIL=")){
			int index=rrule.indexOf("UNTIL=")+"UNTIL=".length();
			// Only the digits before the next ";" are kept, so the letters of a value like
			// yyyyMMddTHHmmssZ are dropped, leaving fourteen digits, or eight for a date-only
			// value.
			while (index<rrule.length()&&index<rrule.length()&&(rrule.charAt(index)!=(';'))){
				if((rrule.charAt(index)>='0')&&(rrule.charAt(index)<='9')){
					until=until+rrule.charAt(index);
				}
				index++;
			}
			// A rule with both UNTIL and COUNT gets end type 4; UNTIL alone gets 2.
			if(rrule.contains("COUNT")){
				endtype=4;
			}else{
				endtype=2;
			}
		}

		// Makes sure a weekly rule always has at least one weekday, for example when every BYDAY
		// code in a list was unknown; the event's weekday is used then.
		if(repeattype==2&&weekweekwhich==0){
			weekweekwhich = MyApplication.weekints[eventtime.get(Calendar.DAY_OF_WEEK)-1];
		}

		// The parsed fields are copied into a new RepeatInFoDao, which getnewRRule2Show reads back
		// through its getters.
		RepeatInFoDao repeatInFo = new RepeatInFoDao();
		repeatInFo.setRepeattype(repeattype);
		repeatInFo.setBydayorweek(bydayorweek);
		repeatInFo.setBysetpos(bysetpos);
		repeatInFo.setInterval(interval);
		repeatInFo.setMonthdays(monthdays);
		repeatInFo.setMonths(months);
		repeatInFo.setMonthweekwhich(monthweekwhich);
		repeatInFo.setWeekweekwhich(weekweekwhich);
		repeatInFo.setEndtype(endtype);
		repeatInFo.setCount(count);
		repeatInFo.setUntil(until);

		return repeatInFo;
	}


	public static int getminpositiobn(int remainderint) {
		int minposition=0;
		// Maps a reminder minute count to its spinner position, using the same sixteen-value order
		// as getMinuteBySpinner, so 45 gives position 8. Unknown values give position 0.
		switch (remainderint)
		{
			case 0:
				minposition=0;
				break;
			case 1:
				minposition=1;
				break;
			case 5:
				minposition=2;
				break;
			case 10:
				minposition=3;
				break;
			case 15:
				minposition=4;
				break;
			case 20:
				minposition=5;
				break;
			case 25:
				minposition=6;
				break;
			case 30:
				minposition=7;
				break;
			case 45:
				minposition=8;
				break;
			case 60:
				minposition=9;
				break;
			case 120:
				minposition=10;
				break;
			case 180:
				minposition=11;
				break;
			case 720:
				minposition=12;
				break;
			case 1440:
				minposition=13;
				break;
			case 2880:
				minposition=14;
				break;
			case 10080:
				minposition=15;
				break;
			default:
				break;
		}
		return minposition;
	}


}

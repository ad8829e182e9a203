/*
 * Orders CalendarItem objects for display through a chain of tie-breaks: each pair of flags is
 * compared first, and the next level decides only when both items agree. A result of 1 puts o1
 * after o2, so at every flag level the flagged item sorts ahead. Both arguments must be
 * CalendarItem, or the casts throw ClassCastException.
 */
package com.obrevio.melleria.helper;

import com.obrevio.melleria.dao.CalendarItem;

import java.util.Comparator;

// Anniversaries, then birthdays, then all-day items and trips come first;
// trips by descending start, other events by start, title and local flag
public final class EventComparator implements Comparator {
   @Override
   public int compare(Object o1, Object o2) {
      CalendarItem eventItem1 = (CalendarItem)o1;
      CalendarItem eventItem2 = (CalendarItem)o2;
      // haveslower and haveslower2 hold the anniversary flags of o1 and o2 as 0 or 1, haveslower3
      // and haveslower4 the birthday flags, and haveslower5 and haveslower6 the trip flags, so
      // each pair can be compared as numbers.
      int haveslower;
      if (eventItem1.isIsanniverary()){
         haveslower = 1;
      } else {
         haveslower = 0;
      }
      int haveslower2 ;
      if (eventItem2.isIsanniverary()){
         haveslower2 = 1;
      } else {
         haveslower2 = 0;
      }
      int haveslower3 ;
      if (eventItem1.isIsbirthday()){
         haveslower3 = 1;
      } else {
         haveslower3 = 0;
      }
      int haveslower4 ;
      if (eventItem2.isIsbirthday()){
         haveslower4 = 1;
      } else {
         haveslower4 = 0;
      }
      int haveslower5 ;
      if (eventItem1.isIstrip()){
         haveslower5 = 1;
      } else {
         haveslower5 = 0;
      }
      int haveslower6 ;
      if (eventItem2.isIstrip()){
         haveslower6 = 1;
      } else {
         haveslower6 = 0;
      }

      if(haveslower == haveslower2) {
         if(haveslower != 0){
            // Two anniversaries order by title ascending, and getTitle must be non-null here or
            // equals throws NullPointerException.
            if(eventItem1.getTitle().equals(eventItem2.getTitle())) {
               return 0;
            } else {
               return eventItem1.getTitle().compareTo(eventItem2.getTitle());
            }
         } else {
            if(haveslower3 == haveslower4) {
               if(haveslower3 != 0){
                  // Two birthdays order by birthdayname in the same way, and that name must be
                  // non-null.
                  if(eventItem1.getBirthdayname().equals(eventItem2.getBirthdayname())) {
                     return 0;
                  } else {
                     return eventItem1.getBirthdayname().compareTo(eventItem2.getBirthdayname());
                  }

               }

               else {

                  // When the getRepeatIsAllDay values differ, the larger value sorts first, so 1
                  // precedes 0.
                  if(eventItem1.getRepeatIsAllDay() == eventItem2.getRepeatIsAllDay()) {
                     if(haveslower5 == haveslower6) {
                        if(haveslower5 != 0){
                           // Two trips sort by descending start. With starts 100 and 200, o1 gets
                           // 1 and lands after o2, so the later trip comes first.
                           if(eventItem1.getRepeatStartTime() < eventItem2.getRepeatStartTime()) {
                              return 1;
                           }else if(eventItem1.getRepeatStartTime() <= eventItem2.getRepeatStartTime()) {
                              return 0;
                           } else {
                              return -1;
                           }
                        }
                        else{
                           // Other items sort by ascending start, then by title, then by
                           // getIslocal ascending. With equal start and title, an item with
                           // islocal 0 precedes one with 1.
                           if(eventItem1.getRepeatStartTime() == eventItem2.getRepeatStartTime()) {
                              if(eventItem1.getTitle().equals(eventItem2.getTitle())) {
                                 if(eventItem1.getIslocal() > eventItem2.getIslocal()) {
                                    return 1;
                                 } else if(eventItem1.getIslocal() >= eventItem2.getIslocal()) {
                                    return eventItem1.getIslocal() == eventItem2.getIslocal()?0:-1;
                                 } else {
                                    return -1;
                                 }
                              } else {
                                 return eventItem1.getTitle().compareTo(eventItem2.getTitle());
                              }
                           } else if(eventItem1.getRepeatStartTime() > eventItem2.getRepeatStartTime()) {
                              return 1;
                           } else if(eventItem1.getRepeatStartTime() >= eventItem2.getRepeatStartTime()) {
                              return eventItem1.getRepeatStartTime() == eventItem2.getRepeatStartTime()?0:-1;
                           } else {
                              return -1;
                           }
                        }
                     } else if(haveslower5 <= haveslower6) {
                        // The equal case is handled above, so this returns 1 here and a trip sorts
                        // ahead of a non-trip.
                        return haveslower5 < haveslower6?1:0;
                     } else {
                        return -1;
                     }

                  } else if(eventItem1.getRepeatIsAllDay() <= eventItem2.getRepeatIsAllDay()) {
                     return eventItem1.getRepeatIsAllDay() < eventItem2.getRepeatIsAllDay()?1:(eventItem1.getRepeatIsAllDay() == eventItem2.getRepeatIsAllDay()?0:-1);
                  } else {
                     return -1;
                  }
               }


            } else if(haveslower3 <= haveslower4) {

               return haveslower3 < haveslower4?1:0;
            } else {
               return -1;
            }
         }
      } else if(haveslower <= haveslower2) {
         // o1 lacks the anniversary flag that o2 has, so 1 moves o1 after o2. The mirrored case
         // returns -1.
         return haveslower < haveslower2?1:0;
      } else {
         return -1;
      }
   }
}

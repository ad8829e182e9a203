/*
 * Converts the app's records between four shapes: SQLite cursor rows, local entity objects
 * (EventRecord, TaskDao, NoteRecord and others), the Family* sync models, and CalendarItem display
 * rows. Methods that build sync models write millisecond times out through
 * DateTimeUtils.toSecondsString. Methods that read sync models parse those second strings with
 * Double.parseDouble, multiply by 1000, and most of them set syncstatus to 2. List readers walk a
 * cursor with moveToNext and hand each row to a single-row reader, then close the cursor, so the
 * caller gives up the cursor. Several readers also drop rows: items hidden by a "1" in
 * dataSpareField2 that belong to another user, rows whose ID is the circle ID plus "_update", and
 * circles whose name carries the deletion marker. Every method is static and no state is kept
 * between calls.
 */
package app.melleria.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Attachment;
import com.obrevio.melleria.dao.CategoryInfo;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Static mapper between local database records, cursor rows and the sync models
 * ({@code com.obrevio.melleria.dao.Family*}).
 */
@SuppressLint("Range")
public final class DataMapper {

    /**
     * Builds the sync model for a schedule record under data type code 6. dataToSchedule reads the
     * three time strings back by parsing them and multiplying by 1000, so both directions must
     * agree that the strings hold seconds. The 0/1 delete column becomes a Boolean: only 1 counts
     * as deleted, and any other stored value is sent as false.
     */
    public static FamilyAllData scheduleToData(EventRecord c) {
        FamilyAllData model = new FamilyAllData();
        model.setDataFamilyID(c.getCircleID());
        model.setDataCreateTime(DateTimeUtils.toSecondsString(c.getCreateDate()));
        model.setDataID(c.getDataID());
        model.setDataDate(DateTimeUtils.toSecondsString(c.getDate()));
        if (c.getIsdelete() == 1) {
            model.setDataHasDeleted(true);
        } else {
            model.setDataHasDeleted(false);
        }
        model.setDataContext(c.getNote());
        model.setDataTitle(c.getTitle());
        model.setEvRepeat(c.getRepeat());
        model.setDataUpdateTime(DateTimeUtils.toSecondsString(c.getLastupdatetime()));
        model.setEvWhoMembers(c.getWhoMembers());
        model.setEvAlarmsString(c.getAlerts());
        model.setEvNotifyMembers(c.getNotify());
        model.setDataCreateUserID(c.getCreateUserID());
        // The editor tag is fixed to "Android" here rather than taken from the record, so whatever
        // the record held is not sent.
        model.setDataWhoEdit("Android");
        model.setDataType(6);
        // Each spare field is written only when non-null, so a null local value never calls the
        // model's setter; dataToSchedule uses the same null checks when reading back.
        if (c.getDataSpareField1() != null) {
            model.setDataSpareField1(c.getDataSpareField1());
        }
        if (c.getDataSpareField2() != null) {
            model.setDataSpareField2(c.getDataSpareField2());
        }
        if (c.getDataSpareField3() != null) {
            model.setDataSpareField3(c.getDataSpareField3());
        }
        if (c.getDataSpareField4() != null) {
            model.setDataSpareField4(c.getDataSpareField4());
        }
        if (c.getDataSpareField5() != null) {
            model.setDataSpareField5(c.getDataSpareField5());
        }
        return model;
    }

    /**
     * Maps either a birthday or a contact into one FamilyAllData. A non-null contact always wins,
     * and in that case b is never read. When c is null the birthday branch runs, and b must then
     * be non-null or the first getter call throws.
     */
    public static FamilyAllData birthdayOrContactToData(BirthdayRecord b, Contact c) {
        FamilyAllData model = new FamilyAllData();
        if (c == null) {
            // Only a stored 1 marks the birthday as having no year. dataToBirthday turns a null or
            // false withoutYear back into 0, so 0 and 1 round-trip.
            if (b.getWithoutyear() == 1) {
                model.setWithoutYear(true);
            } else {
                model.setWithoutYear(false);
            }
            model.setDataID(b.getBirthdayID());
            // Birthdays go out as type code 3. The contact branch below sends 4 or 5, so the
            // receiver can tell the three kinds apart from this one field.
            model.setDataType(3);
            model.setDataUpdateTime(DateTimeUtils.toSecondsString(b.getLastUpdateTime()));
            model.setDataWhoEdit("Android");
            model.setDataDate(DateTimeUtils.toSecondsString(b.getBirthdayDate()));
            model.setDataTitle(b.getBirthdayName());
            model.setDataContext(b.getBirthdayNote());
            model.setBirthdayNotify(b.getBirthdayNotify());
            model.setBirthdayAlert(b.getAlert());
            model.setDataFamilyID(b.getCircleID());
            model.setDataCreateTime(DateTimeUtils.toSecondsString(b.getCreateDate()));
            if (b.getIsDelete() == 1) {
                model.setDataHasDeleted(true);
            } else {
                model.setDataHasDeleted(false);
            }

            if (b.getDataSpareField1() != null) {
                model.setDataSpareField1(b.getDataSpareField1());
            }
            if (b.getDataSpareField2() != null) {
                model.setDataSpareField2(b.getDataSpareField2());
            }
            if (b.getDataSpareField3() != null) {
                model.setDataSpareField3(b.getDataSpareField3());
            }
            if (b.getDataSpareField4() != null) {
                model.setDataSpareField4(b.getDataSpareField4());
            }
            if (b.getDataSpareField5() != null) {
                model.setDataSpareField5(b.getDataSpareField5());
            }
        } else {
            // The contact branch reads Contact's public fields directly rather than through
            // getters, matching how cursorToContactList and dataToContact fill them.
            model.setDataFamilyID(c.circleID);
            model.setDataCreateTime(DateTimeUtils.toSecondsString(c.createDate));
            if (c.isDelete == 1) {
                model.setDataHasDeleted(true);
            } else {
                model.setDataHasDeleted(false);
            }
            model.setPersonGroupID(c.groupID);
            model.setGroupName(c.groupName);
            model.setGroupSortNumber(c.groupSortNumber);
            model.setDataID(c.contactID);
            // A group row (isGroup 1) goes out as type 5 and a person as type 4. dataToContact
            // tests for 5 to set isGroup back, so the pair round-trips; for example isGroup 1
            // becomes type 5 and then isGroup 1 again.
            if (c.isGroup == 1) {
                model.setDataType(5);
            } else {
                model.setDataType(4);
            }
            model.setDataUpdateTime(DateTimeUtils.toSecondsString(c.lastUpdateTime));
            model.setPersonAddresses(c.personAddresses);
            model.setPersonCompany(c.personCompany);
            model.setPersonEmails(c.personEmail);
            model.setPersonFirstName(c.personFirstName);
            model.setPersonImageData(c.personImageData);
            // The contact's coordinate travels in the event-coordinate slot of the shared model.
            // dataToContact reads it back from getEventCoordinate, so both sides must keep using
            // that slot.
            model.setEventCoordinate(c.personCoordinate);
            model.setPersonLastName(c.personLastName);
            model.setPersonMiddleName(c.personMiddleName);
            model.setPersonName(c.personName);
            model.setPersonNote(c.personNote);
            model.setPersonPhones(c.personPhones);
            model.setDataWhoEdit("Android");
            if (c.dataSpareField1 != null) {
                model.setDataSpareField1(c.dataSpareField1);
            }
            if (c.dataSpareField2 != null) {
                model.setDataSpareField2(c.dataSpareField2);
            }
            if (c.dataSpareField3 != null) {
                model.setDataSpareField3(c.dataSpareField3);
            }
            if (c.dataSpareField4 != null) {
                model.setDataSpareField4(c.dataSpareField4);
            }
            if (c.dataSpareField5 != null) {
                model.setDataSpareField5(c.dataSpareField5);
            }
        }

        return model;
    }

    /**
     * Copies a local comment into its sync model. Unlike the data mappers, it copies the five
     * spare fields without null checks, so null values are passed to the setters as they are. Only
     * commentIsDeleted 1 counts as deleted. commentToEntity is the reverse and parses the sync
     * date back by multiplying by 1000.
     */
    public static FamilyComments commentToModel(CommentRecord m) {
        FamilyComments model = new FamilyComments();
        model.setCommentFamilyID(m.commentFamilyID);
        model.setCommentContent(m.commentContent);
        model.setCommentID(m.commentID);
        model.setCommentIndex(m.commentIndex);
        model.setCommentUserEmail(m.commentUserEmail);
        if (m.commentIsDeleted == 1) {
            model.setCommentIsDeleted(true);
        } else {
            model.setCommentIsDeleted(false);
        }
        model.setCommentSyncDate(DateTimeUtils.toSecondsString(m.commentSyncDate));
        model.setMemoID(m.memoID);

        model.setDataSpareField1(m.dataSpareField1);
        model.setDataSpareField2(m.dataSpareField2);
        model.setDataSpareField3(m.dataSpareField3);
        model.setDataSpareField4(m.dataSpareField4);
        model.setDataSpareField5(m.dataSpareField5);
        return model;
    }

    /**
     * Builds the sync model for a task when t is non-null, and otherwise for the note n, which
     * must then be non-null. Tasks go out as type code 0 and notes as 1. The task branch reads
     * TaskDao booleans directly, while the note branch turns its 0/1 delete column into a Boolean.
     */
    public static FamilyAllData taskOrNoteToData(TaskDao t, NoteRecord n) {
        FamilyAllData model = new FamilyAllData();
        if (t != null) {
            model.setTskAssignToUserIDs(t.getTpAssignToEmails());
            model.setDataFamilyID(t.getTpCircleID());
            model.setDataContext(t.getTpNote());

            // List rows send no create time at all. dataToTask skips a null or empty create time
            // on the way back, so a list's tpRecordDate stays at whatever default TaskDao has.
            if (!t.isTpIsList()) {
                model.setDataCreateTime(DateTimeUtils.toSecondsString(t.getTpRecordDate()));
            }

            model.setTskForeignID(t.getTpLocalFK());
            model.setTskHaveAlert(t.isTpAlert());
            model.setDataHasDeleted(t.isDelete());
            model.setTskIsList(t.isTpIsList());
            model.setTskIsProject(t.isTpIsProject());
            model.setTskIsRepeat(t.isTpRepeat());
            model.setDataUpdateTime(DateTimeUtils.toSecondsString(t.getLastUpdateTime()));
            model.setTskListSortNumber(t.getTpListSortNumber());
            model.setDataID(t.getTpLocalPK());
            model.setTskPriorityIndex(t.getTpNewPriority());
            model.setTskProjectSortType(t.getTpProjectSortType());
            // The repeat cycle is sent one higher than it is stored: a local 0 goes out as 1 and a
            // local 2 as 3. dataToTask subtracts 1 when reading, so the two adjustments must be
            // changed together.
            model.setTskRepeatCycle(t.getTpRepeatCycle() + 1);
            model.setTskRepeatType(t.getTpRepeatType());
            model.setTskShowCompleted(t.isTpShowCompleted());
            model.setTskStatus(t.getTpStatus());
            model.setDataType(0);
            model.setDataTitle(t.getTpTitle());
            model.setDataWhoEdit("Android");

            if (t.getDataSpareField1() != null) {
                model.setDataSpareField1(t.getDataSpareField1());
            }
            if (t.getDataSpareField2() != null) {
                model.setDataSpareField2(t.getDataSpareField2());
            }
            if (t.getDataSpareField3() != null) {
                model.setDataSpareField3(t.getDataSpareField3());
            }
            if (t.getDataSpareField4() != null) {
                model.setDataSpareField4(t.getDataSpareField4());
            }
            // Spare field 5 holds a JSON object with whenTime, whenRepeat, whenAlert and
            // whenAllday. The outbound value is rebuilt with only those four keys, so any other
            // key in the stored JSON is not sent. For example
            // {"whenRepeat":"FREQ=DAILY","whenTime":"1700000000"} goes out with whenRepeat
            // "RRULE:FREQ=DAILY". An empty whenRepeat stays empty, and a rule that already
            // contains the prefix is left as it is.
            if (t.getDataSpareField5() != null) {
                String _5 = t.getDataSpareField5();
                // defValue is assigned here and not read again in this method.
                int defValue = ColorUtil.ZERO;
                if (_5 != null) {
                    JSONObject json = JSON.parseObject(_5);
                    if (json != null) {
                        String when_time = json.getString("whenTime");
                        String when_repeat = json.getString("whenRepeat");
                        String when_alert = json.getString("whenAlert");
                        String when_allday = json.getString("whenAllday");
                        // when_repeat 如果没有RRULE:前缀 则需要加上
                        if (when_repeat != null && !when_repeat.contains("RRULE:") && !when_repeat.equals("")) {
                            when_repeat = "RRULE:" + when_repeat;
                        }

                        // This rebuilt object is the inverse of the normalisation in dataToTask,
                        // which removes the prefix and anything from the first CRLF onward when
                        // the model comes back.
                        JSONObject dic = new JSONObject();
                        dic.put("whenTime", when_time);
                        dic.put("whenRepeat", when_repeat);
                        dic.put("whenAlert", when_alert);
                        dic.put("whenAllday", when_allday);

                        model.setDataSpareField5(dic.toJSONString());
                    } else {
                        // When fastjson gives back null for the stored text, the raw string is
                        // sent unchanged instead of being dropped.
                        model.setDataSpareField5(_5);
                    }
                }
            }
        } else {
            // The note branch converts the note date, last update and record date to second
            // strings. dataToNote reads back the same three fields, parsing the date and record
            // date only when present.
            model.setDataFamilyID(n.getnCircleID());
            model.setDataCreateUserID(n.getnCreateUserId());
            model.setDataID(n.getnLocalPK());
            if (n.getIsDelete() == 1) {
                model.setDataHasDeleted(true);
            } else {
                model.setDataHasDeleted(false);
            }
            model.setDataDate(DateTimeUtils.toSecondsString(n.getnDate()));
            model.setDataUpdateTime(DateTimeUtils.toSecondsString(n.getnLastUpdateTime()));
            model.setDataCreateTime(DateTimeUtils.toSecondsString(n.getnRecordDate()));
            model.setDataContext(n.getnContentHtml());
            model.setDataType(1);

            model.setDataWhoEdit("Android");
            // The note's image ID list is sent as dataImageIDs, the same slot recipes use, and
            // dataToNote reads it back from there.
            model.setDataImageIDs(n.getNoteimageids());

            if (n.getDataSpareField1() != null) {
                model.setDataSpareField1(n.getDataSpareField1());
            }
            if (n.getDataSpareField2() != null) {
                model.setDataSpareField2(n.getDataSpareField2());
            }
            if (n.getDataSpareField3() != null) {
                model.setDataSpareField3(n.getDataSpareField3());
            }
            if (n.getDataSpareField4() != null) {
                model.setDataSpareField4(n.getDataSpareField4());
            }
            if (n.getDataSpareField5() != null) {
                model.setDataSpareField5(n.getDataSpareField5());
            }
        }

        return model;
    }

    /**
     * Turns a circle/user settings row into a member sync model. Most 0/1 int columns become
     * Booleans where only 1 is true. Three fields are changed on the way out: the family ID of a
     * deleted circle, the icon and family image when the matching spare fields are set, and a
     * short spare field 5.
     */
    public static FamilyMember circleToMember(UserSettings c) {
        FamilyMember model = new FamilyMember();

        model.setMemberFamilyName(c.getCircleName());
        // A circle whose name contains the deletion marker gets a new random UUID as its family ID
        // on every call. The stored circle ID is never sent for such a row, and two calls on the
        // same row give different IDs.
        if (c.getCircleName() != null && c.getCircleName().contains("------UserDelete------")) {
            model.setMemberFamilyID(UUID.randomUUID().toString());
        } else {
            model.setMemberFamilyID(c.getCircleID());
        }
        if (c.getIschildaccount() == 1) {
            model.setIsChildAccount(true);
        } else {
            model.setIsChildAccount(false);
        }
        if (c.getShowweeknum() == 1) {
            model.setShowWeekNumber(true);
        } else {
            model.setShowWeekNumber(false);
        }

        // Other users' colours are set only when present, so a null column does not call the
        // setter.
        if (c.getOtherusercolors() != null) {
            model.setOtherUserColors(c.getOtherusercolors());

        }
        if (c.getShownewcomments() == 1) {
            model.setCommentNotificationOn(true);
        } else {
            model.setCommentNotificationOn(false);
        }
        if (c.getEmailnotification() == 1) {
            model.setEmailNotificationOn(true);
        } else {
            model.setEmailNotificationOn(false);
        }
        model.setDefaultAlert(c.getDefaultAlert());
        model.setDefaultAllDayAlert(c.getDefaultAllDayAlert());
        model.setDefaultDuration(c.getDefaultDuration());
        model.setDefaultPriority(c.getDefaultPriority());
        model.setFirstDayofWeek(c.getFirstDayofWeek());
        if (c.getIsShowLocalCal() == 1) {
            model.setIsShowLocalCal(true);
        } else {
            model.setIsShowLocalCal(false);
        }
        model.setIsRegister(c.isRegister());
        // The task notification time is a millisecond value sent as seconds. memberToCircle
        // multiplies it back by 1000.
        model.setTaskNotification(DateTimeUtils.toSecondsString(c.getTaskNotifiation()));
        if (c.getTaskNotificationOn() == 1) {
            model.setTaskNotificationOn(true);
        } else {
            model.setTaskNotificationOn(false);
        }
        model.setTimePicInterval(c.getTimePicInterval());
        model.setUpComingMean(c.getUpComingMean());
        model.setMemberEmail(c.getUserEmail());
        model.setShowEmail(c.getShowEmail());

        // A non-empty userSpareField2 makes the member icon go out empty instead of the stored
        // userIcon; null or empty sends the stored icon.
        if (c.getUserSpareField2() != null && !c.getUserSpareField2().equals("")) {
            model.setMemberIcon("");
        } else {
            model.setMemberIcon(c.getUserIcon());
        }

        // The same rule for the family image: a non-empty userSpareField1 makes the image go out
        // empty, otherwise the stored circle image is sent.
        if (c.getUserSpareField1() != null && !c.getUserSpareField1().equals("")) {
            model.setMemberFamilyImg("");
        } else {
            model.setMemberFamilyImg(c.getCircleImg());
        }

        model.setMemberName(c.getUserName());
        model.setMemberOrder(c.getUserOeder());
        model.setMemberPwd(c.getUserPwd());
        model.setUserTheme(c.getUserTheme());
        model.setUserOwnColor(c.getUserownercolor());
        model.setMemberNewPwd(c.getUserNewPwd());
        model.setIsMonthText(c.isIsmonthtext());
        model.setJointColor(c.getJointColor());

        model.setUserSpareField1(c.getUserSpareField1());
        model.setUserSpareField2(c.getUserSpareField2());
        model.setUserSpareField3(c.getUserSpareField3());
        model.setUserSpareField4(c.getUserSpareField4());

        // A spare field 5 of one to three characters goes through DateTimeUtils.decodeShortCode
        // before it is sent. Null, empty, or four or more characters pass unchanged. For example a
        // two-character value is decoded, while a four-character value is sent as it is.
        // copyCircle applies the same length rule.
        if (c.getUserSpareField5() != null && c.getUserSpareField5().length() < 4 && (c.getUserSpareField5().length() > 0)) {
            model.setUserSpareField5(DateTimeUtils.decodeShortCode(c.getUserSpareField5()));
        } else {
            model.setUserSpareField5(c.getUserSpareField5());
        }

        model.setUserSpareField6(c.getUserSpareField6());
        model.setUserSpareField7(c.getUserSpareField7());
        model.setUserSpareField8(c.getUserSpareField8());
        model.setUserSpareField9(c.getUserSpareField9());
        model.setUserSpareField10(c.getUserSpareField10());
        model.setUserVersion(c.getUserVersion());

        return model;
    }

    /**
     * Builds the sync model for a recipe under data type code 7. Only isFavorite 1 and isDelete 1
     * count as true. The delete user and the spare fields are set only when non-null, while
     * favoriteUser is always passed through, null included. dataToRecipe reverses the mapping.
     */
    public static FamilyAllData recipeToData(Recipe r) {
        FamilyAllData model = new FamilyAllData();
        model.setDataFamilyID(r.circleID);
        model.setDataCreateTime(DateTimeUtils.toSecondsString(r.createTime));
        model.setDataID(r.recipeID);
        if (r.isDelete == 1) {
            model.setDataHasDeleted(true);
        } else {
            model.setDataHasDeleted(false);
        }
        model.setDataContext(r.description);

        model.setDataTitle(r.title);
        model.setDataUpdateTime(DateTimeUtils.toSecondsString(r.lastUpdateTime));
        model.setDataCreateUserID(r.createUserID);
        model.setDataWhoEdit("Android");
        model.setDataType(7);

        model.setRecipeImageUrl(r.imageUrl);
        model.setRecipeIngredient(r.ingredient);
        if (r.isFavorite == 1) {
            model.setRecipeIsfavorite(true);
        } else {
            model.setRecipeIsfavorite(false);
        }
        model.setRecipePreparation(r.preparation);
        model.setRecipeSource(r.source);
        // The recipe's image IDs use the shared dataImageIDs slot, and dataToRecipe reads them
        // back from there.
        model.setDataImageIDs(r.imageID);

        if (r.deleteUser != null) {
            model.setRecipeDeleteUser(r.deleteUser);
        }

        if (r.dataSpareField1 != null) {
            model.setDataSpareField1(r.dataSpareField1);
        }
        if (r.dataSpareField2 != null) {
            model.setDataSpareField2(r.dataSpareField2);
        }
        if (r.dataSpareField3 != null) {
            model.setDataSpareField3(r.dataSpareField3);
        }
        if (r.dataSpareField4 != null) {
            model.setDataSpareField4(r.dataSpareField4);
        }
        if (r.dataSpareField5 != null) {
            model.setDataSpareField5(r.dataSpareField5);
        }

        model.setRecipeFavoriteUser(r.favoriteUser);
        return model;
    }

    /**
     * Copies a TripRecord into its sync model field by field. The 0/1 int flags become Booleans
     * where only 1 is true, and nullable string fields are copied only when non-null. The
     * last-update time is always converted to seconds. The create time is converted only when
     * non-zero.
     */
    public static FamilyOtherTable otherTableToModel(TripRecord t) {
        FamilyOtherTable model = new FamilyOtherTable();

        model.setFc_famliyId(t.getFc_famliyId());
        model.setFc_dataId(t.getFc_dataId());
        if (t.getFc_hasDelete() == 1) {
            model.setFc_hasDelete(true);
        } else {
            model.setFc_hasDelete(false);
        }
        model.setFc_type(t.getFc_type());
        if (t.getFc_title() != null) {
            model.setFc_title(t.getFc_title());
        }
        model.setFc_dataUpdateTime(DateTimeUtils.toSecondsString(t.getFc_dataUpdateTime()));

        // A zero create time counts as absent: no create time is sent, instead of a zero-seconds
        // string.
        if (t.getFc_createTime() != 0) {
            model.setFc_createTime(DateTimeUtils.toSecondsString(t.getFc_createTime()));
        }
        if (t.getFc_endTime() != null) {
            model.setFc_endTime(t.getFc_endTime());
        }
        if (t.getFc_startTime() != null) {
            model.setFc_startTime(t.getFc_startTime());
        }
        if (t.getFc_imageId() != null) {
            model.setFc_imageId(t.getFc_imageId());
        }
        if (t.getFc_parentId() != null) {
            model.setFc_parentId(t.getFc_parentId());
        }
        if (t.getFc_alertString() != null) {
            model.setFc_alertString(t.getFc_alertString());
        }
        if (t.getFc_note() != null) {
            model.setFc_note(t.getFc_note());
        }
        if (t.getFc_whichPeople() != null) {
            model.setFc_whichPeople(t.getFc_whichPeople());
        }
        if (t.getFc_dataVisible() == 1) {
            model.setFc_dataVisible(true);
        } else {
            model.setFc_dataVisible(false);
        }
        if (t.getFc_whoCreate() != null) {
            model.setFc_whoCreate(t.getFc_whoCreate());
        }
        if (t.getFc_amount() != null) {
            model.setFc_amount(t.getFc_amount());
        }
        if (t.getFc_otherContent() != null) {
            model.setFc_otherContent(t.getFc_otherContent());
        }
        if (t.getFc_priority() != null) {
            model.setFc_priority(t.getFc_priority());
        }
        if (t.getFc_color() != null) {
            model.setFc_color(t.getFc_color());
        }
        // The public boolean follows the same rule as the other flags, 1 for true and anything
        // else for false. otherTableToEntity turns it back into 1 or 0.
        if (t.getFc_publicBool() == 1) {
            model.setFc_publicBool(true);
        } else {
            model.setFc_publicBool(false);
        }
        // The public integer is an int and is copied without a null check, unlike the public
        // string below.
        model.setFc_publicInteger(t.getFc_publicInteger());
        if (t.getFc_publicString() != null) {
            model.setFc_publicString(t.getFc_publicString());
        }
        // The editor is always "Android" here, so the stored fc_dataWhoEdit is never sent.
        model.setFc_dataWhoEdit("Android");

        return model;
    }

    /**
     * Builds a local TaskDao from a task sync model. The update time must be a non-null numeric
     * string, because Double.parseDouble throws otherwise; "1700000000.25" becomes 1700000000250
     * ms. The alert time, due date and create time are converted only when present. Four nullable
     * Boolean flags default to false when null. syncstatus is set to 2, as in most inbound
     * mappers.
     */
    public static TaskDao dataToTask(FamilyAllData d) {
        TaskDao t = new TaskDao();

        // A null deletion flag is treated as not deleted. The alert, project and show-completed
        // flags below follow the same rule.
        if(d.isDataHasDeleted()==null){
            t.setDelete(false);
        }else{
            t.setDelete(d.isDataHasDeleted());
        }
        // The cast to long truncates any fraction left after the multiply; for example "1.0005"
        // seconds gives 1000.5, which becomes 1000 ms.
        t.setLastUpdateTime((long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d));
        if (d.getTskAlertTime() != null) {
            t.setTpAlertTime((long) (Double.parseDouble(d.getTskAlertTime()) * 1000d));
        }
        if(d.isTskHaveAlert()==null){
            t.setTpAlert(false);
        }else{
            t.setTpAlert(d.isTskHaveAlert());
        }
        t.setTpAssignToEmails(d.getTskAssignToUserIDs());
        t.setTpCircleID(d.getDataFamilyID());

        if (d.getDataDate() != null) {
            t.setTpDueDate((long) (Double.parseDouble(d.getDataDate()) * 1000d));
        }
        t.setTpIsList(d.isTskIsList());
        if(d.isTskIsProject()==null){
            t.setTpIsProject(false);
        }else{
            t.setTpIsProject(d.isTskIsProject());
        }

        t.setTpListSortNumber(d.getTskListSortNumber());
        t.setTpLocalFK(d.getTskForeignID());
        t.setTpLocalPK(d.getDataID());
        t.setTpNewPriority(d.getTskPriorityIndex());
        t.setTpNote(d.getDataContext());
        t.setTpProjectSortType(d.getTskProjectSortType());

        // An empty create time is skipped as well as a null one, because taskOrNoteToData sends no
        // create time for list rows.
        if (d.getDataCreateTime() != null && !d.getDataCreateTime().equals("")) {
            t.setTpRecordDate((long) (Double.parseDouble(d.getDataCreateTime()) * 1000d));
        }
        t.setTpRepeat(d.isTskIsRepeat());
        // Undoes the +1 applied by taskOrNoteToData: an incoming cycle 1 is stored as 0.
        t.setTpRepeatCycle(d.getTskRepeatCycle() - 1);
        t.setTpRepeatType(d.getTskRepeatType());
        if(d.isTskShowCompleted()==null){
            t.setTpShowCompleted(false);
        }else {
            t.setTpShowCompleted(d.isTskShowCompleted());
        }

        t.setTpStatus(d.getTskStatus());
        t.setTpTitle(d.getDataTitle());
        t.setWhoEdit(d.getDataWhoEdit());
        t.setSyncstatus(2);

        if (d.getDataSpareField1() != null) {
            t.setDataSpareField1(d.getDataSpareField1());
        }
        if (d.getDataSpareField2() != null) {
            t.setDataSpareField2(d.getDataSpareField2());
        }
        if (d.getDataSpareField3() != null) {
            t.setDataSpareField3(d.getDataSpareField3());
        }
        if (d.getDataSpareField4() != null) {
            t.setDataSpareField4(d.getDataSpareField4());
        }
        // Normalises the incoming JSON in spare field 5 before storing it: the repeat rule loses
        // its prefix and any trailing CRLF part, and the alert is formatted. When fastjson gives
        // back null, field 5 is not set at all, unlike the outbound path, which keeps the raw
        // string.
        if (d.getDataSpareField5() != null) {
            String _5 = d.getDataSpareField5();
            int defValue = ColorUtil.ZERO;
            if (_5 != null) {
                JSONObject json = JSON.parseObject(_5);
                if (json != null) {
                    String when_time = json.getString("whenTime");
                    String when_repeat = json.getString("whenRepeat");
                    String when_alert = json.getString("whenAlert");
                    String when_allday = json.getString("whenAllday");
                    // when_repeat 需要做处理 如果以RRULE开头 则需要去掉
                    if (when_repeat != null && when_repeat.contains("RRULE:")) {
                        // The prefix is removed by taking everything after its length, so the rule
                        // must start with the prefix. Combined with the cut below,
                        // "RRULE:FREQ=WEEKLY\r\nEXDATE:..." is stored as "FREQ=WEEKLY".
                        when_repeat = when_repeat.substring("RRULE:".length());
                    }

                    //when_repeat 需要做处理 如果以换行符号 则需要去掉
                    if (when_repeat != null && when_repeat.contains("\r\n")) {
                        int loc = when_repeat.indexOf("\r\n");
                        when_repeat = when_repeat.substring(0, loc);
                    }

                    if (when_alert != null) {
                        // The alert string goes through ColorUtil.formatOffsets, the same call
                        // used for event alarms, trip alerts and the spare field 1 of schedules
                        // and birthdays.
                        when_alert = ColorUtil.formatOffsets(when_alert);
                    }
                    JSONObject dic = new JSONObject();
                    dic.put("whenTime", when_time);
                    dic.put("whenRepeat", when_repeat);
                    dic.put("whenAlert", when_alert);
                    dic.put("whenAllday", when_allday);

                    t.setDataSpareField5(dic.toJSONString());
                }
            }
        }

        return t;
    }

    /**
     * Builds a TripRecord from its sync model. The two Boolean flags and the visibility flag
     * become 1 or 0. The update and create times are parsed from seconds to milliseconds only when
     * present. Start and end times are copied as strings without conversion. syncstatus is 2, and
     * the editor is copied from the model.
     */
    public static TripRecord otherTableToEntity(FamilyOtherTable f) {
        TripRecord t = new TripRecord();
        t.setFc_famliyId(f.getFc_famliyId());
        t.setFc_dataId(f.getFc_dataId());

        t.setFc_hasDelete(f.isFc_hasDelete() ? 1 : 0);

        if (f.getFc_type() != null) {
            t.setFc_type(f.getFc_type());
        }
        if (f.getFc_title() != null) {
            t.setFc_title(f.getFc_title());
        }
        if (f.getFc_dataUpdateTime() != null) {
            // For example an update time of "1700000000" becomes 1700000000000 ms; a null value
            // leaves fc_dataUpdateTime at its default.
            t.setFc_dataUpdateTime((long) (Double.parseDouble(f.getFc_dataUpdateTime()) * 1000d));
        }

        if (f.getFc_createTime() != null) {
            t.setFc_createTime((long) (Double.parseDouble(f.getFc_createTime()) * 1000d));
        }
        if (f.getFc_startTime() != null) {
            // Start and end stay strings here. otherToEvent later reads them with Long.parseLong,
            // so they must hold whole numbers for a trip to show as an event.
            t.setFc_startTime(f.getFc_startTime());
        }
        if (f.getFc_endTime() != null) {
            t.setFc_endTime(f.getFc_endTime());
        }
        if (f.getFc_imageId() != null) {
            t.setFc_imageId(f.getFc_imageId());
        }
        if (f.getFc_parentId() != null) {
            t.setFc_parentId(f.getFc_parentId());
        }
        if (f.getFc_alertString() != null) {
            // The alert string is passed through ColorUtil.formatOffsets before it is stored, the
            // same as the task, event and schedule alerts.
            t.setFc_alertString(ColorUtil.formatOffsets(f.getFc_alertString()));
        }
        if (f.getFc_note() != null) {
            t.setFc_note(f.getFc_note());
        }
        if (f.getFc_whichPeople() != null) {
            t.setFc_whichPeople(f.getFc_whichPeople());
        }
        t.setFc_dataVisible(f.isFc_dataVisible() ? 1 : 0);

        if (f.getFc_whoCreate() != null) {
            t.setFc_whoCreate(f.getFc_whoCreate());
        }
        if (f.getFc_amount() != null) {
            t.setFc_amount(f.getFc_amount());
        }
        if (f.getFc_otherContent() != null) {
            t.setFc_otherContent(f.getFc_otherContent());
        }
        if (f.getFc_priority() != null) {
            t.setFc_priority(f.getFc_priority());
        }
        if (f.getFc_color() != null) {
            t.setFc_color(f.getFc_color());
        }
        t.setFc_publicBool(f.isFc_publicBool() ? 1 : 0);

        t.setSyncstatus(2);
        if (f.getFc_dataWhoEdit() != null) {
            t.setFc_dataWhoEdit(f.getFc_dataWhoEdit());
        }
        t.setFc_publicInteger(f.getFc_publicInteger());
        if (f.getFc_publicString() != null) {
            t.setFc_publicString(f.getFc_publicString());
        }

        return t;
    }

    /**
     * Builds a local circle/settings row from a member sync model. Each nullable Boolean becomes
     * 1/true only when it is non-null and true, so a null value stores 0 or false. The one
     * exception is comment notification, which defaults to on. The spare field 5 marker text
     * "(null)" is stored as empty, and syncstatus is 2.
     */
    public static UserSettings memberToCircle(FamilyMember m) {
        UserSettings c = new UserSettings();

        c.setCircleID(m.getMemberFamilyID());
        c.setCircleImg(m.getMemberFamilyImg());
        c.setCircleName(m.getMemberFamilyName());
        c.setDefaultAlert(m.getDefaultAlert());
        c.setDefaultAllDayAlert(m.getDefaultAllDayAlert());
        c.setDefaultDuration(m.getDefaultDuration());
        c.setDefaultPriority(m.getDefaultPriority());
        c.setFirstDayofWeek(m.getFirstDayofWeek());
        if (m.getIsShowLocalCal() != null && m.getIsShowLocalCal()) {
            c.setIsShowLocalCal(1);
        } else {
            c.setIsShowLocalCal(0);
        }

        if (m.getEmailNotificationOn() != null && m.getEmailNotificationOn()) {
            c.setEmailnotification(1);
        } else {
            c.setEmailnotification(0);
        }
        if (m.getIsChildAccount() != null && m.getIsChildAccount()) {
            c.setIschildaccount(1);
        } else {
            c.setIschildaccount(0);
        }
        if (m.isShowWeekNumber() != null && m.isShowWeekNumber()) {
            c.setShowweeknum(1);
        } else {
            c.setShowweeknum(0);
        }

        if (m.getOtherUserColors() != null) {
            c.setOtherusercolors(m.getOtherUserColors());
        }

        if (m.getIsRegister() != null && m.getIsRegister()) {
            c.setRegister(true);
        } else {
            c.setRegister(false);
        }
        // The member update date is parsed from seconds only when present; otherwise
        // lastupdatetime keeps its default.
        if (m.getMemberUpdateDate() != null) {
            c.setLastupdatetime((long) (Double.parseDouble(m.getMemberUpdateDate()) * 1000d));
        }
        if (m.getTaskNotification() != null) {
            // The cast to long happens before this multiply, so any fraction of a second is
            // dropped before scaling: "12.7" becomes 12 and then 12000.
            c.setTaskNotifiation((long) Double.parseDouble(m.getTaskNotification()) * 1000);
        }
        if (m.getTaskNotificationOn() != null && m.getTaskNotificationOn()) {
            c.setTaskNotificationOn(1);
        } else {
            c.setTaskNotificationOn(0);
        }
        c.setTimePicInterval(m.getTimePicInterval());
        c.setUpComingMean(m.getUpComingMean());
        c.setUserEmail(m.getMemberEmail());
        c.setShowEmail(m.getShowEmail());
        c.setUserIcon(m.getMemberIcon());
        c.setUserName(m.getMemberName());
        c.setUserOeder(m.getMemberOrder());
        c.setUserPwd(m.getMemberPwd());
        c.setUserNewPwd(m.getMemberNewPwd());

        c.setUserownercolor(m.getUserOwnColor());

        if (m.getIsMonthText() != null && m.getIsMonthText()) {
            c.setIsmonthtext(true);
        } else {
            c.setIsmonthtext(false);
        }

        c.setUserTheme(m.getUserTheme());
        // A missing comment notification flag stores 1 (on), while every other missing flag in
        // this method stores 0.
        if (m.getCommentNotificationOn() == null) {
            c.setShownewcomments(1);
        } else {
            if (m.getCommentNotificationOn()) {
                c.setShownewcomments(1);
            } else {
                c.setShownewcomments(0);
            }
        }

        c.setJointColor(m.getJointColor());

        c.setUserSpareField1(m.getUserSpareField1());
        c.setUserSpareField2(m.getUserSpareField2());
        c.setUserSpareField3(m.getUserSpareField3());
        c.setUserSpareField4(m.getUserSpareField4());

        // The literal text "(null)" in spare field 5 is stored as an empty string; any other
        // value, including a real null, is copied as it is.
        if (m.getUserSpareField5() != null && m.getUserSpareField5().equals("(null)")) {
            c.setUserSpareField5("");
        } else {
            c.setUserSpareField5(m.getUserSpareField5());
        }
        c.setUserSpareField6(m.getUserSpareField6());
        c.setUserSpareField7(m.getUserSpareField7());
        c.setUserSpareField8(m.getUserSpareField8());
        c.setUserSpareField9(m.getUserSpareField9());
        c.setUserSpareField10(m.getUserSpareField10());
        c.setUserVersion(m.getUserVersion());
        c.setSyncstatus(2);
        return c;

    }

    /**
     * Reads the schedule row at the cursor's current position without moving or closing the
     * cursor, so the caller must position it first. Each column must exist, because getColumnIndex
     * gives -1 for a missing name and the getters reject that index. cursorToScheduleList is the
     * looping wrapper.
     */
    public static EventRecord cursorToSchedule(Cursor cursor) {
        EventRecord c = new EventRecord();
        c.setCreateUserID(cursor.getString(cursor.getColumnIndex("createUserID")));
        c.setLastupdatetime(cursor.getLong(cursor.getColumnIndex("lastupdatetime")));
        c.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
        c.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        c.setDataID(cursor.getString(cursor.getColumnIndex("dataID")));
        c.setDate(cursor.getLong(cursor.getColumnIndex("date")));
        c.setAlerts(cursor.getString(cursor.getColumnIndex("alerts")));
        c.setWhoMembers(cursor.getString(cursor.getColumnIndex("whoMembers")));
        c.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        c.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
        c.setNotify(cursor.getString(cursor.getColumnIndex("notify")));
        c.setNote(cursor.getString(cursor.getColumnIndex("note")));
        c.setIsdelete(cursor.getInt(cursor.getColumnIndex("isdelete")));
        c.setCircleID(cursor.getString(cursor.getColumnIndex("circleID")));
        c.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        c.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        c.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        c.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        c.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));

        return c;
    }

    /**
     * Reads the birthday row at the current cursor position. Like the other single-row readers, it
     * leaves the position and the close to the caller. cursorToBirthdayList loops over it.
     */
    public static BirthdayRecord cursorToBirthday(Cursor cursor) {
        BirthdayRecord b = new BirthdayRecord();
        b.setCircleID(cursor.getString(cursor.getColumnIndex("circleID")));
        b.setBirthdayID(cursor.getString(cursor.getColumnIndex("birthdayID")));
        b.setAlert(cursor.getString(cursor.getColumnIndex("alert")));
        b.setBirthdayName(cursor.getString(cursor.getColumnIndex("birthdayName")));
        b.setBirthdayNote(cursor.getString(cursor.getColumnIndex("birthdayNote")));
        b.setBirthdayNotify(cursor.getString(cursor.getColumnIndex("birthdayNotify")));
        b.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
        b.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        b.setBirthdayDate(cursor.getLong(cursor.getColumnIndex("birthdayDate")));
        b.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        b.setCreateDate(cursor.getLong(cursor.getColumnIndex("createDate")));
        b.setWithoutyear(cursor.getInt(cursor.getColumnIndex("withoutyear")));
        b.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        b.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        b.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        b.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        b.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));
        return b;
    }

    /**
     * Builds a calendar event from its sync model. The delete flag and the all-day flag are
     * unboxed directly, so both must be non-null, and the update time must be a numeric string. An
     * empty or missing repeat rule becomes the "one time event" marker, and a non-empty local
     * event ID marks the event as shared from a local calendar.
     */
    public static CalendarItem dataToEvent(FamilyAllData d) {
        CalendarItem e = new CalendarItem();

        e.setContent(d.getDataContext());
        e.seteCircleID(d.getDataFamilyID());
        e.setEventID(d.getDataID());
        e.setDataauserID(d.getDataUserID());


        // A null delete flag here throws on unboxing, unlike dataToTask and dataToNote, which
        // default a null flag to false.
        if (d.isDataHasDeleted())
            e.setHasDeleted(1);
        else
            e.setHasDeleted(0);

        e.setLastUpdatateTime((long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d));
        // A non-numeric original end or start time is caught and ignored, so the field keeps its
        // default instead of failing the whole mapping.
        if (d.getEvOriginalEndTime() != null) {
            try {
                e.setOriginalEndTime((long) (Double.parseDouble(d.getEvOriginalEndTime()) * 1000d));
            } catch (Exception ex) {

            }

        }

        if (d.getEvOriginalStartTime() != null) {

            try {
                e.setOriginalStartTime((long) (Double.parseDouble(d.getEvOriginalStartTime()) * 1000d));
            } catch (Exception ex) {

            }

        }
        e.setOriginalEventID(d.getEvOriginalEventID());
        // The repeat rule is stored without its prefix and without anything after the first CRLF.
        // For example "RRULE:FREQ=MONTHLY;COUNT=3\r\n" becomes "FREQ=MONTHLY;COUNT=3", and
        // eventToData adds both back. A null or empty rule becomes "one time event", which
        // eventToData sends out as null.
        if (d.getEvRepeat() != null && !d.getEvRepeat().equals("")) {
            String rep = d.getEvRepeat();

            if (rep.contains("RRULE:")) {
                rep = rep.substring("RRULE:".length());
            }
            //将rrule中的换行符(\r\n)去掉
            if (rep.contains("\r\n")) {
                int loc = rep.indexOf("\r\n");
                rep = rep.substring(0, loc);
            }

            e.setRepeat(rep);
        } else {
            e.setRepeat("one time event");
        }

        if (d.isEvRepeatIsAllDay())
            e.setRepeatIsAllDay(1);
        else
            e.setRepeatIsAllDay(0);

        // Start and end times are converted only when present; for example "1700003600" becomes
        // 1700003600000 ms.
        if (d.getEvStartTime() != null) {
            e.setRepeatStartTime((long) (Double.parseDouble(d.getEvStartTime()) * 1000d));
        }
        if (d.getEvEndTime() != null) {
            e.setRepeatEndTime((long) (Double.parseDouble(d.getEvEndTime()) * 1000d));
        }
        e.setTitle(d.getDataTitle());
        e.setWhere(d.getEvWhere());
        e.setWhoEdit(d.getDataWhoEdit());
        e.setWhoMembers(d.getEvWhoMembers());
        e.setNotifyMembers(d.getEvNotifyMembers());

        if (d.getEvAlarmsString() != null) {
            // Alarm strings are formatted with ColorUtil.formatOffsets before storage; a null
            // alarm string leaves the field unset.
            e.setAlarmsString(ColorUtil.formatOffsets(d.getEvAlarmsString()));
        }
        // An event that carries a non-empty local calendar ID stores that ID and sets sharebylocal
        // to 1. Otherwise both stay at their defaults.
        if (d.getEvEkEventID() != null && !d.getEvEkEventID().equals("")) {
            e.setLocal_id(d.getEvEkEventID());
            e.setSharebylocal(1);
        }

        e.setSyncstatus(2);

        if (d.getEvShowColor() != null) {
            e.setShowcolor(d.getEvShowColor());
        }
        if (d.getEventCoordinate() != null) {
            e.setEventCoordinate(d.getEventCoordinate());
        }
        if (d.getDataSpareField1() != null) {
            e.setDataSpareField1(d.getDataSpareField1());
        }
        if (d.getDataSpareField2() != null) {
            e.setDataSpareField2(d.getDataSpareField2());
        }
        if (d.getDataSpareField3() != null) {
            e.setDataSpareField3(d.getDataSpareField3());
        }
        if (d.getDataSpareField4() != null) {
            e.setDataSpareField4(d.getDataSpareField4());
        }
        if (d.getDataSpareField5() != null) {
            e.setDataSpareField5(d.getDataSpareField5());
        }
        return e;

    }

    /**
     * Reads the event row at the current cursor position and marks the result as a synced event:
     * islocal 0 and isevent true. The local calendar ID comes from the GUID column and the place
     * from ewhere. The row's position and its close are left to the caller.
     */
    public static CalendarItem cursorToEvent(Cursor cursor) {
        CalendarItem e = new CalendarItem();

        e.seteCircleID(cursor.getString(cursor.getColumnIndex("eCircleID")));
        e.setEventID(cursor.getString(cursor.getColumnIndex("eventID")));
        e.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        e.setWhere(cursor.getString(cursor.getColumnIndex("ewhere")));
        e.setWhoEdit(cursor.getString(cursor.getColumnIndex("whoEdit")));
        e.setContent(cursor.getString(cursor.getColumnIndex("content")));
        e.setOriginalStartTime(cursor.getLong(cursor.getColumnIndex("originalStartTime")));
        e.setOriginalEndTime(cursor.getLong(cursor.getColumnIndex("originalEndTime")));
        e.setOriginalEventID(cursor.getString(cursor.getColumnIndex("originalEventID")));
        e.setRepeatIsAllDay(cursor.getInt(cursor.getColumnIndex("repeatIsAllDay")));
        e.setRepeat(cursor.getString(cursor.getColumnIndex("repeat")));
        e.setSharebylocal(cursor.getInt(cursor.getColumnIndex("sharebylocal")));
        e.setRepeatStartTime(cursor.getLong(cursor.getColumnIndex("repeatStartTime")));
        // The displayed start is seeded from the repeat start, so the result has a usable start
        // before any occurrence expansion changes it.
        e.setEventstarttime(e.getRepeatStartTime());
        e.setRepeatEndTime(cursor.getLong(cursor.getColumnIndex("repeatEndTime")));
        e.setHasDeleted(cursor.getInt(cursor.getColumnIndex("hasDeleted")));
        e.setAlarmsString(cursor.getString(cursor.getColumnIndex("alarmsString")));
        e.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        e.setLastUpdatateTime(cursor.getLong(cursor.getColumnIndex("lastUpdateTime")));
        e.setNotifyMembers(cursor.getString(cursor.getColumnIndex("notifyMembers")));
        e.setDataauserID(cursor.getString(cursor.getColumnIndex("dataUserID")));
        e.setWhoMembers(cursor.getString(cursor.getColumnIndex("whoMembers")));
        e.setLocal_id(cursor.getString(cursor.getColumnIndex("GUID")));
        e.setShowcolor(cursor.getString(cursor.getColumnIndex("showColor")));
        e.setEventCoordinate(cursor.getString(cursor.getColumnIndex("eventCoordinate")));

        e.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        e.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        e.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        e.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        e.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));

        e.setIslocal(0);
        e.setIsevent(true);
        return e;
    }

    /**
     * Builds the sync model for a calendar event under data type code 2. The repeat string must be
     * non-null, since it is compared with equals before anything else. All five time fields go out
     * as second strings, and dataToEvent reads them back by multiplying by 1000.
     */
    public static FamilyAllData eventToData(CalendarItem e) {
        FamilyAllData model = new FamilyAllData();

        model.setDataContext(e.getContent());
        model.setDataFamilyID(e.geteCircleID());
        model.setDataID(e.getEventID());
        if (e.getHasDeleted() == 1) {
            model.setDataHasDeleted(true);
        } else {
            model.setDataHasDeleted(false);
        }
        model.setDataUpdateTime(DateTimeUtils.toSecondsString(e.getLastUpdatateTime()));

        // "one time event" is sent as a null rule. Any other stored rule is wrapped back into the
        // RFC 5545 line form: "FREQ=DAILY" goes out as "RRULE:FREQ=DAILY\r\n", which dataToEvent
        // strips again.
        if (e.getRepeat().equals("one time event")) {
            model.setEvRepeat(null);
        } else {
            model.setEvRepeat("RRULE:" + e.getRepeat() + "\r\n");
        }

        model.setEvOriginalEndTime(DateTimeUtils.toSecondsString(e.getOriginalEndTime()));
        model.setEvOriginalStartTime(DateTimeUtils.toSecondsString(e.getOriginalStartTime()));
        model.setEvOriginalEventID(e.getOriginalEventID());
        if (e.getRepeatIsAllDay() == 1) {
            model.setEvRepeatIsAllDay(true);
        } else {
            model.setEvRepeatIsAllDay(false);
        }
        model.setEvStartTime(DateTimeUtils.toSecondsString(e.getRepeatStartTime()));
        model.setEvEndTime(DateTimeUtils.toSecondsString(e.getRepeatEndTime()));
        model.setDataTitle(e.getTitle());
        model.setEvWhere(e.getWhere());
        model.setDataWhoEdit(e.getWhoEdit());
        model.setEvWhoMembers(e.getWhoMembers());
        model.setEvAlarmsString(e.getAlarmsString());
        model.setEvNotifyMembers(e.getNotifyMembers());

        // The text "null" is treated the same as a real null, so no local calendar ID is sent for
        // either.
        if (e.getLocal_id() != null && !e.getLocal_id().equals("null")) {

            model.setEvEkEventID(e.getLocal_id() + "");
        }
        model.setDataType(2);
        model.setDataUserID(e.getDataauserID());
        // This overwrites the editor copied from the event a few lines above, so the model always
        // says "Android".
        model.setDataWhoEdit("Android");
        model.setEvShowColor(e.getShowcolor());

        // An empty coordinate is not sent; only non-empty text is set on the model.
        if (e.getEventCoordinate() != null && !e.getEventCoordinate().equals("")) {
            model.setEventCoordinate(e.getEventCoordinate());
        }
        if (e.getDataSpareField1() != null) {
            model.setDataSpareField1(e.getDataSpareField1());
        }
        if (e.getDataSpareField2() != null) {
            model.setDataSpareField2(e.getDataSpareField2());
        }
        if (e.getDataSpareField3() != null) {
            model.setDataSpareField3(e.getDataSpareField3());
        }
        if (e.getDataSpareField4() != null) {
            model.setDataSpareField4(e.getDataSpareField4());
        }
        if (e.getDataSpareField5() != null) {
            model.setDataSpareField5(e.getDataSpareField5());
        }

        return model;

    }

    /**
     * Reads the note row at the current cursor position. The comment sync time comes from the
     * nlastcommentssynctime column and the image IDs from nnoteimageids. cursorToNotes and
     * cursorToNotesWithCount loop over it and close the cursor.
     */
    public static NoteRecord cursorToNote(Cursor cursor) {
        NoteRecord n = new NoteRecord();
        n.setnCircleID(cursor.getString(cursor.getColumnIndex("nCircleID")));
        n.setnLocalPK(cursor.getString(cursor.getColumnIndex("nLocalPK")));
        n.setnDate(cursor.getLong(cursor.getColumnIndex("nDate")));
        n.setnContentHtml(cursor.getString(cursor.getColumnIndex("nContentHtml")));
        n.setnRecordDate(cursor.getLong(cursor.getColumnIndex("nRecordDate")));
        n.setnCreateUserId(cursor.getString(cursor.getColumnIndex("nCreateUserId")));
        n.setnShareUsers(cursor.getString(cursor.getColumnIndex("nShareUsers")));
        n.setIsDelete(cursor.getInt(cursor.getColumnIndex("isDelete")));
        n.setnLastUpdateTime(cursor.getLong(cursor.getColumnIndex("nLastUpdateTime")));
        n.setCommentlastsynctime(cursor.getLong(cursor.getColumnIndex("nlastcommentssynctime")));
        n.setNoteimageids(cursor.getString(cursor.getColumnIndex("nnoteimageids")));

        n.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        n.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        n.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        n.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        n.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));
        return n;
    }

    /**
     * Reads the task row at the current position. The primary key comes from the tpLocakPK column,
     * a null title becomes an empty string, and each 0/1 column becomes a Boolean where only 1 is
     * true. It finishes by parsing the alarm JSON in spare field 5 into the when* fields. Position
     * and close stay with the caller.
     */
    public static TaskDao cursorToTask(Cursor cursor) {
        TaskDao self = new TaskDao();
        cursor.getString(cursor.getColumnIndex("tpShareEmails"));

        self.setTpCircleID(cursor.getString(cursor.getColumnIndex("tpCircleID")));
        self.setTpLocalPK(cursor.getString(cursor.getColumnIndex("tpLocakPK")));
        self.setTpLocalFK(cursor.getString(cursor.getColumnIndex("tpLocalFK")));
        self.setTpTitle(cursor.getString(cursor.getColumnIndex("tpTitle")));

        //任务的title不能为null
        if (self.getTpTitle() == null) {
            self.setTpTitle("");
        }

        // Only a stored 1 sets the no-due-date flag. Every other value, including 0 and a SQL NULL
        // read as 0, clears it.
        if (cursor.getInt(cursor.getColumnIndex("tpDueDateNo")) == 1) {
            self.setTpDueDateNo(true);

        } else {
            self.setTpDueDateNo(false);
        }

        self.setTpDueDate(cursor.getLong(cursor.getColumnIndex("tpDueDate")));
        if (cursor.getInt(cursor.getColumnIndex("tpIsProject")) == 1) {
            self.setTpIsProject(true);
        } else {
            self.setTpIsProject(false);
        }
        self.setTpNewPriority(cursor.getInt(cursor.getColumnIndex("tpNewPriority")));

        if (cursor.getInt(cursor.getColumnIndex("tpRepeat")) == 1) {
            self.setTpRepeat(true);
        } else {
            self.setTpRepeat(false);
        }
        self.setTpRepeatCycle(cursor.getInt(cursor.getColumnIndex("tpRepeatCycle")));
        self.setTpRepeatType(cursor.getInt(cursor.getColumnIndex("tpRepeatType")));

        if (cursor.getInt(cursor.getColumnIndex("tpAlert")) == 1) {
            self.setTpAlert(true);
        } else {
            self.setTpAlert(false);
        }
        self.setTpAlertTime(cursor.getLong(cursor.getColumnIndex("tpAlertTime")));
        self.setWhoEdit(cursor.getString(cursor.getColumnIndex("whoEdit")));

        self.setTpNote(cursor.getString(cursor.getColumnIndex("tpNote")));
        if (cursor.getInt(cursor.getColumnIndex("isDelete")) == 1) {
            self.setDelete(true);
        } else {
            self.setDelete(false);
        }
        self.setTpRecordDate(cursor.getLong(cursor.getColumnIndex("tpRecordDate")));
        self.setTpStatus(cursor.getInt(cursor.getColumnIndex("tpStatus")));
        if (cursor.getInt(cursor.getColumnIndex("tpIsList")) == 1) {
            self.setTpIsList(true);
        } else {
            self.setTpIsList(false);
        }
        self.setIsshowlist(cursor.getInt(cursor.getColumnIndex("isshowlist")));
        self.setTpListSortNumber(cursor.getInt(cursor.getColumnIndex("tpListSortNumber")));
        self.setTpProjectSortType(cursor.getInt(cursor.getColumnIndex("tpProjectSortType")));
        if (cursor.getInt(cursor.getColumnIndex("tpShowCompleted")) == 1) {
            self.setTpShowCompleted(true);
        } else {
            self.setTpShowCompleted(false);
        }
        // The share emails column is read again here, and this read is the one that is kept on the
        // task.
        self.setTpShareEmails(cursor.getString(cursor.getColumnIndex("tpShareEmails")));
        self.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        self.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("tpLastUpdateTime")));
        self.setTpAssignToEmails(cursor.getString(cursor.getColumnIndex("tpAssignToEmails")));

        self.setDataSpareField1(cursor.getString(cursor.getColumnIndex("dataSpareField1")));
        self.setDataSpareField2(cursor.getString(cursor.getColumnIndex("dataSpareField2")));
        self.setDataSpareField3(cursor.getString(cursor.getColumnIndex("dataSpareField3")));
        self.setDataSpareField4(cursor.getString(cursor.getColumnIndex("dataSpareField4")));
        self.setDataSpareField5(cursor.getString(cursor.getColumnIndex("dataSpareField5")));

        // parseTaskAlarm reads dataSpareField5, so it must run after the spare fields are set
        // above. Moving it earlier would reset the when* fields from an empty field 5.
        parseTaskAlarm(self);
        return self;
    }

    /**
     * Reads a circle/settings row at the current cursor position into a UserSettings, including
     * local-only columns such as view, language, icon and background sync state that
     * circleToMember never sends. The userEmail column is read twice: once as the email and once
     * as the user ID.
     */
    public static UserSettings cursorToCircle(Cursor cursor) {
        UserSettings t = new UserSettings();
        t.setCircleID(cursor.getString(cursor.getColumnIndex("circleID")));
        t.setUserEmail(cursor.getString(cursor.getColumnIndex("userEmail")));
        t.setUserIcon(cursor.getString(cursor.getColumnIndex("userIcon")));

        if (cursor.getInt(cursor.getColumnIndex("isMonthText")) == 1) {
            t.setIsmonthtext(true);

        } else {
            t.setIsmonthtext(false);

        }

        t.setUserownercolor(cursor.getInt(cursor.getColumnIndex("userOwnColor")));
        t.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
        t.setUserPwd(cursor.getString(cursor.getColumnIndex("userPwd")));
        t.setUserNewPwd(cursor.getString(cursor.getColumnIndex("userNewPwd")));

        t.setUserTheme(cursor.getInt(cursor.getColumnIndex("userTheme")));
        t.setIsShowLocalCal(cursor.getInt(cursor.getColumnIndex("isShowLocalCal")));
        t.setFirstDayofWeek(cursor.getInt(cursor.getColumnIndex("firstDayofWeek")));
        t.setDefaultDuration(cursor.getInt(cursor.getColumnIndex("defaultDuration")));
        t.setDefaultAlert(cursor.getInt(cursor.getColumnIndex("defaultAlert")));
        t.setDefaultAllDayAlert(cursor.getInt(cursor.getColumnIndex("defaultAllDayAlert")));
        t.setDefaultPriority(cursor.getInt(cursor.getColumnIndex("defaultPriority")));
        t.setTaskNotifiation(cursor.getLong(cursor.getColumnIndex("taskNotification")));
        t.setTimePicInterval(cursor.getInt(cursor.getColumnIndex("timePicInterval")));
        t.setUpComingMean(cursor.getInt(cursor.getColumnIndex("upComingmean")));
        t.setCircleName(cursor.getString(cursor.getColumnIndex("circleName")));
        t.setCircleImg(cursor.getString(cursor.getColumnIndex("circleImg")));
        // Only a stored 1 marks the user as registered; memberToCircle writes it back as true or
        // false.
        if (cursor.getInt(cursor.getColumnIndex("isRegister")) == 1) {
            t.setRegister(true);
        } else {
            t.setRegister(false);
        }
        t.setTaskNotificationOn(cursor.getInt(cursor.getColumnIndex("taskNotificationOn")));
        t.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
        t.setSyncmongo(cursor.getInt(cursor.getColumnIndex("syncmongo")));

        t.setExpirationDate(cursor.getLong(cursor.getColumnIndex("expirationDate")));
        t.setUserVersion(cursor.getString(cursor.getColumnIndex("userVersion")));

        t.setUserOeder(cursor.getInt(cursor.getColumnIndex("userOrder")));
        t.setWhichview(cursor.getInt(cursor.getColumnIndex("whichview")));
        t.setShowcompleted(cursor.getInt(cursor.getColumnIndex("showcompleted")));
        t.setHourformat(cursor.getInt(cursor.getColumnIndex("hourformat")));
        t.setEmailnotification(cursor.getInt(cursor.getColumnIndex("emailNotification")));
        t.setIschildaccount(cursor.getInt(cursor.getColumnIndex("ischildaccount")));
        t.setShowweeknum(cursor.getInt(cursor.getColumnIndex("showweeknum")));
        t.setOtherusercolors(cursor.getString(cursor.getColumnIndex("otherusercolors")));
        t.setColorForCurUser(cursor.getInt(cursor.getColumnIndex("colorForCurUser")));
        t.setShowEmail(cursor.getString(cursor.getColumnIndex("showEmail")));
        t.setShownewcomments(cursor.getInt(cursor.getColumnIndex("shownewcomments")));
        t.setShoweventendtime(cursor.getInt(cursor.getColumnIndex("showendtime")));
        t.setWhichlanguage(cursor.getInt(cursor.getColumnIndex("whichlanguage")));
        t.setJointColor(cursor.getInt(cursor.getColumnIndex("jointColor")));

        t.setUserSpareField1(cursor.getString(cursor.getColumnIndex("userSpareField1")));

        t.setUserSpareField2(cursor.getString(cursor.getColumnIndex("userSpareField2")));


        t.setUserSpareField3(cursor.getString(cursor.getColumnIndex("userSpareField3")));

        t.setUserSpareField4(cursor.getString(cursor.getColumnIndex("userSpareField4")));

        t.setUserSpareField5(cursor.getString(cursor.getColumnIndex("userSpareField5")));

        t.setUserSpareField6(cursor.getString(cursor.getColumnIndex("userSpareField6")));

        t.setUserSpareField7(cursor.getString(cursor.getColumnIndex("userSpareField7")));

        t.setUserSpareField8(cursor.getString(cursor.getColumnIndex("userSpareField8")));

        t.setUserSpareField9(cursor.getString(cursor.getColumnIndex("userSpareField9")));

        t.setUserSpareField10(cursor.getString(cursor.getColumnIndex("userSpareField10")));
        t.setIconsync(cursor.getInt(cursor.getColumnIndex("iconsyncstatus")));
        t.setBacksync(cursor.getInt(cursor.getColumnIndex("backgroundsyncstatus")));

        t.setIconupdate(cursor.getInt(cursor.getColumnIndex("iconneedupdate")));  // 标识头像是否需要更新
        t.setBackupdate(cursor.getInt(cursor.getColumnIndex("backgroundneedupdate")));  // 标识背景图是否需要更新

        t.setIsshowalert(cursor.getInt(cursor.getColumnIndex("isshowalert")));  // 标识alert

        t.setIsgold(cursor.getInt(cursor.getColumnIndex("isgold")));  // 标识是否是VIP

        // An empty or null display email falls back to the account email, so later code can always
        // read a showEmail when userEmail is set.
        if (t.getShowEmail() == null || t.getShowEmail().equals("")) {
            t.setShowEmail(t.getUserEmail());
        }

        t.setUserID(cursor.getString(cursor.getColumnIndex("userEmail")));

        //复制颜色
        t.setSetedshowcolor(t.getUserownercolor());

        return t;
    }

    /**
     * Sets a sort time on each task in the list, in place. All-day tasks sort by their raw
     * whenTime. Others add the old zone's raw offset and its DST savings. For a zone with raw
     * offset 3,600,000 ms and DST savings 3,600,000 ms, whenTime 1,000,000 sorts at 8,200,000. The
     * Calendar round trip returns the same millisecond value it was given, so the sum alone
     * decides the result.
     */
    public static void computeSortTimes(ArrayList<TaskDao> array, TimeZone oldZone) {
        for (TaskDao t : array) {
            if (t.getWhenAllday() == 1) {
                t.setSortwhenTime(t.getWhenTime());
            } else {
                Calendar startCal = new GregorianCalendar(oldZone);
                startCal.setTimeInMillis(t.getWhenTime() + oldZone.getRawOffset() + oldZone.getDSTSavings());
                t.setSortwhenTime(startCal.getTimeInMillis());
            }
        }
    }

    /**
     * Renames the shared list's default title. A task whose primary key equals its circle ID and
     * whose title is exactly "Shared To-Do" is retitled "Shared Task". Any exception, such as a
     * null key or title, is swallowed and the task is left unchanged. cursorToTasks and
     * cursorToTasksFiltered call it on every row.
     */
    public static void fixSharedTitle(TaskDao t) {
        try {
            if (t.getTpLocalPK().equals(t.getTpCircleID()) && t.getTpTitle().equals("Shared To-Do")) {
                t.setTpTitle("Shared Task");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads every activity row and closes the cursor; a null cursor gives an empty list. Rows with
     * a null actionID are dropped, and so are rows whose actionID is the circle ID followed by
     * "_update". For circle "c1", an action "c1_update" is skipped while "c1_42" is kept.
     */
    public static ArrayList<ActionRecord> cursorToActivities(Cursor cursor) {
        ArrayList<ActionRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ActionRecord a = new ActionRecord();
                a.id = cursor.getInt(cursor.getColumnIndex("_id"));
                a.circleID = cursor.getString(cursor.getColumnIndex("circleID"));
                a.actionID = cursor.getString(cursor.getColumnIndex("actionID"));
                a.editType = cursor.getInt(cursor.getColumnIndex("editType"));
                a.editItemName = cursor.getString(cursor.getColumnIndex("editItemName"));
                a.editUserID = cursor.getString(cursor.getColumnIndex("editUserID"));
                a.editUserName = cursor.getString(cursor.getColumnIndex("editUserName"));
                a.shareUserIDs = cursor.getString(cursor.getColumnIndex("shareUserIDS"));
                a.assignUserIDs = cursor.getString(cursor.getColumnIndex("assignUserIDs"));
                a.currentListID = cursor.getString(cursor.getColumnIndex("currentListID"));
                a.currentListName = cursor.getString(cursor.getColumnIndex("currentListName"));
                a.syncstatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                a.editDateTime = cursor.getLong(cursor.getColumnIndex("editDateTime"));

                // The empty branch is the skip: only rows failing both checks reach array.add.
                if ((a.actionID == null) || (a.actionID.equals(a.circleID + "_update"))) {

                } else {
                    array.add(a);
                }
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Wraps cursorToSchedule over every row, then closes the cursor. The caller must not use the
     * cursor afterwards, and a null cursor gives an empty list.
     */
    public static ArrayList<EventRecord> cursorToScheduleList(Cursor cursor) {
        ArrayList<EventRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                array.add(cursorToSchedule(cursor));
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Same loop-and-close wrapper as above, using cursorToBirthday for each row.
     */
    public static ArrayList<BirthdayRecord> cursorToBirthdayList(Cursor cursor) {
        ArrayList<BirthdayRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                array.add(cursorToBirthday(cursor));
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Reads every comment row and closes the cursor. No rows are filtered here, so deleted
     * comments are included with commentIsDeleted 1.
     */
    public static ArrayList<CommentRecord> cursorToCommentList(Cursor cursor) {
        ArrayList<CommentRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CommentRecord e = new CommentRecord();
                e.commentFamilyID = cursor.getString(cursor.getColumnIndex("commentFamilyID"));
                e.commentContent = cursor.getString(cursor.getColumnIndex("commentContent"));
                e.commentSyncDate = cursor.getLong(cursor.getColumnIndex("commentSyncDate"));
                e.commentID = cursor.getString(cursor.getColumnIndex("commentID"));
                e.commentIndex = cursor.getInt(cursor.getColumnIndex("commentIndex"));
                e.memoID = cursor.getString(cursor.getColumnIndex("memoID"));
                e.commentUserEmail = cursor.getString(cursor.getColumnIndex("commentUserEmail"));
                e.commentIsDeleted = cursor.getInt(cursor.getColumnIndex("commentIsDeleted"));
                e.syncstatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));

                e.dataSpareField1 = cursor.getString(cursor.getColumnIndex("dataSpareField1"));
                e.dataSpareField2 = cursor.getString(cursor.getColumnIndex("dataSpareField2"));
                e.dataSpareField3 = cursor.getString(cursor.getColumnIndex("dataSpareField3"));
                e.dataSpareField4 = cursor.getString(cursor.getColumnIndex("dataSpareField4"));
                e.dataSpareField5 = cursor.getString(cursor.getColumnIndex("dataSpareField5"));
                array.add(e);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Reads every contact row and closes the cursor. Several column names are spelled differently
     * from the fields they fill (persomFirstName, presonMiddleName, pesonNote, presonPhones), and
     * the names here must match the table as they stand.
     */
    public static ArrayList<Contact> cursorToContactList(Cursor cursor) {
        ArrayList<Contact> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact e = new Contact();
                e.contactID = cursor.getString(cursor.getColumnIndex("contactID"));
                e.personAddresses = cursor.getString(cursor.getColumnIndex("personAddresses"));
                e.isGroup = cursor.getInt(cursor.getColumnIndex("isgroup"));
                e.circleID = cursor.getString(cursor.getColumnIndex("circleID"));
                e.personCompany = cursor.getString(cursor.getColumnIndex("personCompany"));
                e.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
                e.personEmail = cursor.getString(cursor.getColumnIndex("personEmail"));
                e.personFirstName = cursor.getString(cursor.getColumnIndex("persomFirstName"));
                e.groupID = cursor.getString(cursor.getColumnIndex("groupID"));
                e.personLastName = cursor.getString(cursor.getColumnIndex("personLastName"));
                e.personMiddleName = cursor.getString(cursor.getColumnIndex("presonMiddleName"));
                e.personName = cursor.getString(cursor.getColumnIndex("personName"));
                e.personNote = cursor.getString(cursor.getColumnIndex("pesonNote"));
                e.personPhones = cursor.getString(cursor.getColumnIndex("presonPhones"));
                e.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                // localID is the only contact field read from the table that dataToContact always
                // sets to an empty string rather than taking from the sync model.
                e.localID = cursor.getString(cursor.getColumnIndex("localID"));
                e.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                e.groupName = cursor.getString(cursor.getColumnIndex("groupName"));
                e.groupSortNumber = cursor.getInt(cursor.getColumnIndex("groupsortnumber"));
                e.syncstatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                e.personImageData = cursor.getString(cursor.getColumnIndex("personImageData"));
                e.personCoordinate = cursor.getString(cursor.getColumnIndex("personCoordinate"));

                e.dataSpareField1 = cursor.getString(cursor.getColumnIndex("dataSpareField1"));

                e.dataSpareField2 = cursor.getString(cursor.getColumnIndex("dataSpareField2"));

                e.dataSpareField3 = cursor.getString(cursor.getColumnIndex("dataSpareField3"));

                e.dataSpareField4 = cursor.getString(cursor.getColumnIndex("dataSpareField4"));

                e.dataSpareField5 = cursor.getString(cursor.getColumnIndex("dataSpareField5"));
                array.add(e);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Reads each event row with cursorToEvent, drops the row whose eventID is the circle ID
     * followed by "_update", and closes the cursor. eventID must be non-null for the equals call.
     */
    public static ArrayList<CalendarItem> cursorToEventList(Cursor cursor) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CalendarItem item = cursorToEvent(cursor);
                if (!item.getEventID().equals(item.geteCircleID() + "_update")) {
                    array.add(item);
                }
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Turns schedule records into all-day birthday/anniversary display items. Each item runs from
     * showdate to showdate plus 86,400,000 ms (24 × 60 × 60 × 1000, which fits in an int). For
     * example showdate 0 gives begin 0 and end 86,400,000. The data ID and title are copied into
     * both the event fields and the birthday fields.
     */
    public static ArrayList<CalendarItem> scheduleToBirthdayEvents(ArrayList<EventRecord> src) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            EventRecord r = src.get(i);
            CalendarItem t = new CalendarItem();
            t.setIsbirthday(true);
            t.setRepeatIsAllDay(1);
            t.seteCircleID(r.getCircleID());
            t.setBegin(r.getShowdate());
            t.setEnd(r.getShowdate() + 24 * 60 * 60 * 1000);
            t.setEventID(r.getDataID());
            t.setTitle(r.getTitle());
            t.setNotifyMembers(r.getNotify());
            t.setIsanniverary(true);
            t.setBirthdaydate(r.getShowdate());
            t.setBirthdayrealdate(r.getShowdate());
            t.setBirthdayID(r.getDataID());
            t.setBirthdayname(r.getTitle());
            t.setBirthdaynofify(r.getNotify());
            array.add(t);
        }
        return array;
    }

    /**
     * Reads each event row and keeps it only if both checks pass, then closes the cursor. An event
     * marked hidden ("1" in dataSpareField2) is kept only when checkCreator is true and its data
     * user ID equals uid; with checkCreator false, every hidden event is dropped. An event whose
     * repeat end equals checkEnd is dropped unless its start equals its end.
     */
    public static ArrayList<CalendarItem> filterEvents(Cursor cursor, long checkEnd, String uid, boolean checkCreator) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CalendarItem e = cursorToEvent(cursor);
                boolean creator_ok = false;
                boolean end_ok = false;
                // 隐藏的事件只在需要检查创建者且创建者是当前用户时保留
                if (e.getDataSpareField2() != null && e.getDataSpareField2().equals("1")) {
                    if (checkCreator) {
                        // The stored data user ID must be non-null for a hidden event when
                        // checkCreator is true, because equals is called on it.
                        if (e.getDataauserID().equals(uid)) {
                            creator_ok = true;
                        }
                    }
                } else {
                    creator_ok = true;
                }

                // For checkEnd 5000, an event ending at 5000 and starting at 1000 is dropped, one
                // starting and ending at 5000 is kept, and one ending at 6000 is kept.
                if ((e.getRepeatEndTime() == checkEnd) && (e.getRepeatEndTime() != e.getRepeatStartTime())) {
                    end_ok = false;
                } else {
                    end_ok = true;
                }

                if (creator_ok && end_ok) {
                    array.add(e);
                }
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Turns birthday records into all-day display items spanning one day from the birthday date.
     * For example date 86,400,000 gives end 172,800,000. The real date and without-year flag are
     * copied through for display.
     */
    public static ArrayList<CalendarItem> birthdaysToEvents(ArrayList<BirthdayRecord> src) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            BirthdayRecord r = src.get(i);
            CalendarItem t = new CalendarItem();
            t.setBirthdaydate(r.getBirthdayDate());
            t.setBirthdayrealdate(r.getBirthrealdate());
            t.setBirthdayID(r.getBirthdayID());
            t.setBirthdayname(r.getBirthdayName());
            t.setBirthdaynofify(r.getBirthdayNotify());
            t.setRepeatIsAllDay(1);
            t.setBegin(r.getBirthdayDate());
            t.setEnd(r.getBirthdayDate() + 24 * 60 * 60 * 1000);
            t.setIsbirthday(true);
            t.setBirthwithoutyear(r.getWithoutyear());
            array.add(t);
        }
        return array;
    }

    /**
     * Reads at most five recent location rows, closes the cursor, and packs each row into an
     * Attachment: the name goes in fileName, the coordinate text in filePath, and the create time
     * in fileSize. The count check after each add stops the loop once five are taken, so a caller
     * wanting recent-first order must sort the query.
     */
    public static ArrayList<Attachment> cursorToRecentLocations(Cursor cursor) {
        ArrayList<Attachment> array = new ArrayList<>();
        if (cursor != null) {
            int location_count = 0;
            while (cursor.moveToNext()) {
                Attachment att = new Attachment();
                att.fileName = cursor.getString(cursor.getColumnIndex("ltname"));
                // The _id value is read and discarded; Attachment gets no ID from this row.
                cursor.getInt(cursor.getColumnIndex("_id"));
                att.filePath = cursor.getString(cursor.getColumnIndex("ltcoor"));
                att.fileSize = cursor.getLong(cursor.getColumnIndex("createtime"));
                array.add(att);
                location_count++;
                if (location_count >= 5) {
                    break;
                }
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Turns notes into display items. The note's HTML content becomes the item title, the note
     * date becomes the repeat start, and only spare fields 1 and 2 are copied. The comment count
     * comes from getCommentnum, which cursorToNotesWithCount fills.
     */
    public static ArrayList<CalendarItem> notesToEvents(ArrayList<NoteRecord> src) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            NoteRecord r = src.get(i);
            CalendarItem t = new CalendarItem();
            t.setNotecreateuserid(r.getnCreateUserId());
            t.setNoteshareemail(r.getnShareUsers());
            t.setNotepk(r.getnLocalPK());
            t.setNoteimageids(r.getNoteimageids());
            t.setTitle(r.getnContentHtml());
            t.setNotecommentnum(r.getCommentnum());
            t.setIsnote(true);
            t.setDataSpareField1(r.getDataSpareField1());
            t.setDataSpareField2(r.getDataSpareField2());
            t.setRepeatStartTime(r.getnDate());
            array.add(t);
        }
        return array;
    }

    /**
     * Loops cursorToNote over every row and closes the cursor. No hidden-note filter is applied
     * here, unlike cursorToNotesWithCount.
     */
    public static ArrayList<NoteRecord> cursorToNotes(Cursor cursor) {
        ArrayList<NoteRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                array.add(cursorToNote(cursor));
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Wraps one task as a display item. checkShopping is stored as-is on the item. isDue is set
     * after isTpDueDateNo on the same setter, so the later isDue value is the one kept. The
     * TaskDao itself is attached through setTaskdao, and the due date becomes the repeat start.
     */
    public static CalendarItem taskToEvent(TaskDao r, boolean checkShopping) {
        CalendarItem t = new CalendarItem();
        t.setTaskemails(r.getTpShareEmails());
        t.setTasklocalpk(r.getTpLocalPK());
        t.setTaskpriority(r.getTpNewPriority());
        t.setTaskprojectnum(r.getProjectnum());
        t.setTaskstatus(r.getTpStatus());
        t.setTitle(r.getTpTitle());
        t.setTasklocalfk(r.getTpLocalFK());
        t.setTaskissiopping(checkShopping);
        t.setTaskisdue(r.isTpDueDateNo());
        t.setTaskassignemail(r.getTpAssignToEmails());
        t.setTaskparentemail(r.getParentshareemail());
        t.setIstask(true);
        t.setTaskisparent(r.isIsparenttask());
        t.setDataSpareField3(r.getDataSpareField3());
        t.setDataSpareField5(r.getDataSpareField5());
        t.setTaskwhenTime(r.getWhenTime());
        t.setTaskisdue(r.isDue());
        t.setTaskdao(r);
        t.setRepeatIsAllDay(r.getWhenAllday());
        if (r.isTpIsProject()) {
            t.setIsproject(true);
        } else {
            t.setIsproject(false);
        }
        if (r.isTpRepeat()) {
            t.setIsrepeat(true);
        } else {
            t.setIsrepeat(false);
        }
        t.setRepeatStartTime(r.getTpDueDate());
        return t;
    }

    /**
     * Reads notes, keeps a hidden note ("1" in spare field 2) only when its creator equals userID,
     * and counts comments for each kept note. Each kept note runs its own query on the comments
     * table for non-deleted comments with its memoID. A comment counts only when its author email
     * is one of the comma-separated entries in emails, which must be non-null. Both cursors are
     * closed.
     */
    public static ArrayList<NoteRecord> cursorToNotesWithCount(Cursor noteQ, SQLiteDatabase db, String emails, String userID) {
        ArrayList<NoteRecord> array = new ArrayList<>();
        if (noteQ != null) {
            while (noteQ.moveToNext()) {
                NoteRecord n = cursorToNote(noteQ);
                boolean creator_ok = false;
                if (n.getDataSpareField2() != null && n.getDataSpareField2().equals("1")) {
                    String user = userID;
                    if ((n.getnCreateUserId() == null) || (!n.getnCreateUserId().equals(user))) {
                        creator_ok = false;
                    } else {
                        creator_ok = true;
                    }
                } else {
                    creator_ok = true;
                }
                if (creator_ok) {
                    Cursor commentQ = db.query("comments", null, "memoID = ? and commentIsDeleted" + "=0",
                            new String[]{String.valueOf(n.getnLocalPK())}, null, null, null);
                    if (commentQ != null) {
                        String allshareemails = emails;
                        // Matching is exact string equality after splitting on commas, so spaces
                        // are kept: with emails "u1,u2", comments by u1, u3 and u2 give a count of
                        // 2, but " u2" would not match u2.
                        String[] all_email_array = allshareemails.split(",");
                        int comment_count = 0;
                        while (commentQ.moveToNext()) {
                            String comment_email = commentQ.getString(commentQ.getColumnIndex("commentUserEmail"));
                            for (String t : all_email_array) {
                                if (t.equals(comment_email)) {
                                    comment_count = comment_count + 1;
                                    break;
                                }
                            }
                        }
                        commentQ.close();
                        // If the comments query gives back null, the count is never set and the
                        // note keeps its default.
                        n.setCommentnum(comment_count);
                    }
                    array.add(n);
                }
            }
            noteQ.close();
        }
        return array;
    }

    /**
     * Maps each task to a display item with the same fields and the same rules as taskToEvent,
     * including isDue overwriting the due flag. Change the two together when adding a field.
     */
    public static ArrayList<CalendarItem> tasksToEvents(ArrayList<TaskDao> src, boolean checkShopping) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        for (int i = 0; i < src.size(); i++) {
            TaskDao r = src.get(i);
            CalendarItem t = new CalendarItem();
            t.setTaskemails(r.getTpShareEmails());
            t.setTasklocalpk(r.getTpLocalPK());
            t.setTaskpriority(r.getTpNewPriority());
            t.setTaskprojectnum(r.getProjectnum());
            t.setTaskstatus(r.getTpStatus());
            t.setTitle(r.getTpTitle());
            t.setTasklocalfk(r.getTpLocalFK());
            t.setTaskissiopping(checkShopping);
            t.setTaskisdue(r.isTpDueDateNo());
            t.setTaskwhenTime(r.getWhenTime());
            t.setTaskisdue(r.isDue());
            t.setTaskdao(r);
            t.setTaskassignemail(r.getTpAssignToEmails());
            t.setTaskparentemail(r.getParentshareemail());
            t.setRepeatIsAllDay(r.getWhenAllday());
            t.setIstask(true);
            t.setTaskisparent(r.isIsparenttask());
            if (r.isTpIsProject()) {
                t.setIsproject(true);
            } else {
                t.setIsproject(false);
            }
            if (r.isTpRepeat()) {
                t.setIsrepeat(true);
            } else {
                t.setIsrepeat(false);
            }
            t.setRepeatStartTime(r.getTpDueDate());
            t.setDataSpareField3(r.getDataSpareField3());
            t.setDataSpareField5(r.getDataSpareField5());
            array.add(t);
        }
        return array;
    }

    /**
     * Reads only the original start, end and event ID of each row and closes the cursor. The items
     * carry no title or times beyond these.
     */
    public static ArrayList<CalendarItem> cursorToOriginalEvents(Cursor cursor) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CalendarItem e = new CalendarItem();
                e.setOriginalEndTime(cursor.getLong(cursor.getColumnIndex("originalEndTime")));
                e.setOriginalStartTime(cursor.getLong(cursor.getColumnIndex("originalStartTime")));
                e.setOriginalEventID(cursor.getString(cursor.getColumnIndex("originalEventID")));
                array.add(e);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Turns a trip record into an all-day one-time calendar event coloured with the theme's dark
     * colour. Start and end must be whole-number strings, because Long.parseLong throws on
     * anything else, including a null value. The display end is pushed 1000 ms past the stored
     * end, so an item ending at 5000 shows until 6000.
     */
    public static CalendarItem otherToEvent(Context context, TripRecord t) {
        CalendarItem item = new CalendarItem();

        item.seteCircleID(t.getFc_famliyId());
        item.setEventID(t.getFc_dataId());

        item.setRepeatIsAllDay(1);
        item.setRepeat("one time event");
        item.setRepeatStartTime(Long.parseLong(t.getFc_startTime()));
        item.setRepeatEndTime(Long.parseLong(t.getFc_endTime()));
        item.setAlarmsString(t.getFc_alertString());
        item.setNotifyMembers(t.getFc_whoCreate());
        item.setWhoMembers(t.getFc_whichPeople());
        item.setTitle(t.getFc_title());
        item.setIsevent(true);
        item.setIstrip(true);

        // The public string is used as the data user ID, which filterEvents-style creator checks
        // compare against the current user for hidden items.
        item.setDataauserID(t.getFc_publicString());
        // 不可见的数据标记为 hidden
        if (t.getFc_dataVisible() == 0) {
            item.setDataSpareField2("1");
        }

        item.setEnd(Long.parseLong(t.getFc_endTime()) + 1000L);
        item.setBegin(Long.parseLong(t.getFc_startTime()));

        // c is assigned and not read again in this method.
        int c = ColorUtil.ZERO;

        item.setWhichcolor(ThemeHelper.getThemeDarkColor(context));

        return item;
    }

    /**
     * Delegates to cursorToEvent for the current row, leaving the cursor at the same position and
     * open.
     */
    public static CalendarItem cursorToEventRow(Cursor cur) {
        CalendarItem e = cursorToEvent(cur);
        return e;
    }

    /**
     * Copies the trip's fc_ fields onto a display item marked as a trip, without any event times
     * or circle ID. otherListToEvents applies it to a whole list.
     */
    public static CalendarItem otherToStripEvent(TripRecord t) {
        CalendarItem e = new CalendarItem();
        e.setFc_alertString(t.getFc_alertString());
        e.setFc_amount(t.getFc_amount());
        e.setFc_dataId(t.getFc_dataId());
        e.setFc_createTime(t.getFc_createTime());
        e.setFc_startTime(t.getFc_startTime());
        e.setFc_endTime(t.getFc_endTime());
        e.setFc_parentId(t.getFc_parentId());
        e.setFc_priority(t.getFc_priority());
        e.setFc_imageId(t.getFc_imageId());
        e.setFc_type(t.getFc_type());
        e.setIstrip(true);
        e.setFc_title(t.getFc_title());
        e.setFc_whichPeople(t.getFc_whichPeople());
        return e;
    }

    /**
     * Reads every recipe row and closes the cursor. A null title becomes an empty string, so later
     * code can call string methods on it. The favourite and delete users come from the
     * favoriteuser and deleteUser columns.
     */
    public static ArrayList<Recipe> cursorToRecipes(Cursor cursor) {
        ArrayList<Recipe> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Recipe r = new Recipe();
                String temp_title = cursor.getString(cursor.getColumnIndex("title"));
                if (temp_title == null) {
                    temp_title = "";
                }
                r.title = temp_title;
                r.description = cursor.getString(cursor.getColumnIndex("description"));
                r.source = cursor.getString(cursor.getColumnIndex("source"));
                r.imageID = cursor.getString(cursor.getColumnIndex("imageID"));
                r.recipeID = cursor.getString(cursor.getColumnIndex("recipeID"));
                r.circleID = cursor.getString(cursor.getColumnIndex("circleID"));
                r.ingredient = cursor.getString(cursor.getColumnIndex("ingredient"));
                r.preparation = cursor.getString(cursor.getColumnIndex("preparation"));
                r.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
                r.syncstatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                r.isDelete = cursor.getInt(cursor.getColumnIndex("isDelete"));
                r.createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                r.imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
                r.isFavorite = cursor.getInt(cursor.getColumnIndex("isfavorite"));
                r.createUserID = cursor.getString(cursor.getColumnIndex("createUserID"));

                r.dataSpareField1 = cursor.getString(cursor.getColumnIndex("dataSpareField1"));
                r.dataSpareField2 = cursor.getString(cursor.getColumnIndex("dataSpareField2"));
                r.dataSpareField3 = cursor.getString(cursor.getColumnIndex("dataSpareField3"));
                r.dataSpareField4 = cursor.getString(cursor.getColumnIndex("dataSpareField4"));
                r.dataSpareField5 = cursor.getString(cursor.getColumnIndex("dataSpareField5"));

                r.favoriteUser = cursor.getString(cursor.getColumnIndex("favoriteuser"));
                r.deleteUser = cursor.getString(cursor.getColumnIndex("deleteUser"));

                array.add(r);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Maps each trip with otherToStripEvent, keeping the list order; an empty list gives an empty
     * result.
     */
    public static ArrayList<CalendarItem> otherListToEvents(ArrayList<TripRecord> src) {
        ArrayList<CalendarItem> array = new ArrayList<>();
        for (TripRecord t : src) {
            CalendarItem e = otherToStripEvent(t);
            array.add(e);
        }
        return array;
    }

    /**
     * Reads every task row, applies fixSharedTitle to each, and closes the cursor. Hidden tasks
     * are kept here; cursorToTasksFiltered is the variant that filters them.
     */
    public static ArrayList<TaskDao> cursorToTasks(Cursor cursor) {
        ArrayList<TaskDao> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TaskDao t = cursorToTask(cursor);
                fixSharedTitle(t);
                array.add(t);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Copies the stored fields of a schedule record into a new record. syncstatus is not copied
     * and stays at its default on the copy, as does any display-only value such as showdate.
     */
    public static EventRecord copySchedule(EventRecord e) {
        EventRecord c = new EventRecord();
        c.setLastupdatetime(e.getLastupdatetime());
        c.setIsdelete(e.getIsdelete());
        c.setDataSpareField5(e.getDataSpareField5());
        c.setDataSpareField4(e.getDataSpareField4());
        c.setDataSpareField3(e.getDataSpareField3());
        c.setDataSpareField2(e.getDataSpareField2());
        c.setDataSpareField1(e.getDataSpareField1());
        c.setCircleID(e.getCircleID());
        c.setNote(e.getNote());
        c.setNotify(e.getNotify());
        c.setRepeat(e.getRepeat());
        c.setTitle(e.getTitle());
        c.setWhoMembers(e.getWhoMembers());
        c.setAlerts(e.getAlerts());
        c.setDataID(e.getDataID());
        c.setCreateDate(e.getCreateDate());
        c.setDate(e.getDate());
        c.setCreateUserID(e.getCreateUserID());
        return c;
    }

    /**
     * Reads task rows like cursorToTasks but drops hidden tasks ("1" in spare field 2) unless
     * spare field 1 equals uid. For uid "u1", a hidden task with spare field 1 "u1" is kept, one
     * with "u2" or null is dropped, and a task that is not hidden is always kept.
     */
    public static ArrayList<TaskDao> cursorToTasksFiltered(Cursor cursor, String uid) {
        ArrayList<TaskDao> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TaskDao t = cursorToTask(cursor);
                fixSharedTitle(t);
                boolean added = false;
                if (t.getDataSpareField2() != null && t.getDataSpareField2().equals("1")) {
                    if ((t.getDataSpareField1() == null) || (!t.getDataSpareField1().equals(uid))) {
                        added = false;
                    } else {
                        added = true;
                    }
                } else {
                    added = true;
                }
                if (added) {
                    array.add(t);
                }
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Copies a UserSettings into a new object. Spare field 5 goes through the same short-code rule
     * as circleToMember, so a one-to-three-character value is decoded in the copy rather than
     * copied. Local-only fields such as view, hour format, language, colour for the current user
     * and the display colour are not copied and keep their defaults.
     */
    public static UserSettings copyCircle(UserSettings t) {
        UserSettings copy = new UserSettings();
        copy.setCircleID(t.getCircleID());
        copy.setCircleImg(t.getCircleImg());
        copy.setCircleName(t.getCircleName());
        copy.setDefaultAlert(t.getDefaultAlert());
        copy.setDefaultAllDayAlert(t.getDefaultAllDayAlert());
        copy.setDefaultDuration(t.getDefaultDuration());
        copy.setDefaultPriority(t.getDefaultPriority());
        copy.setExpirationDate(t.getExpirationDate());
        copy.setIsgold(t.getIsgold());
        copy.setFirstDayofWeek(t.getFirstDayofWeek());
        copy.setIsmonthtext(t.isIsmonthtext());
        copy.setIsShowLocalCal(t.getIsShowLocalCal());
        copy.setLastupdatetime(t.getLastupdatetime());
        copy.setRegister(t.isRegister());
        copy.setSyncstatus(t.getSyncstatus());
        copy.setTaskNotifiation(t.getTaskNotifiation());
        copy.setTaskNotificationOn(t.getTaskNotificationOn());
        copy.setTimePicInterval(t.getTimePicInterval());
        copy.setUpComingMean(t.getUpComingMean());
        copy.setUserEmail(t.getUserEmail());
        copy.setShowEmail(t.getShowEmail());
        copy.setUserIcon(t.getUserIcon());
        copy.setUserID(t.getUserID());
        copy.setUserName(t.getUserName());
        copy.setUserNewPwd(t.getUserNewPwd());
        copy.setUserOeder(t.getUserOeder());
        copy.setUserownercolor(t.getUserownercolor());
        copy.setUserPwd(t.getUserPwd());
        copy.setUserTheme(t.getUserTheme());
        copy.setUserVersion(t.getUserVersion());
        copy.setEmailnotification(t.getEmailnotification());
        copy.setShowweeknum(t.getShowweeknum());
        copy.setOtherusercolors(t.getOtherusercolors());
        copy.setIschildaccount(t.getIschildaccount());
        copy.setShownewcomments(t.getShownewcomments());
        copy.setShoweventendtime(t.getShoweventendtime());
        copy.setJointColor(t.getJointColor());
        copy.setUserSpareField1(t.getUserSpareField1());
        copy.setUserSpareField2(t.getUserSpareField2());
        copy.setUserSpareField3(t.getUserSpareField3());
        copy.setUserSpareField4(t.getUserSpareField4());
        if (t.getUserSpareField5() != null && t.getUserSpareField5().length() < 4 && (t.getUserSpareField5().length() > 0)) {
            copy.setUserSpareField5(DateTimeUtils.decodeShortCode(t.getUserSpareField5()));
        } else {
            copy.setUserSpareField5(t.getUserSpareField5());
        }
        copy.setUserSpareField6(t.getUserSpareField6());
        copy.setUserSpareField7(t.getUserSpareField7());
        copy.setUserSpareField8(t.getUserSpareField8());
        copy.setUserSpareField9(t.getUserSpareField9());
        copy.setUserSpareField10(t.getUserSpareField10());
        copy.setIsshowalert(t.getIsshowalert());
        copy.setIconsync(t.getIconsync());
        copy.setBacksync(t.getBacksync());
        copy.setBackupdate(t.getBackupdate());
        copy.setIconupdate(t.getIconupdate());
        copy.setSyncmongo(t.getSyncmongo());
        return copy;
    }

    /**
     * Resets the task's when* fields to 0, 0, "" and "", then fills them from the JSON in spare
     * field 5. The reset comes first, so a task with no JSON, or with JSON lacking whenTime, ends
     * with these defaults rather than stale values. For
     * {"whenTime":"1700000000","whenAllday":"1"}, whenTime becomes 1700000000000 ms and whenAllday
     * 1.
     */
    public static void parseTaskAlarm(TaskDao t) {
        t.setWhenTime(0);
        t.setWhenAllday(0);
        t.setWhenAlert("");
        t.setWhenRepeat("");
        if (t.getDataSpareField5() != null && !t.getDataSpareField5().equals("")) {
            JSONObject json = JSON.parseObject(t.getDataSpareField5());
            if (json != null) {
                String when_time = json.getString("whenTime");
                String when_repeat = json.getString("whenRepeat");
                String when_alert = json.getString("whenAlert");
                String when_allday = json.getString("whenAllday");

                if (when_time != null && !when_time.equals("")) {
                    t.setWhenTime((long) (Double.parseDouble(when_time) * 1000d));
                } else {
                    // Without a whenTime the other keys are ignored, so a repeat or alert alone is
                    // not applied.
                    return;
                }
                if ((when_repeat != null) && (!when_repeat.equals(""))) {
                    t.setWhenRepeat(when_repeat);
                }
                if ((when_alert != null) && (!when_alert.equals(""))) {
                    t.setWhenAlert(when_alert);
                }
                if ((when_allday != null) && (!when_allday.equals(""))) {
                    // Only the exact text "1" turns all-day on; "0", "true" or any other value
                    // leaves it at 0.
                    if (when_allday.equals("1")) {
                        t.setWhenAllday(1);
                    }
                }
            }
        }
    }

    /**
     * Builds a local activity row from its sync model. The update time must be a numeric second
     * string and the edit type a decimal integer string, because the parses throw otherwise.
     * syncstatus is set to 0 here, not 2. The action ID is copied only when the model's item ID is
     * non-null.
     */
    public static ActionRecord activityToModel(FamilyActivitys ac) {
        ActionRecord a = new ActionRecord();
        a.assignUserIDs = ac.getAssignUserIDs();
        a.circleID = ac.getActivityFamilyID();
        a.editDateTime = (long) (Double.parseDouble(ac.getUpdateTime()) * 1000d);
        a.editItemName = ac.getEditItemName();
        a.editType = Integer.parseInt(ac.getEditType());
        a.editUserID = ac.getEditUserID();
        a.editUserName = ac.getEditUserName();
        a.shareUserIDs = ac.getShareUserIDs();
        a.currentListID = ac.getCurrentListID();
        a.currentListName = ac.getCurrentListName();
        a.syncstatus = 0;
        if (ac.getItemID() != null) {
            a.actionID = ac.getItemID();
        }
        return a;
    }

    /**
     * Reads every push-token row into a FamilyToken and closes the cursor; a null cursor gives an
     * empty list.
     */
    public static ArrayList<FamilyToken> cursorToTokens(Cursor cursor) {
        ArrayList<FamilyToken> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FamilyToken t = new FamilyToken();
                t.setDeviceToken(cursor.getString(cursor.getColumnIndex("deviceToken")));
                t.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                t.setCircleID(cursor.getString(cursor.getColumnIndex("circleID")));
                t.setEndpointArn(cursor.getString(cursor.getColumnIndex("endpointArn")));
                array.add(t);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Builds a local schedule record from its sync model. The delete flag is unboxed directly and
     * must be non-null. Update, date and create times are parsed from seconds only when present.
     * Spare field 1 goes through ColorUtil.formatOffsets before storage, and syncstatus is 2.
     */
    public static EventRecord dataToSchedule(FamilyAllData d) {
        EventRecord c = new EventRecord();
        c.setSyncstatus(2);
        if (d.getDataUpdateTime() != null) {
            c.setLastupdatetime((long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d));
        }

        if (d.isDataHasDeleted()) {
            c.setIsdelete(1);
        } else {
            c.setIsdelete(0);
        }

        if (d.getDataSpareField1() != null) {
            c.setDataSpareField1(ColorUtil.formatOffsets(d.getDataSpareField1()));
        }
        if (d.getDataSpareField2() != null) {
            c.setDataSpareField2(d.getDataSpareField2());
        }
        if (d.getDataSpareField3() != null) {
            c.setDataSpareField3(d.getDataSpareField3());
        }
        if (d.getDataSpareField4() != null) {
            c.setDataSpareField4(d.getDataSpareField4());
        }
        if (d.getDataSpareField5() != null) {
            c.setDataSpareField5(d.getDataSpareField5());
        }

        c.setCircleID(d.getDataFamilyID());
        c.setNote(d.getDataContext());
        c.setNotify(d.getEvNotifyMembers());
        c.setRepeat(d.getEvRepeat());
        c.setTitle(d.getDataTitle());
        c.setWhoMembers(d.getEvWhoMembers());
        c.setAlerts(d.getEvAlarmsString());
        if (d.getDataDate() != null) {
            c.setDate((long) (Double.parseDouble(d.getDataDate()) * 1000d));
        }

        c.setDataID(d.getDataID());
        if (d.getDataCreateTime() != null) {
            c.setCreateDate((long) (Double.parseDouble(d.getDataCreateTime()) * 1000d));
        }
        c.setCreateUserID(d.getDataCreateUserID());
        return c;

    }

    /**
     * Reads every trip row and closes the cursor. A null title becomes an empty string, and start
     * and end stay as stored strings. This is the one reader that also fills isshowlist for trips.
     */
    public static ArrayList<TripRecord> cursorToOtherTables(Cursor cursor) {
        ArrayList<TripRecord> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                TripRecord t = new TripRecord();
                t.setFc_famliyId(cursor.getString(cursor.getColumnIndex("fc_famliyId")));
                t.setFc_dataId(cursor.getString(cursor.getColumnIndex("fc_dataId")));
                t.setFc_hasDelete(cursor.getInt(cursor.getColumnIndex("fc_hasDelete")));
                t.setFc_type(cursor.getString(cursor.getColumnIndex("fc_type")));
                String value = cursor.getString(cursor.getColumnIndex("fc_title"));
                if (value == null) {
                    value = "";
                }
                t.setFc_title(value);
                t.setFc_dataUpdateTime(cursor.getLong(cursor.getColumnIndex("fc_dataUpdateTime")));
                t.setFc_createTime(cursor.getLong(cursor.getColumnIndex("fc_createTime")));
                t.setFc_startTime(cursor.getString(cursor.getColumnIndex("fc_startTime")));
                t.setFc_endTime(cursor.getString(cursor.getColumnIndex("fc_endTime")));
                t.setFc_imageId(cursor.getString(cursor.getColumnIndex("fc_imageId")));
                t.setFc_parentId(cursor.getString(cursor.getColumnIndex("fc_parentId")));
                t.setFc_alertString(cursor.getString(cursor.getColumnIndex("fc_alertString")));
                t.setFc_note(cursor.getString(cursor.getColumnIndex("fc_note")));
                t.setFc_whichPeople(cursor.getString(cursor.getColumnIndex("fc_whichPeople")));
                t.setFc_dataVisible(cursor.getInt(cursor.getColumnIndex("fc_dataVisible")));
                t.setFc_whoCreate(cursor.getString(cursor.getColumnIndex("fc_whoCreate")));
                t.setFc_amount(cursor.getString(cursor.getColumnIndex("fc_amount")));
                t.setFc_otherContent(cursor.getString(cursor.getColumnIndex("fc_otherContent")));
                t.setFc_priority(cursor.getString(cursor.getColumnIndex("fc_priority")));
                t.setFc_color(cursor.getString(cursor.getColumnIndex("fc_color")));
                t.setFc_publicBool(cursor.getInt(cursor.getColumnIndex("fc_publicBool")));
                t.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
                t.setFc_dataWhoEdit(cursor.getString(cursor.getColumnIndex("fc_dataWhoEdit")));
                t.setFc_publicInteger(cursor.getInt(cursor.getColumnIndex("fc_publicInteger")));
                t.setFc_publicString(cursor.getString(cursor.getColumnIndex("fc_publicString")));
                t.setIsshowlist(cursor.getInt(cursor.getColumnIndex("isshowlist")));

                array.add(t);
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Builds a local birthday from its sync model. The date, create time and update time must all
     * be numeric second strings, since they are parsed without null checks. The delete flag must
     * be non-null. A null withoutYear stores 0. Spare field 1 is formatted with
     * ColorUtil.formatOffsets, and syncstatus is 2.
     */
    public static BirthdayRecord dataToBirthday(FamilyAllData d) {
        BirthdayRecord b = new BirthdayRecord();
        b.setAlert(d.getBirthdayAlert());
        b.setBirthdayDate((long) (Double.parseDouble(d.getDataDate()) * 1000d));
        b.setBirthdayID(d.getDataID());
        b.setBirthdayName(d.getDataTitle());
        b.setBirthdayNote(d.getDataContext());
        b.setBirthdayNotify(d.getBirthdayNotify());
        b.setCircleID(d.getDataFamilyID());
        b.setCreateDate((long) (Double.parseDouble(d.getDataCreateTime()) * 1000d));

        if (d.isDataHasDeleted()) {
            b.setIsDelete(1);
        } else {
            b.setIsDelete(0);
        }
        if (d.getWithoutYear() != null) {
            if (d.getWithoutYear()) {
                b.setWithoutyear(1);
            } else {
                b.setWithoutyear(0);
            }
        } else {
            b.setWithoutyear(0);
        }
        b.setLastUpdateTime((long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d));
        b.setSyncstatus(2);

        if (d.getDataSpareField1() != null) {
            b.setDataSpareField1(ColorUtil.formatOffsets(d.getDataSpareField1()));
        }
        if (d.getDataSpareField2() != null) {
            b.setDataSpareField2(d.getDataSpareField2());
        }
        if (d.getDataSpareField3() != null) {
            b.setDataSpareField3(d.getDataSpareField3());
        }
        if (d.getDataSpareField4() != null) {
            b.setDataSpareField4(d.getDataSpareField4());
        }
        if (d.getDataSpareField5() != null) {
            b.setDataSpareField5(d.getDataSpareField5());
        }
        return b;
    }

    /**
     * Reads every circle row except those whose name contains the deletion marker, then closes the
     * cursor. The name is read first so that the full cursorToCircle read is skipped for those
     * rows.
     */
    public static ArrayList<UserSettings> cursorToCircles(Cursor cursor) {
        ArrayList<UserSettings> array = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("circleName"));
                if (name != null && name.contains("------UserDelete------")) {
                    continue;
                }
                array.add(cursorToCircle(cursor));
            }
            cursor.close();
        }
        return array;
    }

    /**
     * Builds an activity sync model from a local row. The millisecond edit time goes out as
     * seconds, and the int edit type as its decimal string, which activityToModel parses back. The
     * current list ID and name are set only when non-null.
     */
    public static FamilyActivitys activityToFamily(ActionRecord a) {
        FamilyActivitys ac = new FamilyActivitys();
        ac.setAssignUserIDs(a.assignUserIDs);
        ac.setActivityFamilyID(a.circleID);
        ac.setUpdateTime(DateTimeUtils.toSecondsString(a.editDateTime));
        ac.setEditItemName(a.editItemName);
        ac.setEditType(a.editType + "");
        ac.setEditUserID(a.editUserID);
        ac.setEditUserName(a.editUserName);
        ac.setShareUserIDs(a.shareUserIDs);
        ac.setItemID(a.actionID);
        if (a.currentListID != null) {
            ac.setCurrentListID(a.currentListID);
        }

        if (a.currentListName != null) {
            ac.setCurrentListName(a.currentListName);
        }
        return ac;
    }

    /**
     * Parses the module layout JSON array; each element gives sort into position, visible into
     * count, and dataId into label, while colorHex receives the localized title from moduleTitle.
     * isShow -1 keeps every module; any other value keeps only modules whose visible equals it.
     * The kept modules are then sorted with ModuleOrderComparator. Null or blank input gives an
     * empty list.
     */
    public static java.util.ArrayList<CategoryInfo> parseModules(Context context, int isShow, String permits) {
        ArrayList<CategoryInfo> array = new ArrayList<>();
        if (permits != null && permits.trim().length() > 0) {
            try {
                JSONArray j_array = JSON.parseArray(permits);
                for (Object module : j_array) {
                    JSONObject dict = JSON.parseObject(module.toString());
                    CategoryInfo t = new CategoryInfo();
                    t.position = dict.getInteger("sort");
                    t.count = dict.getInteger("visible");
                    t.label = dict.getString("dataId");
                    t.colorHex = moduleTitle(context, t.label);
                    if (isShow == -1) {
                        array.add(t);
                    } else {
                        if (isShow == t.count) {
                            array.add(t);
                        }
                    }
                }

                // Any exception thrown while parsing is swallowed. Modules added before the
                // failure are returned, and since the sort comes last they are returned unsorted.
                Collections.sort(array, new ModuleOrderComparator());
            } catch (Exception e) {

            }

        }
        return array;
    }

    /**
     * Builds a local comment from a FamilyAllData rather than a FamilyComments. The comment index
     * comes from the event repeat count, the note ID (memoID) from spare field 1, and the author
     * email from the create-user ID. The delete flag must be non-null and the update time numeric.
     * syncstatus is not set here.
     */
    public static CommentRecord dataToComment(FamilyAllData d) {
        CommentRecord c = new CommentRecord();

        c.commentID = d.getDataID();

        c.commentContent = d.getDataContext();
        c.commentFamilyID = d.getDataFamilyID();
        c.commentIndex = d.getEvRepeatCount();
        c.memoID = d.getDataSpareField1();

        if (d.isDataHasDeleted()) {
            c.commentIsDeleted = 1;
        } else {
            c.commentIsDeleted = 0;
        }

        c.commentUserEmail = d.getDataCreateUserID();

        c.commentSyncDate = (long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d);
        return c;
    }

    /**
     * Writes modules back to the JSON array read by parseModules, using the same three keys. For
     * example a module at position 2 with count 1 and label "main_task" becomes
     * {"sort":2,"visible":1,"dataId":"main_task"}. The localized title is not written.
     */
    public static String modulesToJson(ArrayList<CategoryInfo> modules) {
        JSONArray array = new JSONArray();
        for (CategoryInfo t : modules) {
            JSONObject dic = new JSONObject();
            dic.put("sort", t.position);
            dic.put("visible", t.count);
            dic.put("dataId", t.label);

            array.add(dic);
        }

        return array.toJSONString();
    }

    /**
     * Builds a local comment from its sync model. A null delete flag stores 0. The sync date is
     * parsed from seconds only when present, the spare fields are copied even when null, and
     * syncstatus is 2.
     */
    public static CommentRecord commentToEntity(FamilyComments m) {
        CommentRecord c = new CommentRecord();
        if (m.getCommentIsDeleted() == null) {
            c.commentIsDeleted = 0;
        } else {
            if (m.getCommentIsDeleted()) {
                c.commentIsDeleted = 1;
            } else {
                c.commentIsDeleted = 0;
            }
        }
        c.commentFamilyID = m.getCommentFamilyID();
        c.commentIndex = m.getCommentIndex();
        c.commentUserEmail = m.getCommentUserEmail();
        c.commentID = m.getCommentID();
        c.commentContent = m.getCommentContent();
        if (m.getCommentSyncDate() != null) {
            c.commentSyncDate = (long) (Double.parseDouble(m.getCommentSyncDate()) * 1000d);
        }
        c.memoID = m.getMemoID();
        c.syncstatus = 2;

        c.dataSpareField1 = m.getDataSpareField1();
        c.dataSpareField2 = m.getDataSpareField2();
        c.dataSpareField3 = m.getDataSpareField3();
        c.dataSpareField4 = m.getDataSpareField4();
        c.dataSpareField5 = m.getDataSpareField5();

        return c;
    }

    /**
     * Builds a local contact from its sync model. Type code 5 marks a group and any other type a
     * person, matching birthdayOrContactToData. The delete flag must be non-null and the update
     * time numeric, while the create time is optional. localID is always empty and selected always
     * false, and syncstatus is 2.
     */
    public static Contact dataToContact(FamilyAllData m) {
        Contact c = new Contact();
        c.circleID = m.getDataFamilyID();
        c.contactID = m.getDataID();

        if (m.getDataCreateTime() != null) {
            c.createDate = (long) (Double.parseDouble(m.getDataCreateTime()) * 1000d);
        }

        c.groupID = m.getPersonGroupID();
        c.groupName = m.getGroupName();
        c.selected = false;

        if (m.getDataType() == 5) {
            c.isGroup = 1;
        } else {
            c.isGroup = 0;
        }

        if (m.isDataHasDeleted()) {
            c.isDelete = 1;
        } else {
            c.isDelete = 0;
        }
        c.lastUpdateTime = (long) (Double.parseDouble(m.getDataUpdateTime()) * 1000d);

        c.localID = "";

        c.personFirstName = m.getPersonFirstName();
        c.personAddresses = m.getPersonAddresses();
        c.personCompany = m.getPersonCompany();
        c.personEmail = m.getPersonEmails();
        c.personImageData = m.getPersonImageData();
        c.personCoordinate = m.getEventCoordinate();
        c.personLastName = m.getPersonLastName();
        c.personName = m.getPersonName();
        c.personNote = m.getPersonNote();
        c.personMiddleName = m.getPersonMiddleName();
        c.personPhones = m.getPersonPhones();
        c.groupSortNumber = m.getGroupSortNumber();
        c.syncstatus = 2;

        if (m.getDataSpareField1() != null) {
            c.dataSpareField1 = m.getDataSpareField1();
        }
        if (m.getDataSpareField2() != null) {
            c.dataSpareField2 = m.getDataSpareField2();
        }
        if (m.getDataSpareField3() != null) {
            c.dataSpareField3 = m.getDataSpareField3();
        }
        if (m.getDataSpareField4() != null) {
            c.dataSpareField4 = m.getDataSpareField4();
        }
        if (m.getDataSpareField5() != null) {
            c.dataSpareField5 = m.getDataSpareField5();
        }

        return c;
    }

    /**
     * Copies an event's display and calendar fields into a new item. For a local-calendar item
     * (islocal 1), only the calendar access level is added. For any other item, the spare fields
     * are copied, and an all-day item's repeat end is moved 1 ms later: an end of 86,400,000
     * becomes 86,400,001. Original start and end times, deletion and sharebylocal are not copied
     * here.
     */
    public static CalendarItem copyEvent(CalendarItem src) {
        CalendarItem e = new CalendarItem();
        e.setContent(src.getContent());
        e.setTitle(src.getTitle());
        e.setWhere(src.getWhere());
        e.setCalendar_color(src.getCalendar_color());
        e.setEvent_color(src.getEvent_color());
        e.setOldevent_color(src.getOldevent_color());
        e.setEvent_color_key(src.getEvent_color_key());
        e.setLocal_id(src.getLocal_id());
        e.setIslocal(src.getIslocal());
        e.setIsevent(src.isIsevent());
        e.setCalendar_name(src.getCalendar_name());
        e.setDtstart(src.getDtstart());
        e.setDtend(src.getDtend());
        e.setTimezone(src.getTimezone());
        e.setCalendar_id(src.getCalendar_id());

        e.setRepeat(src.getRepeat());
        e.setRepeatIsAllDay(src.getRepeatIsAllDay());
        e.setRepeatStartTime(src.getRepeatStartTime());
        e.setRepeatEndTime(src.getRepeatEndTime());
        e.setOriginalEventID(src.getOriginalEventID());
        e.setEvent_sync_id(src.getEvent_sync_id());
        e.setEventstatus(src.getEventstatus());
        e.setWhichcolor(src.getWhichcolor());
        e.setColorint(src.getColorint());
        e.seteCircleID(src.geteCircleID());
        e.setShowcolor(src.getShowcolor());
        e.setAlarmsString(src.getAlarmsString());
        e.setDataauserID(src.getDataauserID());
        e.setEventCoordinate(src.getEventCoordinate());
        e.setWhoMembers(src.getWhoMembers());
        e.setNotifyMembers(src.getNotifyMembers());
        e.setEventID(src.getEventID());
        e.setEventstarttime(src.getEventstarttime());
        e.setOccurretimes(src.getOccurretimes());
        e.setIstrip(src.isIstrip());

        if (src.getIslocal() == 1) {
            e.setCalendaracess_level(src.getCalendaracess_level());
        } else {
            // The test reads the copy's all-day flag, which was copied from src above, so it
            // matches the source.
            if (e.getRepeatIsAllDay() == 1) {
                e.setRepeatEndTime(src.getRepeatEndTime() + 1);
            }

            e.setDataSpareField1(src.getDataSpareField1());
            e.setDataSpareField2(src.getDataSpareField2());
            e.setDataSpareField3(src.getDataSpareField3());
            e.setDataSpareField4(src.getDataSpareField4());
            e.setDataSpareField5(src.getDataSpareField5());
        }

        return e;
    }

    /**
     * Copies only the title, primary key, assignees and spare field 1. Every other TaskDao field
     * keeps its default, including the when* fields and syncstatus.
     */
    public static TaskDao copyTaskMinimal(TaskDao t) {
        TaskDao copy = new TaskDao();

        copy.setTpTitle(t.getTpTitle());
        copy.setTpLocalPK(t.getTpLocalPK());
        copy.setTpAssignToEmails(t.getTpAssignToEmails());
        copy.setDataSpareField1(t.getDataSpareField1());

        return copy;
    }

    /**
     * Copies every stored task field plus the already parsed when* fields. The copy therefore does
     * not need parseTaskAlarm to run again, and changing field 5 on either object leaves the
     * other's when* values alone.
     */
    public static TaskDao copyTask(TaskDao t) {
        TaskDao copy = new TaskDao();
        copy.setTpCircleID(t.getTpCircleID());
        copy.setTpLocalPK(t.getTpLocalPK());
        copy.setTpLocalFK(t.getTpLocalFK());
        copy.setTpTitle(t.getTpTitle());
        copy.setTpDueDateNo(t.isTpDueDateNo());
        copy.setTpDueDate(t.getTpDueDate());
        copy.setTpIsProject(t.isTpIsProject());
        copy.setTpNewPriority(t.getTpNewPriority());
        copy.setTpRepeat(t.isTpRepeat());
        copy.setTpRepeatCycle(t.getTpRepeatCycle());
        copy.setTpRepeatType(t.getTpRepeatType());
        copy.setTpAlert(t.isTpAlert());
        copy.setTpAlertTime(t.getTpAlertTime());
        copy.setWhoEdit(t.getWhoEdit());
        copy.setTpNote(t.getTpNote());
        copy.setDelete(t.isDelete());
        copy.setTpRecordDate(t.getTpRecordDate());
        copy.setTpStatus(t.getTpStatus());
        copy.setTpIsList(t.isTpIsList());
        copy.setIsshowlist(t.getIsshowlist());
        copy.setTpListSortNumber(t.getTpListSortNumber());
        copy.setTpProjectSortType(t.getTpProjectSortType());
        copy.setTpShowCompleted(t.isTpShowCompleted());
        copy.setTpShareEmails(t.getTpShareEmails());
        copy.setSyncstatus(t.getSyncstatus());
        copy.setLastUpdateTime(t.getLastUpdateTime());
        copy.setTpAssignToEmails(t.getTpAssignToEmails());

        copy.setDataSpareField1(t.getDataSpareField1());
        copy.setDataSpareField2(t.getDataSpareField2());
        copy.setDataSpareField3(t.getDataSpareField3());
        copy.setDataSpareField4(t.getDataSpareField4());
        copy.setDataSpareField5(t.getDataSpareField5());

        copy.setWhenTime(t.getWhenTime());
        copy.setWhenRepeat(t.getWhenRepeat());
        copy.setWhenAlert(t.getWhenAlert());
        copy.setWhenAllday(t.getWhenAllday());

        return copy;
    }

    /**
     * Copies the same fields as copyEvent, minus the trip flag, plus the original start and end
     * times, deletion and sharebylocal. The same local/non-local split applies: non-local all-day
     * items get their repeat end moved 1 ms later, and only non-local items get the spare fields.
     */
    public static CalendarItem copyEventWithLimits(CalendarItem src) {
        CalendarItem e = new CalendarItem();
        e.setContent(src.getContent());
        e.setTitle(src.getTitle());
        e.setWhere(src.getWhere());
        e.setCalendar_color(src.getCalendar_color());
        e.setEvent_color(src.getEvent_color());
        e.setOldevent_color(src.getOldevent_color());
        e.setEvent_color_key(src.getEvent_color_key());
        e.setLocal_id(src.getLocal_id());
        e.setIslocal(src.getIslocal());
        e.setIsevent(src.isIsevent());
        e.setCalendar_name(src.getCalendar_name());
        e.setDtstart(src.getDtstart());
        e.setDtend(src.getDtend());
        e.setTimezone(src.getTimezone());
        e.setCalendar_id(src.getCalendar_id());

        e.setRepeat(src.getRepeat());
        e.setRepeatIsAllDay(src.getRepeatIsAllDay());
        e.setRepeatStartTime(src.getRepeatStartTime());
        e.setRepeatEndTime(src.getRepeatEndTime());
        e.setOriginalEventID(src.getOriginalEventID());
        e.setEvent_sync_id(src.getEvent_sync_id());
        e.setEventstatus(src.getEventstatus());
        e.setWhichcolor(src.getWhichcolor());
        e.setColorint(src.getColorint());
        e.seteCircleID(src.geteCircleID());
        e.setShowcolor(src.getShowcolor());
        e.setAlarmsString(src.getAlarmsString());
        e.setDataauserID(src.getDataauserID());
        e.setEventCoordinate(src.getEventCoordinate());
        e.setWhoMembers(src.getWhoMembers());
        e.setNotifyMembers(src.getNotifyMembers());
        e.setEventID(src.getEventID());
        e.setEventstarttime(src.getEventstarttime());
        e.setOccurretimes(src.getOccurretimes());
        e.setOriginalEndTime(src.getOriginalEndTime());
        e.setOriginalStartTime(src.getOriginalStartTime());
        e.setHasDeleted(src.getHasDeleted());
        e.setSharebylocal(src.getSharebylocal());

        if (src.getIslocal() == 1) {
            e.setCalendaracess_level(src.getCalendaracess_level());
        } else {
            if (e.getRepeatIsAllDay() == 1) {
                e.setRepeatEndTime(src.getRepeatEndTime() + 1);
            }

            e.setDataSpareField1(src.getDataSpareField1());
            e.setDataSpareField2(src.getDataSpareField2());
            e.setDataSpareField3(src.getDataSpareField3());
            e.setDataSpareField4(src.getDataSpareField4());
            e.setDataSpareField5(src.getDataSpareField5());
        }

        return e;
    }

    /**
     * Returns the built-in module layout: eleven modules at positions 0 to 10, each with count 1,
     * in the order today, calendar, shopping, task, note, recipe, trip, contacts, birthday,
     * anniversaries, export. colorHex is left unset, unlike the modules built by parseModules.
     * "main_arrange" has a title in moduleTitle but is not part of this list.
     */
    public static ArrayList<CategoryInfo> defaultModules() {
        ArrayList<CategoryInfo> array = new ArrayList<>();

        CategoryInfo todays = new CategoryInfo();
        todays.label = "main_today";
        todays.count = 1;
        todays.position = 0;
        array.add(todays);

        CategoryInfo calendar = new CategoryInfo();
        calendar.label = "main_calendar";
        calendar.count = 1;
        calendar.position = 1;
        array.add(calendar);

        CategoryInfo shoppings = new CategoryInfo();
        shoppings.label = "main_shopping";
        shoppings.count = 1;
        shoppings.position = 2;
        array.add(shoppings);

        CategoryInfo tasks = new CategoryInfo();
        tasks.label = "main_task";
        tasks.count = 1;
        tasks.position = 3;
        array.add(tasks);

        CategoryInfo notes = new CategoryInfo();
        notes.label = "main_note";
        notes.count = 1;
        notes.position = 4;
        array.add(notes);

        CategoryInfo recipes = new CategoryInfo();
        recipes.label = "main_recipe";
        recipes.count = 1;
        recipes.position = 5;
        array.add(recipes);

        CategoryInfo trips = new CategoryInfo();
        trips.label = "main_trip";
        trips.count = 1;
        trips.position = 6;
        array.add(trips);

        CategoryInfo contacts = new CategoryInfo();
        contacts.label = "main_contacts";
        contacts.count = 1;
        contacts.position = 7;
        array.add(contacts);

        CategoryInfo birthdays = new CategoryInfo();
        birthdays.label = "main_birthday";
        birthdays.count = 1;
        birthdays.position = 8;
        array.add(birthdays);

        CategoryInfo anniversaries = new CategoryInfo();
        anniversaries.label = "main_anniversaries";
        anniversaries.count = 1;
        anniversaries.position = 9;
        array.add(anniversaries);

        CategoryInfo export = new CategoryInfo();
        export.label = "main_export";
        export.count = 1;
        export.position = 10;
        array.add(export);

        return array;
    }

    /**
     * Builds a copy for one occurrence, with the displayed start set to separatorDate. With
     * showinCalendar true, it copies the local-calendar display fields along with begin, end and
     * access level, but no circle, event ID or spare fields. With it false, it copies the
     * synced-event fields, forces isevent true, and leaves begin and end unset.
     */
    public static CalendarItem copyEventForInstance(CalendarItem src, boolean showinCalendar, long separatorDate) {
        CalendarItem e = new CalendarItem();
        e.setEventstarttime(separatorDate);
        if (showinCalendar) {
            e.setContent(src.getContent());

            e.setRepeat(src.getRepeat());
            e.setRepeatIsAllDay(src.getRepeatIsAllDay());

            e.setTitle(src.getTitle());
            e.setWhere(src.getWhere());

            e.setOldevent_color(src.getOldevent_color());
            e.setEvent_color_key(src.getEvent_color_key());
            e.setCalendaracess_level(src.getCalendaracess_level());
            e.setCalendar_color(src.getCalendar_color());
            e.setEvent_color(src.getEvent_color());
            e.setLocal_id(src.getLocal_id());
            e.setIslocal(src.getIslocal());
            e.setIsevent(src.isIsevent());
            e.setCalendar_name(src.getCalendar_name());
            e.setDtstart(src.getDtstart());
            e.setDtend(src.getDtend());
            e.setTimezone(src.getTimezone());
            e.setCalendar_id(src.getCalendar_id());
            e.setRepeatStartTime(src.getRepeatStartTime());
            e.setRepeatEndTime(src.getRepeatEndTime());
            e.setOriginalEventID(src.getOriginalEventID());
            e.setEvent_sync_id(src.getEvent_sync_id());
            e.setBegin(src.getBegin());
            e.setEnd(src.getEnd());

            e.setEventstatus(src.getEventstatus());
        } else {
            e.setContent(src.getContent());

            e.setRepeat(src.getRepeat());
            e.setRepeatIsAllDay(src.getRepeatIsAllDay());

            e.setTitle(src.getTitle());
            e.setWhere(src.getWhere());
            e.seteCircleID(src.geteCircleID());
            e.setEventID(src.getEventID());

            e.setHasDeleted(src.getHasDeleted());

            e.setLastUpdatateTime(src.getLastUpdatateTime());

            e.setWhoEdit(src.getWhoEdit());
            e.setIsevent(true);
            e.setAlarmsString(src.getAlarmsString());
            e.setDataauserID(src.getDataauserID());
            e.setWhoMembers(src.getWhoMembers());
            e.setNotifyMembers(src.getNotifyMembers());

            e.setLocal_id(src.getLocal_id());
            e.setIslocal(src.getIslocal());
            e.setSharebylocal(src.getSharebylocal());
            e.setShowcolor(src.getShowcolor());
            e.setEventCoordinate(src.getEventCoordinate());
            e.setDataSpareField1(src.getDataSpareField1());
            e.setDataSpareField2(src.getDataSpareField2());
            e.setDataSpareField3(src.getDataSpareField3());
            e.setDataSpareField4(src.getDataSpareField4());
            e.setDataSpareField5(src.getDataSpareField5());
        }
        return e;


    }

    /**
     * Maps a module label to its localized string resource; an unknown label gives null. module
     * must be non-null, since equals is called on it. parseModules stores the result for each
     * module, so a label missing from this chain shows with a null title.
     */
    public static String moduleTitle(Context mContext, String module) {
        if (module.equals("main_today")) {
            return mContext.getResources().getString(R.string.main_today);
        } else if (module.equals("main_calendar")) {
            return mContext.getResources().getString(R.string.maincalendar);
        } else if (module.equals("main_shopping")) {
            return mContext.getResources().getString(R.string.main_shopping);
        } else if (module.equals("main_task")) {
            return mContext.getResources().getString(R.string.main_task);
        } else if (module.equals("main_note")) {
            return mContext.getResources().getString(R.string.main_note);
        } else if (module.equals("main_recipe")) {
            return mContext.getResources().getString(R.string.mainrecipe);
        } else if (module.equals("main_contacts")) {
            return mContext.getResources().getString(R.string.main_contacts);
        } else if (module.equals("main_trip")) {
            return mContext.getResources().getString(R.string.maintrip_expenses);
        } else if (module.equals("main_birthday")) {
            return mContext.getResources().getString(R.string.main_birthday);
        } else if (module.equals("main_anniversaries")) {
            return mContext.getResources().getString(R.string.main_anniversaries);
        } else if (module.equals("main_arrange")) {
            return mContext.getResources().getString(R.string.arrange_modules);
        } else if (module.equals("main_export")) {
            return mContext.getResources().getString(R.string.mainexport);
        }
        return null;
    }

    /**
     * Builds a local note from its sync model. A null delete flag stores 0. The update time must
     * be numeric, while the date and create time are parsed only when present. The image IDs come
     * from dataImageIDs, the spare fields are copied only when non-null, and syncstatus is 2.
     */
    public static NoteRecord dataToNote(FamilyAllData d) {
        NoteRecord n = new NoteRecord();
        if (d.isDataHasDeleted() == null) {
            n.setIsDelete(0);
        } else {
            if (d.isDataHasDeleted()) {
                n.setIsDelete(1);
            } else {
                n.setIsDelete(0);
            }
        }

        n.setnCircleID(d.getDataFamilyID());
        n.setnContentHtml(d.getDataContext());
        n.setnCreateUserId(d.getDataCreateUserID());

        if (d.getDataDate() != null) {
            n.setnDate((long) (Double.parseDouble(d.getDataDate()) * 1000d));
        }

        n.setnLastUpdateTime((long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d));
        n.setnLocalPK(d.getDataID());

        if (d.getDataCreateTime() != null) {
            n.setnRecordDate((long) (Double.parseDouble(d.getDataCreateTime()) * 1000d));
        }

        n.setNoteimageids(d.getDataImageIDs());
        n.setSyncstatus(2);

        if (d.getDataSpareField1() != null) {
            n.setDataSpareField1(d.getDataSpareField1());
        }
        if (d.getDataSpareField2() != null) {
            n.setDataSpareField2(d.getDataSpareField2());
        }
        if (d.getDataSpareField3() != null) {
            n.setDataSpareField3(d.getDataSpareField3());
        }
        if (d.getDataSpareField4() != null) {
            n.setDataSpareField4(d.getDataSpareField4());
        }
        if (d.getDataSpareField5() != null) {
            n.setDataSpareField5(d.getDataSpareField5());
        }
        return n;
    }

    /**
     * Builds a local recipe from its sync model with syncstatus 2. The delete and favourite flags
     * are unboxed directly and must be non-null. The update and create times are parsed from
     * seconds only when present. The delete user and the spare fields are copied only when
     * non-null, while favoriteUser is copied even when null, matching recipeToData.
     */
    public static Recipe dataToRecipe(FamilyAllData d) {
        Recipe r = new Recipe();
        r.syncstatus = 2;

        if (d.getDataUpdateTime() != null) {
            r.lastUpdateTime = (long) (Double.parseDouble(d.getDataUpdateTime()) * 1000d);
        }

        if (d.isDataHasDeleted()) {
            r.isDelete = 1;
        } else {
            r.isDelete = 0;
        }

        if (d.getRecipeDeleteUser() != null) {
            r.deleteUser = d.getRecipeDeleteUser();
        }

        if (d.getDataSpareField1() != null) {
            r.dataSpareField1 = d.getDataSpareField1();
        }
        if (d.getDataSpareField2() != null) {
            r.dataSpareField2 = d.getDataSpareField2();
        }
        if (d.getDataSpareField3() != null) {
            r.dataSpareField3 = d.getDataSpareField3();
        }
        if (d.getDataSpareField4() != null) {
            r.dataSpareField4 = d.getDataSpareField4();
        }
        if (d.getDataSpareField5() != null) {
            r.dataSpareField5 = d.getDataSpareField5();
        }
        r.recipeID = d.getDataID();

        if (d.getDataCreateTime() != null) {
            r.createTime = (long) (Double.parseDouble(d.getDataCreateTime()) * 1000d);
        }

        r.createUserID = d.getDataCreateUserID();
        r.circleID = d.getDataFamilyID();
        r.imageID = d.getDataImageIDs();
        r.description = d.getDataContext();
        r.title = d.getDataTitle();
        r.imageUrl = d.getRecipeImageUrl();
        r.preparation = d.getRecipePreparation();
        r.source = d.getRecipeSource();
        r.ingredient = d.getRecipeIngredient();

        if (d.getRecipeIsfavorite()) {
            r.isFavorite = 1;
        } else {
            r.isFavorite = 0;
        }

        r.favoriteUser = d.getRecipeFavoriteUser();
        return r;
    }
}

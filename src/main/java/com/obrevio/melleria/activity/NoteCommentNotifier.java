package com.obrevio.melleria.activity;

import app.melleria.store.FamilyDataStore;
import util.StringHelper;
import com.obrevio.melleria.dao.UserSettings;
import push.PushPlatform;
import push.PushSender;

// Build a push message of "<author>: <comment>" and send it to
// every other member of the note who wants new-comment notifications.
public final class NoteCommentNotifier implements Runnable {
    public final NoteDetials details;
    public final String text;

    public NoteCommentNotifier(NoteDetials details, String text) {
        this.details = details;
        this.text = text;
    }

    @Override
    public void run() {

        // The recipient list starts with the note's creator, then adds each user id, separated by
        // spaces, e.g. "a b c". An id is matched as a whole space-delimited entry, so an id that
        // is already listed is not added again.
        String notifyMembers = details.noteDao.getnCreateUserId() + " ";
        String tmp = "";
        for (int i = 0; i < details.commentsDaos.size(); i++) {
            tmp = details.commentsDaos.get(i).commentUserEmail;
            if (!(" " + notifyMembers).contains(" " + tmp + " ")) {
                notifyMembers += tmp + " ";
            }
        }
        notifyMembers = StringHelper.trimTail(notifyMembers, 1, 0);//去除最后的空格，

        // Nothing is sent when the only recipient is details.userID.
        if (!notifyMembers.equals(details.userID)) {
            String circleID = details.userDao.getCircleID();
            FamilyDataStore dataStore = details.db;
            PushSender sender = new PushSender(details, circleID, dataStore);
            UserSettings noteComment = details.userDao;
            String Pk = details.noteDao.getnLocalPK();

            sender.notifyMembers = notifyMembers;
            sender.userId = noteComment.getUserEmail();
            sender.alertText = noteComment.getUserName() + ": " + text;
            sender.memoId = Pk;
            sender.members = dataStore.getCircleMembers(circleID);
            sender.tokens = dataStore.getCircleTokens(circleID);

            // For each listed member with new-comment notifications set to 1, every token owned by
            // that member is sent to, unless the member's id equals sender.userId. A failure for
            // one member is swallowed so the rest still run.
            if (sender.notifyMembers != null && !sender.notifyMembers.equals("")) {
                String[] users = sender.notifyMembers.split(" ");
                String betweenType = "";
                for (int i = 0; i < users.length; i++) {
                    UserSettings tmpUser = sender.findMember(users[i]);
                    if (tmpUser != null) {
                        try {
                            if (tmpUser.getShownewcomments() == 1) {

                                for (int j = 0; j < sender.tokens.size(); j++) {
                                    if ((!sender.userId.equals(tmpUser.getUserID()) &&
                                            tmpUser.getUserID().equals(sender.tokens.get(j).getUserID()))
                                            ) {
                                        String messageSend = sender.sendToToken(sender.tokens.get(j), 2);
                                        if (messageSend != null && !messageSend.equals("")) {
                                            // Non-empty results from sendToToken are joined with
                                            // spaces, trimmed of the trailing space, and published
                                            // once over HCM. A publish failure is ignored.
                                            betweenType += messageSend + " ";
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                if (betweenType != null && !betweenType.equals("")) {
                    betweenType = StringHelper.trimTail(betweenType, 1, 0);
                    try {


                        sender.publish("HCM", PushPlatform.HCM, betweenType, 2);


                    } catch (Exception e) {

                    }
                }
            }
        }
    }
}

/*
 * Carries two lists together with a boolean flag. The setters keep the caller's list references,
 * so the getters return those same lists and any change to them is seen by every holder. The lists
 * stay null and the flag false until set.
 */
package com.obrevio.melleria.dao;

import java.util.ArrayList;

public class NeedChangeEmaiInfoDao {

    private ArrayList<FamilyAllData> allDatas;

    private ArrayList<FamilyComments> familyComments;

    private boolean transactionok;

    public ArrayList<FamilyAllData> getAllDatas() {
        return allDatas;
    }

    public void setAllDatas(ArrayList<FamilyAllData> allDatas) {
        this.allDatas = allDatas;
    }

    public ArrayList<FamilyComments> getFamilyComments() {
        return familyComments;
    }

    public void setFamilyComments(ArrayList<FamilyComments> familyComments) {
        this.familyComments = familyComments;
    }

    public boolean isTransactionok() {
        return transactionok;
    }

    public void setTransactionok(boolean transactionok) {
        this.transactionok = transactionok;
    }
}

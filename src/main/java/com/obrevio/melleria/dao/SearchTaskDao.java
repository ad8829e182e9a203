package com.obrevio.melleria.dao;

import java.util.ArrayList;

/**
 * Task search result: the matching tasks grouped under their lists, and how many matched.
 */
public class SearchTaskDao {
    private ArrayList<TaskDao> taskDaos;
    private int numsize;

    public void setTaskDaos(ArrayList<TaskDao> taskDaos) {
        this.taskDaos = taskDaos;
    }

    public void setNumsize(int numsize) {
        this.numsize = numsize;
    }
}

package com.obrevio.melleria.dao;

/**
 * A match found in a memo's text (a phone number or a link): the matched text and its start and
 * end offsets, used to place spans.
 */
public final class MemoPattersDao {
    private String content;
    private int start;
    private int end;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}

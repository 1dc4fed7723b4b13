/*
 * A row of the task list, with getters and setters for its image resource, title, message, tag and
 * type. compareTo orders rows by tag alone.
 */
package com.galrevex.bean;

/**
 * One task row. Rows sort claimable (tag 2) first, then to do (tag 1), then done; equal tags keep
 * their order.
 */
public class TaskListBean implements Comparable<TaskListBean> {
    private int img;
    private String title;
    private String msg;
    private int tag;
    private int type;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int rank() {
        // Maps tag 2 to 0, tag 1 to 1 and every other tag to 2; tags 0, 2 and 1 rank 2, 0 and 1.
        return tag == 2 ? 0 : tag == 1 ? 1 : 2;
    }

    @Override
    public int compareTo(TaskListBean other) {
        // Rows of equal rank compare as 0, so a stable sort such as Collections.sort keeps their
        // order.
        return Integer.compare(rank(), other.rank());
    }
}

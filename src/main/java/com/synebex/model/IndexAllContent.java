/*
 * Groups an IndexContent, a TopPictrue and a NoticeModel into one object. It only stores the
 * references it is given, without copying or checking them, so each getter returns null until its
 * setter has been called.
 */
package com.synebex.model;

public class IndexAllContent {
    private IndexContent indexContent;
    private TopPictrue topPictrue;
    private NoticeModel noticeModel;

    public IndexContent getIndexContent() {
        return indexContent;
    }

    public void setIndexContent(IndexContent indexContent) {
        this.indexContent = indexContent;
    }

    public TopPictrue getTopPictrue() {
        return topPictrue;
    }

    public void setTopPictrue(TopPictrue topPictrue) {
        this.topPictrue = topPictrue;
    }

    public NoticeModel getNoticeModel() {
        return noticeModel;
    }

    public void setNoticeModel(NoticeModel noticeModel) {
        this.noticeModel = noticeModel;
    }
}

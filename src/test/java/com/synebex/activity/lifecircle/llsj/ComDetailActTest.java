/*
 * Drives the post detail screen against the stub server. Each test seeds a post, opens the detail
 * screen for its plate, taps a bottom-bar cell (ly01 to ly03) or the title bar's share icon, and
 * then checks both what the screen shows and what the server stored. Comments and replies go
 * through the LiuYuanAct writer, and answer hands the writer's result back to the detail screen.
 */
package com.synebex.activity.lifecircle.llsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.synebex.R;
import com.synebex.server.BoardApi;
import com.synebex.server.ForumApi;
import com.synebex.view.LiuYuanAct;
import com.synebex.view.ShareAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ComDetailActTest extends BoardsTestBase {

    /**
     * Fills in the writer that the last tap started and presses its send title. Waiting until the
     * writer finishes ensures its result is set before the caller passes it on with answer.
     */
    private LiuYuanAct write(String text) {
        LiuYuanAct act = startedActivity(LiuYuanAct.class);
        ((EditText) act.findViewById(R.id.edt_content)).setText(text);
        act.findViewById(R.id.title_middle_tv).performClick();
        idleUntil(act::isFinishing);
        return act;
    }

    @Test
    public void commentOnPostAndReplyToComment() throws Exception {
        String me = loginNewUser("13900000011", "secret1");
        // The plate 2 post belongs to a neighbour, so the logged-in user comments on someone
        // else's post.
        BoardApi.Post post = newPost(neighbour("13900000012", "王阿姨").id, 2, "楼道灯坏了", "三楼的灯不亮");
        ComDetailAct detail = openDetail(2, post.id);
        assertEquals("楼道灯坏了", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        // ly02 is the comment cell, and it starts the writer for a result.
        detail.findViewById(R.id.ly02).performClick();
        answer(detail, write("我去报修"));
        waitFor(detail.findViewById(R.id.recyclerView), "我去报修");
        JsonObject comment = post.comments.get(0);
        assertEquals(me, comment.get("userId").getAsString());

        // The comment's own 回复 link starts a second writer, and that writer's intent carries the
        // comment's id rather than the post's id.
        viewWithText(detail.findViewById(R.id.recyclerView), "回复").performClick();
        LiuYuanAct reply = write("谢谢你");
        assertEquals(comment.get("id").getAsString(), reply.getIntent().getStringExtra("id"));
        answer(detail, reply);
        waitFor(detail.findViewById(R.id.recyclerView), "谢谢你");
        // The reply does not become a new top-level comment, so the post still has one. The
        // author's system inbox holds two messages after the comment and the reply.
        assertEquals(1, post.comments.size());
        assertEquals(2, server.messages(post.userId, "system").size());
    }

    @Test
    public void likeCountsOncePerUserAndToggles() throws Exception {
        String me = loginNewUser("13900000013", "secret1");
        BoardApi.Post post = newPost(me, 2, "晒晒我家的花", "月季开了");
        // The neighbour's like is seeded straight into the server, so the count reads 1 before any
        // tap.
        post.likers.add(neighbour("13900000014", "李叔").id);
        ComDetailAct detail = openDetail(2, post.id);
        TextView like = detail.findViewById(R.id.tv01);
        assertEquals("点赞(1)", like.getText().toString());
        // ly01 toggles the like. The first tap adds my id and the label goes from 1 to 2. The
        // second tap removes it and the label returns to 1, leaving only the neighbour.
        detail.findViewById(R.id.ly01).performClick();
        idleUntil(() -> like.getText().toString().equals("点赞(2)"));
        assertTrue(post.likers.contains(me));
        detail.findViewById(R.id.ly01).performClick();
        idleUntil(() -> like.getText().toString().equals("点赞(1)"));
        assertEquals(1, post.likers.size());
    }

    @Test
    public void favouriteAddAndRemoveUseTheBoardsType() throws Exception {
        String me = loginNewUser("13900000015", "secret1");
        BoardApi.Post post = newPost(neighbour("13900000016", "赵姐").id, 4, "九成新婴儿车", "自提");
        ComDetailAct detail = openDetail(4, post.id);
        ForumApi forum = server.area(ForumApi.class);
        // ly03 toggles the favourite. The record is stored with type "3" even though the post's
        // plate is 4, and the second tap empties my list again.
        detail.findViewById(R.id.ly03).performClick();
        idleUntil(() -> "收藏成功！".equals(toast()));
        assertEquals("3", forum.favourites.get(me).get(0).type);
        detail.findViewById(R.id.ly03).performClick();
        idleUntil(() -> "取消收藏成功！".equals(toast()));
        assertTrue(forum.favourites.get(me).isEmpty());
    }

    @Test
    public void callTheSellerOfGoods() throws Exception {
        loginNewUser("13900000017", "secret1");
        BoardApi.Post post = newPost(neighbour("13900000018", "钱先生").id, 4, "旧书转让", "十本");
        ComDetailAct detail = openDetail(4, post.id);
        // On a goods post (plate 4) the first cell reads 联系卖家 instead of a like count. The same
        // ly01 tap opens a call dialog that shows the seller's mobile.
        assertEquals("联系卖家", ((TextView) detail.findViewById(R.id.tv01)).getText().toString());
        detail.findViewById(R.id.ly01).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13900000018", ((TextView) call.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void shareReportsFailureWithoutSocialApps() throws Exception {
        loginNewUser("13900000019", "secret1");
        BoardApi.Post post = newPost(neighbour("13900000020", "孙老师").id, 2, "小区读书会", "每周六");
        ComDetailAct detail = openDetail(2, post.id);
        // imgright starts the share screen with the post's id. With no social apps installed, QQ
        // reports 分享失败! and finishes the screen, and WeChat reports that its client is missing.
        detail.findViewById(R.id.imgright).performClick();
        ShareAct share = startedActivity(ShareAct.class);
        assertEquals(post.id, share.getIntent().getStringExtra("id"));
        share.findViewById(R.id.tv_qq).performClick();
        idleUntil(share::isFinishing);
        assertEquals("分享失败!", toast());
        share.findViewById(R.id.tv_Wechat).performClick();
        assertEquals("您还未安装微信客户端", toast());
    }
}

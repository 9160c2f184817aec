/*
 * Robolectric tests of writing posts: FaTeiActivity, reached from the forum tab's post button or
 * from its static starter, and MyFatieActivity, which lists the logged-in user's posts. Tests log
 * in through TestSupport and choose an album picture with Community.pickPicture, then wait for it
 * to show, because posting is refused without a picture. A stored picture is checked by comparing
 * Community.lastUpload() with the bytes the server serves at the path the app keeps. Deletes and
 * adds go straight through the served API, which needs the rnd value from the logged-in UserInfo,
 * and the static FaTeiActivity.fatie flag is set before a resume that must reload the user's
 * posts.
 */
package com.app.lanqiuyouyue.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.lanqiuyouyue.MainActivity;
import com.app.lanqiuyouyue.R;
import com.app.lanqiuyouyue.TestSupport;
import com.app.lanqiuyouyue.activity.FaTeiActivity;
import com.app.lanqiuyouyue.activity.MyFatieActivity;
import com.app.lanqiuyouyue.beans.UserInfo;
import com.app.lanqiuyouyue.fragment.BBsFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** 发帖 with a cropped album picture, stored and listed; 我的发表 with its pages, swipe delete and edit. */
@RunWith(RobolectricTestRunner.class)
public class WritingPostsTest {

    @Before
    public void setUp() throws Exception {
        // Each test adds, deletes or edits posts, so each one starts again from the reset state.
        TestSupport.reset();
    }


    /** Native graphics: a recycled bitmap can't be compressed again, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPostWithCroppedPictureIsStoredListedAndTheListPagesOn() throws Exception {
        // The controller is kept so the activity can later be cycled through stop and restart,
        // which makes the forum reload.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View bbs = TestSupport.showTab(main, 3);
        ListView posts = bbs.findViewById(R.id.rv_forum);
        Community.waitForRows(posts, 10);
        BBsFragment forum = (BBsFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_3");
        forum.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        Community.waitForRows(posts, 12);
        // While logged out, the post button only toasts, and no activity is started.
        bbs.findViewById(R.id.bbs_btn_fatie).performClick();
        assertEquals("您还未登陆！", Community.toast());
        assertNull(shadowOf(main).getNextStartedActivity());

        TestSupport.logIn(main, "test", true);
        TestSupport.showTab(main, 3).findViewById(R.id.bbs_btn_fatie).performClick();
        FaTeiActivity fatie = Community.next(main, FaTeiActivity.class);
        // With no picture chosen, the button refuses before it looks at the title or the content.
        fatie.findViewById(R.id.btn_fatie_Post).performClick();
        assertEquals("请选择添加一张图片上传", Community.toast());

        ImageView picture = fatie.findViewById(R.id.fatei_img_add);
        Community.pickPicture(fatie);
        Community.waitForPicture(picture);

        // With a picture but an empty title and content, the button toasts the empty-field message
        // instead of posting.
        fatie.findViewById(R.id.btn_fatie_Post).performClick();
        assertEquals("不能為空", Community.toast());
        ((EditText) fatie.findViewById(R.id.edt_fatie_title1)).setText("新帖子：周日晚上约球");
        ((EditText) fatie.findViewById(R.id.edt_fatie_content)).setText("七点仓山体育馆，欢迎来玩");
        fatie.findViewById(R.id.btn_fatie_Post).performClick();
        // A successful post finishes the screen, and the success toast is shown as well.
        TestSupport.waitFor(fatie::isFinishing);
        assertEquals("发帖成功", Community.toast());

        // The lifecycle cycle reloads the forum from page 1, so the new post appears first among
        // ten rows.
        controller.pause().stop().restart().start().resume();
        TestSupport.showTab(main, 3);
        Community.waitForRows(posts, 10);
        assertEquals("新帖子：周日晚上约球", Community.row(posts, 0, R.id.tv_content));
        Community.clickRow(posts, 0);
        // A forum row passes its picture path as "TitlePic". The path lies under upload/ and must
        // serve exactly the uploaded bytes.
        String pic = shadowOf(main).getNextStartedActivity().getStringExtra("TitlePic");
        assertTrue(pic, pic.startsWith("upload/"));
        assertArrayEquals(Community.lastUpload(), Community.served(pic));

        // 13 posts now: after the reload from page 1 a pull up loads page 2 again
        forum.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // With 13 posts, page 1 shows 10 and page 2 adds the remaining 3.
        Community.waitForRows(posts, 13);
    }

    @Test
    public void myPostsPageDeleteAndEdit() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main, "test", true);
        // This entry on the mine screen opens the user's own posts in MyFatieActivity.
        main.findViewById(R.id.tv_fragment_mine_notice_center).performClick();
        MyFatieActivity mine = Community.next(main, MyFatieActivity.class);
        ListView list = mine.findViewById(R.id.list_myCollect);
        // The test user has three posts, all on one page, so both page buttons only toast their
        // limits.
        Community.waitForRows(list, 3);
        assertEquals("夜跑加投篮，坚持第三十天", Community.row(list, 0, R.id.tv_content));
        assertEquals("周末仓山体育馆约球，有人吗？", Community.row(list, 2, R.id.tv_content));
        mine.findViewById(R.id.up_pages).performClick();
        assertEquals("已经是第一页了", Community.toast());
        mine.findViewById(R.id.down_pages).performClick();
        assertEquals("已经是最后一页了", Community.toast());
        // Here tv_share starts the writing screen with XQType "发帖".
        mine.findViewById(R.id.tv_share).performClick();
        assertEquals("发帖", shadowOf(mine).getNextStartedActivity().getStringExtra("XQType"));

        // Lets pending main-looper work finish before the swipe gesture acts on the rows.
        TestSupport.settle(100);
        // Swiping row 0 and tapping its first menu item deletes the post. The row leaves the
        // adapter at once, giving a count of 2, before the server's success toast arrives.
        Community.swipeAndClickFirstItem(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        TestSupport.waitFor(() -> "删除成功".equals(Community.toast()));
        assertEquals("三对三比赛组队招人", Community.row(list, 0, R.id.tv_content));

        // Tapping one of the user's own rows opens FaTeiActivity for editing: the fields are
        // filled in, the button reads 修改 and the current picture loads.
        Community.clickRow(list, 0);
        FaTeiActivity edit = Community.next(mine, FaTeiActivity.class);
        EditText title = edit.findViewById(R.id.edt_fatie_title1);
        assertEquals("三对三比赛组队招人", title.getText().toString());
        assertEquals("三对三比赛组队招人\n欢迎大家在下面交流，一起进步！", Community.text(edit, R.id.edt_fatie_content));
        assertEquals("修改", Community.text(edit, R.id.btn_fatie_Post));
        Community.waitForPicture((ImageView) edit.findViewById(R.id.fatei_img_add));
        // The picture is replaced before saving, so the listed post must later serve the newly
        // uploaded bytes.
        Community.pickPicture(edit);
        title.setText("三对三比赛组队，还差两人");
        edit.findViewById(R.id.btn_fatie_Post).performClick();
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("修改成功", Community.toast());

        // A fresh MyFatieActivity reads the list from the server again, showing the edit was
        // stored.
        main.findViewById(R.id.tv_fragment_mine_notice_center).performClick();
        MyFatieActivity again = Community.next(main, MyFatieActivity.class);
        ListView rows = again.findViewById(R.id.list_myCollect);
        Community.waitForRows(rows, 2);
        assertEquals("三对三比赛组队，还差两人", Community.row(rows, 0, R.id.tv_content));
        Community.clickRow(rows, 0);
        // Rows in this list pass the picture path as "pic", not "TitlePic" as forum rows do.
        String pic = shadowOf(again).getNextStartedActivity().getStringExtra("pic");
        assertArrayEquals(Community.lastUpload(), Community.served(pic));
    }

    /** 发帖 from its start helper: a refused post and a failed request show why, and the button takes a tap again. */
    @Test
    public void refusedOrFailedPostShowsWhyAndCanBeSentAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.logIn(main, "test", false);
        // Opens the writing screen straight from the static starter, without going through the
        // forum tab.
        FaTeiActivity.starActivity(main, "发帖", null);
        FaTeiActivity fatie = Community.next(main, FaTeiActivity.class);
        Community.pickPicture(fatie);
        Community.waitForPicture((ImageView) fatie.findViewById(R.id.fatei_img_add));
        View post = fatie.findViewById(R.id.btn_fatie_Post);
        EditText title = fatie.findViewById(R.id.edt_fatie_title1);
        // A title of one space gets a different toast from the empty-field check above, which is
        // the refused case.
        title.setText(" ");
        ((EditText) fatie.findViewById(R.id.edt_fatie_content)).setText("七点仓山体育馆");
        post.performClick();
        TestSupport.waitFor(() -> "标题和内容不能为空".equals(Community.toast()));
        // After a refusal, the post button takes taps again.
        assertTrue(post.isClickable());

        title.setText("周日晚上约球");
        // With the server failing, the request ends in the network error toast, the button stays
        // clickable and the latest dialog is no longer showing.
        TestSupport.SERVER.setFailing(true);
        post.performClick();
        TestSupport.waitFor(() -> "网络错误".equals(Community.toast()));
        assertTrue(post.isClickable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.SERVER.setFailing(false);
        // The same screen posts successfully once the server answers again.
        post.performClick();
        TestSupport.waitFor(fatie::isFinishing);
        assertEquals("发帖成功", Community.toast());
    }

    @Test
    public void myPostsShowAgainAfterAnEmptyLoad() throws Exception {
        TestSupport.logIn(Robolectric.buildActivity(MainActivity.class).setup().get(), "test", false);
        // The rnd value comes from the user that logIn stored, and every API call below needs it.
        String as = "&classid=3&userid=1&rnd=" + UserInfo.getUserInfo().getRnd();
        // Deleting all three of the user's posts makes the first load empty, which shows the
        // empty-text view.
        for (String aid : new String[]{"101", "105", "109"}) {
            Community.served("api/post?enews=MDelInfoLizhi&id=" + aid + as);
        }
        ActivityController<MyFatieActivity> mine = Robolectric.buildActivity(MyFatieActivity.class).setup();
        View empty = mine.get().findViewById(R.id.tv_myCollect_neirong);
        TestSupport.waitFor(empty::isShown);
        Community.served("api/post?enews=MAddInfoLizhi&title=t&newstext=n" + as);
        // The assertions below depend on the resume reloading the list, and this flag is set
        // before that resume.
        FaTeiActivity.fatie = true; // as a new post sets it
        mine.pause().resume();
        ListView list = mine.get().findViewById(R.id.list_myCollect);
        Community.waitForRows(list, 1);
        // After an empty load followed by a non-empty one, the list is visible again and the empty
        // view is hidden.
        assertTrue(list.isShown());
        assertFalse(empty.isShown());
    }
}

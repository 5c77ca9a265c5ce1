/*
 * Opens the style-13 video detail screen against a stub API server and checks loading, the copy
 * kept in the local database, browse reporting, like, favourite, playback and share. The open
 * helper starts the screen through the app's own navigation, passing string extras given as key
 * and value pairs. It then builds the activity from the intent that navigation started and keeps
 * the controller in c, so a test can later pause, stop and destroy that screen. Content is read
 * from the HTML last loaded into the web view, and the shown helper waits until that HTML carries
 * the expected title as a JSON pair. Icon states are compared through the resource id each
 * drawable was created from.
 */
package com.zenbefen.android.factory;

import static com.zenbefen.stub.server.StubApiServer.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.stub.server.StubApiServer;
import com.zenbefen.stub.signin.LoginScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VideoDetailStyle13ActivityTest extends AppTest {
    /**
     * Holds the controller from the most recent open; each open replaces it, so lifecycle steps
     * apply only to the screen opened last.
     */
    private ActivityController<VideoDetailStyle13Activity> c;

    private VideoDetailStyle13Activity open(String... extras) {
        Bundle b = new Bundle();
        // Extras come in pairs, key then value; with an odd count, extras[k + 1] runs past the end
        // on the last key and throws.
        for (int k = 0; k < extras.length; k += 2) {
            b.putString(extras[k], extras[k + 1]);
        }
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "news13", "VideoDetailStyle13", null, b);
        c = Robolectric.buildActivity(VideoDetailStyle13Activity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        return c.get();
    }

    private static String page(VideoDetailStyle13Activity a) {
        // A web view that has loaded nothing gives an empty string rather than null, so contains
        // checks simply stay false until content arrives.
        return shadowOf(a.mWebView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(a.mWebView).getLastLoadDataWithBaseURL().data;
    }

    private static VideoDetailStyle13Activity shown(VideoDetailStyle13Activity a, String title) {
        waitFor(() -> page(a).contains("\"title\":\"" + title + "\""));
        return a;
    }

    private static int res(ImageView v) {
        // getCreatedFromResId names the resource a drawable came from, which lets like and
        // favourite states be compared by resource id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void signIn() {
        // The stub sign-in screen is given its credentials before goLogin asks for them, and the
        // wait ends once a user token has been stored.
        LoginScreen.answerNext("demo", "123456");
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).goLogin("news13", x -> { });
        waitFor(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
    }

    private static String url(String key) {
        // Looks up an API url by key; the keys of kept copies are these urls with "&id=" and the
        // item id appended.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
    }

    @Test
    public void opensItemFromServerAfterKeptCopy() {
        // platformType "plus" routes the fetch through the plus detail url, so the kept copy is
        // stored under that url plus "&id=101".
        VideoDetailStyle13Activity a = shown(open("id", "101", "platformType", "plus"), "城市书房正式开放");
        assertTrue(page(a).contains("detail.title"));
        waitFor(() -> a.video_img.getDrawable() != null);
        // Item 101 is not liked, so the like icon shows its first frame.
        assertEquals(R.drawable.newsdetail13_like_00, res(a.detailBottomView.getLike()));
        // The back button sits 25 dp below the top, converted to pixels by Util.toDip.
        assertEquals(Util.toDip(25), ((RelativeLayout.LayoutParams) a.video_back.getLayoutParams()).topMargin);
        SQLiteDatabase db = a.openOrCreateDatabase("app.db", 0, null);
        assertNotNull(Util.find(db, DBListBean.class, url("publish/detail_url_plus") + "&id=101"));
        VideoDetailStyle13Activity w = shown(open("id", "103"), "本周天气：晴转多云");
        waitFor(() -> w.video_img.getDrawable() != null);
        // A kept copy shows at once; the server knows no item 999, so nothing replaces it.
        Util.save(db, DBListBean.class, "{\"id\":\"999\",\"title\":\"kept\",\"is_praise\":\"1\"}", url("publish/detail_url") + "&id=999");
        // Item 999 is seeded with is_praise "1", so the kept copy alone sets the like icon to its
        // last frame, like_23.
        VideoDetailStyle13Activity b = open("id", "999");
        assertTrue(page(b).contains("kept"));
        assertEquals(R.drawable.newsdetail13_like_23, res(b.detailBottomView.getLike()));
        b.video_back.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void feedItemSplitsIdAndReportsBrowseTime() throws Exception {
        // The comment screen gets id 201 from the loaded item, with third_id and third_sec_id
        // passed on unchanged, while the track record carries the two halves of "12|34" as rectId
        // 12 and infoId 34.
        String[] extras = {"from", "youliao", "id", "12|34", "third_sec_id", "s201", "third_id", "t201", "channelTag", "tech"};
        VideoDetailStyle13Activity a = shown(open(extras), "Tech week roundup");
        // The first child of the bottom bar opens the comment screen, with the item's ids in its
        // extra bundle.
        a.detailBottomView.getChildAt(0).performClick();
        Bundle comment = shadowOf(a).getNextStartedActivity().getBundleExtra("extra");
        assertEquals("201 t201 s201", comment.getString("id") + " " + comment.getString("third_id") + " " + comment.getString("third_sec_id"));
        // A one-second sleep makes the browse duration at least 1000 ms, enough for a behavior
        // record to be sent as well.
        Thread.sleep(1000);
        a.finish();
        // The records are expected only after the screen has finished and its controller has gone
        // through pause, stop and destroy.
        c.pause().stop().destroy();
        waitFor(() -> records("track").size() == 1 && records("behavior").size() == 1);
        Map<String, String> track = records("track").get(0);
        assertEquals("12 34 tech 1", track.get("rectId") + " " + track.get("infoId") + " " + track.get("channelTag") + " " + track.get("infoType"));
        long ms = Long.parseLong(track.get("duration"));
        assertTrue(ms >= 1000);
        // The behavior time is the duration in whole seconds, truncated by integer division: 1450
        // ms gives 1.
        assertEquals("201 " + ms / 1000, records("behavior").get(0).get("id") + " " + records("behavior").get(0).get("time"));
        // Under a second: the browse time only.
        StubApiServer.reset();
        // With the records cleared by reset, this close comes within a second and must add a track
        // record but no behavior record.
        a = shown(open(extras), "Tech week roundup");
        a.finish();
        c.pause().stop().destroy();
        waitFor(() -> records("track").size() == 1);
        assertTrue(records("behavior").isEmpty());
        // Closed before its item loaded: nothing to report, and no crash.
        open("from", "youliao", "id", "12|34", "third_sec_id", "s999").finish();
        c.pause().stop().destroy();
    }

    @Test
    public void likeOpensLoginSignedOutAndLikesSignedIn() {
        VideoDetailStyle13Activity a = shown(open("id", "102"), "River park reopens");
        ImageView like = a.detailBottomView.getLike();
        // The sign-in answer is set first, so the tap made while signed out goes through login;
        // that tap does not like the item, and the icon stays at its first frame.
        LoginScreen.answerNext("demo", "123456");
        like.performClick();
        waitFor(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
        assertEquals(R.drawable.newsdetail13_like_00, res(like));
        like.performClick();
        // The second tap, now signed in, sends exactly one like report, plays the like animation
        // and shows the tip text.
        waitFor(() -> records("report").size() == 1);
        Map<String, String> report = records("report").get(0);
        assertEquals("TRS_statistics like 102 点赞成功", report.get("platform") + " " + report.get("event_type") + " " + report.get("content_id") + " " + report.get("action"));
        assertTrue(like.getDrawable() instanceof AnimationDrawable);
        assertEquals("赞+1", a.mLikeTipsTv.getText().toString());
        like.performClick();
        // openCancelLike is "1": a cancelled like shows as not liked.
        waitFor(() -> !a.praiseStatus && !(like.getDrawable() instanceof AnimationDrawable));
        // Once the cancel has landed, the icon is back at its first frame.
        assertEquals(R.drawable.newsdetail13_like_00, res(like));
    }

    @Test
    public void favouriteNeedsMemberAndIsShownFromServer() {
        VideoDetailStyle13Activity a = shown(open("id", "101"), "城市书房正式开放");
        ImageView favor = a.detailBottomView.getFavor();
        favor.performClick();
        // Signed out, a tap on favourite only shows a toast.
        waitFor(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast()));
        signIn();
        favor.performClick();
        waitFor(() -> res(favor) == R.drawable.newsdetail13_collected);
        c.pause().stop().destroy();
        a.deleteDatabase("app.db"); // no kept copy: the page is shown once, and asks once
        ImageView again = shown(open("id", "101"), "城市书房正式开放").detailBottomView.getFavor();
        // On a fresh open the server reports the favourite, so the icon shows as collected before
        // any tap.
        waitFor(() -> res(again) == R.drawable.newsdetail13_collected);
        again.performClick();
        // Tapping a collected item uncollects it.
        waitFor(() -> res(again) == R.drawable.newsdetail13_uncollect);
    }

    @Test
    public void playTapPlaysTheVideoOverTheCover() throws Exception {
        VideoDetailStyle13Activity a = shown(open("id", "102"), "River park reopens");
        a.video_play_img.performClick();
        ViewGroup parent = (ViewGroup) a.video_img.getParent();
        // The player is placed right after the cover, inside the cover's parent, and the VideoView
        // is its first child.
        VideoView video = (VideoView) ((ViewGroup) parent.getChildAt(parent.indexOfChild(a.video_img) + 1)).getChildAt(0);
        String path = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "host", "") + "/files/video.mp4";
        // The video path is the configured host plus "/files/video.mp4", and the stub must serve
        // it with status 200.
        assertEquals(path, shadowOf(video).getVideoPath());
        assertEquals(200, ((HttpURLConnection) new URL(path).openConnection()).getResponseCode());
        assertEquals(View.GONE, a.video_play_img.getVisibility());
    }

    @Test
    public void moreOpensShareAndReports() {
        VideoDetailStyle13Activity a = shown(open("id", "101"), "城市书房正式开放");
        // More starts ShareActivity with the item's id and title, starts no other screen, and
        // sends one share report.
        a.video_more.performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ShareActivity", share.getComponent().getClassName());
        assertEquals("101 城市书房正式开放", share.getBundleExtra("extra").getString("id") + " " + share.getBundleExtra("extra").getString("title"));
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> records("report").size() == 1);
        assertEquals("share 点击更多标识", records("report").get(0).get("event_type") + " " + records("report").get(0).get("action"));
    }
}

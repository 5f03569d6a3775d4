/*
 * Tests the recommendations page (tab 5 of the home screen) and the news and updates page (tab 6),
 * seeding items with GoalPlusServer.addAd and addNews before a tab is opened. Helpers wait for a
 * RecyclerView's adapter, switch category by clicking its label and waiting for a new adapter,
 * read a row's title and open an item in its web view screen. Favourite state is read from the
 * star drawable, and removals are checked from the favourites list left open on the page.
 */
package com.velveza.goalplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velveza.goalplus.WebViewActivities.WebViewNewsAndUpdates;
import com.velveza.goalplus.WebViewActivities.WebViewNewsAndUpdatesLand;
import com.velveza.goalplus.server.GoalPlusServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Home screen opened in setup after signing in; each test picks its tab from it.
     */
    private MainActivity main;

    @Before
    public void home() throws Exception {
        Testing.startServer();
        Testing.signUpAndIn("Nora", "nora@mail.test", "secret1");
        main = VisionTest.openHome();
    }

    static RecyclerView listed(View page, int id) throws Exception {
        final RecyclerView list = page.findViewById(id);
        Testing.idleUntil(() -> list.getAdapter() != null);
        // Laid out so findViewHolderForAdapterPosition finds holders; it returns null for
        // positions with no bound view.
        return VisionTest.laidOut(list);
    }

    /** Clicks the category and waits for its list. */
    static RecyclerView show(View page, int list, int category) throws Exception {
        final RecyclerView shown = page.findViewById(list);
        // The wait compares adapter identity, so it ends only when the click sets a different
        // adapter object, not when the current one changes its items.
        final Object before = shown.getAdapter();
        page.findViewById(category).performClick();
        Testing.idleUntil(() -> shown.getAdapter() != before);
        return VisionTest.laidOut(shown);
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle)).getText().toString();
    }

    static WebViewNewsAndUpdates open(RecyclerView list, int position) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Built from the intent the row click started, so the screen receives whatever extras the
        // app put on it.
        WebViewNewsAndUpdates page = Robolectric.buildActivity(WebViewNewsAndUpdates.class, Testing.nextStarted()).setup().get();
        Testing.settle();
        return page;
    }

    /** The favourite button shows the lit star. */
    static boolean starred(WebViewNewsAndUpdates page) {
        ImageView fav = page.findViewById(R.id.btnFav);
        // Lit only if the button's drawable was created from the platform's btn_star_big_on; a
        // missing drawable counts as unlit.
        return fav.getDrawable() != null && shadowOf(fav.getDrawable()).getCreatedFromResId() == android.R.drawable.btn_star_big_on;
    }

    @Test
    public void recommendationListedByTypeAndClickRecorded() throws Exception {
        int book = GoalPlusServer.addAd("BOOKS", "http://books.example/rich", "rich.png", "Think and grow", null);
        // One book and one audio ad: the unfiltered list shows both, and the Books category
        // narrows it to one.
        GoalPlusServer.addAd("AUDIOS", "http://audio.example/mind", "mind.png", "Mind talk", null);
        View page = VisionTest.tab(main, 5);
        assertEquals(2, listed(page, R.id.rvwRecommendations).getAdapter().getItemCount());
        assertTrue(page.findViewById(R.id.txtBooks).isShown());
        // The empty-list message stays hidden while the list has items.
        assertEquals(View.GONE, page.findViewById(R.id.llRecommendations).getVisibility());

        RecyclerView books = show(page, R.id.rvwRecommendations, R.id.txtBooks);
        assertEquals(1, books.getAdapter().getItemCount());
        books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgAds).performClick();
        Intent opened = Testing.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://books.example/rich", opened.getDataString());
        // The click is recorded on the server asynchronously, so the test waits for the book's
        // click count to reach 1.
        Testing.idleUntil(() -> GoalPlusServer.adClicks(book) == 1);
    }

    @Test
    public void newsPageOpenedAndAddedToFavourites() throws Exception {
        GoalPlusServer.addNews("EVENTS", "Meetup", "http://news.example/meetup", "meetup.png", null);
        GoalPlusServer.addNews("VIDEOS", "Morning talk", "http://news.example/talk", "talk.png", null);
        View page = VisionTest.tab(main, 6);
        RecyclerView videos = listed(page, R.id.rvwNewsAndUpdates);
        // Only the video is listed although an event was also added, so the page opens on the
        // videos category.
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals("Morning talk", title(videos, 0));

        WebViewNewsAndUpdates news = open(videos, 0);
        WebView web = news.findViewById(R.id.newsAndUpdatesWebView);
        assertEquals("http://news.example/talk", web.getUrl());
        assertFalse(starred(news));
        news.findViewById(R.id.btnFav).performClick();
        // The star lights only after the favourite is saved, so the test waits for it; the
        // favourites category is then shown and lists the item.
        Testing.idleUntil(() -> starred(news));

        assertTrue(page.findViewById(R.id.txtFavorites).isShown());
        assertEquals("Morning talk", title(show(page, R.id.rvwNewsAndUpdates, R.id.txtFavorites), 0));
    }

    @Test
    public void favouriteRemovedLeavesTheFavouritesList() throws Exception {
        GoalPlusServer.addNews("BOOKS", "Good read", "http://news.example/read", "read.png", null);
        View page = VisionTest.tab(main, 6);
        // Waiting for the first adapter here means show compares against the loaded list, not a
        // null adapter, so it waits for the Books list itself.
        listed(page, R.id.rvwNewsAndUpdates);
        WebViewNewsAndUpdates news = open(show(page, R.id.rvwNewsAndUpdates, R.id.txtBooks), 0);
        news.findViewById(R.id.btnFav).performClick();
        Testing.idleUntil(() -> starred(news));

        RecyclerView favourites = show(page, R.id.rvwNewsAndUpdates, R.id.txtFavorites);
        final WebViewNewsAndUpdates again = open(favourites, 0);
        // The star state loads after the page opens, so the test waits for it before toggling;
        // returning leaves the favourites list emptied.
        Testing.idleUntil(() -> starred(again));
        again.findViewById(R.id.btnFav).performClick();
        Testing.idleUntil(() -> !starred(again));
        again.onBackPressed();
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    @Test
    public void twoFavouritesRemovedOneAfterTheOther() throws Exception {
        GoalPlusServer.addNews("BOOKS", "Good read", "http://news.example/read", "read.png", null);
        GoalPlusServer.addNews("BOOKS", "Long read", "http://news.example/long", "long.png", null);
        View page = VisionTest.tab(main, 6);
        listed(page, R.id.rvwNewsAndUpdates);
        RecyclerView books = show(page, R.id.rvwNewsAndUpdates, R.id.txtBooks);
        for (int i = 0; i < 2; i++) {
            final WebViewNewsAndUpdates news = open(books, i);
            news.findViewById(R.id.btnFav).performClick();
            Testing.idleUntil(() -> starred(news));
        }

        RecyclerView favourites = show(page, R.id.rvwNewsAndUpdates, R.id.txtFavorites);
        assertEquals(2, favourites.getAdapter().getItemCount());
        // The title at position 1 is kept before any removal; each round opens position 0 and
        // unfavourites it, so the count goes 2 then 1 then 0, and after the first round the kept
        // item has moved up to position 0.
        String remaining = title(favourites, 1);
        for (int left = 1; left >= 0; left--) {
            // Laid out again each round because the rows changed since the last removal.
            final WebViewNewsAndUpdates again = open(VisionTest.laidOut(favourites), 0);
            Testing.idleUntil(() -> starred(again));
            again.findViewById(R.id.btnFav).performClick();
            Testing.idleUntil(() -> !starred(again));
            again.onBackPressed();
            assertEquals(left, favourites.getAdapter().getItemCount());
            if (left == 1) assertEquals(remaining, title(VisionTest.laidOut(favourites), 0));
        }
    }

    @Test
    public void onlyVideosOpenFullScreen() throws Exception {
        GoalPlusServer.addNews("VIDEOS", "Morning talk", "http://news.example/talk", "talk.png", null);
        GoalPlusServer.addNews("EVENTS", "Meetup", "http://news.example/meetup", "meetup.png", null);
        View page = VisionTest.tab(main, 6);
        WebViewNewsAndUpdates video = open(listed(page, R.id.rvwNewsAndUpdates), 0);
        // The video item's screen shows the full-screen control, and clicking it starts the
        // landscape screen on the same URL; an item from Events has the control hidden.
        assertEquals(View.VISIBLE, video.findViewById(R.id.txtFullScreen).getVisibility());
        video.findViewById(R.id.txtFullScreen).performClick();
        WebViewNewsAndUpdatesLand land = Robolectric.buildActivity(WebViewNewsAndUpdatesLand.class, Testing.nextStarted()).setup().get();
        assertEquals("http://news.example/talk", ((WebView) land.findViewById(R.id.newsAndUpdatesWebView)).getUrl());

        WebViewNewsAndUpdates event = open(show(page, R.id.rvwNewsAndUpdates, R.id.txtEvents), 0);
        assertEquals(View.GONE, event.findViewById(R.id.txtFullScreen).getVisibility());
    }

    @Test
    public void facebookCommunityOpensTheGroup() throws Exception {
        GoalPlusServer.addNews("VIDEOS", "Facebook Community", "http://news.example/fb", "fb.png", null);
        RecyclerView videos = listed(VisionTest.tab(main, 6), R.id.rvwNewsAndUpdates);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = Testing.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith("fb://group/"));
    }

    @Test
    public void emptyListsShowTheirMessage() throws Exception {
        View recommendations = VisionTest.tab(main, 5);
        listed(recommendations, R.id.rvwRecommendations);
        // With nothing seeded each page shows its empty message, and the recommendations list
        // itself is hidden.
        assertEquals(View.VISIBLE, recommendations.findViewById(R.id.llRecommendations).getVisibility());
        assertEquals(View.GONE, recommendations.findViewById(R.id.rvwRecommendations).getVisibility());
        View news = VisionTest.tab(main, 6);
        listed(news, R.id.rvwNewsAndUpdates);
        assertEquals(View.VISIBLE, news.findViewById(R.id.llNewsAndUpdates).getVisibility());
    }
}

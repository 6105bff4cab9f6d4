/*
 * Shows one feed entry, found from the url and entry_url extras, inside a web view. YouTube watch
 * links and map-only entries are handed to other activities under request code 9000, and their
 * return finishes this one. Other entries get a page built from the asset stylesheet, module CSS
 * and JS snippets, a styled header, media links and the entry content, loaded with the feed's base
 * URL. Link taps go through UrlRoutingClient to audio, video, map and web handlers. Audio bar
 * state lives in package fields shared with the audio listeners and callback, and any failure in
 * onCreate falls back to MainActivity.
 */
package com.cyvotia.app244832.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cyvotia.app244832.R;
import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.title.ConfigItem;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.feed.FeedDefaults;
import com.cyvotia.app244832.feed.components.Entity;
import com.cyvotia.app244832.feed.components.Feed;
import com.cyvotia.app244832.media.audio.AudioServiceClient;
import com.cyvotia.app244832.media.audio.PlaybackCallback;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.DateFormats;
import com.cyvotia.app244832.util.DensityUtils;
import com.cyvotia.app244832.util.ErrorDialogs;
import com.cyvotia.app244832.util.StreamUtils;
import com.cyvotia.app244832.util.StringUtils;
import com.cyvotia.app244832.web.UrlHandler;
import com.cyvotia.app244832.web.UrlLauncher;
import com.cyvotia.app244832.web.UrlRoutingClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {

    /**
     * Feed URL from the extras. Besides finding the feed, it keys the config modules map and is
     * passed to the audio player's init.
     */
    private String url;
    /**
     * Identifies the entry inside the feed; it is also passed to setupAudioPlayer.
     */
    private String entryUrl;
    private WebView webView;
    private UrlLauncher linkHandler;
    private final FeedDefaults feedStore = new FeedDefaults();

    /**
     * Null when the feed store has no matching entry, in which case onCreate opens MainActivity;
     * the options menu disables its first two items while it is null.
     */
    Entity entry;

    private View adView;

    // audio player

    boolean audioVisible = false;
    /**
     * Set by AudioSeekListener for the length of a drag so that AudioPlayerCallback.onProgress
     * stops moving the thumb. Together with audioVisible, it is the state the audio listeners and
     * callback share.
     */
    boolean seeking = false;

    /**
     * Created only when the entry has a playable audio URL, so it may be null; onDestroy checks
     * for that before stopping it.
     */
    AudioServiceClient audioPlayer;
    /**
     * Null until setupAudioPlayer finds the bar, which is why handleMessage checks it before
     * applying progress.
     */
    SeekBar audioSeekBar = null;

    @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup, for example from missing extras or an unknown feed, is
        // logged by the catch below and the user is sent to MainActivity.
        try {
            setContentView(R.layout.feed_web_view);

            // The system manager and its database component are started before any of the feed,
            // config or ad components are read below.
            SystemManager.getInstance().start(this);
            SystemManager.getInstance().getDatabaseComponent().start(this);

            webView = (WebView) findViewById(R.id.feed_entry_webview);
            linkHandler = new UrlLauncher();
            WebSettings settings = webView.getSettings();
            // JavaScript is enabled so that a module JS snippet appended to the page can run.
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);

            Bundle params = getIntent().getExtras();
            url = params.getString("url");
            entryUrl = params.getString("entry_url");

            StatsComponent.getLogger().info("Loading entry for URL " + entryUrl);

            Feed feed = SystemManager.getInstance().getFeedComponent().getFeedStore().findFeed(url);

            if (url != null) {
                entry = SystemManager.getInstance().getFeedComponent().getFeedStore().findEntry(feed.getUrl(), entryUrl);

                if (entry != null) {
                    boolean displayContent = true;

                    // Case-insensitive substring test for a YouTube watch link with this exact
                    // http prefix. Matching entries are handed to the intent from
                    // UrlLauncher.buildViewIntent instead of being rendered.
                    if (!StringUtils.isBlankOrNull(entry.getLink()) && (entry.getLink().toLowerCase().contains("http://www.youtube.com/watch"))) {
                        displayContent = false;
                        Intent viewIntent = UrlLauncher.buildViewIntent(this, entry.getLink());
                        // If no intent is built, nothing is launched, and since displayContent is
                        // already false the web view is never loaded.
                        if (viewIntent != null) {
                            startActivityForResult(viewIntent, 9000);
                        }
                    }

                    // An entry with a geo point and no content opens the map screen directly. An
                    // entry with both a geo point and content is rendered instead and gets a
                    // showmap link.
                    if (displayContent && !StringUtils.isBlankOrNull(entry.getGeoPointLat()) && StringUtils.isBlankOrNull(entry.getContent())) {
                        displayContent = false;
                        Intent mapViewIntent = new Intent(this, MapViewActivity.class);
                        mapViewIntent.putExtra("lat", entry.getGeoPointLat());
                        mapViewIntent.putExtra("long", entry.getGeoPointLong());
                        mapViewIntent.putExtra("caption", entry.getTitle());
                        // Request code 9000 makes onActivityResult finish this activity when the
                        // map screen returns, so the user does not come back to an empty page.
                        startActivityForResult(mapViewIntent, 9000);
                    }

                    if (displayContent) {
                        // check if there is an audio file attached to this item
                        if (!StringUtils.isBlankOrNull(entry.getPlayableAudioUrl())) {
                            // The boolean result is ignored: setup failures are only logged
                            // inside, and the page is still built.
                            setupAudioPlayer(entryUrl);
                        }

                        StringBuilder html = new StringBuilder();

                        html.append("<style>");
                        // All three header styles take the same row title colour from the config
                        // and differ only in font size.
                        html.append("#cyvotia-header-title {font-size:16pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getStyle().getRowTitleCssColor()).append("}");
                        html.append("#cyvotia-header-author {font-size:12pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getStyle().getRowTitleCssColor()).append("}");
                        html.append("#cyvotia-header-date {font-size:10pt;color:").append(SystemManager.getInstance().getConfigComponent().getConfig().getStyle().getRowTitleCssColor()).append("}");
                        html.append("</style>");

                        if (!StringUtils.isBlankOrNull(entry.getTitle())) {
                            // Title and author are HTML-escaped so their text shows literally,
                            // whereas the entry content below is inserted as markup.
                            html.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
                        }

                        if (!StringUtils.isBlankOrNull(entry.getAuthorName())) {
                            html.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
                        }

                        if (entry.getPubdate() != null) {
                            html.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
                        }

                        // add media links to the page

                        if (!StringUtils.isBlankOrNull(entry.getPlayableAudioUrl())) {
                            // Each media link is added only when the entry has the matching audio
                            // URL, video URL or latitude. Taps on these custom-scheme links reach
                            // the UrlRoutingClient set as web view client below.
                            html.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
                        }
                        if (!StringUtils.isBlankOrNull(entry.getPlayableVideoUrl())) {
                            html.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
                        }
                        if (!StringUtils.isBlankOrNull(entry.getGeoPointLat())) {
                            html.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
                        }

                        // An entry may have no content, only a title or a link.
                        String rawContent = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
                        // Parsing the content shows whether it holds any markup (spans) and gives
                        // its plain text for Linkify to scan.
                        Spanned spanned = Html.fromHtml(rawContent);

                        SpannableString spannable = new SpannableString(spanned.toString());
                        boolean hasLinks = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

                        String formatted = rawContent;
                        // For example, plain text that mentions a web address has no spans and a
                        // Linkify match, so it is rewritten as HTML with that address as a link.
                        // Content with any span, or with no addresses, is appended unchanged.
                        if (hasLinks && spanned.getSpans(0, spanned.length(), Object.class).length == 0) {
                            // plain text whose web or e-mail addresses can be linked; content with
                            // markup is kept as it is, since rebuilding it from its text drops the markup
                            formatted = Html.toHtml(spannable);
                        }

                        html.append(formatted);

                        StringBuilder css = new StringBuilder();

                        // This builder becomes the final document: the stylesheet first, then the
                        // module CSS and JS snippets, then the page built in html.
                        InputStream is = null;
                        try {
                            is = getAssets().open("main.css");
                            String cssText = StreamUtils.readText(is, "UTF-8");
                            css.append("<style>").append(cssText).append("</style>");

                            // The handlers are wired up only after the stylesheet is read, so an
                            // IOException while reading it leaves out both the stylesheet and the
                            // routing web view client.
                            AudioPlaybackListener audioListener = new AudioPlaybackListener(this);
                            UrlHandler videoListener = new VideoLinkHandler(this, this, entry);
                            UrlHandler mapListener = new MapLaunchListener(this, this, entry);
                            UrlHandler webListener = new WebLinkHandler(this);

                            // The handlers are passed in the order audio, video, map, web, and the
                            // client decides which one a tapped URL reaches.
                            UrlRoutingClient urlHandler = new UrlRoutingClient(audioListener, videoListener, mapListener, webListener);

                            webView.setWebViewClient(urlHandler);
                        } catch (IOException ex) {
                            ErrorLogger.logException(ex);
                        } finally {
                            // Closed in finally so the asset stream is released whether or not
                            // reading succeeded; a failure to close is only logged.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ex) {
                                    ErrorLogger.logException(ex);
                                }
                            }
                        }

                        // Module settings are looked up by the feed URL, so a feed without a
                        // module gets no extra CSS or JS.
                        ConfigItem module = (ConfigItem) SystemManager.getInstance().getConfigComponent().getConfig().getModules().get(url);

                        if (module != null) {
                            if (!StringUtils.isBlank(module.getCssSnippet())) {
                                css.append(module.getCssSnippet());
                            }

                            if (!StringUtils.isBlank(module.getJsSnippet())) {
                                css.append(module.getJsSnippet());
                            }
                        }

                        // The entry page goes after all stylesheet and script text.
                        css.append(html);

                        String adId = SystemManager.getInstance().getConfigComponent().getConfig().getAdType();

                        LinearLayout adHolder = (LinearLayout) findViewById(R.id.web_ad_marker);

                        // When ads are on, the ad view is created, added to the holder and then
                        // set up, and the web view's bottom margin grows by the configured ad
                        // height.
                        if (SystemManager.getInstance().getAdManager().isAdsEnabled()) {
                            adView = SystemManager.getInstance().getAdManager().createAdView(this, adId);
                            adHolder.addView(adView);
                            SystemManager.getInstance().getAdManager().setupAdView(adView, adId);

                            // Ad height in dp, read from the config key ads.raw.height, or 53 when
                            // it is unset.
                            int height = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("ads.raw.height", 53);

                            // Copied from the current params so the existing margins carry over
                            // before the bottom margin is increased.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(webView.getLayoutParams());
                            // the margins are pixels already; only the ad height is in dp
                            layoutParams.setMargins(
                                    layoutParams.leftMargin,
                                    layoutParams.topMargin,
                                    layoutParams.rightMargin,
                                    layoutParams.bottomMargin + DensityUtils.dpToPx(height)
                            );
                            webView.setLayoutParams(layoutParams);
                            // Marks the web view for a new layout pass so the changed margin is
                            // applied.
                            webView.forceLayout();
                        } else {
                            // Without ads the holder is removed from layout, so it takes no space.
                            adHolder.setVisibility(View.GONE);
                        }

                        // The feed's base URL lets relative links and images in the content
                        // resolve; the HTML is passed as UTF-8.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), css.toString(), "text/html", "utf-8", null);
                    }
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            openMainActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // With no section extra, back always goes to MainActivity instead of the previous screen;
        // otherwise the default back handling runs.
        String section = getIntent().getExtras().getString("section");

        if (StringUtils.isBlank(section)) {
            openMainActivity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens MainActivity with no transition animation, using both the flag and
     * overridePendingTransition, and finishes this activity so it leaves the back stack.
     */
    private void openMainActivity() {
        final Intent i = new Intent(WebViewActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

         overridePendingTransition(0, 0);

        startActivity(i);

        finish();
    }

    /**
     * Shows the controls once; the audioVisible guard makes repeat calls do nothing.
     * bringChildToFront puts the bar above its siblings, fillAfter keeps the slid-down position,
     * and polling of the player starts.
     */
    final void showAudioPlayer() {
        final View audioControls = this.findViewById(R.id.audio_player);
        if (!audioVisible) {
            audioControls.getParent().bringChildToFront(audioControls);
            audioControls.setVisibility(View.VISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            slideDown.setFillAfter(true);

            audioControls.startAnimation(slideDown);

            audioVisible = true;
            this.audioPlayer.startPolling();
        }
    }

    /**
     * The flag is cleared and polling is stopped as soon as the slide-up starts, not when it ends.
     * SlideUpAnimationListener receives the controls view for the end of the animation.
     */
    final void hideAudioPlayer() {
        if (audioVisible) {
            final View audioControls = this.findViewById(R.id.audio_player);
            Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

            slideUp.setAnimationListener(new SlideUpAnimationListener(this, audioControls));
            slideUp.setFillAfter(true);

            audioControls.startAnimation(slideUp);

            audioVisible = false;
            this.audioPlayer.stopPolling();
        }
    }

    /**
     * Creates the player client, wires its callback and the bar's seek and button listeners, and
     * returns false after logging if any step throws, for example on a missing view.
     */
    private boolean setupAudioPlayer(String entryUrl) {
        boolean success = true;

        try {
            this.audioPlayer = new AudioServiceClient();

            final View audioControls = this.findViewById(R.id.audio_player);
            final ImageView playButton = (ImageView) audioControls.findViewById(R.id.audiobar_play);
            final ImageView pauseButton = (ImageView) audioControls.findViewById(R.id.audiobar_pause);
            final ImageView closeButton = (ImageView) audioControls.findViewById(R.id.audiobar_close);
            final ProgressBar spinner = (ProgressBar) audioControls.findViewById(R.id.audiobar_spinner);

            audioSeekBar = (SeekBar) audioControls.findViewById(R.id.audiobar_progress);

            // Starts with only the spinner showing. The callback is given the spinner and both
            // buttons so it can change them as playback events arrive.
            spinner.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            PlaybackCallback pc = new AudioPlayerCallback(this, spinner, playButton, pauseButton);

            // The player receives the feed URL, entry title, entry URL and audio URL; the
            // listeners below are attached only after this call.
            audioPlayer.init(this, url, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), pc);

            // change callback for the seek bar

            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekListener(this));

            // add listener for button click events

            playButton.setOnClickListener(new AudioPlayClickListener(this));
            pauseButton.setOnClickListener(new AudioPauseClickListener(this));
            closeButton.setOnClickListener(new AudioCloseClickListener(this));
        } catch (Exception ex) {
            success = false;
            ErrorLogger.logException(ex);
        }

        return success;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mf = getMenuInflater();
        mf.inflate(R.menu.entry_context_menu, menu);

        // Items are disabled by position, so this relies on the order in entry_context_menu.
        // Without an entry or a link, the first two items stay disabled.
        if (entry == null || StringUtils.isBlankOrNull(entry.getLink())) {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        switch (item.getItemId()) {
            case R.id.mnu_share:
                final String landingPage = SystemManager.getInstance().getConfigComponent().getConfig().getHost();
                final Intent share = new Intent(Intent.ACTION_SEND);

                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                // share_content is filled with the entry title, the entry URL and the configured
                // host, in that order.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), landingPage));
                share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(share, "Share"));

                result = true;
                break;
            case R.id.mnu_link:
                // Returns true only when UrlLauncher opened the URL; otherwise an error dialog
                // names the URL and false is returned.
                if (UrlLauncher.openUrl(this, entry.getUrl())) {
                    result = true;
                } else {
                    ErrorDialogs.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                    result = false;
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the 9000 request started from onCreate is handled, and its return finishes this
            // activity.
            case 9000:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hiding first stops polling while the player still exists. hideAudioPlayer does nothing
        // when the bar was never shown, so it runs even without audio.
        hideAudioPlayer();

        if (this.audioPlayer != null) {
            audioPlayer.stopIfIdle();
            audioPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(progress);
                }
                break;
            case 10002:
                StatsComponent.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(progress);
                }
                break;
        }
    }

}

/*
 * Drives the app's splash, invitation-code and offers screens under Robolectric, advancing the
 * paused main looper by fixed virtual times to check each timed UI state. A single MockWebServer
 * in the companion object answers every request with whatever response is currently in feed and
 * records the requested path. Because that state is shared by all tests, a test must assign feed
 * before the offers screen loads.
 */
package com.brinoria.pro

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    companion object {
        /**
         * Response returned for every request; openOffers reassigns it before each offers load.
         */
        var feed = MockResponse()
        /**
         * Path and query of the most recent request, null until the server has answered one.
         */
        var feedPath: String? = null
        /**
         * Built once, on the loopback address; port 0 lets the OS pick a free port, and the root
         * URL including that port is published as the offers.base.url system property before any
         * test runs.
         */
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = feed.also { feedPath = request.path }
            }
            start(InetAddress.getByName("127.0.0.1"), 0)
            System.setProperty("offers.base.url", url("/").toString())
        }
    }

    /**
     * Advances the main looper's clock by the given virtual milliseconds, running every task that
     * falls due within that span.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun splashStartFillsTheBarOverFiveSecondsThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val startButton = splash.findViewById<Button>(R.id.startButton)
        val bar = splash.findViewById<ProgressBar>(R.id.loadingProgressBar)
        assertEquals(View.GONE, bar.visibility)
        startButton.performClick()
        assertTrue(startButton.visibility == View.GONE && bar.visibility == View.VISIBLE)
        idle(2500)
        // Halfway through the five seconds the bar should be near 50; the 40..60 window allows
        // some slack, and the splash must still be open.
        assertTrue(bar.progress in 40..60 && !splash.isFinishing)
        idle(2500)
        assertEquals(100, bar.progress)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    /**
     * Returns the invitation-code dialog, relying on it being the most recently created dialog.
     */
    private fun openCodeDialog(main: MainActivity): Dialog {
        main.findViewById<Button>(R.id.startGameButton).performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun checkAsksForAnEmptyCodeAndFindsAnyOtherInvalid() {
        val dialog = openCodeDialog(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        val codeField = dialog.findViewById<EditText>(R.id.invitationCodeEditText)
        val checkButton = dialog.findViewById<Button>(R.id.checkButton)
        // Whitespace only counts as empty: the field error and the toast appear, and the dialog
        // stays open and usable.
        codeField.setText("  ")
        checkButton.performClick()
        assertEquals("Please enter the invitation code", codeField.error)
        assertEquals("Please enter the invitation code", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing && checkButton.isEnabled)

        codeField.setText("BR-2026")
        checkButton.performClick()
        // A non-blank code locks every control in the dialog while a separate loading dialog runs.
        assertFalse(checkButton.isEnabled || dialog.findViewById<Button>(R.id.getCodeButton).isEnabled || codeField.isEnabled)
        val loading = ShadowDialog.getLatestDialog()
        // At 1400 virtual ms the loading dialog must still show; by 1500 both dialogs are gone and
        // an invalid-code dialog has replaced them.
        idle(1400)
        assertTrue(loading !== dialog && loading.isShowing && dialog.isShowing)
        idle(100)
        assertFalse(loading.isShowing || dialog.isShowing)
        val invalidCode = ShadowDialog.getLatestDialog()
        invalidCode.findViewById<Button>(R.id.okButton).performClick()
        assertFalse(invalidCode.isShowing)
    }

    /**
     * Sets the feed response, reaches the offers screen through the dialog's get-code button, and
     * waits until loading ends.
     */
    private fun openOffers(answer: MockResponse): OffersPageActivity {
        feed = answer
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = openCodeDialog(main)
        dialog.findViewById<Button>(R.id.getCodeButton).performClick()
        assertFalse(dialog.isShowing)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OffersPageActivity::class.java.name, intent.component?.className)
        val offers = Robolectric.buildActivity(OffersPageActivity::class.java, intent).setup().get()
        val bar = offers.findViewById<ProgressBar>(R.id.offersLoadingProgressBar)
        // The feed arrives off the main thread, so each round sleeps in real time for the socket,
        // then idles the looper to run posted results. The loop gives up after ten real seconds,
        // and the assertion below then fails if the bar is still visible.
        val end = System.currentTimeMillis() + 10_000
        while (bar.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle(20)
        }
        assertEquals(View.GONE, bar.visibility)
        return offers
    }

    @Test
    fun offersListsTheFeedAndTappingOneViewsItsUrl() {
        val offers = openOffers(MockResponse().setBody(
            """[{"name":"Quiz","payout":"1","network_icon":"","url":"https://offers.test/quiz"},
               {"name":"Spin","payout":"2","network_icon":"","url":"https://offers.test/spin"}]"""))
        // The request path and query are fixed; only the response body differs between tests.
        assertEquals("/feed.php?user_id=YOUR_USER_ID&api_key=YOUR_API_KEY", feedPath)
        val list = offers.findViewById<RecyclerView>(R.id.offersRecyclerView)
        // Both feed entries are bound as rows, in feed order.
        assertEquals(2, list.childCount)
        val spin = list.getChildAt(1)
        assertEquals("Spin", spin.findViewById<TextView>(R.id.offerNameTextView).text.toString())
        // Tapping a row starts an implicit VIEW intent carrying that row's url.
        spin.performClick()
        val view = shadowOf(offers).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://offers.test/spin", view.dataString)
    }

    @Test
    fun offersToastWhenTheFeedFailsOrDoesNotAnswer() {
        // An HTTP error status and a dropped connection produce different toasts, so both failure
        // paths are checked against the shared server.
        openOffers(MockResponse().setResponseCode(500))
        assertEquals("Failed to get offers", ShadowToast.getTextOfLatestToast())
        openOffers(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        assertEquals("An error occurred", ShadowToast.getTextOfLatestToast())
    }
}
